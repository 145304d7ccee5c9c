package org.bralaza.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Spinner whose first item is the hint text: until a choice is made, getSelectedItem returns
 * the hint, and position 0 means "nothing chosen".
 */
public class SpinnerWithHint extends Spinner {

    private String hint = "";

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
        this.hint = hint != null ? hint : "";
    }

    /**
     * Shows the hint followed by the given items.
     */
    public void setObjects(String[] objects) {
        List<String> items = new ArrayList<>();
        items.add(hint);
        items.addAll(Arrays.asList(objects));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }
}
