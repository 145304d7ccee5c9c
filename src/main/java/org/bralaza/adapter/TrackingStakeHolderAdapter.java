/*
 * Shows a numbered list of stakeholders, each row with a header, an ID line, a View action and a
 * Fill action, and opens a stakeholder screen or a tracking form list when one is tapped. The
 * project, activity, subject and status strings given to a constructor are passed unchanged to
 * whichever screen is opened. Binding a row that has a form id stores that id in the session. A
 * tap on a row with no form id of its own then uses the form id of the last row that stored one.
 */
package org.bralaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.TrackingFormListActivity;
import org.bralaza.activity.collector.ViewStakeHolderActivity;
import org.bralaza.activity.common.StakeholderBaseActivity;
import org.bralaza.adapter.supervisor.PendingForQcAdapter;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;

public class TrackingStakeHolderAdapter extends RecyclerView.Adapter<TrackingStakeHolderAdapter.ViewHolder>{
    private final String TAG = PendingForQcAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Used directly, not copied, so getItemCount and every click read whatever the caller's list
     * holds at that moment.
     */
    private List<StakeHolderListModel> arrTrackingStakeHolder;
    private String strProjectId,strProjectName, strActivityId, strActionType,strSubjectId,strHouseHoldStatus,strTransferOut,strRefusalStatus;
    private AppSession appSession;
    /**
     * A single Intent field is shared by both click handlers, and each tap replaces it with a new
     * Intent before starting an activity.
     */
    private Intent intent;

    /**
     * This constructor never sets strActionType, so it stays null and the Fill screen receives a
     * null "action_type" extra.
     */
    public TrackingStakeHolderAdapter(Context mContext, List<StakeHolderListModel> arrTrackingStakeHolder,String strProjectId,String strActivityId,String strSubjectId,String strTransferOut,String strHouseHoldStatus,String strRefusalStatus,String strProjectName) {
        this.mContext = mContext;
        this.arrTrackingStakeHolder = arrTrackingStakeHolder;
        this.strProjectId = strProjectId;
        this.strProjectName = strProjectName;
        this.strActivityId = strActivityId;
        this.strSubjectId = strSubjectId;
        this.strHouseHoldStatus =strHouseHoldStatus;
        this.strRefusalStatus =strRefusalStatus;
        this.strTransferOut =strTransferOut;
        appSession= new AppSession(mContext);
    }

    public TrackingStakeHolderAdapter(Context mContext, List<StakeHolderListModel> arrTrackingStakeHolder,String strProjectId,String strActivityId,String strActionType,String strSubjectId,String strTransferOut,String strHouseHoldStatus,String strRefusalStatus,String strProjectName) {
        this.mContext = mContext;
        this.arrTrackingStakeHolder = arrTrackingStakeHolder;
        this.strProjectId = strProjectId;
        this.strActivityId = strActivityId;
        this.strActionType = strActionType;
        this.strSubjectId = strSubjectId;
        this.strProjectName = strProjectName;
        this.strHouseHoldStatus =strHouseHoldStatus;
        this.strRefusalStatus =strRefusalStatus;
        this.strTransferOut =strTransferOut;
        appSession= new AppSession(mContext);
    }

    @Override
    public int getItemCount() {
        return arrTrackingStakeHolder.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A null or empty header clears the text, because a recycled row view would otherwise keep
        // the previous row's name.
        if(arrTrackingStakeHolder.get(position).headerValue!=null && !arrTrackingStakeHolder.get(position).headerValue.isEmpty())
            holder.tvName.setText(arrTrackingStakeHolder.get(position).headerValue.trim());
        else
            holder.tvName.setText("");
        // Builds the ID line from the stakeholder id, the cluster name if it is not empty, and the
        // combined id if there is one. For example, id "42", cluster "North" and combined id "U7"
        // give "SID : 42, North," then "UID: U7" on a second line.
        if(arrTrackingStakeHolder.get(position).stackholder_id !=null){
            if(!arrTrackingStakeHolder.get(position).cluster_name.equalsIgnoreCase("")){
               if( arrTrackingStakeHolder.get(position).stakeholder_case_data !=null && arrTrackingStakeHolder.get(position).stakeholder_case_data.combinational_id!=null){
                   holder.tvStakeHolderId.setText("SID : "+arrTrackingStakeHolder.get(position).stackholder_id+", "+arrTrackingStakeHolder.get(position).cluster_name+",\nUID: "+arrTrackingStakeHolder.get(position).stakeholder_case_data.combinational_id);

               }else{
                   holder.tvStakeHolderId.setText("SID : "+arrTrackingStakeHolder.get(position).stackholder_id+", "+arrTrackingStakeHolder.get(position).cluster_name);
               }

            }
            else{
                if( arrTrackingStakeHolder.get(position).stakeholder_case_data !=null && arrTrackingStakeHolder.get(position).stakeholder_case_data.combinational_id!=null){
                    holder.tvStakeHolderId.setText("SID : "+arrTrackingStakeHolder.get(position).stackholder_id+",\nUID: "+arrTrackingStakeHolder.get(position).stakeholder_case_data.combinational_id);

                }else
                    holder.tvStakeHolderId.setText("SID : "+arrTrackingStakeHolder.get(position).stackholder_id);

            }

        }
        else
            holder.tvStakeHolderId.setText("");

        // Rows are numbered from one, so position 0 shows "1. ".
        holder.tvCount.setText(String.valueOf(position + 1) + ". ");

        // Writing to the session here means the stored form id depends on which rows have been
        // bound so far, and scrolling changes it.
        if (arrTrackingStakeHolder.get(position).form_id!=null){
            appSession.setFormId(arrTrackingStakeHolder.get(position).form_id);
        }

        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(mContext, ViewStakeHolderActivity.class);

                // The stakeholder and form id are read by the holder's current adapter position at
                // tap time. The uid is read by the position captured when the row was bound.
                intent.putExtra("stakeholder_id", arrTrackingStakeHolder.get(holder.getAdapterPosition()).stackholder_id);
                intent.putExtra("uid", arrTrackingStakeHolder.get(position).stakeholder_case_data != null ? arrTrackingStakeHolder.get(position).stakeholder_case_data.combinational_id : null);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("project_name", strProjectName);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id",strSubjectId);
                // The subject name is taken from a static field on StakeholderBaseActivity, not
                // from this adapter's own fields.
                intent.putExtra("subject_name",StakeholderBaseActivity.subjectName);
                intent.putExtra("household_status",strHouseHoldStatus);
                intent.putExtra("transfer_out",strTransferOut);
                intent.putExtra("refusal_status",strRefusalStatus);
                // Uses the row's own form id if it has one, otherwise the id last stored in the
                // session during binding.
                intent.putExtra("form_id", arrTrackingStakeHolder.get(holder.getAdapterPosition()).form_id!=null?arrTrackingStakeHolder.get(holder.getAdapterPosition()).form_id:appSession.getFormId());

                mContext.startActivity(intent);
            }
        });



        // Opens the form list for this stakeholder and passes the same context as View, plus the
        // action type and a role flag.
        holder.tvFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                intent = new Intent(mContext, TrackingFormListActivity.class);
                intent.putExtra("stakeholder_id", arrTrackingStakeHolder.get(holder.getAdapterPosition()).stackholder_id);
                intent.putExtra("uid", arrTrackingStakeHolder.get(position).stakeholder_case_data != null ? arrTrackingStakeHolder.get(position).stakeholder_case_data.combinational_id : null);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("project_name", strProjectName);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id",strSubjectId);
                // The flag is true only when the session role id equals the supervisor id,
                // compared without regard to case.
                if(appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID))
                intent.putExtra("isQCasDC",true);
                else
                intent.putExtra("isQCasDC",false);
                intent.putExtra("form_id", arrTrackingStakeHolder.get(holder.getAdapterPosition()).form_id!=null?arrTrackingStakeHolder.get(holder.getAdapterPosition()).form_id:appSession.getFormId());



                intent.putExtra("transfer_out",strTransferOut);
                intent.putExtra("household_status",strHouseHoldStatus);
                // Always null when the adapter was built with the constructor that takes no action
                // type.
                intent.putExtra("action_type",strActionType);
                intent.putExtra("refusal_status",strRefusalStatus);

                mContext.startActivity(intent);

            }
        });
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public TrackingStakeHolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_skakeholder_pending, parent, false);

        return new TrackingStakeHolderAdapter.ViewHolder(view);
    }


    /**
     * An inner, non-static class, so the constructor can use the adapter's mContext to load fonts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView  tvName, tvView, tvFill,tvCount,tvStakeHolderId;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvProjectName);
            tvView = (TextView) view.findViewById(R.id.tvView);
            tvFill = (TextView) view.findViewById(R.id.tvFill);
            tvCount=(TextView)view.findViewById(R.id.tv_count);
            tvStakeHolderId=(TextView)view.findViewById(R.id.tv_stakeholder_id);



            // The name and ID labels get the text font, and the two action labels get the button
            // font, once per created view rather than on every bind.
            tvName.setTypeface(CommonUtils.setFontText(mContext));
            tvView.setTypeface(CommonUtils.setFontButton(mContext));
            tvFill.setTypeface(CommonUtils.setFontButton(mContext));
            tvStakeHolderId.setTypeface(CommonUtils.setFontText(mContext));
        }
    }

}
