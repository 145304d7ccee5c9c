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
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.MultifieldHhRegistionTable;
import org.bralaza.databinding.ActivityHhRegistrationBinding;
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

/**
 * Household registration form screen. Questions from arlDBQuestionsList are shown one at a time,
 * and going back is done by AsyncTaskBackQuestion, which undoes the effects the earlier answers
 * had on later questions.
 */
public class HHRegistrationFormActivity extends d_2 implements View.OnClickListener,
        LocationResult, LogOutTimerUtil.LogOutListener {
    private AppSession appSession;
    private ActivityHhRegistrationBinding binding;
    private Context mContext;
    private SQLiteDatabase myDataBase;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    private GetViewOnType getViewOnType;
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * questionPointer indexes arlDBQuestionsList for the question on screen. countMoreResponse
     * counts the add-more occurrences shown for it.
     */
    private int questionPointer, countMoreResponse;
    private ProgressDialog progressDialogBack;
    private int maxQuestions;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Used as a stack. Moving back pops entries from the end, so pushes and pops must pair up
     * question by question.
     */
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * Keyed by question id, holding one stored answer per add-more occurrence of that question.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private String strFormId, strSiteId;
    private String hhId, strProjectId, strVillageId;
    /**
     * May be null. Then add-more state is never reset when moving back.
     */
    private Map<String, Boolean> isFirstTimeAddMap;

    /**
     * Moves to the nearest earlier question that is not flagged as skipped. The background step
     * only waits 100 ms. All the real work runs in onPostExecute on the main thread, after the
     * dialog from onPreExecute is up.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Step off the current question first, so the loop starts at the one before it.
            questionPointer -= 1;
            // Walks backward and stops at the first question whose skip flag is not 1. The pointer
            // is left on that question.
            for (; questionPointer >= 0; questionPointer--) {
                // A pointer at or past maxQuestions stops the walk at once, with nothing shown or
                // undone.
                if (questionPointer < maxQuestions) {
                    // The handle is reopened whenever it has been closed, before every table
                    // access in this method.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                    formQuestionDbModel = hhRegistrationFormTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), hhId);
                    // The skip flag is read fresh from the table on each step, so flags cleared
                    // below for this question's targets hold on later steps.
                    if (formQuestionDbModel.skipQuestion == 1) {
                        continue;
                    }
                    ViewGroup viewGroup;
                    String qType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    String ans = formQuestionDbModel.answer;
                    // Only these four types carry month, eligibility, skip-setting or in/out rules
                    // to undo.
                    if (qType.equals("integer")
                            || qType.equals("checkbox")
                            || qType.equals("radio")
                            || qType.equals("dropdown")) {
                        // A status of null, "" or "0" means the rule is off. The same holds for
                        // dynamic_eligibility_status below, while skip_setting counts only when
                        // set to something else.
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status == null
                                || arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")
                                || arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status == null
                                    || arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("")
                                    || arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                                // Skip-setting path. Any question this answer had skipped gets its
                                // skip flag set back to 0, so it can be reached again.
                                if (arlDBQuestionsList.get(questionPointer).skip_setting != null
                                        && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("")
                                        && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
                                    List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(), strProjectId, appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                    if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                                        for (SkipSettingModel skipSettingModel : skipSettingModelList) {
                                            if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                                if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                                    // Range rules expect the stored answer to be integer
                                                    // text.
                                                    int value = Integer.parseInt(ans);
                                                    // Both bounds are inclusive. With start_value "1"
                                                    // and end_value "5", answers 1 to 5 match and 6 does
                                                    // not.
                                                    if (Integer.parseInt(skipSettingModel.start_value) <= value && value <= Integer.parseInt(skipSettingModel.end_value)) {
                                                        if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                            String[] skipId = skipSettingModel.skip_questions.split(",");
                                                            for (int i = 0; i < skipId.length; i++) {
                                                                if (!myDataBase.isOpen()) {
                                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                                                // A target is only unskipped when its recorded skip
                                                                // origin is the question being left. Skips set by
                                                                // other questions stay in place.
                                                                String qIdFrom = hhRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), skipId[i]);
                                                                if (qIdFrom != null && !qIdFrom.equalsIgnoreCase("")) {
                                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(qIdFrom)) {
                                                                        hhRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), skipId[i], strFormId, appSession.getUserLanguageId(), 0, "", hhId);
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
                                    /*Simple case of out participate*/
                                    if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                                        for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                            if (optionsModel != null) {
                                                if (optionsModel.value != null && optionsModel.in_out != null) {
                                                    if (optionsModel.value.equalsIgnoreCase(ans)) {
                                                        if (optionsModel.in_out.equals("0")) {
                                                            // The chosen option was marked in_out "0". The
                                                            // listOut entry pushed for it is popped.
                                                            listOut.remove(listOut.size() - 1);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                /*Should work on eligibility*/
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                DynamicEligibilityTable eligibilityTable = new DynamicEligibilityTable(myDataBase);
                                List<DynamicEligibilitySettingModel> eligibilitySettingModels = eligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (eligibilitySettingModels != null && eligibilitySettingModels.size() > 0) {
                                    for (DynamicEligibilitySettingModel eligibilitySettingModel : eligibilitySettingModels) {
                                        try {
                                            // The view is rebuilt for each setting so the answer
                                            // keys can be read from it. If it fails to build, null
                                            // is passed on.
                                            viewGroup = getViewOnType.getView(formQuestionDbModel);
                                        } catch (CustomException e) {
                                            e.printStackTrace();
                                            viewGroup = null;
                                        }
                                        String keys[] = null;
                                        // Keys come back joined by "§".
                                        if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)) != null) {
                                            keys = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)).split("§");
                                        }
                                        if (keys != null && keys.length > 0) {
                                            for (int i = 0; i < keys.length; i++) {
                                                // Each selected key, matched as a whole word,
                                                // becomes "true" in the equation.
                                                eligibilitySettingModel.equation = eligibilitySettingModel.equation.replaceAll("\\b" + keys[i] + "\\b", "true");
                                            }
                                        }
                                        // Each remaining digit is then turned into "false".
                                        // Example: key "4" with equation "4 || 7" gives "true ||
                                        // 7", then "true || false".
                                        List<Integer> digits = new ArrayList<>();
                                        for (int i = 0; i < eligibilitySettingModel.equation.length(); i++) {
                                            if (Character.isDigit(eligibilitySettingModel.equation.charAt(i))) {
                                                digits.add(Integer.parseInt(String.valueOf(eligibilitySettingModel.equation.charAt(i))));
                                            }
                                        }
                                        for (int num : digits) {
                                            if (eligibilitySettingModel.equation.contains(String.valueOf(num))) {
                                                eligibilitySettingModel.equation = eligibilitySettingModel.equation.replaceAll(String.valueOf(num), "false");
                                            }
                                        }
                                        // Only an equation that evaluates true applies its action.
                                        if (CommonUtils.getResultFinal(eligibilitySettingModel.equation)) {
                                            if (eligibilitySettingModel.action_type.equalsIgnoreCase("eligibility")) {
                                                if (eligibilitySettingModel.eligibility.equalsIgnoreCase("0")) {
                                                    // Eligibility "0" means this answer marked the
                                                    // household out. Its listOut entry is popped.
                                                    listOut.remove(listOut.size() - 1);
                                                }
                                            } else if (eligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                                // Same unskip rule as the range-based skip settings:
                                                // only targets whose skip origin is this question
                                                // are reset.
                                                String[] skipId = eligibilitySettingModel.skiped_question.split(",");
                                                for (int i = 0; i < skipId.length; i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                                    String qIdFrom = hhRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), skipId[i]);
                                                    if (qIdFrom != null && !qIdFrom.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(qIdFrom)) {
                                                            hhRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), skipId[i], strFormId, appSession.getUserLanguageId(), 0, "", hhId);
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        } else {
                            /*Monthwise Calculation*/
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                            // Month calculation rules. The answer is compared against an inclusive
                            // range_start to range_end band, the same way as range-based skip
                            // settings.
                            List<MonthCalculationModel> arlCalculate = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (arlCalculate != null && arlCalculate.size() > 0) {
                                for (MonthCalculationModel monthCalculationModel : arlCalculate) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        int value = Integer.parseInt(ans);
                                        if (Integer.parseInt(monthCalculationModel.range_start) <= value && value <= Integer.parseInt(monthCalculationModel.range_end)) {
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] skipId = monthCalculationModel.skiped_question.split(",");
                                                for (int i = 0; i < skipId.length; i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                                    String qIdFrom = hhRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), skipId[i]);
                                                    if (qIdFrom != null && !qIdFrom.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(qIdFrom)) {
                                                            hhRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), skipId[i], strFormId, appSession.getUserLanguageId(), 0, "", hhId);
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
                    // Runs for every question the walk stops on, whatever its type, with the
                    // stored answer and that question's skip pattern.
                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), false, arlDBQuestionsList.get(questionPointer).options);
                    /*Replacement Matter */
                    if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                        ReplacementAutoFillModel replacementAutoFillModelRequest = new ReplacementAutoFillModel();
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                            replacementAutoFillModelRequest = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String stringValue = "";
                        if (replacementAutoFillModelRequest != null) {
                            // Only a "Household Listing Form" source supplies a value. For any
                            // other type stringValue stays empty, and title and options are left
                            // unchanged.
                            if (replacementAutoFillModelRequest.replacement_form_type.equalsIgnoreCase("Household Listing Form")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                stringValue = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModelRequest.replace_question_id,
                                        replacementAutoFillModelRequest.replacement_form_id,
                                        appSession.getUserLanguageId(), hhId);

                            }
                            if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                if (!TextUtils.isEmpty(stringValue)) {
                                    // Every match of replace_token in the title is replaced by the
                                    // answer looked up for this household.
                                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModelRequest.replace_token, stringValue);
                                }
                            }
                            if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                                if (!TextUtils.isEmpty(stringValue)) {
                                    // The option objects are changed in place. The list is then
                                    // refilled with the same objects in the same order.
                                    List<OptionsModel> mReplancementOption = new ArrayList<>();
                                    if (formQuestionDbModel.options.size() > 0) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            OptionsModel model = formQuestionDbModel.options.get(i);
                                            model.value = model.value.replaceAll(replacementAutoFillModelRequest.replace_token, stringValue);
                                            model.key = model.key.replaceAll(replacementAutoFillModelRequest.replace_token, stringValue);
                                            mReplancementOption.add(model);
                                        }
                                        formQuestionDbModel.options.clear();
                                        formQuestionDbModel.options.addAll(mReplancementOption);
                                    }
                                }
                            }


                        }
                    }
                    // A question not in the map starts with no add-more occurrences.
                    if (isFirstTimeAddMap != null) {
                        if (!isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                        }

                    }
                    // Saved occurrences are redrawn one view each, and countMoreResponse is set to
                    // their number.
                    if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                        setValueToScreen(formQuestionDbModel, false);
                        binding.llAnswer.removeAllViews();
                        List<String> mOccurenceList = mapAddMore.get(formQuestionDbModel.questionId);
                        countMoreResponse = mOccurenceList.size();
                        for (String strOccurence : mOccurenceList) {
                            formQuestionDbModel.answer = strOccurence;
                            setView(formQuestionDbModel, true);
                        }
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                    // Only multi-answer fields belonging to this question are
                                    // filled back in.
                                    if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                        if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MultifieldHhRegistionTable multifieldHhRegistionTable = new MultifieldHhRegistionTable(myDataBase);
                                            String sqlQuery = multifieldHhRegistionTable.getAnswer(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);
                                            String sanaAnswer = sqlQuery;
                                            // A stored answer holding "[" is read as a list, one
                                            // entry per field. A single value is not written back
                                            // here.
                                            if (sanaAnswer.contains("[")) {
                                                List<String> multiAnswersList = new ArrayList<>();
                                                Gson gson = new Gson();
                                                multiAnswersList = gson.k(sanaAnswer, ArrayList.class);
                                                int ansIndex = 0;
                                                // Children with id 0 are passed over. ansIndex moves
                                                // on only for a matching child that has children, so
                                                // list entries are handed out in child order.
                                                for (int q = 0; q < binding.llMultiField.getChildCount(); q++) {
                                                    EditText editText;
                                                    if (binding.llMultiField.getChildAt(q).getId() != 0) {
                                                        // Index i is used in both lists, so
                                                        // arlDBMultiAnswerList must line up with
                                                        // tempDBMultiAnswerList.
                                                        if (binding.llMultiField.getChildAt(q).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                            ViewGroup viewGroup1 = (ViewGroup) binding.llMultiField.getChildAt(q);
                                                            if (viewGroup1 != null && viewGroup1.getChildCount() > 0) {
                                                                if (viewGroup1.getChildAt(0) instanceof EditText) {
                                                                    editText = (EditText) viewGroup1.getChildAt(0);
                                                                    editText.setText(multiAnswersList.get(ansIndex));
                                                                }
                                                                ansIndex++;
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
                        // No saved occurrences: any add-more views left from another question are
                        // dropped before the normal redraw.
                        if (addMoreResponse.size() > 0) {
                            addMoreResponse.clear();
                        }
                        setValueToScreen(formQuestionDbModel, true);
                    }
                    // One listOut entry is popped for each option that has both value and in_out
                    // set, or one entry when there are no options. Three such options pop up to
                    // three entries. A pop never runs on an empty list.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("integer")
                            || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("checkbox")
                            || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("radio")
                            || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("dropdown")) {
                        if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                            for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                if (optionsModel != null) {
                                    if (optionsModel.value != null && optionsModel.in_out != null) {
                                        if (listOut.size() > 0) {
                                            listOut.remove(listOut.size() - 1);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (listOut.size() > 0) {
                                listOut.remove(listOut.size() - 1);
                            }
                        }
                    }
                    // The first question has nothing before it, so the back control is hidden.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                    }
                    // Any question but the last shows the "next" label again.
                    if (questionPointer != maxQuestions - 1) {
                        binding.tvNext.setText(getString(R.string.next));
                    }
                    // Stop at the first question that is shown.
                    break;
                } else {
                    break;
                }
            }
            // Ran past the first question: leave without closing the dialog
            if (questionPointer < 0) {
                return;
            }
            // Reached when a question was shown or the pointer was at or past maxQuestions. Only
            // then is the dialog closed and back enabled again.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
            binding.tvBackQuestion.setEnabled(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background wait, so it is visible while onPostExecute runs.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A short pause only. No data is loaded here.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Same 100 ms pause as the back task, with no pre- or post-step of its own.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
