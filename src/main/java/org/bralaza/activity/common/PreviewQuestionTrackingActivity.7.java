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
import org.bralaza.database.TrackingQuestionAnswerTable;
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

public class PreviewQuestionTrackingActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    /**
     * Questions of the current form in display order. questionPointer indexes this list.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    
    private FormQuestionDbModel formQuestionDbModel;
    
    private SQLiteDatabase myDatabase;
    
    /**
     * Index into arlDBQuestionsList of the question on screen. It may reach -1 when no earlier
     * question is shown.
     */
    private int questionPointer = 0;
    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    
    private AppSession appSession;
    
    private String strStakeHolderId, strFormId, strProjectId, strActivityId, strSubjectId, strFrom;
    
    private GetViewOnType getViewOnType;
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;

    private ProgressDialog progressDialogBack;

    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * Upper bound used by the back walk to stop and to detect the last question.
     */
    private int maxQuestions;



    /**
     * Steps back to the previous question that is not skipped, reapplies its skip and
     * eligibility rules and shows its saved answer.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so onPostExecute can dismiss it whether or not a question is found.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        /**
         * The walk runs here on the UI thread, after onPreExecute has shown the dialog, because it
         * changes binding views. doInBackground does no work.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Each pass steps one question back before any checks, so the walk starts just before
            // the current question. It stops at the first question that is not skipped. If every
            // earlier question is skipped, questionPointer ends at -1, nothing is shown and only
            // the dialog is dismissed.
            while (true) {
                questionPointer--;
                if (questionPointer < 0) {
                    break;
                }
                // Guards the list access below when the pointer was moved past maxQuestions.
                if (questionPointer >= maxQuestions) {
                    break;
                }

                TrackingQuestionAnswerTable trackingQuestionAnswerTable;

                // Both branches build the same table from the same database, so strFrom does not
                // change which table the answer is read from here.
                if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {

                    // The shared database may have been closed elsewhere, so every table built in
                    // this walk reopens it first.
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                } else {

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                }

                formQuestionDbModel = trackingQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);

                // set radio button status
                if (formQuestionDbModel.isInCorrect == 1) {
                    binding.rbCorrect.setChecked(false);
                    binding.rbIncorrect.setChecked(true);
                } else {
                    binding.rbCorrect.setChecked(true);
                    binding.rbIncorrect.setChecked(false);
                }

                // A question marked skipped keeps the walk going backwards.
                if (formQuestionDbModel.skipQuestion == 1) {
                    continue;
                }
                String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();

                String strAnswer;
                strAnswer = formQuestionDbModel.answer;


                // Only these four types consult rules, and only one rule family applies per
                // question. Month calculation wins, then dynamic eligibility, then skip setting. A
                // status of null, "" or "0" means the family is off.
                if (questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio")|| questionType.equals("dropdown")) {
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                        List<MonthCalculationModel> listMonthCalculationModels = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (listMonthCalculationModels != null && listMonthCalculationModels.size() > 0) {
                            for (MonthCalculationModel monthCalculationModel: listMonthCalculationModels) {
                                if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                    // The saved answer must be a plain decimal integer here. A
                                    // null or non-numeric answer throws NumberFormatException out
                                    // of onPostExecute. The range is inclusive: with start 3 and
                                    // end 6, an answer of 6 matches and 7 does not.
                                    int answer = Integer.parseInt(strAnswer);
                                    if (Integer.parseInt(monthCalculationModel.range_start) <= answer && answer <= Integer.parseInt(monthCalculationModel.range_end)) {
                                        if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                            // The ids are split on "," with no trimming, so "F1,
                                            // F2" passes " F2" with its leading space.
                                            String[] skip_chars = monthCalculationModel.skiped_form.split(",");
                                            for (int i = 0; i < skip_chars.length; i++) {
                                                //skip form
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skip_chars[i], strStakeHolderId, 0);
                                            }
                                        } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] skip_questions = monthCalculationModel.skiped_question.split(",");
                                            for (int i = 0; i < skip_questions.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                String skipQuestion = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_questions[i], strStakeHolderId);

                                                if (skipQuestion != null && !skipQuestion.equalsIgnoreCase("")) {
                                                    // Only skip rows whose source question is the
                                                    // question being shown are updated.
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(skipQuestion)) {
                                                        formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skip_questions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }

                    else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        // apply eligibility
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper
                                    .getInstanceDC(mContext)
                                    .getWritableDatabase();
                        }

                        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);
                        List<DynamicEligibilitySettingModel> listDynamicEligibilityModel = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (listDynamicEligibilityModel != null && listDynamicEligibilityModel.size() > 0) {
                            for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel: listDynamicEligibilityModel) {
                                String key = null;
                                ViewGroup viewGroup = null;
                                try {
                                    // If building the view fails, viewGroup stays null and is
                                    // still passed to getAnswerKeyByView.
                                    viewGroup = (ViewGroup) getViewOnType.getView(formQuestionDbModel);
                                } catch (CustomException e) {
                                    e.printStackTrace();
                                }

                                key = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer));
                                String[] logicArr = null;
                                if (key != null) {
                                    // The answer keys are "§"-separated, and each one becomes a
                                    // separate token to mark true.
                                    logicArr = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)).split("§");
                                }

                                if (logicArr != null) {
                                    if (logicArr.length > 0) {
                                        for (int i = 0; i < logicArr.length; i++) {

                                            // Each key is used as a regex with word boundaries, so
                                            // key "1" turns "1 && 12" into "true && 12" and leaves
                                            // 12 alone. A key holding regex metacharacters is read
                                            // as a pattern.
                                            dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + logicArr[i] + "\\b", "true");

                                        }
                                    }
                                }

                                // digits left in the equation are unmatched answer keys
                                List<Integer> listIntegerLogic = new ArrayList<>();
                                // Collects single digit characters, so "12" yields 1 and 2, not
                                // 12.
                                for (int i = 0; i < dynamicEligibilitySettingModel.equation.length(); i++) {
                                    if (Character.isDigit(dynamicEligibilitySettingModel.equation.charAt(i))) {
                                        listIntegerLogic.add(Integer.parseInt(String.valueOf(dynamicEligibilitySettingModel.equation.charAt(i))));
                                    }
                                }

                                for (int intLogic: listIntegerLogic) {
                                    if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(intLogic))) {
                                        // Replaces per digit with no word boundary. "true && 2"
                                        // becomes "true && false", but "12" would become
                                        // "falsefalse", so only single-digit keys map cleanly. The
                                        // rewrite is stored back into the model's equation.
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll(String.valueOf(intLogic), "false");
                                    }
                                }

                                // A true result means the configured skip action applies.
                                boolean strEligibilityLogic = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);

                                if (strEligibilityLogic) {
                                    // Month calculation and eligibility use
                                    // "skip_form"/"skip_question", while skip setting uses
                                    // "form_skip"/"question_skip".
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] skip_chars = dynamicEligibilitySettingModel.skiped_form.split(",");
                                        for (int i = 0; i < skip_chars.length; i++) {
                                            //skip form
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skip_chars[i], strStakeHolderId, 0);
                                        }
                                    } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] skip_questions = dynamicEligibilitySettingModel.skiped_question.split(",");
                                        for (int i = 0; i < skip_questions.length; i++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            // For eligibility, question skips go through
                                            // TrackingQuestionAnswerTable. The other two families
                                            // use FormActivityQuestionsTable.
                                            TrackingQuestionAnswerTable trackingQuestionAnswerTable2 = new TrackingQuestionAnswerTable(myDatabase);
                                            String skipQuestion = trackingQuestionAnswerTable2.getQuestionSkipFrom(appSession.getUserId(), skip_questions[i], strStakeHolderId);

                                            if (skipQuestion != null && !skipQuestion.equalsIgnoreCase("")) {
                                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(skipQuestion)) {
                                                    trackingQuestionAnswerTable2.updateSkipQuestion(appSession.getUserId(), skip_questions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        SkipSettingTable skipSettingTable = new SkipSettingTable(myDatabase);
                        List<SkipSettingModel> listSkipSetting = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (listSkipSetting != null && listSkipSetting.size() > 0) {
                            for (SkipSettingModel skipSettingModel1: listSkipSetting) {
                                // Only range_based entries are handled. Other skip_based_on values
                                // are ignored here.
                                if (skipSettingModel1.skip_based_on != null && skipSettingModel1.skip_based_on.equalsIgnoreCase("range_based")) {
                                    if (skipSettingModel1.start_value != null && skipSettingModel1.end_value != null) {
                                        int answer = Integer.parseInt(strAnswer);
                                        if (Integer.parseInt(skipSettingModel1.start_value) <= answer && answer <= Integer.parseInt(skipSettingModel1.end_value)) {
                                            if (skipSettingModel1.action_type.equalsIgnoreCase("form_skip")) {
                                                // Skip setting keeps form ids in skip_questions too,
                                                // so both actions split that same field.
                                                String[] skip_chars = skipSettingModel1.skip_questions.split(",");
                                                for (int i = 0; i < skip_chars.length; i++) {
                                                    //skip form
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skip_chars[i], strStakeHolderId, 0);
                                                }
                                            } else if (skipSettingModel1.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] skip_questions = skipSettingModel1.skip_questions.split(",");
                                                for (int i = 0; i < skip_questions.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                    String skipQuestion = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_questions[i], strStakeHolderId);
                                                    if (skipQuestion != null && !skipQuestion.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(skipQuestion)) {
                                                            formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skip_questions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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


                // Takes the answer from the freshly read model, while skipForm below takes it from
                // the in-memory question list. Both need logic to be non-null.
                skipFieldsStudyForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);

                skipForm(arlDBQuestionsList.get(questionPointer).answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                // mapAddMore maps a question id to its saved add-more responses. Such questions
                // are rebuilt with one view per response instead of the single answer.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    // Cleared after setValueToScreen so the answer area holds only the rebuilt
                    // add-more views.
                    binding.llAnswer.removeAllViews();

                    List<String> listValue = mapAddMore.get(formQuestionDbModel.questionId);
                    // Set to the number of saved responses, e.g. 3 values give countMoreResponse
                    // 3.
                    countMoreResponse = listValue.size();
                    for (String strValue: listValue) {
                        // Overwrites the model's answer on each pass, so the last response stays
                        // in formQuestionDbModel.answer.
                        formQuestionDbModel.answer = strValue;
                        setView(formQuestionDbModel, true);
                    }

                    // set data for the Layout Multiple field data

                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0)) {

                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {

                            for (int l = 0; l < tempDBMultiAnswerList.size(); l++) {
                                // Only entries whose multiFieldId is this question are filled, and
                                // only when multiple_answers is "1".
                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(l).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    String getAnswer;

                                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {

                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                        MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDatabase);

                                        getAnswer = multiFieldStackHolderQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(l).questionData.questionId);
                                    } else {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                        MultiFieldScreenFormQuestionTable multiFieldScreenFormQuestionTable = new MultiFieldScreenFormQuestionTable(myDatabase);

                                        getAnswer = multiFieldScreenFormQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(l).questionData.questionId);
                                    }

                                    // An answer containing "[" is read as a JSON list with one
                                    // value per field. Any other answer fills nothing.
                                    if (getAnswer.contains("[")) {
                                        Gson gson = new Gson();
                                        List<String> list = gson.k(getAnswer, ArrayList.class);

                                        // s walks the list in child order. Children with id 0 are
                                        // passed over, and s advances for every matched non-empty
                                        // layout, even when its first child is not an EditText, so
                                        // values stay aligned with positions.
                                        int s = 0;
                                        for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                                            if (binding.llMultiField.getChildAt(i).getId() != 0) {
                                                if (binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(arlDBMultiAnswerList.get(l).viewId)) {

                                                    ViewGroup linearLayout = (ViewGroup) binding.llMultiField.getChildAt(i);

                                                    if (linearLayout != null && linearLayout.getChildCount() > 0) {
                                                        if (linearLayout.getChildAt(0) instanceof EditText) {
                                                            ((EditText) linearLayout.getChildAt(0)).setText(list.get(s));
                                                        }
                                                        s++;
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

                // At the first question there is nothing to step back to, so the back control is
                // hidden.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }
                // Moving back from the last question resets the label to "next".
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(R.string.next);
                }
                // Only one non-skipped question is shown per back step.
                break;
            }

            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }
    }
}
