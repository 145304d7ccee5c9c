/*
 * Binds a list of stakeholder records into rows that show a colored header, a pending-form label,
 * a numbered SID/UID line and three actions. View opens the stakeholder viewer. Fill checks a
 * per-cluster limit read from local tables, then routes the row to a form screen through
 * navigationTo. The map pin geocodes the row's location name on a background task and opens
 * directions. Binding writes cluster_id and cluster_name back into the row models, so later clicks
 * read those values from the shared list. formListService posts a form-list request for one
 * stakeholder and stores any returned forms in a local table.
 */
package org.bralaza.adapter.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.ConsentFormSecondActivity;
import org.bralaza.activity.collector.DetailScreeningOrStudyActivity;
import org.bralaza.activity.collector.FormBaseActivity;
import org.bralaza.activity.collector.ScreeningFormActivity;
import org.bralaza.activity.collector.ViewStakeHolderActivity;
import org.bralaza.activity.common.StakeholderBaseActivity;
import org.bralaza.activity.supervisor.QcStudyFormActivity;
import org.bralaza.database.ClusterStackCountTable;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.requestModel.FormListRequest;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

public class StakeHolderPendingTransferredAdapter extends RecyclerView.Adapter<StakeHolderPendingTransferredAdapter.ViewHolder> {
    private final String TAG = StakeHolderPendingTransferredAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Backing rows, kept by reference to the caller's list. The adapter reads rows by position and
     * also changes cluster_id and cluster_name on them while binding.
     */
    private List<StakeHolderListModel> arlModel;
    /**
     * Shared by every launch path; each click or navigationTo call assigns a new Intent before
     * starting it.
     */
    private Intent intent;
    /**
     * strScreenForm and strConsent are compared with "1". strDetailScreening is compared with
     * "before" or "after" to choose the generic form screen. The other values are only forwarded
     * as extras.
     */
    private String strProjectId, strActivityId, strSubjectId, strScreenForm, strConsent, strTransferOut, strHouseHoldStatus, strRefusalStatus, strDetailScreening;
    private AppSession appSession;
    /**
     * Keeps the last count from getCountStackHolder. It starts at 0, and if the table read throws,
     * the previous value is returned again.
     */
    private int countStackHolder;
    /**
     * Reloaded on each Fill click. Only element 0 is read: its cluster_count string is the
     * per-cluster limit.
     */
    private List<ActivitySubjectListModel> listStackCount;

    /**
     * Full constructor, used when the form flags and the transfer, household, refusal and
     * detail-screening values are all known. listStackCount starts empty, so a Fill click whose
     * table read throws on the first try goes straight to navigation.
     */
    public StakeHolderPendingTransferredAdapter(Context context, List<StakeHolderListModel> lstMdeol, String projectId, String activityId, String subjectId, String screenForm, String consent, String transferOut, String houseHoldStatus, String refusalStatus, String detailScreening) {
        this.mContext = context;
        this.arlModel = lstMdeol;
        this.strProjectId = projectId;
        this.strActivityId = activityId;
        this.strSubjectId = subjectId;
        this.strScreenForm = screenForm;
        this.strConsent = consent;
        this.strTransferOut = transferOut;
        this.strHouseHoldStatus = houseHoldStatus;
        this.strRefusalStatus = refusalStatus;
        this.strDetailScreening = detailScreening;
        appSession = new AppSession(mContext);
        listStackCount = new ArrayList<>();
    }


    /**
     * Shorter constructor: screening is turned off ("0") and consent on ("1"). Transfer,
     * household, refusal and detail-screening are left unset, and listStackCount is not created
     * here.
     */
    public StakeHolderPendingTransferredAdapter(Context context, List<StakeHolderListModel> lstMdeol, String projectId, String activityId, String subjectId) {
        this.mContext = context;
        this.arlModel = lstMdeol;
        this.strProjectId = projectId;
        this.strActivityId = activityId;
        this.strSubjectId = subjectId;
        this.strScreenForm = "0";
        this.strConsent = "1";
        appSession = new AppSession(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the pending-stakeholder row layout with attachToRoot false, because the
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_skakeholder_pending, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Highlight the label part ("label: value") of each header line
        if (arlModel.get(position).headerValue != null && !arlModel.get(position).headerValue.isEmpty()) {
            // Example: header "Ward: 7\nAge: 30" splits into the lines "Ward: 7" and "Age: 30".
            // The labels before ":" are "Ward" and "Age". indexOf finds them at 0 and 8 in the
            // whole header and colors 4 and 3 characters blue. A line with no ":" is colored in
            // full. A label that also appears earlier in the text is colored at its first
            // occurrence.
            String strHeader = arlModel.get(position).headerValue;
            Spannable spanRange = new SpannableString(strHeader);
            String strSubString = arlModel.get(position).headerValue;
            String[] strTempValue = strSubString.split("\n");
            for (int i = 0; i < strTempValue.length; i++) {
                String strOneTimeLine = strTempValue[i];
                String[] includeRed = strOneTimeLine.split(":");
                spanRange.setSpan(new ForegroundColorSpan(Color.BLUE), strHeader.indexOf(includeRed[0]), strHeader.indexOf(includeRed[0]) + includeRed[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tvName.setText(spanRange);
        } else {
            holder.tvName.setText("");
        }

        // Uses the same precedence as navigationTo: screening first, then consent. Every other
        // row, QC rows included, is labelled generic.
        if (strScreenForm.equals("1") && arlModel.get(position).screening_form_status == 0) {
            holder.tvPendingStatus.setText("Screening Form is Pending.");
        } else if (strConsent.equals("1") && arlModel.get(position).consent_form_status == 0) {
            holder.tvPendingStatus.setText("Consent Form is Pending.");
        } else {
            holder.tvPendingStatus.setText("Generic Forms Pending.");
        }

        // Numbering is 1-based, so position 0 shows "1. ".
        holder.tvCount.setText(String.valueOf(position + 1) + ". ");

        // Opens the viewer in "stakeholder_pending" mode. form_id falls back to the session form
        // id when the row has none, and uid is null when the row has no case data.
        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(mContext, ViewStakeHolderActivity.class);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id", strSubjectId);
                intent.putExtra("uid", arlModel.get(position).stakeholder_case_data != null ? arlModel.get(position).stakeholder_case_data.combinational_id : null);
                intent.putExtra("action_type", "stakeholder_pending");
                intent.putExtra("stakeholder_id", arlModel.get(position).stackholder_id);
                intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
                intent.putExtra("is_synced", arlModel.get(holder.getAdapterPosition()).isOffline);
                intent.putExtra("form_id", arlModel.get(holder.getAdapterPosition()).form_id != null ? arlModel.get(holder.getAdapterPosition()).form_id : appSession.getFormId());
                mContext.startActivity(intent);
            }
        });

        // Set visible on every bind, because holders are recycled between rows.
        holder.ivMapPin.setVisibility(View.VISIBLE);
        holder.ivMapPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a non-empty location name is geocoded. Otherwise an alert is shown, and the
                // cast requires the adapter's context to be an Activity.
                if (arlModel.get(position).locationName != null && !arlModel.get(position).locationName.equalsIgnoreCase("")) {
                    navigateToGoogleNavigator(mContext, arlModel.get(position).locationName);
                } else {
                    CommonUtils.showAlert((Activity) mContext, "Enable to find the location");
                }

            }
        });

        // Cluster id is the first entry of the location id list
        if (arlModel.get(position).locationId != null && arlModel.get(position).locationId.length() > 0) {
            // Example: "C12,W4" gives "C12". A string made only of commas splits into an empty
            // array, and the length check guards the [0] access in that case.
            String[] listLocationId = arlModel.get(position).locationId.split(",");
            if (listLocationId.length > 0) {
                arlModel.get(position).cluster_id = listLocationId[0];
            }
        }

        // Cluster name is the first entry of the location name list
        if (arlModel.get(position).locationName != null && arlModel.get(position).locationName.length() > 0) {
            // Follows the same rule as the cluster id: "Ward A,Block 3" gives "Ward A".
            String[] listLocationId = arlModel.get(position).locationName.split(",");
            if (listLocationId.length > 0) {
                arlModel.get(position).cluster_name = listLocationId[0];
            }
        }


        // Turning nulls into empty strings lets the SID text below call equalsIgnoreCase on
        // cluster_name without a null check. Values passed on from these fields are never null for
        // rows bound here.
        if (arlModel.get(position).cluster_id == null) {
            arlModel.get(position).cluster_id = "";
        }

        if (arlModel.get(position).cluster_name == null) {
            arlModel.get(position).cluster_name = "";
        }

        // The cluster name and UID are added only when present. Example: "SID : 7, Ward A,\nUID:
        // X1". A row with a null stakeholder id shows an empty line.
        if (arlModel.get(position).stackholder_id != null) {
            if (!arlModel.get(position).cluster_name.equalsIgnoreCase("")) {
                if (arlModel.get(position).stakeholder_case_data != null && arlModel.get(position).stakeholder_case_data.combinational_id != null) {
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id + ", " + arlModel.get(position).cluster_name + ",\nUID: " + arlModel.get(position).stakeholder_case_data.combinational_id);
                } else {
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id + ", " + arlModel.get(position).cluster_name);
                }
            } else {
                if (arlModel.get(position).stakeholder_case_data != null && arlModel.get(position).stakeholder_case_data.combinational_id != null) {
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id + ",\nUID: " + arlModel.get(position).stakeholder_case_data.combinational_id);
                } else {
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id);
                }
            }
        } else {
            holder.tvStakeHolderId.setText("");
        }


        // Reloads the "DC" activity-subject list on every click, so the limit reflects the current
        // local data. If the read throws, the previous list is kept.
        holder.tvFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    CollectorActivitySubjectTable table = new CollectorActivitySubjectTable(mContext);
                    listStackCount = table.getActivitySubjectList(appSession.getUserId(), strActivityId, strProjectId, appSession.getRoleId(), appSession.getProjectRoleId(), "DC");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A limit of 0 or less, or an empty list, turns the check off. Example:
                // cluster_count "3" with 3 completed stakeholders in this cluster shows the limit
                // dialog; with 2 it navigates. cluster_count must parse as an int, or parseInt
                // throws.
                if (!listStackCount.isEmpty() && Integer.parseInt(listStackCount.get(0).cluster_count) > 0) {
                    if (arlModel.get(position).cluster_id == null) {
                        return;
                    }
                    // Counts completed records for the cluster that binding stored on this row.
                    int countStackHolder = getCountStackHolder(arlModel.get(position).cluster_id);
                    if (countStackHolder >= Integer.parseInt(listStackCount.get(0).cluster_count)) {
                        alertDialogForMaxStackHolder();
                    } else {
                        // Navigation uses the holder's current adapter position rather than the
                        // position captured at bind time.
                        navigationTo(holder.getAdapterPosition());
                    }
                } else {
                    navigationTo(holder.getAdapterPosition());
                }
            }
        });
    }


    /**
     * Informational only: OK just dismisses the dialog, and no row or table changes.
     */
    private void alertDialogForMaxStackHolder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.no_more_stackholder_can_be_added));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }


    /**
     * Picks the next screen in a fixed order: screening, consent, qc_type2, qc_type1, then generic
     * forms. This order must match the pending-status text in onBindViewHolder. Without
     * stakeholder_case_data the uid extra is null. Extra keys are plain strings read by the
     * target activities, so keep their spelling, including "btach_id", unchanged.
     */
    private void navigationTo(int position) {
        // A status of 0 marks the form as still pending, matching the labels set in
        // onBindViewHolder.
        if (strScreenForm.equals("1") && arlModel.get(position).screening_form_status == 0) {
            intent = new Intent(mContext, ScreeningFormActivity.class);
            intent.putExtra("project_id", strProjectId);
            intent.putExtra("activity_id", strActivityId);
            intent.putExtra("subject_id", strSubjectId);
            // consent_status and form_consent_status are sent only from this screening branch.
            intent.putExtra("consent_status", strConsent);
            intent.putExtra("transfer_out", strTransferOut);
            intent.putExtra("household_status", strHouseHoldStatus);
            intent.putExtra("refusal_status", strRefusalStatus);
            intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
            intent.putExtra("form_consent_status", arlModel.get(position).consent_form_status);
            intent.putExtra("subject_id", strSubjectId);
            intent.putExtra("stakeholder_id", arlModel.get(position).stackholder_id);
            intent.putExtra("uid", arlModel.get(position).stakeholder_case_data != null ? arlModel.get(position).stakeholder_case_data.combinational_id : null);
            intent.putExtra("form_id", arlModel.get(position).form_id);
            intent.putExtra("qc_type", arlModel.get(position).qc_type);
            intent.putExtra("btach_id", arlModel.get(position).batch_id);
            intent.putExtra("is_synced", arlModel.get(position).isOffline);
        } else if (strConsent.equals("1") && arlModel.get(position).consent_form_status == 0) {
            intent = new Intent(mContext, ConsentFormSecondActivity.class);
            intent.putExtra("project_id", strProjectId);
            intent.putExtra("activity_id", strActivityId);
            intent.putExtra("subject_id", strSubjectId);
            intent.putExtra("transfer_out", strTransferOut);
            intent.putExtra("household_status", strHouseHoldStatus);
            intent.putExtra("refusal_status", strRefusalStatus);

            intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
            intent.putExtra("uid", arlModel.get(position).stakeholder_case_data != null ? arlModel.get(position).stakeholder_case_data.combinational_id : null);
            // Only the consent and generic branches forward detail_screening_action.
            intent.putExtra("detail_screening_action", strDetailScreening);
            intent.putExtra("stakeholder_id", arlModel.get(position).stackholder_id);
            intent.putExtra("form_id", arlModel.get(position).form_id);
            intent.putExtra("qc_type", arlModel.get(position).qc_type);
            intent.putExtra("btach_id", arlModel.get(position).batch_id);
            intent.putExtra("is_synced", arlModel.get(position).isOffline);

        } else if (arlModel.get(position).qc_type != null && arlModel.get(position).qc_type.length() > 0 && arlModel.get(position).qc_type.equalsIgnoreCase("qc_type2")) {
            intent = new Intent(mContext, QcStudyFormActivity.class);
            intent.putExtra("project_id", strProjectId);
            intent.putExtra("activity_id", strActivityId);
            intent.putExtra("subject_id", strSubjectId);
            intent.putExtra("transfer_out", strTransferOut);
            intent.putExtra("household_status", strHouseHoldStatus);
            intent.putExtra("refusal_status", strRefusalStatus);
            intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
            intent.putExtra("uid", arlModel.get(position).stakeholder_case_data != null ? arlModel.get(position).stakeholder_case_data.combinational_id : null);
            intent.putExtra("stakeholder_id", arlModel.get(position).stackholder_id);
            intent.putExtra("form_id", arlModel.get(position).form_id);
            intent.putExtra("qc_type", arlModel.get(position).qc_type);
            // Unlike the other branches, this one sends no is_synced extra.
            intent.putExtra("btach_id", arlModel.get(position).batch_id);
        } else if (arlModel.get(position).qc_type != null && arlModel.get(position).qc_type.length() > 0 && arlModel.get(position).qc_type.equalsIgnoreCase("qc_type1")) {
            // qc_type1 reuses the generic form screen, but always with qc_type and the batch id
            // set.
            intent = new Intent(mContext, FormBaseActivity.class);
            intent.putExtra("project_id", strProjectId);
            intent.putExtra("activity_id", strActivityId);
            intent.putExtra("subject_id", strSubjectId);
            intent.putExtra("transfer_out", strTransferOut);
            intent.putExtra("household_status", strHouseHoldStatus);
            intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
            intent.putExtra("refusal_status", strRefusalStatus);
            intent.putExtra("uid", arlModel.get(position).stakeholder_case_data != null ? arlModel.get(position).stakeholder_case_data.combinational_id : null);
            intent.putExtra("stakeholder_id", arlModel.get(position).stackholder_id);
            intent.putExtra("form_id", arlModel.get(position).form_id);
            intent.putExtra("qc_type", arlModel.get(position).qc_type);
            intent.putExtra("is_synced", arlModel.get(position).isOffline);
            intent.putExtra("btach_id", arlModel.get(position).batch_id);
        } else {
            // A detail-screening value of "before" or "after", in any case, picks the detail
            // screen. Any other value, including null, falls to the generic form screen. This
            // branch sends no "btach_id".
            intent = new Intent(mContext, "before".equalsIgnoreCase(strDetailScreening) || "after".equalsIgnoreCase(strDetailScreening) ? DetailScreeningOrStudyActivity.class : FormBaseActivity.class);
            intent.putExtra("project_id", strProjectId);
            intent.putExtra("activity_id", strActivityId);
            intent.putExtra("subject_id", strSubjectId);
            intent.putExtra("transfer_out", strTransferOut);
            intent.putExtra("household_status", strHouseHoldStatus);
            intent.putExtra("refusal_status", strRefusalStatus);
            intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
            intent.putExtra("uid", arlModel.get(position).stakeholder_case_data != null ? arlModel.get(position).stakeholder_case_data.combinational_id : null);
            intent.putExtra("detail_screening_action", strDetailScreening);
            intent.putExtra("stakeholder_id", arlModel.get(position).stackholder_id);
            intent.putExtra("form_id", arlModel.get(position).form_id);
            intent.putExtra("qc_type", arlModel.get(position).qc_type);
            intent.putExtra("is_synced", arlModel.get(position).isOffline);
        }
        // One start call serves every branch, since each branch assigns intent before reaching it.
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor. Because the list is shared by
        // reference, outside changes show only after a notify call.
        return arlModel.size();
    }

    /**
     * Builds the request from the session user, role and project role, plus this adapter's
     * project, activity and subject and the given stakeholder id. enqueue runs the call
     * asynchronously, so the caller gets nothing back, and failures are only printed.
     */
    private void formListService(final String strStakeHolderId) {
        FormListRequest requestModel = new FormListRequest();
        requestModel.user_id = appSession.getUserId();
        requestModel.role_id = appSession.getRoleId();
        requestModel.project_role_type = appSession.getProjectRoleId();
        requestModel.project_id = strProjectId;
        requestModel.activity_id = strActivityId;
        requestModel.subject_id = strSubjectId;
        requestModel.stakeholder_id = strStakeHolderId;
        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).apiFormList(requestModel);
        // request() builds the HTTP request without sending it, so the URL can be logged before
        // enqueue.
        System.out.println("API url ---" + call.request().url());
        System.out.println("API request  ---" + new Gson().toJson(requestModel));
        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                System.out.println("API Data Error : " + t.getMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                System.out.println("API Data" + new Gson().toJson(response.body()));

                // Forms are stored only when the body exists, its responseCode is "200" in any
                // case, and formlist is non-empty.
                if (response.body() != null && response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                    if (response.body().formlist != null && response.body().formlist.size() > 0) {
                        try {
                            StakeHolderFormListTable table = new StakeHolderFormListTable(mContext);
                            // Rows are saved under the session user, role and the requested
                            // stakeholder id, with both numeric arguments fixed at 0.
                            table.insertToTable(response.body().formlist, appSession.getUserId(), strStakeHolderId, 0, appSession.getRoleId(), 0);
                            // Releases the database handle after the insert.
                            table.closeDb();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }


    /**
     * The count is the size of the list of this user's records in the cluster with status
     * "completed".
     */
    private int getCountStackHolder(String strClusterId) {
        try {
            ClusterStackCountTable table = new ClusterStackCountTable(mContext);
            countStackHolder = table.getClusterStakeCount(appSession.getUserId(), strClusterId, "completed").size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countStackHolder;
    }


    /**
     * Non-static inner class, so it can use the adapter's mContext for fonts. Every id looked up
     * here must exist in row_select_skakeholder_pending.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPendingStatus;
        public TextView tvName;
        public TextView tvView;
        public TextView tvFill;
        public TextView tvCount;
        public TextView tvStakeHolderId;
        private ImageView ivMapPin;

        public ViewHolder(View v) {
            super(v);
            tvPendingStatus = (TextView) v.findViewById(R.id.tvPendingStatus);
            tvName = (TextView) v.findViewById(R.id.tvProjectName);
            tvView = (TextView) v.findViewById(R.id.tvView);
            tvFill = (TextView) v.findViewById(R.id.tvFill);
            tvCount = (TextView) v.findViewById(R.id.tv_count);
            tvStakeHolderId = (TextView) v.findViewById(R.id.tv_stakeholder_id);
            ivMapPin = (ImageView) v.findViewById(R.id.ivMapPin);
            // Fonts are set once, when the holder is created, not on each bind.
            tvName.setTypeface(CommonUtils.setFontText(mContext));
            tvView.setTypeface(CommonUtils.setFontButton(mContext));
            tvFill.setTypeface(CommonUtils.setFontButton(mContext));
            tvStakeHolderId.setTypeface(CommonUtils.setFontText(mContext));
        }
    }


    private void navigateToGoogleNavigator(Context mActivity, String strAddressData) {
        // Reverse the comma separated address parts before geocoding
        String[] strArrayAddress = strAddressData.split(",");
        int dialyLength = strArrayAddress.length;
        String strFinalAddress = "";
        // Example: "Ward A, Block 3, City" splits into "Ward A", " Block 3" and " City". Walking
        // backwards and adding a space before each part gives "  City  Block 3 Ward A". The extra
        // spaces come from the parts' own leading spaces.
        for (int i = (dialyLength - 1); i >= 0; i--) {
            strFinalAddress = strFinalAddress + " " + strArrayAddress[i];
        }
        // Geocoding runs off the main thread; its result comes back in onPostExecute.
        new AsyncTaskLatLng(mContext, strFinalAddress).execute();
    }

    /**
     * Created once per tap. It shows a progress dialog, turns the address text into coordinates,
     * then opens directions or shows an alert.
     */
    private class AsyncTaskLatLng extends AsyncTask<Void, Void, com.google.android.gms.maps.model.LatLng> {
        private ProgressDialog progressDialog;
        private Context mContext;
        private String strAddress;

        public AsyncTaskLatLng(Context context, String strAddressData) {
            this.mContext = context;
            this.strAddress = strAddressData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog needs a window-backed context such as an Activity.
            progressDialog = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected com.google.android.gms.maps.model.LatLng doInBackground(Void... params) {
            Geocoder coder = new Geocoder(mContext);
            try {
                // Asks for up to 5 matches but uses only the first. A Geocoder IOException, or
                // get(0) on an empty list, lands in the catch and yields null.
                List<Address> addressList = coder.getFromLocationName(strAddress, 5);
                if (addressList != null) {
                    Address address = addressList.get(0);
                    com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(address.getLatitude(), address.getLongitude());
                    return latLng;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(com.google.android.gms.maps.model.LatLng result) {
            super.onPostExecute(result);
            // Dismissed before both outcomes, so the dialog never outlives the task.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A null result means geocoding threw or found nothing.
            if (result != null) {
                // Create a Uri from an intent string. Use the result to create an Intent.
                String uriString = "http://maps.google.com/maps?f=d&daddr=" + result.latitude + "," + result.longitude + "&dirflg=d&layer=t";
                Uri gmmIntentUri = Uri.parse(uriString);
                // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Make the Intent explicit by setting the Google Maps package
                mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                // Started from the task's context, which is the adapter's context passed in by
                // navigateToGoogleNavigator.
                mContext.startActivity(mapIntent);
            } else {
                CommonUtils.showAlert((Activity) mContext, "Enable to find the location");
            }
        }
    }


}
