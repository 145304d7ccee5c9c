/*
 * Drives a spinner whose closed view first shows a preselected answer and afterwards the spinner's
 * own selection. While answer is set, getView looks up the first item whose value matches it
 * ignoring case. Building any dropdown row clears answer, so later getView calls show the item at
 * the given position. For example, with values Yes and No and answer "no", the closed spinner
 * shows No until the list is opened.
 */
package org.bralaza.adapter.household;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import java.util.List;

import org.bralaza.R;
import org.bralaza.databinding.SpinnerArrowLayout1Binding;
import org.bralaza.databinding.SpinnerTextLayoutBinding;
import org.bralaza.model.household.CustomSpinnerData;

/**
 * ArrayAdapter custom Spinner
 *
 */

public class CustomSpinnerAdapter extends ArrayAdapter<CustomSpinnerData> {

    // Declare Variables

    private Context mContext;
    private List<CustomSpinnerData> mapList;
    private String answer;

    public CustomSpinnerAdapter(Context context, int resourceId, List<CustomSpinnerData> mapList, String answer) {
        super(context, resourceId, mapList);

        this.mapList = mapList;
        mContext = context;
        this.answer = answer;
    }

    /**
     * Returns the index of the first case-insensitive match, or 0 when none matches, so an unknown
     * answer shows the first item.
     */
    private int getExistRelation() {
        for (CustomSpinnerData data : mapList) {
            if (data.getValue().equalsIgnoreCase(this.answer)) {
                return mapList.indexOf(data);
            }
        }
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SpinnerTextLayoutBinding spinnerTextLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.spinner_text_layout, parent, false);

        spinnerTextLayoutBinding.llMainView.setText(mapList.get(position).getValue().trim());
        // Clearing here ends the preselection as soon as the dropdown builds any row.
        answer = null;
        return spinnerTextLayoutBinding.getRoot();
    }


    // Override this method to display a readable
    // character sequence in the adapter (View)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerArrowLayout1Binding spinnerArrowLayout1Binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.spinner_arrow_layout1, parent, false);

        if (answer != null) {
            // The position argument is ignored while a preselected answer is pending.
            spinnerArrowLayout1Binding.llMainView.setText(mapList.get(getExistRelation()).getValue().trim());
        } else {
            spinnerArrowLayout1Binding.llMainView.setText(mapList.get(position).getValue().trim());
        }

        return spinnerArrowLayout1Binding.getRoot();
    }


}
