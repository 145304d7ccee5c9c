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

/**
 * Shows the questions of a saved study or stakeholder form one at a time for review. Each question
 * can be marked correct or incorrect, and the user can step back through earlier answers.
 */
public class PreviewQuestionStudyFormActivity extends d_2 implements View.OnClickListener, LocationResult,LogOutTimerUtil.LogOutListener {
    private Activity mContext;
    private AppSession appSession;
    private ActivityPreviewQuestionsBinding binding;
    private String strStakeHolderId, strFormId,strFrom,strProjectId, strActivityId, strSubjectId;
    private FormQuestionDbModel formQuestionDbModel;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private ProgressDialog progressDialogBack;
    private SQLiteDatabase myDatabase;
    /**
     * questionPointer indexes arlDBQuestionsList. A question is shown only while the pointer is
     * from 0 to maxQuestions - 1.
     */
    private int maxQuestions, questionPointer = 0;
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private GetViewOnType getViewOnType;
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    
    /**
     * doInBackground does no work. All database reads and view changes run in onPostExecute on the
     * UI thread, between showing the dialog in onPreExecute and dismissing it at the end.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Step back one question first. The loop then keeps moving backward past skipped
            // questions. It stops at the first question it shows (the break at the end of the
            // branch), or at once if the pointer is not below maxQuestions. If the pointer falls
            // below 0, nothing is shown, but the dialog is still dismissed.
            questionPointer--;
            while (questionPointer >= 0) {

                if (questionPointer < maxQuestions) {

                    if(strFrom!=null && strFrom.equalsIgnoreCase("Stack Holder Form")){
                        // myDatabase may have been closed since its last use. It is reopened from
                        // DbHelper before each table object is built, so every table gets an open
                        // handle. The same guard repeats before every table below.
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        formQuestionDbModel = formActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);

                        // A stored isInCorrect of 1 checks "incorrect". Any other value checks
                        // "correct", so exactly one of the pair is always checked.
                        if (formQuestionDbModel.isInCorrect == 1) {
                            binding.rbCorrect.setChecked(false);
                            binding.rbIncorrect.setChecked(true);
                        } else {
                            binding.rbCorrect.setChecked(true);
                            binding.rbIncorrect.setChecked(false);
                        }
                    }else{
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        formQuestionDbModel = formActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);

                        if (formQuestionDbModel.isInCorrect == 1) {
                            binding.rbCorrect.setChecked(false);
                            binding.rbIncorrect.setChecked(true);
                        } else {
                            binding.rbCorrect.setChecked(true);
                            binding.rbIncorrect.setChecked(false);
                        }
                    }

                    // A question flagged as skipped is passed over, and the previous one is tried
                    // next. Going back therefore lands on the last question that was actually
                    // shown.
                    if (formQuestionDbModel.skipQuestion == 1) {
                        questionPointer--;
                        continue;
                    }

                    String strQuestionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    String strEditTextValue = formQuestionDbModel.answer;

                    // Only these four types run the rule checks below. The three rule sources are
                    // exclusive. The first status that is not null, not empty and not "0" decides
                    // the source, in this order: month calculation, dynamic eligibility, skip
                    // setting.
                    if (strQuestionType.equals("integer") || strQuestionType.equals("checkbox") || strQuestionType.equals("radio") || strQuestionType.equals("dropdown")) {

                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null &&
                                !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {


                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                            List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(),
                                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {

                                for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        // The stored answer must parse as an integer for checkbox,
                                        // radio and dropdown questions too. An empty or
                                        // non-numeric answer throws NumberFormatException here.
                                        // Both range ends are inclusive: range 3 to 6 matches an
                                        // answer of 6.
                                        int enteredValue = Integer.parseInt(strEditTextValue);

                                        if (Integer.parseInt(monthCalculationModel.range_start) <= enteredValue && enteredValue <= Integer.parseInt(monthCalculationModel.range_end)) {

                                            if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String strForm[] = monthCalculationModel.skiped_form.split(",");
                                                for (int skipForm = 0; skipForm < strForm.length; skipForm++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    // Going back, every form named in this
                                                    // comma-separated rule is updated with a skip value
                                                    // of 0.
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strForm[skipForm], strStakeHolderId, 0);
                                                }
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String strQuestion[] = monthCalculationModel.skiped_question.split(",");
                                                for (int skipQuestion = 0; skipQuestion < strQuestion.length; skipQuestion++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                    String questionIdFrom = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strQuestion[skipQuestion], strStakeHolderId);
                                                    // A listed question's skip is cleared only when this
                                                    // question is recorded as that question's skip
                                                    // source. A skip set by a different question is left
                                                    // in place.
                                                    if (questionIdFrom != null && !questionIdFrom.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionIdFrom)) {
                                                            // The skip value is written back as 0, with an empty
                                                            // string. This is the value for which the loop above
                                                            // does not pass the question over.
                                                            formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strQuestion[skipQuestion], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                        }
                                                    }
                                                }

                                            }
                                        }

                                    }
                                }
                            }

                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null &&
                                !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);
                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId()
                                    , appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilitySettingList != null && dynamicEligibilitySettingList.size() > 0) {
                                for (DynamicEligibilitySettingModel dynamicEligibilitySetting : dynamicEligibilitySettingList) {

                                    // If building the view throws, layout stays null and is still
                                    // passed on to getAnswerKeyByView.
                                    ViewGroup layout = null;
                                    try {
                                        layout = getViewOnType.getView(formQuestionDbModel);
                                    } catch (CustomException e) {
                                        e.printStackTrace();
                                    }

                                    String[] fields = null;

                                    String fieldName = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, layout, arlDBQuestionsList.get(questionPointer));
                                    if (fieldName != null) {
                                        // Selected answer keys come back joined by "§". For
                                        // example, "1§3" gives keys 1 and 3.
                                        String strData = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, layout, arlDBQuestionsList.get(questionPointer));
                                        fields = strData.split("§");
                                    }

                                    // selected answer keys become true in the equation
                                    if (fields != null && fields.length > 0) {
                                        for (int h = 0; h < fields.length; h++) {
                                            // The word boundaries stop key 1 from matching inside
                                            // 12. For example, equation "1 || 3" with key 1
                                            // selected becomes "true || 3". The equation field of
                                            // the setting model is rewritten in place.
                                            dynamicEligibilitySetting.equation = dynamicEligibilitySetting.equation.replaceAll("\\b" + fields[h] + "\\b", "true");
                                        }

                                    }

                                    // remaining digit keys were not selected and become false
                                    List<Integer> digits = new ArrayList<>();
                                    for (int i = 0; i < dynamicEligibilitySetting.equation.length(); i++) {
                                        if (Character.isDigit(dynamicEligibilitySetting.equation.charAt(i))) {
                                            digits.add(Integer.parseInt(String.valueOf(dynamicEligibilitySetting.equation.charAt(i))));
                                        }
                                    }
                                    for (int digit : digits) {
                                        if (dynamicEligibilitySetting.equation.contains(String.valueOf(digit))) {
                                            // Every occurrence of the digit is replaced. For
                                            // example, "true && 3" becomes "true && false". The
                                            // contains check skips digits that an earlier pass has
                                            // already replaced.
                                            dynamicEligibilitySetting.equation = dynamicEligibilitySetting.equation.replaceAll(String.valueOf(digit), "false");
                                        }
                                    }
                                    // The rewritten expression now holds only true/false terms.
                                    // Its result decides whether this setting's skip action runs.
                                    boolean conditionSatisfied = CommonUtils.getResultFinal(dynamicEligibilitySetting.equation);
                                    if (conditionSatisfied) {

                                        if (dynamicEligibilitySetting.action_type.equalsIgnoreCase("skip_form")) {


                                            String strForm[] = dynamicEligibilitySetting.skiped_form.split(",");
                                            for (int skipForm = 0; skipForm < strForm.length; skipForm++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strForm[skipForm], strStakeHolderId, 0);
                                            }
                                        } else if (dynamicEligibilitySetting.action_type.equalsIgnoreCase("skip_question")) {

                                            String strQuestion[] = dynamicEligibilitySetting.skiped_question.split(",");
                                            for (int skipQuestion = 0; skipQuestion < strQuestion.length; skipQuestion++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                String questionIdFrom = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strQuestion[skipQuestion], strStakeHolderId);
                                                if (questionIdFrom != null && !questionIdFrom.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionIdFrom)) {
                                                        formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strQuestion[skipQuestion], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }

                                        }

                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null &&
                                !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {


                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            SkipSettingTable skipSettingTable = new SkipSettingTable(myDatabase);
                            List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(),
                                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (skipSettingModelList != null && skipSettingModelList.size() > 0) {

                                for (SkipSettingModel skipSettingModel : skipSettingModelList) {

                                    // Only range_based skip settings are handled when going back.
                                    // Other kinds are ignored.
                                    if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {

                                        if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {

                                            int enteredValue = Integer.parseInt(strEditTextValue);

                                            if (Integer.parseInt(skipSettingModel.start_value) <= enteredValue && enteredValue <= Integer.parseInt(skipSettingModel.end_value)) {

                                                // Action names from this table are "form_skip" and
                                                // "question_skip". The month-calculation and
                                                // eligibility rules use "skip_form" and
                                                // "skip_question" instead.
                                                if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                    // For form skips, the comma-separated form ids are
                                                    // read from skip_questions.
                                                    String strForm[] = skipSettingModel.skip_questions.split(",");
                                                    for (int skipForm = 0; skipForm < strForm.length; skipForm++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                        stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strForm[skipForm], strStakeHolderId, 0);
                                                    }
                                                } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                    String strQuestion[] = skipSettingModel.skip_questions.split(",");
                                                    for (int skipQuestion = 0; skipQuestion < strQuestion.length; skipQuestion++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                        String questionIdFrom = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strQuestion[skipQuestion], strStakeHolderId);
                                                        if (questionIdFrom != null && !questionIdFrom.equalsIgnoreCase("")) {
                                                            if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionIdFrom)) {
                                                                formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strQuestion[skipQuestion], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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

                    if (arlDBQuestionsList.get(questionPointer).logic != null) {
                        if (arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                            // The field skip pattern is driven by the answer just read from the
                            // table.
                            skipFieldsStudyForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                        }
                    }
                    if (arlDBQuestionsList.get(questionPointer).logic != null) {
                        if (arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                            // The form skip pattern uses the answer held on the in-memory question
                            // list.
                            skipForm(arlDBQuestionsList.get(questionPointer).answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                        }
                    }

                    //IF THE MAPS CONTAINS QUESTION ID MEAN IT HAS ADD MORE RESPONSE THEN ADD THAT VIEWS WITH DATA
                    if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {

                        // The answer area is emptied after the stored value is set, so the
                        // add-more views below are added to an empty area.
                        setValueToScreen(formQuestionDbModel, false);
                        binding.llAnswer.removeAllViews();
                        List<String> arlMoreValue = mapAddMore.get(formQuestionDbModel.questionId);
                        // countMoreResponse is set to the number of restored responses.
                        countMoreResponse = arlMoreValue.size();
                        // Each saved response is rendered as its own view. At the end,
                        // formQuestionDbModel.answer holds the last response.
                        for (String more : arlMoreValue) {
                            formQuestionDbModel.answer = more;
                            setView(formQuestionDbModel, true);
                        }

                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {

                                for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                    // Restored values are filled in only for fields that allow
                                    // multiple answers.
                                    if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                        if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                            String strAnswer = "";
                                            if(strFrom!=null && strFrom.equalsIgnoreCase("Stack Holder Form")){
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDatabase);
                                                strAnswer = multiFieldStackHolderQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);

                                            }else{
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MultiFieldScreenFormQuestionTable multiFieldScreenFormQuestionTable = new MultiFieldScreenFormQuestionTable(myDatabase);
                                                strAnswer = multiFieldScreenFormQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);

                                            }



                                            // Only answers containing "[" take this path. The
                                            // resulting values are given out in order to the
                                            // EditText children of the matching field groups.
                                            if (strAnswer.contains("[")) {
                                                Gson gson = new Gson();
                                                List<String> arlValue = gson.k(strAnswer, ArrayList.class);
                                                int answerPosition = 0;
                                                for (int a = 0; a < binding.llMultiField.getChildCount(); a++) {
                                                    // Children with id 0 are not matched against a view
                                                    // id.
                                                    if (binding.llMultiField.getChildAt(a).getId() != 0) {
                                                        // The index i walks tempDBMultiAnswerList but also
                                                        // indexes arlDBMultiAnswerList. Both lists must stay
                                                        // aligned in the same order, and
                                                        // arlDBMultiAnswerList must be at least as long, or
                                                        // get(i) throws.
                                                        if (binding.llMultiField.getChildAt(a).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                            ViewGroup vg = (ViewGroup) binding.llMultiField.getChildAt(a);
                                                            if (vg != null && vg.getChildCount() > 0) {
                                                                if (vg.getChildAt(0) instanceof EditText) {
                                                                    ((EditText) vg.getChildAt(0)).setText(arlValue.get(answerPosition));
                                                                }
                                                                // The position advances for every matched group with
                                                                // children, even when the first child is not an
                                                                // EditText. This keeps later values lined up with
                                                                // their groups. If there are fewer values than
                                                                // groups, arlValue.get throws.
                                                                answerPosition++;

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

                    // On the first question there is nothing to go back to, so the back control is
                    // hidden.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                    }
                    // Any question before the last one restores the "next" label.
                    if (questionPointer != maxQuestions - 1) {
                        binding.tvNext.setText(R.string.next);
                    }

                    break;
                }
                break;
            }
            // Checked for null because the dialog is only created in onPreExecute.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }

        }
    }


    
}
