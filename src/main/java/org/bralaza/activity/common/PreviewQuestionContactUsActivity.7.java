package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldScreenFormQuestionTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;

public class PreviewQuestionContactUsActivity extends d_2 implements View.OnClickListener, LocationResult,
        LogOutTimerUtil.LogOutListener {
    private AppSession appSession;
    private ActivityPreviewQuestionsBinding binding;
    private FormQuestionDbModel formQuestionDbModel;
    private GetViewOnType getViewOnType;
    private Activity mContext;
    private int maxQuestions;
    private SQLiteDatabase myDatabase;
    private ProgressDialog progressDialogBack;
    private String strActivityId;
    private String strFormId;
    private String strFrom;
    private String strProjectId;
    private String strStakeHolderId;
    private String strSubjectId;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Index into arlDBQuestionsList of the question currently on screen. Going back decrements it.
     */
    private int questionPointer = 0;
    /**
     * Keyed by questionId. Each list holds the add-more answer values for that question, and one
     * answer view is rebuilt per value.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /*
     * Moves the preview back to the previous question that is not skipped, applies its
     * skip and eligibility rules and shows its stored answer.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        /**
         * No background work is done here. The whole search, including database reads and writes,
         * runs in onPostExecute on the main thread while the dialog is showing.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Each pass steps back one question before any check. The loop ends by break once a
            // question that is not skipped has been shown.
            while (true) {
                questionPointer--;
                // Stepping below the first question ends the method here, with questionPointer at
                // -1.
                if (questionPointer < 0) {
                    return;
                }
                // This is reached only when the pointer is still above the last index after
                // decrementing. It exits without loading a question.
                if (questionPointer >= maxQuestions) {
                    break;
                }
                if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                    // Every table access first reopens the writable database if it has been
                    // closed.
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    // Loads the stored question and answer for the list entry at questionPointer,
                    // scoped by user, form, language, "CF" and stakeholder.
                    formQuestionDbModel = new ContactInfoFormQuestionAnswerTable(myDatabase)
                            .getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId,
                                    strFormId, appSession.getUserLanguageId(), "CF", strStakeHolderId);
                } else {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    formQuestionDbModel = new ContactInfoFormQuestionAnswerTable(myDatabase)
                            .getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId,
                                    strFormId, appSession.getUserLanguageId(), "CF", strStakeHolderId);
                }


                // The radios follow isInCorrect: only 1 marks the answer incorrect, and any other
                // value marks it correct. This runs before the skip check, so a skipped question's
                // flag is shown until a later pass overwrites it.
                if (formQuestionDbModel.isInCorrect == 1) {
                    binding.rbCorrect.setChecked(false);
                    binding.rbIncorrect.setChecked(true);
                } else {
                    binding.rbCorrect.setChecked(true);
                    binding.rbIncorrect.setChecked(false);
                }


                // Skipped questions are passed over, and the loop moves on to the one before.
                if (formQuestionDbModel.skipQuestion == 1) {
                    continue;
                }
                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    String getAnswer = formQuestionDbModel.answer;

                    // Rules are evaluated only for these answer types, compared in lower case. At
                    // most one rule source applies, in this priority: month calculation, then
                    // dynamic eligibility, then skip setting.
                    if (questionType.equals("integer") ||
                            questionType.equals("checkbox") ||
                            questionType.equals("radio") ||
                            questionType.equals("dropdown")) {
                        // A status that is null, empty or "0" counts as switched off, and the next
                        // rule source is tried.
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null &&
                                !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") &&
                                !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            List<MonthCalculationModel> monthCalculationModelList = new MonthCalculationTable(myDatabase)
                                    .getMonthCalculationSetting(appSession.getUserId(),
                                            appSession.getProjectId(),
                                            appSession.getActivityId(),
                                            appSession.getSubjectId(),
                                            strFormId,
                                            arlDBQuestionsList.get(questionPointer).questionId);

                            if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                                for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        // Ranges are inclusive at both ends: range 1..5 matches
                                        // answers 1 through 5. The answer and both bounds go
                                        // through Integer.parseInt, so a blank or non-numeric
                                        // value throws NumberFormatException here.
                                        if (Integer.parseInt(monthCalculationModel.range_start) <= Integer.parseInt(getAnswer) && Integer.parseInt(getAnswer) <= Integer.parseInt(monthCalculationModel.range_end)) {
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                // skiped_form is a comma-separated id list. For
                                                // example, "12,15" calls updateSkipForm twice, once
                                                // per id, each with 0.
                                                String[] split = monthCalculationModel.skiped_form.split(",");
                                                for (int i = 0; i < split.length; i++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), split[i], strStakeHolderId, 0);
                                                }
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] split = monthCalculationModel.skiped_question.split(",");
                                                for (int i = 0; i < split.length; i++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDatabase);
                                                    // A question's skip flag is reset only if the
                                                    // current question is the one that skipped it. Skips
                                                    // set by other questions are left alone.
                                                    String questionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), split[i], strStakeHolderId);
                                                    if (questionSkipFrom != null && !questionSkipFrom.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom)) {
                                                            table.updateSkipQuestion(appSession.getUserId(), split[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null &&
                                !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") &&
                                !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = new DynamicEligibilityTable(myDatabase)
                                    .getDynamicEligibilitySetting(appSession.getUserId(),
                                            appSession.getProjectId(),
                                            appSession.getActivityId(),
                                            appSession.getSubjectId(),
                                            strFormId,
                                            arlDBQuestionsList.get(questionPointer).questionId);

                            if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {

                                for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModelList) {

                                    // If building the view throws CustomException, the trace is
                                    // printed and view stays null. The null view is still passed
                                    // to getAnswerKeyByView.
                                    ViewGroup view = null;
                                    try {
                                        view = getViewOnType.getView(formQuestionDbModel);
                                    } catch (CustomException e) {
                                        e.printStackTrace();
                                    }

                                    String[] split = null;
                                    // Multiple selected keys come back joined by "§", so they are
                                    // split on that character.
                                    if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType,
                                            view, arlDBQuestionsList.get(questionPointer)) != null) {
                                        split = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType,
                                                view, arlDBQuestionsList.get(questionPointer)).split("§");
                                    }
                                    if (split != null && split.length > 0) {
                                        for (int i = 0; i < split.length; i++) {
                                            // Each selected answer key becomes "true". The \b
                                            // boundaries keep key "1" from matching inside "11" or
                                            // "21". The rewrite is stored back into the model's
                                            // equation field.
                                            dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + split[i] + "\\b", "true");
                                        }
                                    }

                                    // Every digit still left in the equation is collected one
                                    // character at a time. These are option keys that were not
                                    // selected. For example, "(1 && 2)" with key 1 selected
                                    // becomes "(true && 2)" and then "(true && false)".
                                    List<Integer> integers = new ArrayList<>();
                                    for (int i = 0; i < dynamicEligibilitySettingModel.equation.length(); i++) {
                                        if (Character.isDigit(dynamicEligibilitySettingModel.equation.charAt(i))) {
                                            integers.add(Integer.parseInt(String.valueOf(dynamicEligibilitySettingModel.equation.charAt(i))));
                                        }
                                    }

                                    // This runs after the "true" substitution. "true" and "false"
                                    // contain no digits, so the words written earlier are never
                                    // rewritten.
                                    for (int i : integers) {
                                        if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(i)))
                                            dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll(String.valueOf(i), "false");
                                    }

                                    // A rule's skip action runs only when getResultFinal returns
                                    // true for the fully rewritten equation.
                                    if (CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation)) {

                                        if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] split1 = dynamicEligibilitySettingModel.skiped_form.split(",");
                                            for (int i = 0; i < split1.length; i++) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), split1[i], strStakeHolderId, 0);
                                            }
                                        } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] split1 = dynamicEligibilitySettingModel.skiped_question.split(",");
                                            for (int i = 0; i < split1.length; i++) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                // This branch reads and resets skip flags through
                                                // ContactInfoFormQuestionAnswerTable. The month and
                                                // skip-setting branches use
                                                // FormActivityQuestionsTable instead.
                                                ContactInfoFormQuestionAnswerTable table = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                String questionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), split1[i], strStakeHolderId);
                                                if (questionSkipFrom != null && !questionSkipFrom.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom)) {
                                                        table.updateSkipQuestion(appSession.getUserId(), split1[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null &&
                                !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") &&
                                !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            List<SkipSettingModel> skipSettingModelList = new SkipSettingTable(myDatabase)
                                    .getSkipSetting(appSession.getUserId(),
                                            appSession.getProjectId(),
                                            appSession.getActivityId(),
                                            appSession.getSubjectId(),
                                            strFormId,
                                            arlDBQuestionsList.get(questionPointer).questionId);

                            if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                                for (SkipSettingModel skipSettingModel : skipSettingModelList) {
                                    // Only "range_based" skip settings are handled. Their action
                                    // types are "form_skip" and "question_skip", unlike the
                                    // "skip_form" and "skip_question" values used by the other two
                                    // rule types. Both actions read their ids from skip_questions.
                                    if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                            if (Integer.parseInt(skipSettingModel.start_value) <= Integer.parseInt(getAnswer) && Integer.parseInt(getAnswer) <= Integer.parseInt(skipSettingModel.end_value)) {
                                                if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                    String[] split = skipSettingModel.skip_questions.split(",");
                                                    for (int i = 0; i < split.length; i++) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), split[i], strStakeHolderId, 0);
                                                    }
                                                } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] split = skipSettingModel.skip_questions.split(",");
                                                    for (int i = 0; i < split.length; i++) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                        FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDatabase);
                                                        String questionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), split[i], strStakeHolderId);
                                                        if (questionSkipFrom != null && !questionSkipFrom.equalsIgnoreCase("")) {
                                                            if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom)) {
                                                                table.updateSkipQuestion(appSession.getUserId(), split[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // Field and form skip patterns are re-applied for every question the search
                    // lands on, whatever its type. The field pattern uses the answer just loaded
                    // from the table. The form pattern uses the answer held in arlDBQuestionsList.
                    skipFieldsStudyForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
                            arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                    skipForm(arlDBQuestionsList.get(questionPointer).answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);

                // For a question with add-more responses, the answer area is rebuilt with one view
                // per stored value. countMoreResponse is set to that number, for example 3 for
                // three stored values.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> listValues = mapAddMore.get(formQuestionDbModel.questionId);
                    countMoreResponse = listValues.size();
                    for (String value : listValues) {
                        // The model's answer is overwritten with each value in turn, so it ends
                        // holding the last one.
                        formQuestionDbModel.answer = value;
                        setView(formQuestionDbModel, true);
                    }
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                            for (int k = 0; k < tempDBMultiAnswerList.size(); k++) {
                                // Stored multi-field answers are restored only when
                                // multiple_answers is "1" and the entry belongs to this question.
                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                    if (tempDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                        String answer;
                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            answer = new MultiFieldStackHolderQuestionTable(myDatabase)
                                                    .getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(k).questionData.questionId);
                                        } else {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            answer = new MultiFieldScreenFormQuestionTable(myDatabase)
                                                    .getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(k).questionData.questionId);

                                        }
                                        // An answer containing "[" is treated as a JSON array.
                                        // Gson parses it into a list of values that fill the
                                        // multi-field EditTexts.
                                        if (answer.contains("[")) {
                                            List<String> listOther = new Gson().k(answer, ArrayList.class);
                                            int count = 0;

                                            for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {

                                                // Children with id 0 are ignored when matching
                                                // against viewId.
                                                if (binding.llMultiField.getChildAt(i).getId() != 0) {
                                                    // Index k is used for both tempDBMultiAnswerList and
                                                    // arlDBMultiAnswerList, so the two lists must stay
                                                    // parallel. Children whose id matches the k-th
                                                    // viewId receive the parsed values in layout order.
                                                    if (binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(arlDBMultiAnswerList.get(k).viewId)) {
                                                        ViewGroup frameLayout = (ViewGroup) binding.llMultiField.getChildAt(i);
                                                        if (frameLayout != null && frameLayout.getChildCount() > 0) {
                                                            if (frameLayout.getChildAt(0) instanceof EditText)
                                                                ((EditText) frameLayout.getChildAt(0)).setText(listOther.get(count));
                                                            // count advances for every matching child that has
                                                            // children, even when its first child is not an
                                                            // EditText. Such a child still uses up one stored
                                                            // value.
                                                            count++;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {
                    setValueToScreen(formQuestionDbModel, true);
                }


                // On the first question there is nothing earlier to go back to, so the back
                // control is hidden.
                if (questionPointer == 0)
                    binding.tvBackQuestion.setVisibility(View.GONE);

                // The "next" label is restored on every question except the last.
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(R.string.next);
                }
                // Only one question is shown per back press.
                break;
            }
            // The dialog is dismissed only on the break paths. The early return above skips this
            // step.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }
    }
}
