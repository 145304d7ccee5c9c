/*
 * Shows a list of stakeholder records as RecyclerView rows and lets the user open each record or
 * get driving directions to its location. Binding a row colours the labels in its header text,
 * builds the SID/cluster/UID line, and copies the first comma-separated location id and name into
 * each model's cluster fields, so the caller's list objects change as rows are shown. Taps on the
 * view button go to the supplied listener with the row position. The map pin geocodes the location
 * name off the main thread in AsyncTaskLatLng, then starts navigation. For project "28" follow-up
 * lists, each bind also reads a stored assessment date from the local database and may tint the
 * row red.
 */
package org.bralaza.adapter.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CommonUtils;

public class StakeHolderFollowUpBaseAdapter extends RecyclerView.Adapter<StakeHolderFollowUpBaseAdapter.ViewHolder> {
    private final String TAG = StakeHolderPendingTransferredAdapter.class.getSimpleName();
    private Context mContext;
    private Intent intent;
    /**
     * Rows come straight from this list, and onBindViewHolder writes cluster_id and cluster_name
     * back into its entries.
     */
    private List<StakeHolderListModel> arlModel;
    private String strProjectId;
    private String strActivityId;
    private String strSubjectId;
    private String strHouseHoldStatus;
    private boolean isFollow;
    private AppSession appSession;
    private String strScreenForm, strConsent, strTransferOut,strRefusalStatus;
    private int countStackHolder;

    private List<ActivitySubjectListModel> listStackCount;




    /**
     * Receives taps on a row's view button, together with that row's adapter position.
     */
    private ClickListenerAdapterItem listeners;

    /**
     * The alert paths cast mContext to Activity, and ProgressDialog needs a window, so the adapter
     * expects an Activity as its context.
     */
    public StakeHolderFollowUpBaseAdapter(Context context,boolean isFollow, List<StakeHolderListModel> arlModel, String
            strProjectId, String strActivityId, String
                                           strSubjectId, ClickListenerAdapterItem listeners) {
        this.mContext = context;
        this.arlModel = arlModel;
        this.strProjectId = strProjectId;
        this.strActivityId = strActivityId;
        this.strSubjectId = strSubjectId;
        this.isFollow = isFollow;
        this.strScreenForm = "0";
        this.strConsent = "1";
        this.listeners = listeners;
        this.appSession = new AppSession(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.row_select_skakeholder_pending, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (arlModel.get(position).headerValue != null && !arlModel.get
                (position).headerValue.isEmpty()) {
            String stackHolderStr = arlModel.get(position).headerValue;
            Spannable wordtoSpan = new SpannableString(stackHolderStr);
            // headerValue holds lines of the form "label: value", and the text before the first
            // colon on each line turns blue. For "Name: Ravi\nAge: 30" the spans cover 0–4 and
            // 11–14. A line with no colon is coloured whole. indexOf finds the first occurrence in
            // the whole string, so a label that also appears earlier is coloured there.
            String[] stakeHolder = arlModel.get(position).headerValue.split("\n");
            for (int i = 0; i < stakeHolder.length; i++) {
                String[] _headerValue = stakeHolder[i].split(":");
                wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), stackHolderStr.indexOf
                                (_headerValue[0]), stackHolderStr.indexOf(_headerValue[0]) +
                                _headerValue[0].toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tvName.setText(wordtoSpan);
        } else {
            holder.tvName.setText("");
        }

        holder.ivMapPin.setVisibility(View.VISIBLE);

        holder.ivMapPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no location name there is nothing to geocode, so an alert is shown instead.
                if (arlModel.get(position).locationName != null && !arlModel.get(position).locationName.equalsIgnoreCase("")) {
                    navigateToGoogleNavigator(mContext, arlModel.get(position).locationName);
                } else {
                    CommonUtils.showAlert((Activity) mContext, "Enable to find the location");
                }
            }
        });

        // Numbering is 1-based: position 0 shows "1. ".
        holder.tvCount.setText(String.valueOf(position+ 1) + ". ");
        if (arlModel.get(position).form_id != null) {
            // Every bound row with a form_id overwrites the session's form id, so it ends up
            // holding the value from the last row bound, which depends on scrolling.
            appSession.setFormId(arlModel.get(position).form_id);
        }
        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, not a fresh lookup.
                listeners.onClickItem(holder.tvView, position);
            }
        });

        if (arlModel.get(position).locationId != null && arlModel.get(position).locationId.length() > 0) {
            String locationIds[] = arlModel.get(position).locationId.split(",");
            // The length check matters because a string made only of commas splits to an empty
            // array. Input "12,7,3" gives cluster_id "12".
            if (locationIds.length > 0) {
                arlModel.get(position).cluster_id = locationIds[0];
            }
        }

        if (arlModel.get(position).locationName != null && arlModel.get(position).locationName.length() > 0) {
            String locationName[] = arlModel.get(position).locationName.split(",");
            if (locationName.length > 0) {
                arlModel.get(position).cluster_name = locationName[0];
            }
        }

        // The empty-string defaults let the equalsIgnoreCase call below run without a null check.
        if (arlModel.get(position).cluster_id == null) {
            arlModel.get(position).cluster_id = "";
        }
        if (arlModel.get(position).cluster_name == null) {
            arlModel.get(position).cluster_name = "";
        }


        if (arlModel.get(position).stackholder_id != null) {
            if (!arlModel.get(position).cluster_name.equalsIgnoreCase("")) {

                if (arlModel.get(position).stakeholder_case_data != null && arlModel.get(position).stakeholder_case_data.combinational_id != null) {

                    // For stackholder_id "45", cluster "Ward A" and combinational_id "U9" this
                    // gives "SID : 45, Ward A,\nUID: U9".
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id + ", " + arlModel
                            .get(position).cluster_name+",\nUID: "+arlModel.get(position).stakeholder_case_data.combinational_id);

                }else{
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id + ", " + arlModel
                            .get(position).cluster_name);
                }


            } else {
                if (arlModel.get(position).stakeholder_case_data != null && arlModel.get(position).stakeholder_case_data.combinational_id != null) {

                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id + ",\nUID: "+arlModel.get(position).stakeholder_case_data.combinational_id);

                }else{
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id);
                }

            }
        } else {
            holder.tvStakeHolderId.setText("");
        }


        holder.tvFill.setVisibility(View.GONE);

        // Holders are recycled, so the background is reset to white before any tint. Without the
        // reset, a red row would keep its colour when reused for another stakeholder.
        holder.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        // Highlight follow-up rows whose assessment date is more than 28 days away
        if (appSession.getProjectId().equalsIgnoreCase("28") && isFollow) {
            if (isFollow) {
                try{
                    // The answer is looked up for the current user and this stakeholder under
                    // fixed ids. Any exception is printed and leaves the row white.
                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    StakeholderViewDetailTable stakeholderViewDetailTable=new StakeholderViewDetailTable(db);
                    String strAssessmentDate= stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(),"2505","313",arlModel.get(position).stackholder_id);

                    // An empty or missing date leaves the white background set above.
                    if(strAssessmentDate!=null && !strAssessmentDate.equalsIgnoreCase("")){
                        int daysBetween=0;
                        // The date format is chosen by the length of its first dash-separated
                        // part: longer than two characters goes to getDaysBetweenCurrentAndDate,
                        // otherwise getDaysBetweenDateAndCurrent.
                        if(strAssessmentDate.split("-")[0].length()>2){
                            daysBetween= CommonUtils.getDaysBetweenCurrentAndDate(strAssessmentDate);
                        }else{
                            daysBetween= CommonUtils.getDaysBetweenDateAndCurrent(strAssessmentDate);
                        }
                        // The comparison is strict: 28 days stays white and 29 turns red.
                        if(daysBetween> 28){
                            holder.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_red));
                        }else{
                            holder.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }



    }



    private void navigateToGoogleNavigator(Context mContext, String address) {
        // Reverse the comma-separated address parts before geocoding
        String[] addresss = address.split(",");
        String strAddress = "";
        for (int i = addresss.length - 1; i >= 0; i--) {
            strAddress = strAddress + " " + addresss[i];
        }
        // execute must be called on the main thread. The geocoder lookup itself then runs in the
        // background.
        new AsyncTaskLatLng(mContext, strAddress).execute();

    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground geocodes, and
     * onPostExecute closes the dialog and starts navigation or shows an alert.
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
        protected LatLng doInBackground(Void... voids) {
            LatLng p1 = null;
            Geocoder gc = new Geocoder(mContext);
            try {
                // Up to five matches are requested, and only the first is used.
                List<Address> list = gc.getFromLocationName(strAddress, 5);
                if (list != null) {
                    Address address = list.get(0);
                    // lat and lng
                    double lat = address.getLatitude();
                    double lng = address.getLongitude();
                    p1 = new LatLng(lat, lng);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return p1;
        }

        @Override
        protected void onPostExecute(LatLng p1) {
            super.onPostExecute(p1);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // On a null result the dialog is still closed and an alert says so.
            if (p1 != null) {
                // The URL puts the geocoded latitude and longitude in daddr as the destination.
                String nav = "http://maps.google.com/maps?f=d&daddr=" + p1.latitude + "," + p1.longitude + "&dirflg=d&layer=t";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(nav));
                // Naming the maps app's activity makes the intent explicit, so it opens that app
                // directly rather than any handler of the URL.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                mContext.startActivity(intent);
            } else {
                CommonUtils.showAlert((Activity) mContext, "Enable to find the location");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created before the background work starts, and onPostExecute closes it
            // whatever the result.
            progressDialog = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }


    @Override
    public int getItemCount() {
        // The item count always follows the current list size, so the list must not be null.
        return arlModel.size();
    }

    /**
     * Caches the row's views so binding does not repeat findViewById. It is an inner class so it
     * can read mContext for fonts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvView, tvFill, tvCount, tvStakeHolderId;
        private LinearLayout llMainView;
        private ImageView ivMapPin;

        public ViewHolder(View itemView) {
            super(itemView);


            llMainView = (LinearLayout) itemView.findViewById(R.id.llMainView);
            tvName = (TextView) itemView.findViewById(R.id.tvProjectName);
            tvView = (TextView) itemView.findViewById(R.id.tvView);
            tvFill = (TextView) itemView.findViewById(R.id.tvFill);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvStakeHolderId = (TextView) itemView.findViewById(R.id.tv_stakeholder_id);
            ivMapPin = (ImageView) itemView.findViewById(R.id.ivMapPin);

            // Fonts are set once when the holder is created, not on each bind.
            tvName.setTypeface(CommonUtils.setFontText(mContext));
            tvView.setTypeface(CommonUtils.setFontButton(mContext));
            tvFill.setTypeface(CommonUtils.setFontButton(mContext));
            tvStakeHolderId.setTypeface(CommonUtils.setFontText(mContext));
        }
    }
}
