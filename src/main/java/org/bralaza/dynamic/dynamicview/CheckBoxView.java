/*
 * Builds a vertical group of check boxes for one form question, restores its saved answer, and
 * reads the selection back as §-joined option values or keys. Each box's id equals its option
 * index, and getAnswer, getAnswerKey, isValid and resetAnswer all rely on that: they fetch the
 * i-th child by id i and pair it with options.get(i). While the user toggles boxes, a listener
 * keeps exclusive answers such as "None" apart under the "other_setting" mode and posts a
 * JsonObject describing each change on the default EventBus. For questions 2514, 2868 and 2875, an
 * option stays enabled only when a stored answer of a linked question names the matching
 * diagnosis. getCheckBoxType must therefore build the group before any of the reading, checking or
 * reset methods are called on it.
 */
package org.bralaza.dynamic.dynamicview;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.bralaza.AppSession;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;

/**
 * One instance can build several groups, but parentView, currentIndex and count are fields shared
 * by all of them, so each new build or toggle changes state that the other groups also use.
 */
@SuppressWarnings("CanBeFinal")
public class CheckBoxView {

    /**
     * Creates the layout and the check boxes, opens the database through DbHelper, builds
     * AppSession for the linked-answer lookups and shows the toasts in isValid.
     */
    private Context context;

    /**
     * Loop counter of getCheckBoxType kept as a field; each box's id and option index come from
     * it, so after a build it equals the option count.
     */
    private int currentIndex;
    /**
     * Holds the group returned by the latest getCheckBoxType call; a later build on the same
     * instance replaces it.
     */
    private ViewGroup parentView;
    /**
     * Running number of checked boxes. Each check raises it and each uncheck lowers it, in the
     * listeners of every group this instance built, and it never drops below zero; isValid keeps
     * its own local count and does not read this one.
     */
    private int count = 0;

    public CheckBoxView(Context context) {
        super();
        this.context = context;
    }


    /**
     * Returns true when any saved answer part equals the option after trimming both, ignoring
     * case; null parts or a null option never match. For example, parts {" Fever", "Cough "} match
     * option "fever" but not "Fev".
     */
    private boolean getSelection(String[] answer, String option) {
        for (String anAnswer : answer)
            //noinspection ConstantConditions
            if (anAnswer != null && option != null && anAnswer.trim().equalsIgnoreCase(option.trim())) {
                return true;
            }
        return false;
    }


    /**
     * Joins the rendered values of the checked options with § in child order, then strips the
     * trailing separator and every carriage return. With options A, B, C and boxes 0 and 2
     * checked, the builder holds "A§C§" and the result is "A§C"; with nothing checked it is "".
     */
    public String getAnswer(ViewGroup viewGroup, FormQuestionDbModel formQuestionDbModel) {
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            try {
                // View.findViewById returns the view itself when its id matches, so this finds
                // child i only if it is a box built by getCheckBoxType with id i. Any other child
                // yields null, and the NullPointerException on isChecked is caught and printed,
                // which skips that child.
                CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i).findViewById(i);
                if (checkBox.isChecked()) {
                    try {
                        // The value is rendered from HTML first, so the stored text equals the box
                        // label, which getCheckBoxType sets the same way and compares against when
                        // restoring.
                        answer.append(Html.fromHtml(formQuestionDbModel.options.get(i).value));
                        answer.append("§");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // substring drops only the last §, which the loop always appends after each value, so
        // inner separators stay in place.
        return answer.length() == 0 ? answer.toString() : answer.toString().substring(0, answer.length() - 1).replaceAll("\r", "");
    }

    /**
     * Walks the boxes as getAnswer does but collects option keys instead of rendered values, so
     * the same selection gives, for example, "k1§k3". A child without a matching id is skipped by
     * the null check rather than by the catch.
     */
    public String getAnswerKey(ViewGroup viewGroup, FormQuestionDbModel formQuestionDbModel) {
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            try {
                CheckBox radioButton = viewGroup.getChildAt(i).findViewById(i);
                if (radioButton != null) {
                    if (radioButton.isChecked()) {
                        try {
                            answer.append(formQuestionDbModel.options.get(i).key);
                            answer.append("§");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return answer.length() == 0 ? answer.toString() : answer.toString().substring(0, answer.length() - 1).replaceAll("\r", "");
    }


    /**
     * Creates one box per option and returns the vertical group holding them; with null or empty
     * options the group is empty. A saved answer, when present, sets the initial checked state,
     * and for three question ids a database lookup then decides which boxes stay enabled.
     */
    public ViewGroup getCheckBoxType(final FormQuestionDbModel formQuestionDbModel) {
        LinearLayout checkBoxGroup = new LinearLayout(context);
        checkBoxGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        checkBoxGroup.setOrientation(LinearLayout.VERTICAL);
        String[] answer = null;
        if (formQuestionDbModel.answer != null && formQuestionDbModel.answer.length() > 0) {
            answer = formQuestionDbModel.answer.split("\u00a7");
        }
        if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0) {
            for (currentIndex = 0; currentIndex < formQuestionDbModel.options.size(); currentIndex++) {
                final CheckBox checkBox = new CheckBox(context);
                // The id must equal the option index, because getAnswer, getAnswerKey, isValid,
                // resetAnswer and the listener below all find a box by its index.
                checkBox.setId(currentIndex);
                // A null value leaves the label empty, and the saved answer is then not applied to
                // that box.
                if (formQuestionDbModel.options.get(currentIndex).value != null)
                    checkBox.setText(String.valueOf(Html.fromHtml(formQuestionDbModel.options.get(currentIndex).value)));
                if (answer != null) {
                    if (formQuestionDbModel != null) {
                        if (formQuestionDbModel.options != null) {
                            if (formQuestionDbModel.options.get(currentIndex) != null) {
                                if (formQuestionDbModel.options.get(currentIndex).value != null) {
                                    // Runs before the listener is attached in the next step, so
                                    // restoring a saved selection posts no events and leaves count
                                    // untouched.
                                    checkBox.setChecked(getSelection(answer, String.valueOf(Html.fromHtml(String.valueOf(formQuestionDbModel.options.get(currentIndex).value)))));
                                }
                            }
                        }
                    }
                }
                // Every toggle ends here, whether the user makes it or code calls setChecked;
                // CompoundButton calls this listener only when the state actually changes.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        JsonObject jsonObject;
                        // The parent is the group built above, so findViewById(i) inside it
                        // reaches the box for option i.
                        ViewGroup parentView = (ViewGroup) buttonView.getParent();
                        if (checkBox.isChecked()) {
                            // Exclusive options clear every other option; any other option clears the exclusive ones
                            if (formQuestionDbModel.advance_checkbox_setting != null) {
                                // Options become exclusive only when this setting equals
                                // "other_setting", ignoring case; otherwise any mix of boxes may
                                // stay checked.
                                if (formQuestionDbModel.advance_checkbox_setting.equalsIgnoreCase("other_setting")) {
                                    // Labels are compared as shown, ignoring case, so an option
                                    // value must render to exactly one of these words to act as
                                    // exclusive. Unchecking the other boxes fires their own
                                    // listeners, so each one that was checked posts its own
                                    // removal event before this box posts its selection.
                                    if (checkBox.getText().toString().equalsIgnoreCase("Others")) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (!checkBox.getText().toString().equalsIgnoreCase("Others")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    } else if (checkBox.getText().toString().equalsIgnoreCase("None")) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (!checkBox.getText().toString().equalsIgnoreCase("None")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    } else if (checkBox.getText().toString().equalsIgnoreCase("None of these")) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (!checkBox.getText().toString().equalsIgnoreCase("None of these")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    } else if (checkBox.getText().toString().equalsIgnoreCase("None of the these")) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (!checkBox.getText().toString().equalsIgnoreCase("None of the these")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    } else if (checkBox.getText().toString().equalsIgnoreCase("Not sure")) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (!checkBox.getText().toString().equalsIgnoreCase("Not sure")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    } else if (checkBox.getText().toString().equalsIgnoreCase("Not Evaluated")) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (!checkBox.getText().toString().equalsIgnoreCase("Not Evaluated")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    } else if (checkBox.getText().toString().equalsIgnoreCase("Don't know")) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (!checkBox.getText().toString().equalsIgnoreCase("Don't know")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    } else if (checkBox.getText().toString().equalsIgnoreCase("Not asked")) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (!checkBox.getText().toString().equalsIgnoreCase("Not asked")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    } else if (checkBox.getText().toString().equalsIgnoreCase("Not found")) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (!checkBox.getText().toString().equalsIgnoreCase("Not found")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    } else if (checkBox.getText().toString().equalsIgnoreCase("Unknown")) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (!checkBox.getText().toString().equalsIgnoreCase("Unknown")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    } else if (checkBox.getText().toString().equalsIgnoreCase("Not")) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (!checkBox.getText().toString().equalsIgnoreCase("Not")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    } else if (checkBox.getText().toString().equalsIgnoreCase("None of above")) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (!checkBox.getText().toString().equalsIgnoreCase("None of above")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    }else if (checkBox.getText().toString().equalsIgnoreCase("None of the above")) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (!checkBox.getText().toString().equalsIgnoreCase("None of the above")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    } else {
                                        // A plain option clears only the exclusive ones. For
                                        // example, with "None" checked, checking "Fever" unchecks
                                        // "None", whose listener posts a "gone" event, and then
                                        // "Fever" posts its own key.
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            CheckBox checkBox = (CheckBox) parentView.findViewById(i);
                                            if (checkBox.getText().toString().equalsIgnoreCase("Others") || checkBox.getText().toString().equalsIgnoreCase("None")
                                                    || checkBox.getText().toString().equalsIgnoreCase("Unknown") || checkBox.getText().toString().equalsIgnoreCase("None of the these") || checkBox.getText().toString().equalsIgnoreCase("None of these")
                                                    || checkBox.getText().toString().equalsIgnoreCase("Not sure") || checkBox.getText().toString().equalsIgnoreCase("Not Evaluated")
                                                    || checkBox.getText().toString().equalsIgnoreCase("Don't know") || checkBox.getText().toString().equalsIgnoreCase("Not asked")
                                                    || checkBox.getText().toString().equalsIgnoreCase("Not found") || checkBox.getText().toString().equalsIgnoreCase("Not")
                                                    || checkBox.getText().toString().equalsIgnoreCase("None of above")|| checkBox.getText().toString().equalsIgnoreCase("None of the above")) {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                    }
                                }
                            }
                            count++;
                            // Builds the selection event with the question id as QuestionKey. The
                            // first option whose rendered value equals the label, ignoring case,
                            // supplies AnswerKey and AnswerValue.
                            jsonObject = new JsonObject();
                            jsonObject.addProperty("QuestionKey", formQuestionDbModel.questionId);
                            boolean matched = false;
                            for (int j = 0; j < formQuestionDbModel.options.size(); j++) {
                                if (checkBox.getText().toString().equalsIgnoreCase(String.valueOf(Html.fromHtml(formQuestionDbModel.options.get(j).value)))) {
                                    jsonObject.addProperty("AnswerKey", formQuestionDbModel.options.get(j).key);
                                    jsonObject.addProperty("AnswerValue", checkBox.getText().toString());
                                    matched = true;
                                    break;
                                }
                            }
                            // Nothing is posted when the text matches no option
                            if (!matched) {
                                // Leaving here skips the post for this box only; boxes unchecked
                                // by the exclusivity rules above have already posted their events.
                                return;
                            }
                        } else {
                            // Keeps count at zero or above, even when the box unchecked here was
                            // never counted, for example one restored from a saved answer.
                            if (count > 0) {
                                count--;
                            }
                            // An unchecked box is reported with the marker "gone" as AnswerKey
                            // when its label matches an option. AnswerValue is the label either
                            // way, and the event is posted even when no option matched.
                            jsonObject = new JsonObject();
                            jsonObject.addProperty("QuestionKey", formQuestionDbModel.questionId);
                            for (int j = 0; j < formQuestionDbModel.options.size(); j++) {
                                if (checkBox.getText().toString().equalsIgnoreCase(String.valueOf(Html.fromHtml(formQuestionDbModel.options.get(j).value)))) {
                                    jsonObject.addProperty("AnswerKey", "gone");
                                    break;
                                }
                            }
                            jsonObject.addProperty("AnswerValue", checkBox.getText().toString());
                        }
                        // Subscribers of the default EventBus that accept a JsonObject receive one
                        // event for each state change of any box in any group this instance built.
                        EventBus.getDefault().post(jsonObject);
                    }

                });
                // The box is added before the enable checks below, so it already has its listener
                // and its place in the group when they run.
                checkBoxGroup.addView(checkBox);

                // The option stays enabled only if the linked question's answer holds its matching diagnosis
                if (formQuestionDbModel.questionId.equalsIgnoreCase("2514")) {
                    // Reads the saved answer of question 2509 for the session's user, the form,
                    // the language and the stake, then walks its §-separated parts. If the
                    // database is not open, the box keeps its default enabled state.
                    SQLiteDatabase db = DbHelper.getInstanceDC(context).getWritableDatabase();
                    if (db.isOpen()) {
                        ScreeningFormActivityQuetionTable activityQuetionTable = new ScreeningFormActivityQuetionTable(db);
                        AppSession appSession = new AppSession(context);
                        String linkedAnswer = activityQuetionTable.getAnswerOfQuestionIdStake(appSession.getUserId(), "2509", formQuestionDbModel.formId, appSession.getUserLanguageId(), appSession.getStake());
                        int isChecked = 0;
                        // A part that names a diagnosis enables the box only when the label is the
                        // paired one, and the loop then stops; any other part disables it. With
                        // parts "Death or ICD code" and "Diagnosis of meningitis or ICD code" and
                        // label "Neonatal Meningitis", the first part disables the box and the
                        // second enables it and breaks. A label paired with no part ends disabled,
                        // and so does every box when the saved answer is "", since split then
                        // gives one empty part.
                        for (String ans : linkedAnswer.split("§")) {
                            if (ans.trim().equalsIgnoreCase("Diagnosis of low birth weight (or synonym) or birth weight less than 2500g or ICD codes")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Low-birth Weight")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    // Disabling here is not final; a later part may still pair
                                    // with this label and enable the box.
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Diagnosis of preterm birth prematurity (or synonym) or gestational age at delivery less than 37 weeks or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Pre-term Birth")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Diagnosis of small for gestational age or small for date baby or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Small for Gestational Age")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Diagnosis of bloodstream infection sepsis or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Blood-stream Infection")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Meningitis")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Diagnosis of pneumonia lower respiratory tract infection or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Respiratory Infection")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Death or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Death")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else {
                                checkBox.setEnabled(false);
                            }
                        }
                        // isChecked records that a pairing was found, so the box ends enabled
                        // whatever the earlier parts did.
                        if (isChecked == 1) {
                            checkBox.setEnabled(true);
                        }
                    }
                }
                // Applies the same gating for question 2868, reading question 2863 from the
                // potential follow-up table without a language id. Its diagnosis list is shorter
                // than the one above, and labels are still compared ignoring case, so "Neonatal
                // blood-stream infection" matches a label written with capitals.
                if (formQuestionDbModel.questionId.equalsIgnoreCase("2868")) {
                    SQLiteDatabase db = DbHelper.getInstanceDC(context).getWritableDatabase();
                    if (db.isOpen()) {
                        PotentialFollowUpQuestionAnswerTable activityQuetionTable = new PotentialFollowUpQuestionAnswerTable(db);
                        AppSession appSession = new AppSession(context);
                        String linkedAnswer = activityQuetionTable.getAnswerByIdStakeHolder(appSession.getUserId(), "2863", formQuestionDbModel.formId, appSession.getStake());
                        int isChecked = 0;
                        for (String ans : linkedAnswer.split("§")) {
                            if (ans.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Diagnosis of bloodstream infection or sepsis or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal blood-stream infection")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal meningitis")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Diagnosis of pneumonia or lower respiratory tract infection or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal respiratory infection")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Death or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal death")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else {
                                checkBox.setEnabled(false);
                            }
                        }
                        if (isChecked == 1) {
                            checkBox.setEnabled(true);
                        }
                    }
                }
                // Applies the same gating for question 2875, reading question 2872 from the
                // follow-up table. This list pairs small for gestational age but has no low birth
                // weight or preterm entry, so those labels always end disabled here.
                if (formQuestionDbModel.questionId.equalsIgnoreCase("2875")) {
                    SQLiteDatabase db = DbHelper.getInstanceDC(context).getWritableDatabase();
                    if (db.isOpen()) {
                        FollowUpQuestionAnswerTable activityQuetionTable = new FollowUpQuestionAnswerTable(db);
                        AppSession appSession = new AppSession(context);
                        String linkedAnswer = activityQuetionTable.getAnswerByIdStakeHolder(appSession.getUserId(), "2872", formQuestionDbModel.formId, appSession.getStake());
                        int isChecked = 0;
                        for (String ans : linkedAnswer.split("§")) {
                            if (ans.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Diagnosis of small for gestational age or small for date baby or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Small for Gestational Age")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Diagnosis of bloodstream infection or sepsis or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal blood-stream infection")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal meningitis")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Diagnosis of pneumonia or lower respiratory tract infection or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal respiratory infection")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else if (ans.trim().equalsIgnoreCase("Death or ICD code")) {
                                if (checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Death")) {
                                    checkBox.setEnabled(true);
                                    isChecked = 1;
                                    break;
                                } else {
                                    checkBox.setEnabled(false);
                                }
                            } else {
                                checkBox.setEnabled(false);
                            }
                        }
                        if (isChecked == 1) {
                            checkBox.setEnabled(true);
                        }
                    }
                }
                // A disabled option must not keep a stale selection
                if (!checkBox.isEnabled()) {
                    // The listener is already attached, so if a saved answer checked this box,
                    // unchecking it here posts a "gone" event and lowers count. The box ends
                    // disabled, so the user cannot check it again.
                    checkBox.setEnabled(true);
                    checkBox.setChecked(false);
                    checkBox.setEnabled(false);
                }
            }
        }
        // Keeps the last built group in the field, so a second call on the same instance replaces
        // the first group's reference.
        parentView = checkBoxGroup;
        return parentView;
    }


    /**
     * Validates the group built for this question. It fails with a toast and a focus request when
     * no box is checked, or when a numeric no_of_values asks for more boxes than are checked and
     * none of them is an exclusive label; "Unlimited", "0" or null set no minimum.
     */
    public boolean isValid(ViewGroup viewGroup, FormQuestionDbModel formQuestionDbModel) {
        int count = 0;
        int isOthers = 0;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            // Looks up child i by id i as getAnswer does; unlike there, a null result is not
            // caught here.
            CheckBox checkBox = viewGroup.getChildAt(i).findViewById(i);
            if (checkBox.isChecked()) {
                count++;
                // isOthers becomes 1 when any checked label is one of the exclusive words the
                // listener handles, and that waives the minimum: a single "None" passes even when
                // three boxes are required.
                if (checkBox.getText().toString().equalsIgnoreCase("Others") || checkBox.getText().toString().equalsIgnoreCase("None")
                        || checkBox.getText().toString().equalsIgnoreCase("Unknown") || checkBox.getText().toString().equalsIgnoreCase("None of the these") || checkBox.getText().toString().equalsIgnoreCase("None of these")
                        || checkBox.getText().toString().equalsIgnoreCase("Not sure") || checkBox.getText().toString().equalsIgnoreCase("Not Evaluated")
                        || checkBox.getText().toString().equalsIgnoreCase("Don't know") || checkBox.getText().toString().equalsIgnoreCase("Not asked")
                        || checkBox.getText().toString().equalsIgnoreCase("Not found") || checkBox.getText().toString().equalsIgnoreCase("Not")
                        || checkBox.getText().toString().equalsIgnoreCase("None of above")|| checkBox.getText().toString().equalsIgnoreCase("None of the above")) {
                    isOthers = 1;
                }
            }
        }
        if (count > 0) {
            if (formQuestionDbModel.no_of_values != null && !formQuestionDbModel.no_of_values.equalsIgnoreCase("Unlimited")
                    && !formQuestionDbModel.no_of_values.equalsIgnoreCase("0")) {
                // Integer.parseInt throws NumberFormatException for any no_of_values that is not
                // an integer, and this method does not catch it. For example, with "3" and two
                // plain boxes checked, 2 < 3 and the method returns false.
                if (count < Integer.parseInt(formQuestionDbModel.no_of_values)) {
                    if (isOthers == 0) {
                        CommonUtils.showToast(context, "Please select minimum " + formQuestionDbModel.no_of_values + ", Question: " + Html.fromHtml(formQuestionDbModel.questionTitle).toString().trim(), true);
                        if (viewGroup != null) {
                            viewGroup.requestFocus();
                        }
                        return false;
                    }
                }
            }
        } else {
            // An empty selection always fails, whatever no_of_values says, and the question title
            // is rendered from HTML for the message.
            CommonUtils.showToast(context, "Field should not be empty, Question: " + Html.fromHtml(formQuestionDbModel.questionTitle).toString().trim(), true);
            if (viewGroup != null) {
                viewGroup.requestFocus();
            }
            return false;
        }
        return true;
    }

    /**
     * Unchecks every box. Each one that was checked fires its listener, so one "gone" event is
     * posted per cleared box and count drops to match. An exception stops the loop and leaves the
     * later boxes as they were.
     */
    public void resetAnswer(ViewGroup viewGroup) {
        try {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                CheckBox checkBox = viewGroup.getChildAt(i).findViewById(i);
                checkBox.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
