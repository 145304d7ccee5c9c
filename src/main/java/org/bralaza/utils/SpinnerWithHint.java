package org.bralaza.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Spinner that shows a hint until a choice is made. The hint is position 0, before the items, so
 * the items passed to setObjects sit at 1..n and setSelection(0) clears the choice; while nothing
 * is chosen getSelectedItem returns the hint, and the listener is not told about it.
 * Without a hint, setObjects shows the items alone.
 */
public class SpinnerWithHint extends Spinner {

    private String hint;
    private ArrayAdapter<String> hintAdapter;

    public SpinnerWithHint(Context context) {
        super(context);
    }

    public SpinnerWithHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerWithHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes effect at the next setObjects call.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setObjects(String[] objects) {
        List<String> items = new ArrayList<>(Arrays.asList(objects));
        if (hint != null) {
            items.add(0, hint);
        }
        hintAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
        hintAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(hintAdapter);
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        if (listener == null) {
            super.setOnItemSelectedListener(null);
            return;
        }
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (getAdapter() == hintAdapter && hint != null && position == 0) {
                    return;
                }
                listener.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }
}
