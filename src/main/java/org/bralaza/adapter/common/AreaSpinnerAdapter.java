/*
 * Supplies a spinner with one text row per area record, taken from a list the caller passes in and
 * the adapter never changes. getView inflates a row only when no recycled view is given, and keeps
 * that row's TextView in a holder stored as the view tag. When the spinner passes back a recycled
 * view, getView reuses that holder. Each row shows the first non-empty name in a fixed order, from
 * cluster down to subunit.
 */
package org.bralaza.adapter.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.bralaza.R;
import org.bralaza.serviceModel.AreaStateListModel;

public class AreaSpinnerAdapter extends BaseAdapter {                                    //Custom area spinner adapter

    private String TAG = AreaSpinnerAdapter.class.getSimpleName();   // Variable for getSimpleName
    private LayoutInflater mInflater;                                      // Variable for Layout inflater
    private Activity activity;
    /**
     * Held by reference and read directly by getCount, getItem and getView, so items the caller
     * adds or removes change what the spinner reports.
     */
    private List<AreaStateListModel> arlArea;

    public AreaSpinnerAdapter(Activity activity, List<AreaStateListModel> arlArea) {    // Constructor
        super();
        this.activity = activity;
        this.arlArea = arlArea;
        this.mInflater = LayoutInflater.from(activity);

    }

    @Override
    public int getCount() {
        return arlArea.size();
    }

    @Override
    public Object getItem(int position) {
        return arlArea.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        AreaStateListModel stateListModel = arlArea.get(position);
        ListContent holder;

        if (view == null)                           // If Convert view if null then inflate the custom row layout for spinner
        {
            // Inflated with attachToRoot false so the spinner, not the inflater, adds the row to
            // the parent.
            view = mInflater.inflate(R.layout.row_area_spinner, parent, false);
            holder = new ListContent();
            holder.name = (TextView) view.findViewById(R.id.tv_spinner_item);//Initializing TextView
            view.setTag(holder);                    // Setting tag...
        } else {
            holder = (ListContent) view.getTag();  // If view is not null i.e. To recycle the previous Spinner
        }


        // Show the first non-empty area name
        if (stateListModel.cluster_name != null && stateListModel.cluster_name.length() > 0) {
            // Null and empty strings both fall through to the next name; for example, a record
            // with cluster_name "" and both facility_name and state_name set shows the facility
            // name.
            holder.name.setText(stateListModel.cluster_name);
        } else if (stateListModel.facility_name != null && stateListModel.facility_name.length() > 0) {
            holder.name.setText(stateListModel.facility_name);
        } else if (stateListModel.state_name != null && stateListModel.state_name.length() > 0) {
            holder.name.setText(stateListModel.state_name);
        } else if (stateListModel.district_name != null && stateListModel.district_name.length() > 0) {
            holder.name.setText(stateListModel.district_name);
        } else if (stateListModel.block_name != null && stateListModel.block_name.length() > 0) {
            holder.name.setText(stateListModel.block_name);
        } else if (stateListModel.village_name != null && stateListModel.village_name.length() > 0) {
            holder.name.setText(stateListModel.village_name);
        } else if (stateListModel.subunit_name != null && stateListModel.subunit_name.length() > 0) {
            holder.name.setText(stateListModel.subunit_name);
        } else {
            // The empty case still sets text, so a recycled row never keeps the name it showed for
            // an earlier area.
            holder.name.setText("");
        }

        return view;
    }

    private class ListContent {          // View holder class
        TextView name;
    }


}
