/*
 * Fragment that inflates the child layout and displays the string passed in its arguments under
 * "data". The host activity is captured on attach, then replaced by getActivity() when the view is
 * built.
 */
package org.bralaza.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.bralaza.R;

public class DemoFragmentChild extends Fragment {

    private Activity mContext;
    private String childname;

    private static String TAG = DemoFragmentChild.class.getSimpleName();

    private TextView textViewChildName;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    /**
     * Newer attach callback; a context that is not an Activity leaves mContext unchanged.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mContext = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Returning the layout file after inflating
        View view = inflater.inflate(R.layout.fragment_child, container, false);
        mContext = getActivity();
        // Requires an arguments bundle; without one getArguments() returns null and this line
        // throws.
        childname = getArguments().getString("data");
        // Must run before setText, since it assigns textViewChildName.
        getIDs(view);
        textViewChildName.setText(childname);
        return view;
    }

    private void getIDs(View view){
        textViewChildName = (TextView) view.findViewById(R.id.textViewChild);
    }

}
