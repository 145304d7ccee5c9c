/*
 * Lists medical form types, either from plain names or from ProjActSubModel items. Both
 * constructors require the context to be a MedicalTypeSecondActivity that also implements
 * MedicalFormCountCallBack; it receives clicks and fills in each row's count. Each bind hands the
 * row's progress bar and count view to that callback.
 */
package org.bralaza.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.R;
import org.bralaza.activity.collector.MedicalTypeSecondActivity;
import org.bralaza.model.ProjActSubModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.MedicalFormCountCallBack;

public class MedicalFormTypeAdapter extends RecyclerView.Adapter<MedicalFormTypeAdapter.ViewHolder> {
    private Context mContext;
    private List<String> medicalFormTypeList;
    /**
     * These ids are set only by the eight-argument constructor.
     */
    private String strProjectId, strActivityId, strSubjectId, strHouseHold, strActionType, strRefusal;
    private ClickListenerAdapterItem listener;
    private List<ProjActSubModel> otherList;
    private MedicalFormCountCallBack callBack;

    public MedicalFormTypeAdapter(Context mContext, String strProjectId, String strActivityId, String strSubjectId, String strHouseHold, String strRefusal, String strActionType, List<String> medicalFormTypeList) {
        this.mContext = mContext;
        this.strProjectId = strProjectId;
        this.strActivityId = strActivityId;
        this.strSubjectId = strSubjectId;
        this.strHouseHold = strHouseHold;
        this.strActionType = strActionType;
        this.strRefusal = strRefusal;
        this.medicalFormTypeList = medicalFormTypeList;
        // The activity serves as both listener and count callback; if it does not implement
        // MedicalFormCountCallBack, the next cast throws.
        this.listener = ((MedicalTypeSecondActivity) mContext);
        this.callBack = ((MedicalFormCountCallBack) listener);
    }

    /**
     * This constructor leaves medicalFormTypeList and the id fields null, so the row count and
     * labels come from otherList alone.
     */
    public MedicalFormTypeAdapter(Context mContext, List<ProjActSubModel> otherList) {
        this.mContext = mContext;
        this.otherList = otherList;
        this.otherList = otherList;
        this.listener = ((MedicalTypeSecondActivity) mContext);
        this.callBack = ((MedicalFormCountCallBack) listener);
    }

    @Override
    public int getItemCount() {
        // The row count comes from otherList, or from medicalFormTypeList when the eight-argument constructor built this adapter.
        return otherList != null ? otherList.size() : medicalFormTypeList.size();
    }

    @Override
    public MedicalFormTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_medical_form_type, parent, false);
        return new MedicalFormTypeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MedicalFormTypeAdapter.ViewHolder holder, final int position) {

        // The label source follows the same precedence as getItemCount: medicalName from otherList
        // when it is set, else the plain string.
        holder.tvSubjectName.setText(otherList != null ? otherList.get(position).medicalName : medicalFormTypeList.get(position));

        holder.tvSubjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickItem(view, position);
            }
        });

        // Tapping the name or the count reports the same position, and the listener tells them
        // apart by the view passed in.
        holder.tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickItem(view, position);
            }
        });

        // The adapter never sets the count text itself; the activity fills tvCount and pbItem for
        // this row on each bind.
        callBack.onCallBackCount(holder.pbItem, holder.tvCount, holder.getAdapterPosition());
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSubjectName, tvCount;
        public ProgressBar pbItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSubjectName = (TextView) itemView.findViewById(R.id.tvrowSelectSubject);
            tvCount = (TextView) itemView.findViewById(R.id.tvCount);
            pbItem = (ProgressBar) itemView.findViewById(R.id.pbItem);

        }
    }
}
