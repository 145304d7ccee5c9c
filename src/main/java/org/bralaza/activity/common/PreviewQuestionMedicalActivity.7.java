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
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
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
 * Shows stored answers question by question and lets the user move back through them, skipping any
 * question whose stored row is flagged as skipped.
 */
public class PreviewQuestionMedicalActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private ActivityPreviewQuestionsBinding binding;
    private SQLiteDatabase myDatabase;
    private Activity mContext;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private int maxQuestions;
    private FormQuestionDbModel formQuestionDbModel;
    private GetViewOnType getViewOnType;
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private String strActivityId, strSubjectId, strFormId, strProjectId;
    private String strStakeHolderId;
    /**
     * Index into arlDBQuestionsList of the question on screen. The back task only shows a question
     * when this index lies in 0..maxQuestions-1.
     */
    private int questionPointer = 0;
    /**
     * Keyed by question id. Holds every response of a question that takes more than one answer.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;

    private ProgressDialog progressDialogBack;

    /**
     * Steps back to the previous question that is not skipped and shows it. All database lookups
     * and view updates run in onPostExecute on the main thread. The empty background step only
     * lets the progress dialog appear first.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Step back to the previous question that is not skipped and show it
            while (true) {
                questionPointer--;
                if (questionPointer < 0) {
                    return;
                }
                // A pointer still at or beyond maxQuestions after stepping back stops the search
                // without showing a question.
                if (questionPointer >= maxQuestions) {
                    break;
                }
                if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                    // The shared database handle is reopened whenever it has been closed, so every
                    // table helper below receives an open database.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                    // Loads the stored row, with its answer and its skip and correctness flags,
                    // for the question at the current pointer.
                    formQuestionDbModel = medicalFormQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId, strGenerateId);
                } else {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                    formQuestionDbModel = medicalFormQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId, strGenerateId);
                }
                // The correct/incorrect pair is set before the skip check, so after stepping over
                // skipped rows it ends up matching the question that is finally shown.
                if (formQuestionDbModel.isInCorrect == 1) {
                    binding.rbCorrect.setChecked(false);
                    binding.rbIncorrect.setChecked(true);
                } else {
                    binding.rbCorrect.setChecked(true);
                    binding.rbIncorrect.setChecked(false);
                }
                if (formQuestionDbModel.skipQuestion == 1) {
                    continue;
                }
                String answer = formQuestionDbModel.answer;
                String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();

                if (questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                    // Only one rule kind is applied per question, checked in this order: month
                    // calculation, dynamic eligibility, then skip setting. A status that is null,
                    // empty or "0" counts as not set.
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                        List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                            for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                    // For a range rule the stored answer must parse as an int, or
                                    // NumberFormatException is thrown. The range is inclusive at
                                    // both ends, so a range of 3 to 6 matches answers 3 and 6.
                                    int answerVal = Integer.parseInt(answer);

                                    int from = Integer.parseInt(monthCalculationModel.range_start);
                                    int to = Integer.parseInt(monthCalculationModel.range_end);
                                    if (from <= answerVal && answerVal <= to) {
                                        if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                            // Each comma-separated form id is flagged as skipped
                                            // for this stakeholder.
                                            String[] parts = monthCalculationModel.skiped_form.split(",");
                                            for (int i = 0; i < parts.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), parts[i], strStakeHolderId, 1);
                                            }

                                        } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] parts = monthCalculationModel.skiped_question.split(",");
                                            for (int i = 0; i < parts.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                                String questionId = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), parts[i], strStakeHolderId, strGenerateId);
                                                // A target with no recorded skip source, null or
                                                // empty, is left unchanged.
                                                if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                        // Stepping back re-runs this question's rules on its
                                                        // stored answer. Any target question whose skip
                                                        // source is this question has its skip flag reset to
                                                        // 0 with an empty value, so it can be shown again if
                                                        // the answer changes.
                                                        medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), parts[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);
                        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
                            for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModelList) {
                                ViewGroup viewGroup = null;
                                try {
                                    // The view is rebuilt from the stored question so its selected
                                    // answer keys can be read. If building it throws, viewGroup
                                    // stays null.
                                    viewGroup = getViewOnType.getView(formQuestionDbModel);
                                } catch (CustomException e) {
                                    e.printStackTrace();
                                }
                                String[] partsData = null;
                                if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)) != null) {
                                    partsData = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                }
                                if (partsData != null && partsData.length > 0) {
                                    for (int i = 0; i < partsData.length; i++) {
                                        // Each selected answer key, split on '§', is swapped for
                                        // "true" where it stands as a whole word in the equation.
                                        // Every digit left after that becomes "false". For
                                        // example, with key "12" selected, "12 && 7" becomes "true
                                        // && 7" and then "true && false".
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + partsData[i] + "\\b", "true");
                                    }
                                }
                                boolean result = false;
                                List<Integer> res = new ArrayList<>();
                                for (int i = 0; i < dynamicEligibilitySettingModel.equation.length(); i++) {
                                    if (Character.isDigit(dynamicEligibilitySettingModel.equation.charAt(i)))
                                        res.add(Integer.parseInt(String.valueOf(dynamicEligibilitySettingModel.equation.charAt(i))));
                                }
                                for (int i : res) {
                                    if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(i))) {
                                        // Each digit is replaced on its own, so the digits of a
                                        // multi-digit token that no key matched are each turned
                                        // into "false".
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll(String.valueOf(i), "false");
                                    }
                                }
                                // The rewritten equation is written back onto the model, so it is
                                // evaluated in its true/false form.
                                result = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                                if (result) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] parts = dynamicEligibilitySettingModel.skiped_form.split(",");
                                        for (int i = 0; i < parts.length; i++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), parts[i], strStakeHolderId, 1);
                                        }
                                    } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] parts = dynamicEligibilitySettingModel.skiped_question.split(",");
                                        for (int i = 0; i < parts.length; i++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                            String questionId = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), parts[i], strStakeHolderId, strGenerateId);
                                            if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                    medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), parts[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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
                        SkipSettingTable mSkipSettingTable = new SkipSettingTable(myDatabase);
                        List<SkipSettingModel> mSkipSettingModelList = mSkipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (mSkipSettingModelList != null && mSkipSettingModelList.size() > 0) {
                            for (SkipSettingModel mSkipSettingModel : mSkipSettingModelList) {
                                String skip_based_with = mSkipSettingModel.skip_based_on;
                                if (skip_based_with != null && skip_based_with.equalsIgnoreCase("range_based")) {
                                    if (mSkipSettingModel.start_value != null && mSkipSettingModel.end_value != null) {
                                        int answerVal = Integer.parseInt(answer);
                                        int from = Integer.parseInt(mSkipSettingModel.start_value);
                                        int to = Integer.parseInt(mSkipSettingModel.end_value);
                                        if (from <= answerVal && answerVal <= to) {
                                            // Skip settings use the action names "form_skip" and
                                            // "question_skip", not the "skip_form" and
                                            // "skip_question" used by the other two rule kinds.
                                            // For form skips the ids are read from skip_questions.
                                            if (mSkipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                String[] parts = mSkipSettingModel.skip_questions.split(",");
                                                for (int j = 0; j < parts.length; j++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), parts[j], strStakeHolderId, 1);
                                                }
                                            } else if (mSkipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] parts = mSkipSettingModel.skip_questions.split(",");
                                                for (int j = 0; j < parts.length; j++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                                    String questionId = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), parts[j], strStakeHolderId, strGenerateId);
                                                    if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                            medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), parts[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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

                // Field skip patterns and form skip patterns are reapplied for the question being
                // returned to.
                skipFieldsStudyForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                skipForm(arlDBQuestionsList.get(questionPointer).answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                // Add-more questions keep one stored answer per response. The answer area is
                // cleared and one view is added per value. countMoreResponse follows the number of
                // stored responses.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> mapAnswerList = mapAddMore.get(formQuestionDbModel.questionId);
                    countMoreResponse = mapAnswerList.size();
                    for (String value : mapAnswerList) {
                        // Each pass overwrites formQuestionDbModel.answer, so after the loop it
                        // holds the last stored response.
                        formQuestionDbModel.answer = value;
                        setView(formQuestionDbModel, true);
                    }
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                        for (int k = 0; k < tempDBMultiAnswerList.size(); k++) {
                            if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                String multiFormAnswer = "";
                                if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldMedicalReportFormTable multiFieldReportFormTable = new MultiFieldMedicalReportFormTable(myDatabase);
                                    multiFormAnswer = multiFieldReportFormTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(k).questionData.questionId, strGenerateId);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldMedicalReportFormTable multiFieldReportFormTable = new MultiFieldMedicalReportFormTable(myDatabase);
                                    multiFormAnswer = multiFieldReportFormTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(k).questionData.questionId, strGenerateId);
                                }
                                // An answer that contains '[' is read as a list. Its entries are
                                // placed in order into the multi-field rows whose view id matches.
                                if (multiFormAnswer.contains("[")) {
                                    Gson gson = new Gson();
                                    List arlMultiAnsMap = gson.k(multiFormAnswer, ArrayList.class);
                                    int j = 0;
                                    for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                                        if (binding.llMultiField.getChildAt(i).getId() != 0 && binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(arlDBMultiAnswerList.get(k).viewId)) {
                                            ViewGroup view = (ViewGroup) binding.llMultiField.getChildAt(i);
                                            if (view != null && view.getChildCount() > 0) {
                                                if (view.getChildAt(0) instanceof EditText) {
                                                    EditText editText = (EditText) view.getChildAt(0);
                                                    editText.setText((CharSequence) arlMultiAnsMap.get(j));
                                                }
                                                // The list index moves on for every matching row
                                                // that has children, even when its first child is
                                                // not an EditText. This keeps the entries lined up
                                                // with the rows.
                                                j++;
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

                // There is nothing before the first question, so the back control is hidden at
                // index 0.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }
                // On any question but the last, the forward button reads Next.
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(R.string.next);
                }
                break;
            }
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }

    private AppSession appSession;
    private String strGenerateId, strFrom;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
}
