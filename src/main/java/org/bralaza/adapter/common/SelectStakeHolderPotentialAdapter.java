/*
 * Shows one row per stakeholder record, with its name, an SID line that can add a cluster name and
 * a UID, and an age counted from the potential start date. Each row's buttons open the follow-up
 * form or the stakeholder view, or geocode the record's location and open map directions. The
 * session role and the type string set the button labels. Each bind stores the row's form id in
 * the session, and the click handlers fall back to that stored id when a row has none. All intents
 * carry the project, activity and subject ids given to the constructor.
 */
package org.bralaza.adapter.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.PotentialFollowUpFormActivity;
import org.bralaza.activity.collector.ViewStakeHolderActivity;
import org.bralaza.activity.common.StakeholderBaseActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.PotentialCaseListTable;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;

public class SelectStakeHolderPotentialAdapter extends RecyclerView.Adapter<SelectStakeHolderPotentialAdapter.ViewHolder> {

    private final String TAG = SelectStakeHolderPotentialAdapter.class.getSimpleName();
    private Context mContext;
    private List<StakeHolderListModel> arlModel;
    private boolean isAbove;
    private String strProjectId, strActivityId, strSubjectId;
    private AppSession appSession;
    /**
     * Shared by every click handler; each click builds a new intent here before starting it.
     */
    private Intent intent;
    /**
     * Stays empty when the second constructor is used, so supervisor rows then never get the
     * eligibility labels.
     */
    private String strType = "";
    private String strProjectType = "";

    public SelectStakeHolderPotentialAdapter(Context mContext, List<StakeHolderListModel> arlModel, String strProjectId,
                                             String strActivityId, String strSubjectId, String strType, boolean isAbove) {
        this.mContext = mContext;
        this.arlModel = arlModel;
        this.strProjectId = strProjectId;
        this.strActivityId = strActivityId;
        this.strSubjectId = strSubjectId;
        this.strType = strType;
        this.isAbove = isAbove;
        appSession = new AppSession(mContext);
    }

    /**
     * Same as the first constructor but without a type, so strType keeps its empty default.
     */
    public SelectStakeHolderPotentialAdapter(Context mContext, List<StakeHolderListModel> arlModel, String strProjectId,
                                             String strActivityId, String strSubjectId, boolean isAbove) {
        this.mContext = mContext;
        this.arlModel = arlModel;
        this.strProjectId = strProjectId;
        this.strActivityId = strActivityId;
        this.strSubjectId = strSubjectId;
        this.isAbove = isAbove;
        appSession = new AppSession(mContext);
    }

    @Override
    public SelectStakeHolderPotentialAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_skakeholder_completed, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Splits on commas and joins the parts in reverse order, each with a leading space. For
     * example, "A, B, C" splits into "A", " B" and " C" and becomes "  C  B A". The geocoding and
     * navigation then run in AsyncTaskLatLng.
     */
    private void navigateToGoogleNavigator(Context mContext, String strAddress) {

        String[] fullAddressQuery = strAddress.split(",");
        String strShortAddressToGo = "";

        for (int i = fullAddressQuery.length - 1; i >= 0; i--)
            strShortAddressToGo = strShortAddressToGo + " " + fullAddressQuery[i];

        new AsyncTaskLatLng(mContext, strShortAddressToGo).execute();
    }

    @Override
    public int getItemCount() {
        return arlModel.size();
    }

    @Override
    public void onBindViewHolder(final SelectStakeHolderPotentialAdapter.ViewHolder holder, final int position) {

        // Supervisors see Approve and the second button only when the type is eligibility.
        // Everyone else always gets Fill and View labels and a visible second button.
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID)) {
            if ((strType != null) && (!strType.equalsIgnoreCase(""))) {
                if (strType.equalsIgnoreCase("eligibility")) {
                    holder.tvView.setText(R.string.approve);
                    holder.tvReject.setVisibility(View.VISIBLE);
                }
            }
        } else {

                holder.tvReject.setVisibility(View.VISIBLE);
                holder.tvReject.setText(R.string.fill);
                holder.tvView.setText(R.string.view);

        }

        // Leading and trailing spaces are trimmed. A null or empty header clears the text, so a
        // reused row shows no stale name.
        if (arlModel.get(position).headerValue != null && arlModel.get(position).headerValue.length() > 0) {
            holder.tvName.setText(arlModel.get(position).headerValue.trim());
        } else {
            holder.tvName.setText("");
        }
        holder.ivMapPin.setVisibility(View.VISIBLE);
        // This listener reads the position captured at bind time, unlike the fill and view
        // handlers, which look up the holder's current adapter position when clicked.
        holder.ivMapPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((arlModel.get(position).locationName != null) && (!arlModel.get(position).locationName.equalsIgnoreCase(""))) {
                    navigateToGoogleNavigator(mContext, arlModel.get(position).locationName);
                } else {
                    // The cast needs mContext to be an Activity.
                    CommonUtils.showAlert((Activity) mContext, "Enable to find the location");
                }
            }
        });

        // Numbering is 1-based: position 0 shows "1. ".
        holder.tvCount.setText(String.valueOf(position + 1) + ". ");

        // This overwrites the session's form id on every bind, so the fallback used by the click
        // handlers is the form id of the last bound row that had one.
        if (arlModel.get(position).form_id != null) {

            appSession.setFormId(arlModel.get(position).form_id);
        }

        // Only the first comma-separated entry is kept, and it is written back into the model. For
        // example, "12,34" gives cluster_id "12". The length check matters because "," alone
        // splits into an empty array.
        if (arlModel.get(position).locationId != null && arlModel.get(position).locationId.length() > 0) {
            String[] arrayClusterId = arlModel.get(position).locationId.split(",");
            if (arrayClusterId.length > 0) {
                arlModel.get(position).cluster_id = arrayClusterId[0];
            }
        }

        if (arlModel.get(position).locationName != null && arlModel.get(position).locationName.length() > 0) {
            String[] arrayClusterName = arlModel.get(position).locationName.split(",");
            if (arrayClusterName.length > 0) {
                arlModel.get(position).cluster_name = arrayClusterName[0];
            }
        }

        // Defaulting to empty lets the equalsIgnoreCase call below run without a null check.
        if (arlModel.get(position).cluster_id == null)
            arlModel.get(position).cluster_id = "";
        if (arlModel.get(position).cluster_name == null)
            arlModel.get(position).cluster_name = "";

        // Example: id "S1", cluster "North" and UID "U9" give "SID : S1, North,\nUID: U9". With no
        // cluster the result is "SID : S1,\nUID: U9".
        if (arlModel.get(position).stackholder_id != null) {
            if (!arlModel.get(position).cluster_name.equalsIgnoreCase(""))
            {
                if (arlModel.get(position).stakeholder_case_data!= null && arlModel.get(position).stakeholder_case_data.combinational_id != null)
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id + ", " + arlModel.get(position).cluster_name + ",\nUID: " + arlModel.get(position).stakeholder_case_data.combinational_id);
                else
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id + ", " + arlModel.get(position).cluster_name );
            }
            else {
                if (arlModel.get(position).stakeholder_case_data!= null && arlModel.get(position).stakeholder_case_data.combinational_id != null) {
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id + ",\nUID: "+ arlModel.get(position).stakeholder_case_data.combinational_id);
                } else {
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id);
                }
            }
        } else {
            holder.tvStakeHolderId.setText("");
        }

        if ((arlModel.get(position).potential_start_date != null) && (!arlModel.get(position).potential_start_date.equalsIgnoreCase(""))) {
            holder.tvDays.setVisibility(View.VISIBLE);
            // A value of 0 shows "today". Any other value n shows n+1 days, so 3 displays "Age: 4
            // days".
            int days = CommonUtils.getDaysBetweenDateAndCurrent(arlModel.get(position).potential_start_date);
            if (days == 0)
                holder.tvDays.setText("Age: today");
            else if (days == 1)
                holder.tvDays.setText("Age: " + (days + 1) + " days");
            else
                holder.tvDays.setText("Age: " + (days + 1) + " days");

        } else {
            holder.tvDays.setVisibility(View.GONE);
            holder.tvDays.setText("");
        }
        // Opens the follow-up form at once when the local table reports the case as not filled.
        // Otherwise it first asks for confirmation and shows the last filled date.
        holder.tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SQLiteDatabase db = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialCaseListTable pcl = new PotentialCaseListTable(db);
                // The check is keyed by the session user id and this row's stakeholder id.
                boolean isFilled = pcl.isDoneByDate(appSession.getUserId(), arlModel.get(holder.getAdapterPosition()).stackholder_id);
                if (!isFilled) {
                    intent = new Intent(mContext, PotentialFollowUpFormActivity.class);
                    intent.putExtra("stakeholder_id", arlModel.get(holder.getAdapterPosition()).stackholder_id);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("activity_id", strActivityId);
                    intent.putExtra("subject_id", strSubjectId);
                    intent.putExtra("uid", arlModel.get(holder.getAdapterPosition()).stakeholder_case_data != null ? arlModel.get(holder.getAdapterPosition()).stakeholder_case_data.combinational_id : null);
                    intent.putExtra("is_above", isAbove);
                    intent.putExtra("stakeholder_array", (Serializable) arlModel.get(holder.getAdapterPosition()).stackholder_detail);
                    intent.putExtra("is_synced", arlModel.get(holder.getAdapterPosition()).isOffline);
                    intent.putExtra("form_id", arlModel.get(holder.getAdapterPosition()).form_id != null ? arlModel.get(holder.getAdapterPosition()).form_id : appSession.getFormId());
                    mContext.startActivity(intent);
                } else {

                    // The database is reopened if the first table query left it closed, so the
                    // second query has an open connection.
                    if (!db.isOpen())
                        db = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    PotentialCaseListTable potentialCaseListTable = new PotentialCaseListTable(db);
                    String strLastTraceDate = potentialCaseListTable.getLastFilledDate(appSession.getUserId(), arlModel.get(holder.getAdapterPosition()).stackholder_id);

                    AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                    b.setCancelable(false);
                    // The title reads "UID: null" when the row has no case data.
                    b.setTitle("UID: " + (arlModel.get(holder.getAdapterPosition()).stakeholder_case_data != null ? arlModel.get(holder.getAdapterPosition()).stakeholder_case_data.combinational_id : null));
                    String strMessage = "Last filled on: " + strLastTraceDate + "\nDo you want to fill this form?";
                    b.setMessage(strMessage);
                    // The Yes handler builds the same extras as the direct path, so the form opens
                    // identically either way.
                    b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void

                        onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            intent = new Intent(mContext, PotentialFollowUpFormActivity.class);
                            intent.putExtra("stakeholder_id", arlModel.get(holder.getAdapterPosition()).stackholder_id);
                            intent.putExtra("project_id", strProjectId);
                            intent.putExtra("activity_id", strActivityId);
                            intent.putExtra("subject_id", strSubjectId);
                            intent.putExtra("uid", arlModel.get(holder.getAdapterPosition()).stakeholder_case_data != null ? arlModel.get(holder.getAdapterPosition()).stakeholder_case_data.combinational_id : null);
                            intent.putExtra("is_above", isAbove);
                            intent.putExtra("stakeholder_array", (Serializable) arlModel.get(holder.getAdapterPosition()).stackholder_detail);
                            intent.putExtra("is_synced", arlModel.get(holder.getAdapterPosition()).isOffline);
                            intent.putExtra("form_id", arlModel.get(holder.getAdapterPosition()).form_id != null ? arlModel.get(holder.getAdapterPosition()).form_id : appSession.getFormId());
                            mContext.startActivity(intent);
                        }
                    });
                    b.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    b.show();
                }
            }
        });
        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action. Only the View label opens anything, so a row that
                // shows Approve does nothing on this click.
                if (holder.tvView.getText().toString().equalsIgnoreCase(mContext.getString(R.string.view))) {
                    intent = new Intent(mContext, ViewStakeHolderActivity.class);
                    intent.putExtra("stakeholder_id", arlModel.get(holder.getAdapterPosition()).stackholder_id);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("activity_id", strActivityId);
                    intent.putExtra("subject_id", strSubjectId);
                    intent.putExtra("uid", arlModel.get(holder.getAdapterPosition()).stakeholder_case_data != null ? arlModel.get(holder.getAdapterPosition()).stakeholder_case_data.combinational_id : null);
                    intent.putExtra("is_above", isAbove);
                    // The subject name comes from a static field on StakeholderBaseActivity, so it
                    // reflects whatever value that field holds at click time.
                    intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
                    intent.putExtra("stakeholder_array", (Serializable) arlModel.get(holder.getAdapterPosition()).stackholder_detail);
                    intent.putExtra("is_synced", arlModel.get(holder.getAdapterPosition()).isOffline);
                    intent.putExtra("form_id", arlModel.get(holder.getAdapterPosition()).form_id != null ? arlModel.get(holder.getAdapterPosition()).form_id : appSession.getFormId());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread. doInBackground then geocodes the
     * address off the UI thread, and onPostExecute dismisses the dialog and either starts
     * navigation or shows an alert.
     */
    private class AsyncTaskLatLng extends AsyncTask<Void, Void, LatLng> {

        private Context mContext;
        private String strAddress;
        private ProgressDialog progressDialog;

        public AsyncTaskLatLng(Context mContext, String strAddress) {
            this.mContext = mContext;
            this.strAddress = strAddress;
        }

        @Override
        protected LatLng doInBackground(Void... params) {

            Geocoder gc = new Geocoder(mContext);
            try {

                // Up to 5 matches are requested, and only the first one is used.
                List<Address> lstAddress = gc.getFromLocationName(strAddress, 5); // get the found Address Objects

                // only the first result is used

                if (lstAddress != null) {
                    // An empty result list makes get(0) throw. The catch below handles it, the
                    // task returns null, and the user sees the alert.
                    Address address = lstAddress.get(0);
                    return new LatLng(address.getLatitude(), address.getLongitude());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(LatLng geoLatLng) {
            super.onPostExecute(geoLatLng);
            if (progressDialog != null)
                progressDialog.dismiss();
            if (geoLatLng != null) {
                // Builds a directions URI with the coordinates as the destination address.
                String strUri = "http://maps.google.com/maps?f=d&daddr=" + geoLatLng.latitude + "," + geoLatLng.longitude + "&dirflg=d&layer=t";
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
                // Pins the intent to the Google Maps app's activity, so navigation goes there and
                // not to any other handler of the URI.
                mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                mContext.startActivity(mapIntent);
            } else {
                CommonUtils.showAlert((Activity) mContext, "Enable to find the location");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in a field so onPostExecute can dismiss it whether or not
            // geocoding succeeded.
            progressDialog = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }


    /**
     * Non-static inner class because the font setup reads the adapter's mContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDays, tvName, tvReject, tvView, tvStakeHolderId, tvGenerateFollowup, tvCount;
        private ImageView ivMapPin;

        public ViewHolder(View view) {
            super(view);
            tvDays = (TextView) view.findViewById(R.id.tvDays);
            tvName = (TextView) view.findViewById(R.id.tvProjectName);
            tvReject = (TextView) view.findViewById(R.id.tvReject);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            tvView = (TextView) view.findViewById(R.id.tvView);
            tvGenerateFollowup = (TextView) view.findViewById(R.id.tvGenerateFollowup);
            tvStakeHolderId = (TextView) view.findViewById(R.id.tv_stakeholder_id);
            ivMapPin = (ImageView) view.findViewById(R.id.ivMapPin);
            tvName.setTypeface(CommonUtils.setFontText(mContext));
            tvView.setTypeface(CommonUtils.setFontButton(mContext));
            tvGenerateFollowup.setTypeface(CommonUtils.setFontButton(mContext));
            tvStakeHolderId.setTypeface(CommonUtils.setFontText(mContext));
        }
    }
}
