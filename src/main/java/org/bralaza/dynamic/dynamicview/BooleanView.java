/*
 * Builds a two-choice radio field for a true/false question and reads the field back as the string
 * "true" or "false".
 */
package org.bralaza.dynamic.dynamicview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.bralaza.R;
import org.bralaza.model.FormQuestionDbModel;

public class BooleanView {

    private final Context context;

    public BooleanView(Context context) {
        this.context = context;
    }

    /**
     * Returns "true" only when the first child of main contains a checked rbTrue, so the inflated
     * layout must be that first child. A null or empty main, a missing button or an unchecked one
     * all give "false".
     */
    public String getAnswer(ViewGroup main) {
        String ans = "false";
        if (main != null && main.getChildCount() > 0) {
            View mLinearLayout = main.getChildAt(0);
            if (mLinearLayout != null) {
                if (mLinearLayout.findViewById(R.id.rbTrue) != null) {
                    RadioButton choice = (RadioButton) mLinearLayout.findViewById(R.id.rbTrue);
                    if (choice.isChecked()) {
                        ans = "true";
                    } else {
                        ans = "false";
                    }
                }
            }
        }

        return ans;
    }

    /**
     * Selects rbTrue only for a saved answer equal to "true" with case ignored. A null, empty or
     * any other answer selects rbFalse, so a new question starts as false. The layout is inflated
     * without a parent for the caller to attach.
     */
    public ViewGroup getEditTextViewType(FormQuestionDbModel model) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.view_boolean_view, null);
        RadioButton rbTrue = (RadioButton) layout.findViewById(R.id.rbTrue);
        RadioButton rbFalse = (RadioButton) layout.findViewById(R.id.rbFalse);
        if (model.answer != null && model.answer.equalsIgnoreCase("true")) {
            rbTrue.setChecked(true);
        } else {
            rbFalse.setChecked(true);
        }

        return layout;
    }
}
