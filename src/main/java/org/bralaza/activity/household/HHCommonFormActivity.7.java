package org.bralaza.activity.household;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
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
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.household.HHCommonFormTable;
import org.bralaza.database.household.MultifieldHHCommonFormTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;

public class HHCommonFormActivity extends d_2 implements LocationResult, View.OnClickListener, LogOutTimerUtil.LogOutListener {
    /**
     * Questions in display order. questionPointer indexes this list.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private String strProjectId, strSiteId, strVillageId, strFormId, strHHId;

    private AppSession appSession;
    private ActivityFormBinding binding;
    private GetViewOnType getViewOnType;
    private SQLiteDatabase myDataBase;
    private Context mContext;
    private ProgressDialog progressDialogBack;
    private FormQuestionDbModel formQuestionDbModel;

    /**
     * Index of the current question in arlDBQuestionsList. It goes down to -1 at most, where the
     * back step stops.
     */
    private int questionPointer = 0;
    /**
     * Used as a stack: back navigation removes entries from the end.
     */
    private List<Boolean> listOut = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Saved add-more answers per question id, used to rebuild repeated views when returning to a
     * question.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int maxQuestions;
    private int countMoreResponse = 0;

    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * Backward navigation. doInBackground does nothing, and all the work runs in onPostExecute on
     * the main thread, because it touches views and the binding.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Walk back to the previous question that is not skipped
            while (true) {
                // Step back one question at a time until one that is not skipped is found and
                // rendered. Only one question is shown per back press.
                questionPointer--;
                if (questionPointer < 0) {
                    // Before the first question there is nothing to show, so the method returns
                    // before the dialog and button handling at the end.
                    return;
                }
                // A pointer at or past maxQuestions renders nothing and goes straight to the
                // cleanup after the loop.
                if (questionPointer >= maxQuestions) {
                    break;
                }
                // The database may have been closed since the last access, so it is reopened
                // before each table call. The same pattern repeats before every later table
                // access.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                formQuestionDbModel = new HHCommonFormTable(myDataBase)
                        .getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(),
                                "QC1", strHHId);
                // Skipped questions are stepped over, and the loop continues to the one before.
                if (formQuestionDbModel.skipQuestion == 1) continue;

                String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                String answer = formQuestionDbModel.answer;
                String replacedText = "";
                if (questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                    // Only the first matching setting on the question is undone when walking back:
                    // month calculation, then dynamic eligibility, then skip setting, and only
                    // then the option in/out flags. A question that carries several of these has
                    // only the earliest one reversed.
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<MonthCalculationModel> monthCalculationModels = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(),
                                strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (monthCalculationModels != null && monthCalculationModels.size() > 0) {
                            for (MonthCalculationModel model : monthCalculationModels) {
                                if (model.range_start != null && model.range_end != null) {
                                    // The stored answer must parse as an int. An empty or
                                    // non-numeric answer throws NumberFormatException here and
                                    // ends the back step.
                                    int intAnswer = Integer.parseInt(answer);
                                    if (Integer.parseInt(model.range_start) <= intAnswer && intAnswer <= Integer.parseInt(model.range_end) && model.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] questionIds = model.skiped_question.split(",");

                                        for (int j = 0; j < questionIds.length; j++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHCommonFormTable table = new HHCommonFormTable(myDataBase);
                                            String questionId = table.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strHHId);

                                            // Only skips that this question set are reset to 0. A
                                            // target whose skip came from a different question
                                            // keeps it, so stepping back over one question cannot
                                            // un-skip fields that another answer hid.
                                            if (questionId != null && !questionId.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))
                                                table.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strHHId, 0, "");
                                        }

                                    }

                                }

                            }

                        }

                    }
                    else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModels = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(),
                                strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (dynamicEligibilitySettingModels != null && dynamicEligibilitySettingModels.size() > 0) {
                            for (DynamicEligibilitySettingModel model : dynamicEligibilitySettingModels) {

                                ViewGroup viewGroup = null;
                                try {
                                    viewGroup = getViewOnType.getView(formQuestionDbModel);
                                } catch (CustomException e) {
                                    e.printStackTrace();
                                }
                                String[] keyValue = null;
                                if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)) != null) {
                                    keyValue = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)).split("§");

                                }
                                if (keyValue != null) {
                                    if (keyValue.length > 0) {
                                        for (int i = 0; i < keyValue.length; i++) {
                                            // Each answer key found in the view becomes "true" at
                                            // word boundaries. Any digits still left afterwards
                                            // are set to "false". For example, with the equation
                                            // "3 || 5" and selected key "5", it becomes "3 ||
                                            // true" and then "false || true". The key is used as a
                                            // regex, so keys with regex characters match
                                            // differently.
                                            model.equation = model.equation.replaceAll("\\b" + keyValue[i] + "\\b", "true");
                                        }
                                    }
                                }

                                // Digits are collected one character at a time, so a number like
                                // 12 yields 1 and 2, not 12.
                                List<Integer> digits = new ArrayList<>();
                                for (int i = 0; i < model.equation.length(); i++) {
                                    if (Character.isDigit(model.equation.charAt(i))) {
                                        digits.add(Integer.parseInt(String.valueOf(model.equation.charAt(i))));
                                    }
                                }

                                for (int number : digits) {
                                    if (model.equation.contains(String.valueOf(number))) {

                                        model.equation = model.equation.replaceAll(String.valueOf(number), "false");

                                    }
                                }
                                boolean isCheck = CommonUtils.getResultFinal(model.equation);

                                if (isCheck) {
                                    if (model.action_type.equalsIgnoreCase("eligibility")) {
                                        if (model.eligibility.equalsIgnoreCase("0")) {
                                            // An "eligibility" rule with value "0" pops the latest
                                            // listOut entry, mirroring the entry pushed when this
                                            // question was answered going forward.
                                            listOut.remove(listOut.size() - 1);
                                        }
                                    } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] questionIds = model.skiped_question.split(",");

                                        for (int j = 0; j < questionIds.length; j++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHCommonFormTable table = new HHCommonFormTable(myDataBase);
                                            String questionId = table.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strHHId);

                                            if (questionId != null && !questionId.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))
                                                table.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strHHId, 0, "");
                                        }

                                    }

                                }

                            }

                        }

                    }
                    else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<SkipSettingModel> skipSettingModels = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), strProjectId, appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (skipSettingModels != null && skipSettingModels.size() > 0) {
                            for (SkipSettingModel model : skipSettingModels) {
                                String skipBase = model.skip_based_on;
                                if (skipBase != null && skipBase.equalsIgnoreCase("range_based")) {

                                    if (model.start_value != null && model.end_value != null) {

                                        int intAnswer = Integer.parseInt(answer);

                                        if (Integer.parseInt(model.start_value) <= intAnswer && intAnswer <= Integer.parseInt(model.end_value) && model.action_type.equalsIgnoreCase("question_skip")) {
                                            String[] questionIds = model.skip_questions.split(",");

                                            for (int j = 0; j < questionIds.length; j++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHCommonFormTable table = new HHCommonFormTable(myDataBase);
                                                String questionId = table.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strHHId);

                                                if (questionId != null && !questionId.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))
                                                    table.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strHHId, 0, "");
                                            }

                                        }

                                    }
                                }
                            }

                        }

                    } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                        for (OptionsModel model : arlDBQuestionsList.get(questionPointer).options) {
                            if (model != null && model.value != null && model.in_out != null && model.value.equalsIgnoreCase(answer)) {
                                if (model.in_out.equals("0")) {
                                    listOut.remove(listOut.size() - 1);
                                }
                            }
                        }
                    }
                }  //field skip logic
                // Field skip patterns are processed for every question reached, whichever setting
                // branch ran above.
                skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), strHHId, false, arlDBQuestionsList.get(questionPointer).options);
                //Check replacement
                if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                    ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();

                    try {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        replacementAutoFillModel = new QuestionTitleReplacementTable(myDataBase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (replacementAutoFillModel != null) {
                        // Only a "Household Listing Form" source supplies replacement text, taken
                        // from this household's answer. For any other type replacedText stays
                        // empty, and neither title nor options are changed.
                        if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Listing Form")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            replacedText = new HHCommonFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strHHId);
                        }
                        if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(replacedText)) {
                            // replaceAll treats replace_token as a regex. In replacedText, "$" and
                            // "\\" are also special.
                            formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, replacedText);
                        }

                        if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(replacedText)) {
                            List<OptionsModel> optionsModelList = new ArrayList<>();
                            if (formQuestionDbModel.options.size() > 0) {
                                for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                    OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                                    // The option objects are changed in place. They are then put
                                    // back into the same list, so the order stays the same.
                                    optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, replacedText);
                                    optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, replacedText);
                                    optionsModelList.add(optionsModel);
                                }
                                formQuestionDbModel.options.clear();
                                formQuestionDbModel.options.addAll(optionsModelList);
                            }
                        }
                    }
                }
                // for add more
                if (isFirstTimeAddMap != null) {
                    // A question not yet in isFirstTimeAddMap starts with no repeated responses,
                    // so the add-more count and views are reset.
                    if (!isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                    }
                }
                // Questions with saved add-more answers are rebuilt with one view per saved
                // answer. countMoreResponse then equals the number of saved answers.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> list = mapAddMore.get(formQuestionDbModel.questionId);
                    countMoreResponse = list.size();
                    for (String s : list) {
                        // formQuestionDbModel.answer is overwritten for each saved entry, so after
                        // the loop it holds the last one.
                        formQuestionDbModel.answer = s;
                        setView(formQuestionDbModel, true);
                    }
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                        for (int mCount = 0; mCount < tempDBMultiAnswerList.size(); mCount++) {
                            if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                if (tempDBMultiAnswerList.get(mCount).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    String multiAnswer = new MultifieldHHCommonFormTable(myDataBase).getAnswer(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, tempDBMultiAnswerList.get(mCount).questionData.questionId);
                                    // Only a saved multi-field answer containing "[" is read as a
                                    // list. Any other value leaves the fields unchanged.
                                    if (multiAnswer.contains("[")) {
                                        Gson gson = new Gson();
                                        List<String> list1 = gson.k(multiAnswer, ArrayList.class);

                                        // j advances only over matched children that have at least
                                        // one child view. The list values are therefore assigned
                                        // to those children in layout order.
                                        int j = 0;
                                        for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                            if (binding.llMultiField.getChildAt(k).getId() != 0) {
                                                // This indexes arlDBMultiAnswerList with the
                                                // position from tempDBMultiAnswerList, so both lists
                                                // must hold the same questions in the same order.
                                                if (binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(arlDBMultiAnswerList.get(mCount).viewId)) {
                                                    ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(k);
                                                    if (viewGroup != null) {
                                                        if (viewGroup.getChildCount() > 0) {
                                                            if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                EditText editText = (EditText) viewGroup.getChildAt(0);
                                                                editText.setText(list1.get(j));
                                                            }
                                                            j++;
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
                    // Without saved add-more answers, any leftover repeated responses from the
                    // previous question are dropped before the single answer is shown.
                    if (addMoreResponse.size() > 0) {
                        addMoreResponse.clear();
                    }
                    setValueToScreen(formQuestionDbModel, true);
                }
                // For choice and integer questions, one listOut entry is popped per option that
                // has both a value and an in_out flag, or a single entry if there are no options.
                // The size check stops a pop on an empty list.
                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("integer")
                        || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("checkbox")
                        || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("radio")
                        || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("dropdown")) {
                    if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                        for (OptionsModel model : arlDBQuestionsList.get(questionPointer).options) {
                            if (model != null && model.value != null && model.in_out != null) {
                                if (listOut.size() > 0) {
                                    listOut.remove(listOut.size() - 1);
                                }
                            }
                        }
                    } else {
                        if (listOut.size() > 0)
                            listOut.remove(listOut.size() - 1);
                    }
                }

                // The back button is hidden on the first question.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }
                // Every question but the last gets the plain Next label, so only the last question
                // keeps a different label.
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.next));
                }

                break;
            }

            // The dialog is closed and the back button re-enabled only after a question has been
            // handled or the end of the list was reached.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
            binding.tvBackQuestion.setEnabled(true);
        }
    }
}
