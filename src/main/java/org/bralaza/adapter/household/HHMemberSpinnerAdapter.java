/*
 * Spinner adapter over household members that shows each header value on one line, with its
 * newlines turned into spaces. The answer field holds preselected text. While answer is set, the
 * closed spinner shows the item that getAutoFill matches instead of the selected position. The
 * first drop-down render clears answer, so later selections display normally.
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
import org.bralaza.model.household.HHMemberListingModel;

public class HHMemberSpinnerAdapter extends ArrayAdapter<HHMemberListingModel>{

    private String answer;
    private final Context mContext;
    private final List<HHMemberListingModel> list;

    public HHMemberSpinnerAdapter(Context context, int textViewResourceId, List<HHMemberListingModel> list, String answer) {
        super(context,  textViewResourceId , list);
        mContext = context;
        this.list = list;
        this.answer = answer;
    }

    /**
     * Linear search returning the first model whose header matches answer, ignoring case, or 0
     * when nothing matches. Example: header " Ram\nKumar " becomes "Ram Kumar" and matches the
     * answer "ram kumar".
     */
    public int getAutoFill(){
        for (HHMemberListingModel  model : list) {
            if (model.getHeaderValue().trim().replaceAll("\n", " ").equalsIgnoreCase(answer)){
                return list.indexOf(model);
            }
        }
        return 0;
    }
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {

        SpinnerTextLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.spinner_text_layout, parent, false);
        binding.llMainView.setText(list.get(position).getHeaderValue().trim().replace("\n", " "));
        // Opening the drop-down ends the preselection, so getView afterwards shows the position
        // the user actually chose.
        answer = null;
        return  binding.getRoot();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerArrowLayout1Binding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.spinner_arrow_layout1, parent, false);
        // Every call inflates a fresh layout without reusing convertView. While answer is still
        // set, the closed view ignores position.
        if (answer!=null)
        binding.llMainView.setText(list.get(getAutoFill()).getHeaderValue().trim().replaceAll("\n", " "));
        else
            binding.llMainView.setText(list.get(position).getHeaderValue().trim().replaceAll("\n", " "));

          return binding.getRoot();
    }



}
