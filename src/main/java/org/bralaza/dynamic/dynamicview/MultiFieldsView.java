/*
 * Builds a form of labelled text fields, one inflated row_multiple_view row per comma-separated
 * entry of multifield_option, and reads them back as JSON. getMultipleViewType prefills each field
 * from the saved answer, getAnswer turns each row into a {label: text} object in an array, and
 * isValid requires every field to be non-blank. Both readers find the label and the field in each
 * child by the layout ids tvProjectName and etName, so they need the view this class built.
 */
package org.bralaza.dynamic.dynamicview;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bralaza.R;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;

public class MultiFieldsView {

    private Context context;

    public MultiFieldsView(Context context) {
        this.context = context;
    }

    /**
     * Walks the rows in order; for example, labels Width,Height with inputs 10 and 20 give
     * [{"Width":"10"},{"Height":"20"}]. A null group gives [].
     */
    public String getAnswer(ViewGroup viewGroup) {
        JSONArray jsonArray = new JSONArray();
        ViewGroup parentGroup = viewGroup;
        if (parentGroup != null) {
            for (int i1 = 0; i1 < parentGroup.getChildCount(); i1++) {
                EditText editText = ((EditText) parentGroup.getChildAt(i1).findViewById(R.id.etName));
                TextView textView = ((TextView) parentGroup.getChildAt(i1).findViewById(R.id.tvProjectName));

                JSONObject object = new JSONObject();

                try {
                    object.put(textView.getText().toString(), editText.getText().toString());
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        return jsonArray.toString();
    }

    public ViewGroup getMultipleViewType(FormQuestionDbModel formQuestionDbModel) {
        LinearLayout viewGroup = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.setLayoutParams(params);
        viewGroup.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no options, the empty layout is returned.
        if (formQuestionDbModel.multifield_option != null && formQuestionDbModel.multifield_option.length() > 0) {
            // Labels keep any spaces around the commas and are used as they are, both on screen
            // and as JSON keys.
            String[] multifieldOption = formQuestionDbModel.multifield_option.split(",");
            if(multifieldOption == null)
                return viewGroup;
            JSONArray jsonArray = null;
            // The saved answer is expected as the array getAnswer writes; a parse failure leaves
            // jsonArray null.
            if (formQuestionDbModel.answer != null && formQuestionDbModel.answer.length() > 0) {
                try {
                    jsonArray = new JSONArray(formQuestionDbModel.answer.trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < multifieldOption.length; i++) {
                View rowView = inflater.inflate(R.layout.row_multiple_view, null);

                TextView textView = rowView.findViewById(R.id.tvProjectName);

                textView.setText(multifieldOption[i]);

                EditText editText = rowView.findViewById(R.id.etName);

                try {
                    // Prefill takes element i as a JSONObject and looks up this label. A null
                    // jsonArray, a shorter array or a non-object element throws, is printed and
                    // leaves the field empty.
                    if (multifieldOption[i] != null && jsonArray.get(i) != null) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        editText.setText(object.optString(multifieldOption[i]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewGroup.addView(rowView);
            }
        }
        return viewGroup;
    }

    public boolean isValid(ViewGroup viewGroup, FormQuestionDbModel formQuestionDbModel) {

        ViewGroup viewGroup1 = viewGroup;

        // Stops at the first field that is blank after trimming: it logs the field, shows a toast
        // with the question title, focuses that field and returns false.
        for (int i = 0; i < viewGroup1.getChildCount(); i++) {
            EditText editText = ((EditText) viewGroup1.getChildAt(i).findViewById(R.id.etName));
            String str = editText.getText().toString().trim();
            if (str.length() == 0) {
                Log.e("Value", editText.getText().toString());

                CommonUtils.showToast(context, "Please enter text, " + "Queston: " + Html.fromHtml(formQuestionDbModel.questionTitle).toString().trim(), true);

                if(viewGroup!=null){
                    editText.requestFocus();
                }
                return false;
            }
        }

        return true;
    }
}
