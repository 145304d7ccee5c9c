/*
 * Builds a single-choice spinner question from a form question model, then reads, validates and
 * resets its selection. getDropDownType inflates the layout and fills the spinner with a "Select"
 * placeholder followed by the option values. It preselects the stored answer and, on each
 * selection, posts a JSON object with the question key, answer key and answer value on the default
 * EventBus. The other methods never take the returned view itself: they take a container whose
 * first child is that view and look up R.id.spinnerView inside it, so the caller must add the view
 * to a container first.
 */
package org.bralaza.dynamic.dynamicview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.bralaza.R;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;

public class DropDownView {
    /**
     * Used to inflate the layout, build the adapter and show validation toasts.
     */
    private Context context;

    public DropDownView(Context context){
        this.context = context;
    }

    /**
     * Returns the trimmed label of the selected item, or "" when the container is null or empty,
     * when nothing is selected, or when the placeholder is shown; the placeholder check ignores
     * case.
     */
    public String getAnswer(ViewGroup mBinding) {
        String answer = "";
        if (mBinding != null && mBinding.getChildCount() > 0) {
            Spinner spinner;
            spinner = mBinding.getChildAt(0).findViewById(R.id.spinnerView);
           if (spinner != null && spinner.getSelectedItem() != null && !spinner.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
               answer = spinner.getSelectedItem().toString().trim();
           }
        }
        return answer;
    }
    /**
     * Same lookup as getAnswer, but the placeholder is not filtered out, so this returns "Select"
     * when no option is chosen; the result is the displayed label, not an option's key.
     */
    public String getAnswerKey(ViewGroup mBinding) {
        String answer = "";
        if (mBinding != null && mBinding.getChildCount() > 0) {
            Spinner spinner;
            spinner = mBinding.getChildAt(0).findViewById(R.id.spinnerView);
            if (spinner != null && spinner.getSelectedItem() != null){
                answer = spinner.getSelectedItem().toString().trim();
            }
        }
        return answer;
    }


    public ViewGroup  getDropDownType(FormQuestionDbModel formQuestionDbModel) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mBinding = (ViewGroup) inflater.inflate(R.layout.view_dropdown_spinner, null);
        Spinner spinner;
        spinner = mBinding.findViewById(R.id.spinnerView);
        ArrayList<String> list = new ArrayList<>();
        // The placeholder occupies index 0, so option k of the filtered list lands at spinner
        // position k+1.
        list.add("Select");
        if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0) {
            for (int k = 0; k < formQuestionDbModel.options.size(); k++) {
                // A relational question ("1") keeps only options whose reference_value equals
                // relationalDummyAnswer, ignoring case; e.g. a dummy answer "A" keeps options with
                // reference "a" and drops the rest. Options with a null value are skipped in both
                // branches.
                if (!TextUtils.isEmpty(formQuestionDbModel.relational_field) && formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(formQuestionDbModel.relationalDummyAnswer) && formQuestionDbModel.relationalDummyAnswer.equalsIgnoreCase(formQuestionDbModel.options.get(k).reference_value) && formQuestionDbModel.options.get(k).value != null) {
                        list.add(formQuestionDbModel.options.get(k).value);
                    }
                } else {
                    if (formQuestionDbModel.options.get(k).value != null) {
                        list.add(formQuestionDbModel.options.get(k).value);
                    }
                }
            }

        }


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, list);
        spinner.setAdapter(dataAdapter);
        // The count is at least 1 because of the placeholder, so position 0 is always selected
        // here.
        if (dataAdapter.getCount() > 0)
            spinner.setSelection(0);


        // There is no break, so if several labels match the stored answer, the last match wins;
        // matching trims and ignores case, so " Yes " selects "yes".
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (formQuestionDbModel.answer != null && list.get(i) != null && formQuestionDbModel.answer.trim().equalsIgnoreCase(list.get(i).trim())) {
                    spinner.setSelection(i);
                }
            }
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("QuestionKey", formQuestionDbModel.questionId);

                // AnswerKey is the key of the first option whose value equals the selected label,
                // ignoring case; for the placeholder, or when there is no match, the property is
                // left out and only QuestionKey and AnswerValue are posted.
                for (int i= 0;formQuestionDbModel.options != null && i<formQuestionDbModel.options.size();i++){
                    if (spinner.getSelectedItem().toString().equalsIgnoreCase(formQuestionDbModel.options.get(i).value)){
                        jsonObject.addProperty("AnswerKey", formQuestionDbModel.options.get(i).key);
                        break;
                    }
                }
                jsonObject.addProperty("AnswerValue",spinner.getSelectedItem().toString());

                EventBus.getDefault().post(jsonObject);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return mBinding;

    }

    /**
     * Fails only when the placeholder is selected. It then shows a toast with the question title,
     * stripped of HTML, and requests focus on the container. Expects a non-empty container whose
     * first child holds the spinner.
     */
    public boolean isValid(ViewGroup mBinding,final FormQuestionDbModel formQuestionDbModel) {
        Spinner spinner = mBinding.getChildAt(0).findViewById(R.id.spinnerView);

        String mEditText = spinner.getSelectedItem().toString().trim();
        if (mEditText != null && mEditText.equalsIgnoreCase("Select")) {
            CommonUtils.showToast(context, "Please select field, Question: " + Html.fromHtml(formQuestionDbModel.questionTitle).toString().trim(), true);
            if (mBinding != null)
                mBinding.requestFocus();
            return false;
        }
        return true;

    }

    /**
     * Moves the spinner back to the placeholder at position 0; any exception is printed and
     * swallowed.
     */
    public void resetAnswer(ViewGroup mBinding) {
        try {
            if (mBinding != null && mBinding.getChildCount() > 0) {
                Spinner spinner = mBinding.getChildAt(0).findViewById(R.id.spinnerView);

                if (spinner != null) {
                    spinner.setSelection(0);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
