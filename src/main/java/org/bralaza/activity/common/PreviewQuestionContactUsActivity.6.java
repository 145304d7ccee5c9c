package org.bralaza.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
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
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldContactInfoTable;
import org.bralaza.database.MultiFieldScreenFormQuestionTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Previews contact-info form questions one at a time. Each step validates the answer, applies skip
 * and eligibility rules, saves the answer and moves to the next unskipped question, and submission
 * follows the last one.
 */
@SuppressWarnings("deprecation")
public class PreviewQuestionContactUsActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private ActivityPreviewQuestionsBinding binding;
    private ProgressDialog progressDialogBack;

    private LocationTracker locationTracker;
    private String latitude;
    private String longitude;
    private String startDate;

    private SQLiteDatabase myDatabase;
    private AppSession appSession;

    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private FormQuestionDbModel formQuestionDbModel;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-field answers of the current MultipleFields question. Each entry carries its
     * multiFieldId, view id and question data.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();

    private int maxQuestions;
    /**
     * Index into arlDBQuestionsList. It stays in 0..maxQuestions-1 while a question is shown and
     * equals maxQuestions once the last one is passed.
     */
    private int questionPointer = 0;

    /**
     * Marks questions whose add-more answers have been stored, keyed by question id.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Add-more answers per question id, used to rebuild the answer views when a question is shown
     * again.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Extra response view groups for the current question. The list is emptied whenever the
     * question is left with responses saved.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private int countMoreResponse = 0;
    /**
     * Multi-field answers used when restoring a revisited MultipleFields question.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    private String strStakeHolderId;
    private String strFormId, strProjectId, strActivityId, strSubjectId;
    private String strFrom;

    /**
     * The inner class holds a reference to the activity, and the lint warning about that is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // doInBackground does nothing, so this dialog covers work that actually runs in
            // onPostExecute on the main thread, including all database access.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // When checkValidation fails, nothing is saved or advanced. Only the
            // mark-correct-or-incorrect snackbar is shown.
            if (checkValidation()) {
                // With no questions loaded there is nothing to validate or save.
                if (arlDBQuestionsList.size() == 0) {
                    return;
                }
                boolean isAllRequiredFieldsFilled;

                try {
                    // A required question ("1") is always validated. An optional question is
                    // validated only when it has a non-empty answer, and an empty optional answer
                    // passes.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isAllRequiredFieldsFilled = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    } else {
                        if (getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).length() > 0) {
                            isAllRequiredFieldsFilled = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        } else {
                            isAllRequiredFieldsFilled = true;
                        }
                    }
                } catch (RuntimeException re) {
                    // A runtime failure while reading or validating the view is logged and treated
                    // as valid, so navigation still proceeds.
                    isAllRequiredFieldsFilled = true;
                    re.printStackTrace();
                }

                // Check all required fields of a multiple-field question
                if (isAllRequiredFieldsFilled) {
                    // For a MultipleFields question, only the sub-fields whose multiFieldId equals
                    // this question's id and that are marked required are validated. The loop
                    // stops at the first one that fails.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {

                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                    if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                        // viewId is stored as a string and parsed back into the
                                        // view id of the sub-field's container.
                                        ViewGroup llSelected = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                        isAllRequiredFieldsFilled = validationOfAllView.doValidationOnView(llSelected, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                        if (!isAllRequiredFieldsFilled) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (isAllRequiredFieldsFilled) {
                        String strQuestionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                        /////////////// Monthly Calculation / Dynamic Eligibility / Skip Settings
                        String strResult = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(),
                                arlDBQuestionsList.get(questionPointer));
                        // Table-driven rules run only for these numeric and choice types. The
                        // field and form skip patterns below are applied for every type.
                        if (strQuestionType.equals("decimal") || strQuestionType.equals("equation_based") || strQuestionType.equals("float") ||
                                strQuestionType.equals("calculated-field") || strQuestionType.equals("score") || strQuestionType.equals("integer")
                                || strQuestionType.equals("checkbox") || strQuestionType.equals("radio") || strQuestionType.equals("dropdown")) {
                            // A status that is null, "" or "0" means month calculation is off for
                            // this question. The three rule kinds form an else-if chain, so month
                            // calculation takes precedence over dynamic eligibility, which takes
                            // precedence over skip settings. At most one kind runs per question.
                            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                                // The shared database may have been closed elsewhere, so it is
                                // reopened through DbHelper before each table is built on it.
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                                List<MonthCalculationModel> list = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (list != null && list.size() > 0) {
                                    for (MonthCalculationModel monthCal : list) {
                                        if (monthCal.range_start != null && monthCal.range_end != null) {
                                            int intEnteredResult = Integer.parseInt(strResult);
                                            // The range is inclusive at both ends. With start 1
                                            // and end 5, answers 1 through 5 trigger the action.
                                            // The answer and both bounds must parse as integers.
                                            if (Integer.parseInt(monthCal.range_start) <= intEnteredResult && intEnteredResult <= Integer.parseInt(monthCal.range_end)) {
                                                if (monthCal.action_type.equalsIgnoreCase("skip_form")) {
                                                    String[] strArr = monthCal.skiped_form.split(",");
                                                    for (int i = 0; i < strArr.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                        // skiped_form holds comma-separated form ids. Each
                                                        // one is updated for this stakeholder with flag 0.
                                                        stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strArr[i], strStakeHolderId, 0);
                                                    }
                                                } else if (monthCal.action_type.equalsIgnoreCase("skip_question")) {
                                                    String[] strArr = monthCal.skiped_question.split(",");
                                                    for (int i = 0; i < strArr.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                        String strSkipQuestion = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strArr[i], strStakeHolderId);
                                                        // A question is marked skipped, with flag 1 and the
                                                        // current question as its source, only when no
                                                        // earlier rule has recorded a skip source. The first
                                                        // rule to skip a question stays the recorded source.
                                                        if (strSkipQuestion == null || strSkipQuestion.equalsIgnoreCase("")) {
                                                            contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strArr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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
                                List<DynamicEligibilitySettingModel> list = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (list != null && list.size() > 0) {
                                    for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : list) {
                                        String[] strArr;
                                        if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                            strArr = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                        } else
                                            strArr = null;
                                        // Selected answer keys become "true" in the equation
                                        if (strArr != null && strArr.length > 0) {
                                            for (int i = 0; i < strArr.length; i++) {
                                                // Each selected answer key is turned into "true"
                                                // wherever it stands as a whole word in the
                                                // equation. The \b boundaries stop key 1 from
                                                // matching inside another token. Each key is spliced
                                                // into the regex as it stands.
                                                dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + strArr[i] + "\\b", "true");
                                            }
                                        }

                                        // Remaining digits become "false"
                                        List<Integer> toReplaceValueList = new ArrayList<>();
                                        // This runs after the "true" pass. Whatever digits are
                                        // still left belong to unselected keys, and "true" holds
                                        // no digit to disturb. Worked example: equation "1 && 2"
                                        // with key 1 selected gives "true && 2", and then "true &&
                                        // false".
                                        for (int i = 0; i < dynamicEligibilitySettingModel.equation.length(); i++) {
                                            if (Character.isDigit(dynamicEligibilitySettingModel.equation.charAt(i))) {
                                                // Each digit character is collected on its own, so a
                                                // digit that appears several times is listed several
                                                // times.
                                                toReplaceValueList.add(Integer.parseInt(String.valueOf(dynamicEligibilitySettingModel.equation.charAt(i))));
                                            }
                                        }
                                        for (Integer strValue : toReplaceValueList) {
                                            // The contains check skips digits already replaced by
                                            // an earlier pass of this loop.
                                            if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(strValue))) {
                                                dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll(String.valueOf(strValue), "false");
                                            }
                                        }

                                        // The configured skip action runs only when the
                                        // substituted equation evaluates to true.
                                        boolean result = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                                        if (result) {
                                            if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] strArrForm = dynamicEligibilitySettingModel.skiped_form.split(",");
                                                for (int i = 0; i < strArrForm.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strArrForm[i], strStakeHolderId, 0);
                                                }
                                            } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] strArrQuestions = dynamicEligibilitySettingModel.skiped_question.split(",");
                                                for (int i = 0; i < strArrQuestions.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                    String strSkipQuestion = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strArrQuestions[i], strStakeHolderId);
                                                    if (strSkipQuestion == null || strSkipQuestion.equalsIgnoreCase("")) {
                                                        contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strArrQuestions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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
                                List<SkipSettingModel> list = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (list != null && list.size() > 0) {
                                    for (SkipSettingModel skipSetting : list) {
                                        // Only range_based skip settings are handled. Note that
                                        // this table uses the action names "form_skip" and
                                        // "question_skip", not "skip_form" and "skip_question".
                                        if (skipSetting.skip_based_on != null && skipSetting.skip_based_on.equalsIgnoreCase("range_based")) {
                                            if (skipSetting.start_value != null && skipSetting.end_value != null) {
                                                int intEnteredResult = Integer.parseInt(strResult);
                                                if (Integer.parseInt(skipSetting.start_value) <= intEnteredResult && intEnteredResult <= Integer.parseInt(skipSetting.end_value)) {
                                                    if (skipSetting.action_type.equalsIgnoreCase("form_skip")) {
                                                        String[] strArr = skipSetting.skip_questions.split(",");
                                                        for (int i = 0; i < strArr.length; i++) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strArr[i], strStakeHolderId, 0);
                                                        }
                                                    } else if (skipSetting.action_type.equalsIgnoreCase("question_skip")) {
                                                        String[] strArr = skipSetting.skip_questions.split(",");
                                                        for (int i = 0; i < strArr.length; i++) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                            String strSkipQuestion = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strArr[i], strStakeHolderId);
                                                            if (strSkipQuestion == null || strSkipQuestion.equalsIgnoreCase("")) {
                                                                contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strArr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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
                        /////////////// Skip Settings ends


                        ////////////// Skip Field Settings Started
                        skipFieldsStudyForm(strResult, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);

                        /////////////Form Skip Setting  Started
                        skipForm(strResult, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);

                        // Each sub-field of a multi-field question is saved separately. Its
                        // answered flag is "0" when the trimmed answer is empty and "1" otherwise.
                        // A failure on one sub-field is logged and the others are still saved.
                        if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                    ViewGroup llSelected = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                    String strFieldResult = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, llSelected, arlDBMultiAnswerList.get(i).questionData);
                                    try {
                                        String isAnswered;
                                        if (strFieldResult.trim().length() == 0) {
                                            isAnswered = "0";
                                        } else {
                                            isAnswered = "1";
                                        }
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(myDatabase);
                                        multiFieldContactInfoTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId,
                                                arlDBMultiAnswerList.get(i).questionData.questionId, strFieldResult, isAnswered, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        try {
                            // When extra add-more responses exist, the answer of every extra view
                            // group is collected, and the list is stored per question id for later
                            // revisits. The whole list is then saved as its toString form, for
                            // example "[a, b]".
                            if (addMoreResponse.size() > 0) {
                                List<String> list = new ArrayList<>();
                                for (ViewGroup viewGroup : addMoreResponse) {
                                    list.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroup, arlDBQuestionsList.get(questionPointer)));
                                }
                                mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, list);
                                // The map entry is written before the response views are cleared
                                // and the counter is reset, so the next question starts with no
                                // extra responses.
                                isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, Boolean.TRUE);
                                countMoreResponse = 0;
                                addMoreResponse.clear();
                                saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), list.toString(), "1");

                            } else {
                                // With no add-more responses, the single answer read from the
                                // current view is saved.
                                saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), strResult, "1");
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Advance past skipped questions to the next one to show
                            while (true) {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                // The pointer is incremented before the bounds check. After the
                                // last question it equals maxQuestions, and the submit branch
                                // below handles that case.
                                questionPointer = questionPointer + 1;
                                if (questionPointer < maxQuestions) {
                                    formQuestionDbModel = contactInfoFormQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "CF", strStakeHolderId);
                                    // The correct/incorrect radio pair mirrors the stored
                                    // isInCorrect flag, where 1 means incorrect. This runs before
                                    // the skip check, so it is also set for questions that are
                                    // then skipped.
                                    if (formQuestionDbModel.isInCorrect == 1) {
                                        binding.rbCorrect.setChecked(false);
                                        binding.rbIncorrect.setChecked(true);
                                    } else {
                                        binding.rbCorrect.setChecked(true);
                                        binding.rbIncorrect.setChecked(false);
                                    }
                                    if (formQuestionDbModel.skipQuestion == 1) {
                                        continue;
                                    } else {
                                        // A question with stored add-more answers is rebuilt from
                                        // the map. The answer area is cleared, and setView adds
                                        // one view per stored answer. countMoreResponse is
                                        // restored to the number of stored answers.
                                        if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                            boolean isFirstTime = false;
                                            setValueToScreen(formQuestionDbModel, isFirstTime);

                                            binding.llAnswer.removeAllViews();

                                            List<String> ansList = mapAddMore.get(formQuestionDbModel.questionId);
                                            countMoreResponse = ansList.size();
                                            for (String strAns : ansList) {
                                                formQuestionDbModel.answer = strAns;
                                                setView(formQuestionDbModel, true);
                                            }
                                            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                                if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                                    for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                            if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                                String strMultipleFieldAns = "";
                                                                if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                                    if (!myDatabase.isOpen()) {
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDatabase);
                                                                    strMultipleFieldAns = multiFieldStackHolderQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId,
                                                                            strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);
                                                                } else {
                                                                    if (!myDatabase.isOpen()) {
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    MultiFieldScreenFormQuestionTable multiFieldScreenFormQuestionTable = new MultiFieldScreenFormQuestionTable(myDatabase);
                                                                    strMultipleFieldAns = multiFieldScreenFormQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId,
                                                                            strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);
                                                                }

                                                                // A stored multi-field answer containing "[" is read
                                                                // with Gson as a list. Its entries fill the matching
                                                                // EditTexts in order, and index advances once per
                                                                // matched child group.
                                                                if (strMultipleFieldAns.contains("[")) {
                                                                    List<String> strTempList = new Gson().k(strMultipleFieldAns, ArrayList.class);
                                                                    int index = 0;
                                                                    for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                                        // Children with id 0 are ignored. A child matches
                                                                        // only when its id equals the viewId stored for this
                                                                        // sub-field.
                                                                        if (binding.llMultiField.getChildAt(j).getId() != 0 && binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                                            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                                if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                                    ((EditText) viewGroup.getChildAt(0)).setText(strTempList.get(index));
                                                                                }
                                                                                index++;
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
                                            if (formQuestionDbModel != null) {
                                                settingFormQuestion(formQuestionDbModel);
                                                boolean isFirstTime = true;
                                                setValueToScreen(formQuestionDbModel, isFirstTime);
                                            }
                                        }
                                    }
                                    // On the last question the next button turns into submit, and
                                    // the back button stays visible on every question after the
                                    // first.
                                    if (questionPointer == maxQuestions - 1) {
                                        binding.tvNext.setText(R.string.submit);
                                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                    } else
                                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                }
                                // Submission starts only after moving past the last question and
                                // only when the button reads "Submit", compared without regard to
                                // case.
                                if (questionPointer == maxQuestions) {
                                    if (binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                        if (progressDialogBack != null)
                                            progressDialogBack.dismiss();

                                        if (CommonUtils.checkPermission(mContext)) {
                                            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                            // Only the network location provider is checked before
                                            // submission is allowed.
                                            boolean isGPSEnabled = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
                                            if (isGPSEnabled) {
                                                // A location update is requested, then latitude and
                                                // longitude are taken from LocationSession as stored
                                                // at this moment.
                                                locationTracker.onUpdateLocation();

                                                LocationSession locationSession = new LocationSession(mContext);
                                                latitude = locationSession.getLatitude();
                                                longitude = locationSession.getLongitude();

                                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                builder.setCancelable(false);
                                                builder.setMessage(getString(R.string.msg_submition));
                                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();
                                                        // On confirmation, every stored answer of the study
                                                        // form is gathered and handed to the offline
                                                        // submission step.
                                                        list.addAll(getAllDataFromDatabaseStudyForm());
                                                        setOfflineDataStudyForm(list);
                                                    }
                                                });

                                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Cancelling re-enables the next button so the user
                                                        // can try the submission again.
                                                        binding.tvNext.setEnabled(true);
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                builder.show();
                                            } else {
                                                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                        // Request code 100 identifies the return from the
                                                        // system location settings screen.
                                                        startActivityForResult(callGPSSettingIntent, 100);
                                                    }
                                                });
                                            }
                                        } else {
                                            // Without location permission, submission stops here
                                            // and permission is requested.
                                            CommonUtils.requestPermission(mContext);
                                        }
                                    }
                                }
                                break;
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else
                CommonUtils.setSnackbar(binding.llMainView, "Please mark correct or incorrect option.");
            // The wait dialog is dismissed on every path that reaches the end of this method,
            // including a failed check.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }

    }

    @SuppressLint("StaticFieldLeak")
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Pauses 100 ms on the worker thread. An interruption is only logged.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

}
