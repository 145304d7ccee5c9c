/*
 * Builds a single-choice question from plain RadioButtons in a vertical LinearLayout, each using
 * its option position as view id and the option value as text. Because the container is not a
 * RadioGroup, the click listener unchecks the other buttons itself. It also posts a Gson
 * JsonObject with the question key, answer key and answer value on the default EventBus.
 * getAnswer, isValid and resetAnswer find each button by that position id, and answers are stored
 * as option values joined by §.
 */
package org.bralaza.dynamic.dynamicview;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.SkipQuestionListeners;

public class RadioButtonView {

    private Context context;
    private SkipQuestionListeners listeners;

    public RadioButtonView(Context context) {
        this.context = context;
    }


    /**
     * Case-insensitive search for value among the saved answers; returns false for an empty array.
     */
    private boolean getSelection(String[] answers, String value) {
        for (int i = 0; ; i++) {
            if (i >= answers.length)
                return false;
            if (answers[i].equalsIgnoreCase(value)) {
                return true;
            }
        }
    }

    /**
     * Joins the values of checked buttons with §, dropping the trailing separator; for example,
     * only the third option checked gives that option's value alone. A child that is not a
     * RadioButton or has no matching id throws, is printed and skipped.
     */
    public String getAnswer(ViewGroup view, FormQuestionDbModel formQuestionDbModel)  {
        ViewGroup parentGroup = view;
        StringBuilder stringBuilder = new StringBuilder();
        if ((parentGroup != null) && (parentGroup.getChildCount() > 0)) {
            for (int i = 0; ; i++) {
                if (i >= parentGroup.getChildCount()) {
                    break;
                }

                try {
                    RadioButton radioButton = ((RadioButton) parentGroup.getChildAt(i).findViewById(i));

                    if (radioButton.isChecked()) {

                        if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0) {
                            stringBuilder.append(formQuestionDbModel.options.get(i).value);
                            stringBuilder.append("§");
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // With nothing checked, the empty string is returned before substring, which would throw
        // on length 0.
        if (stringBuilder.length() == 0)
            return stringBuilder.toString();

        String ans = stringBuilder.toString().substring(0, stringBuilder.length() - 1).replaceAll("\r", "");
        return ans;
    }

    public ViewGroup getRadioType(final FormQuestionDbModel formQuestionDbModel) {

        final LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Stays null when there is no saved answer, in which case no button is prechecked.
        String[] selectedAnswer = null;

        if (formQuestionDbModel.answer != null && formQuestionDbModel.answer.length() > 0) {

            selectedAnswer = formQuestionDbModel.answer.split("§");
        }

        if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0) {
            for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setId(i);
                radioButton.setText(formQuestionDbModel.options.get(i).value);
                if (selectedAnswer != null)
                    radioButton.setChecked(getSelection(selectedAnswer, formQuestionDbModel.options.get(i).value));

                // Runs on every click, including on an already checked button, so the event is
                // posted each time.
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        RadioButton radioButton1 = (RadioButton) v;

                        boolean isChecked = false;

                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                            // Only the clicked button's position matches here, and isChecked
                            // limits the post to one per click.
                            if (radioButton1.getId() == i) {
                                radioButton1.setChecked(true);
                                Log.e("Checked", "13456787");
                                if(!isChecked){
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("QuestionKey",formQuestionDbModel.questionId);
                                    // AnswerKey is added only when the button text equals the
                                    // option value ignoring case; since the text was set from that
                                    // value, it normally does.
                                    if (radioButton1.getText().toString().equalsIgnoreCase(formQuestionDbModel.options.get(i).value)){
                                        jsonObject.addProperty("AnswerKey", formQuestionDbModel.options.get(i).key);
                                    }
                                    jsonObject.addProperty("AnswerValue", radioButton1.getText().toString());
                                    EventBus.getDefault().post(jsonObject);
                                    isChecked = true;
                                }

                            } else {
                                // Every other position is unchecked, found by id inside this
                                // layout.
                                Log.e("UnChecked", "13456787");
                                ((RadioButton) linearLayout.findViewById(i)).setChecked(false);
                            }

                        }
                    }
                });
                linearLayout.addView(radioButton);
            }
        }

        return linearLayout;
    }

    /**
     * Returns true at the first checked button. After the last child without one, it shows a toast
     * with the question title, requests focus and returns false. The loop has no condition of its
     * own; the two returns end it.
     */
    public boolean isValid(ViewGroup viewGroup, FormQuestionDbModel formQuestionDbModel) {
        ViewGroup viewGroup1 = viewGroup;
        for (int i = 0; ; i++) {
            if (i < viewGroup1.getChildCount()) {
                if (!((RadioButton) viewGroup1.getChildAt(i).findViewById(i)).isChecked())
                    continue;
                return true;
            }


            CommonUtils.showToast(context, "Please select one value, " + "Question: " + Html.fromHtml(formQuestionDbModel.questionTitle).toString().trim(), true);
            if(viewGroup!=null){
                viewGroup.requestFocus();
            }
            return false;
        }
    }

    /**
     * Unchecks every button by position id, printing and skipping any child that cannot be cast or
     * found. It does nothing for a null or empty group, and no event is posted.
     */
    public void resetAnswer(ViewGroup parentGroup) {

        if ((parentGroup != null) && (parentGroup.getChildCount() > 0)) {
            for (int i = 0; ; i++) {
                if (i >= parentGroup.getChildCount()) {
                    break;
                }

                try {
                    RadioButton radioButton = ((RadioButton) parentGroup.getChildAt(i).findViewById(i));

                    radioButton.setChecked(false);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
