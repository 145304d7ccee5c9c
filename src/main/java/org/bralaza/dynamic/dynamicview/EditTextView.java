/*
 * Builds free-input questions as EditText-based views chosen by question type, and reads,
 * validates, resets and prefills their answers. getEditTextViewType picks a layout from the
 * lower-cased type and applies the placeholder text, the length limit and the stored answer. It
 * attaches a chooser dialog to relational text questions and, for numeric types, wires an
 * "unknown" checkbox that writes the unknown sentinel and posts a JSON answer on the EventBus. The
 * remaining methods walk each child of a caller-supplied container and look up R.id.editText
 * inside it. isValid runs per-type checks (email pattern, numeric range, phone length, text limit)
 * and then a shared required-field check.
 */
package org.bralaza.dynamic.dynamicview;

import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.bralaza.R;
import org.bralaza.fragment.SubjectDialogFragment;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CallBackStringData;
import org.bralaza.utils.CommonUtils;

public class EditTextView {
    /**
     * The context passed to this instance's constructor.
     */
    private Context context;
    private static  String TAG = "EditTextView";

    public EditTextView(Context context) {
        this.context = context;
    }

    /**
     * Scans every child; the untrimmed text of the last child that contains an editText wins, and
     * "" is returned when none is found.
     */
    public String getAnswer(ViewGroup mBinding) {
        String answer = "";
        if (mBinding != null && mBinding.getChildCount() > 0) {
            for (int i = 0; i < mBinding.getChildCount(); i++) {

                EditText mEditText = mBinding.getChildAt(i).findViewById(R.id.editText);

                if (mEditText != null) {
                    answer = mEditText.getText().toString();
                }
            }
        }

        return answer;
    }

    /**
     * questionType must be non-null, since it is lower-cased before the switch; any type not
     * listed, including "text", gets the default layout.
     */
    public ViewGroup getEditTextViewType(FormQuestionDbModel formQuestionDbModel) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mBinding = null;
        switch (formQuestionDbModel.questionType.toLowerCase()) {
            case "phonenumber":
                mBinding = (ViewGroup) inflater.inflate(R.layout.view_edit_phone, null);
                break;
            case "email":
                mBinding = (ViewGroup) inflater.inflate(R.layout.view_edit_email, null);
                break;
            case "longtext":
                mBinding = (ViewGroup) inflater.inflate(R.layout.view_edit_long_text, null);
                break;
            case "decimal":
            case "float":
                mBinding = (ViewGroup) inflater.inflate(R.layout.view_edit_decimal, null);
                break;
            case "numericid":
            case "integer":
                mBinding = (ViewGroup) inflater.inflate(R.layout.view_edit_number, null);
                break;
            case "password":
            case "hidden":
                mBinding = (ViewGroup) inflater.inflate(R.layout.view_edit_password, null);
                break;
            default:
                mBinding = (ViewGroup) inflater.inflate(R.layout.view_edittext, null);
                break;

        }
        // Every layout chosen above must contain R.id.editText, because the following steps use it
        // without a null check.
        final EditText editText = mBinding.findViewById(R.id.editText);
        // For a relational text question, tapping the field opens SubjectDialogFragment; a
        // non-null string it returns replaces the field text. The cast below requires the context
        // to be an AppCompatActivity.
        if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("text") && formQuestionDbModel.relational == 1) {
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragment dialogFragment = SubjectDialogFragment.newInstance(context, new CallBackStringData() {
                        @Override
                        public void onSeleted(String sharedKey) {
                            if (sharedKey != null) {
                                editText.setText(sharedKey);
                            }
                        }
                    });
                    AppCompatActivity mActivity = (AppCompatActivity) context;
                    FragmentManager fm = mActivity.getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Any dialog already shown under the same tag is removed in the same
                    // transaction, so taps never stack two choosers.
                    androidx.fragment.app.Fragment prev = fm.findFragmentByTag(SubjectDialogFragment.class.getSimpleName());
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    dialogFragment.show(ft, SubjectDialogFragment.class.getSimpleName());
                }
            });
        }

        CheckBox cbUnknown = mBinding.findViewById(R.id.cbUnknown);
        // The placeholder is written as real text, not as a hint, and the answer set below
        // overwrites it whenever the answer is non-null.
        if (formQuestionDbModel.placeholder != null) {
            editText.setText(formQuestionDbModel.placeholder);

        }
        // A max_length that does not parse, or parses to 0, leaves the field unfiltered; "20" caps
        // input at 20 characters.
        if (formQuestionDbModel.max_length != null) {
            int limit = 0;
            try {
                limit = Integer.parseInt(formQuestionDbModel.max_length);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (limit != 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
            }
        }
        if (formQuestionDbModel.answer != null) {
            editText.setText(formQuestionDbModel.answer);
        }
        // The unknown checkbox logic applies only to the four numeric types; for other types the
        // checkbox keeps its layout defaults.
        if (formQuestionDbModel.questionType.equalsIgnoreCase("integer") ||
                formQuestionDbModel.questionType.equalsIgnoreCase("decimal") ||
                formQuestionDbModel.questionType.equalsIgnoreCase("float") ||
                formQuestionDbModel.questionType.equalsIgnoreCase("numericid")) {

            if (formQuestionDbModel.unknown != null && formQuestionDbModel.unknown.equalsIgnoreCase("1")) {
                cbUnknown.setVisibility(View.VISIBLE);
            } else {
                cbUnknown.setVisibility(View.GONE);
            }
            // "9999999999999999" is the stored value for an answer marked as unknown
            if (formQuestionDbModel.answer != null && !formQuestionDbModel.answer.isEmpty() && formQuestionDbModel.answer.equalsIgnoreCase("9999999999999999")) {
                // The checkbox is set before the listener is attached at the next step, so
                // restoring an unknown answer posts no event and leaves the field enabled.
                cbUnknown.setChecked(true);
            } else {
                cbUnknown.setChecked(false);
            }
            cbUnknown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("QuestionKey", formQuestionDbModel.questionId);

                    // Checking the box fills the field with the sentinel and locks it; unchecking
                    // clears and unlocks it and posts "none". An event is posted in both cases.
                    if (isChecked) {
                        switch (formQuestionDbModel.questionType.toLowerCase()) {

                            case "numericid":
                            case "decimal":
                            case "float":
                            case "integer":
                                // Filters are cleared for a moment so a length limit, e.g.
                                // max_length "10", cannot cut the 16-character sentinel; the
                                // original filters are restored right after.
                                InputFilter[] filters = editText.getFilters();
                                editText.setFilters(new InputFilter[0]);
                                editText.setText("9999999999999999");
                                editText.setFilters(filters);
                                jsonObject.addProperty("AnswerValue", "9999999999999999");

                            // The numeric cases fall into default, which only breaks.
                            default:
                                break;
                        }
                        editText.setEnabled(false);
                    } else {
                        jsonObject.addProperty("AnswerValue", "none");
                        editText.setText("");
                        editText.setEnabled(true);
                    }

                    org.greenrobot.eventbus.EventBus.getDefault().post(jsonObject);
                }
            });
        }

        return mBinding;

    }

    /**
     * Uses the questionType argument, not the model's type, to pick the check. Email and phone
     * checks return on the first child they examine. Numeric checks return as soon as the field is
     * non-empty, and empty numeric or text fields drop through to the shared required check. True
     * is returned only if every child passes.
     */
    public boolean isValid(ViewGroup mBinding, String questionType, final FormQuestionDbModel formQuestionDbModel) {

        for (int i = 0; i < mBinding.getChildCount(); i++) {
            EditText mEditText = mBinding.getChildAt(i).findViewById(R.id.editText);

            if (questionType.toLowerCase().equalsIgnoreCase("email")) {
                // An email passes when it is empty and not required, or when it is non-empty and
                // matches the platform email pattern; anything else shows a toast and focuses the
                // field.
                if ((TextUtils.isEmpty(mEditText.getText().toString()) && !"1".equalsIgnoreCase(formQuestionDbModel.required)) || (!TextUtils.isEmpty(mEditText.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(mEditText.getText().toString()).matches())) {
                    return true;
                } else {
                    CommonUtils.showToast(context, "Please enter valid email generate_id. " + "Question: " + Html.fromHtml(formQuestionDbModel.questionTitle.trim()).toString().trim(), true);
                    if (mEditText != null)
                        mEditText.requestFocus();
                    return false;


                }
            } else if (questionType.toLowerCase().equalsIgnoreCase("integer")) {
                // From here on the field is limited to 10 characters, replacing any filter set
                // when the view was built.
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                // The unknown sentinel is accepted before parsing, since it lies past any maximum.
                if (mEditText.getText().toString().equalsIgnoreCase("9999999999999999")) {
                    return true;
                }
                if (mEditText.getText().toString() != null && mEditText.getText().toString().length() > 0) {
                    // Text that does not parse leaves the value at 0, and that 0 is then
                    // range-checked; e.g. "12a" is treated as 0.
                    long editTextValue = 0;
                    try {
                        editTextValue = Long.parseLong(mEditText.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    int minValue = 0;
                    if (formQuestionDbModel.minimum != null) {
                        minValue = Integer.parseInt(formQuestionDbModel.minimum);
                    }
                    int maxValue = 0;
                    if (formQuestionDbModel.maximum != null) {
                        maxValue = Integer.parseInt(formQuestionDbModel.maximum);
                    }

                    // The range is inclusive. A maxValue of 0, from a missing or zero maximum,
                    // turns the check off: with minimum 5 and no maximum, 3 fails the range test
                    // but passes through the maxValue==0 branch. With 1 to 100, an entry of 150
                    // gets the toast "between 1 to 100".
                    if (editTextValue >= minValue && editTextValue <= maxValue) {
                        return true;
                    } else {
                        if (maxValue == 0) {
                            return true;
                        }
                        CommonUtils.showToast(context, "Please enter value between " + minValue + " to " + maxValue + ". " + "Question: " + Html.fromHtml(formQuestionDbModel.questionTitle.trim()).toString().trim(), true);
                        if (mEditText != null)
                            mEditText.requestFocus();
                        return false;
                    }
                }
            } else if (questionType.toLowerCase().equalsIgnoreCase("float") || questionType.toLowerCase().equalsIgnoreCase("decimal")) {
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                if (mEditText.getText().toString().equalsIgnoreCase("9999999999999999")) {
                    return true;
                }

                if (mEditText.getText().toString() != null && mEditText.getText().toString().length() > 0) {
                    // Same rules as the integer branch, using floats; with minimum "1" and maximum
                    // "2", an entry of "2.5" fails and the toast reads "between 1.0 to 2.0".
                    float editTextValue = 0l;
                    try {
                        editTextValue = Float.parseFloat(mEditText.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    float minValue = 0l;
                    if (formQuestionDbModel.minimum != null) {
                        minValue = Float.parseFloat(formQuestionDbModel.minimum);
                    }
                    float maxValue = 0l;
                    if (formQuestionDbModel.maximum != null) {
                        maxValue = Float.parseFloat(formQuestionDbModel.maximum);
                    }

                    if (editTextValue >= minValue && editTextValue <= maxValue) {
                        return true;
                    } else {
                        if (maxValue == 0) {
                            return true;
                        }
                        CommonUtils.showToast(context, "Please enter value between " + minValue + " to " + maxValue + ". " + "Question: " + Html.fromHtml(formQuestionDbModel.questionTitle.trim()).toString().trim(), true);
                        if (mEditText != null)
                            mEditText.requestFocus();
                        return false;
                    }

                }
            } else if (questionType.toLowerCase().equalsIgnoreCase("phonenumber")) {
                // Phone checks count characters, not numeric value. With minimum "10", a non-empty
                // entry "12345" fails with "minimum 10 digits"; with maximum "12", a 13-character
                // entry fails; an empty entry fails only when required is "1".
                if (!TextUtils.isEmpty(formQuestionDbModel.minimum) && mEditText.getText().toString() != null && mEditText.getText().toString().length() > 0 && mEditText.getText().toString().length() < Integer.parseInt(formQuestionDbModel.minimum)) {
                    if (formQuestionDbModel.minimum.trim().length() > 3) {
                        return true;
                    }
                    CommonUtils.showToast(context, "Please input minimum " + formQuestionDbModel.minimum + " digits. " + "Question: " + Html.fromHtml(formQuestionDbModel.questionTitle.trim()).toString().trim(), true);
                    if (mEditText != null)
                        mEditText.requestFocus();
                    return false;
                } else if (!TextUtils.isEmpty(formQuestionDbModel.maximum) && mEditText.getText().toString() != null && mEditText.getText().toString().length() > Integer.parseInt(formQuestionDbModel.maximum)) {

                    CommonUtils.showToast(context, "Please input maximum " + formQuestionDbModel.maximum + " digits. " + "Question: " + Html.fromHtml(formQuestionDbModel.questionTitle.trim()).toString().trim(), true);
                    if (mEditText != null)
                        mEditText.requestFocus();
                    return false;
                } else if (mEditText.getText().toString() != null && mEditText.getText().toString().length() == 0 && "1".equalsIgnoreCase(formQuestionDbModel.required)) {
                    CommonUtils.showToast(context, "Please enter the number. " + "Question: " + Html.fromHtml(formQuestionDbModel.questionTitle.trim()).toString().trim(), true);
                    if (mEditText != null)
                        mEditText.requestFocus();

                    return false;
                } else {
                    return true;
                }
            } else if (questionType.toLowerCase().equalsIgnoreCase("text")) {
                // For text, only the length filter is reapplied from max_length; the content
                // itself is checked solely by the required check below.
                if (formQuestionDbModel.max_length != null && formQuestionDbModel.max_length.length() > 0) {
                    int limit = 0;
                    try {
                        limit = Integer.parseInt(formQuestionDbModel.max_length);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (limit != 0) {
                        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
                    }
                }
            }

            // Shared required check: text that is empty after trimming, whitespace-only included,
            // fails when required is "1".
            if (mEditText != null && mEditText.getText().toString().trim().length() == 0) {
                if (formQuestionDbModel.required != null && formQuestionDbModel.required.equalsIgnoreCase("1")) {
                    CommonUtils.showToast(context, "Please enter text  " + "Question: " + Html.fromHtml(formQuestionDbModel.questionTitle.trim()).toString().trim(), true);
                    if (mEditText != null)
                        mEditText.requestFocus();
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * Re-enables each field, undoing a lock from the unknown checkbox or from setPreviousAnswer,
     * and clears its text.
     */
    public void resetAnswer(ViewGroup mBinding) {
        for (int i = 0; i < mBinding.getChildCount(); i++) {
            EditText mEditText = mBinding.getChildAt(i).findViewById(R.id.editText);
            if (mEditText != null) {
                mEditText.setEnabled(true);
                mEditText.setText("");
            }
        }
    }

    /**
     * Writes the previous answer into each child's field and makes it read-only; every child must
     * contain R.id.editText, since the lookup result is used without a null check.
     */
    public void setPreviousAnswer(ViewGroup mBinding, String previousAnswer) {
        for (int i = 0; i < mBinding.getChildCount(); i++) {
            EditText mEditText = mBinding.getChildAt(i).findViewById(R.id.editText);
            mEditText.setText(previousAnswer);
            mEditText.setEnabled(false);
        }
    }
}
