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
import org.bralaza.database.FollowUpQuestionAnswerTable;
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
 * Preview screen for follow-up questions. questionPointer moves through arlDBQuestionsList, and
 * each step re-reads the stored question row and re-applies its skip rules before showing it.
 */
public class PreviewQuestionFollowUpActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private ActivityPreviewQuestionsBinding binding;
    private AppSession appSession;
    private Activity mContext;
    private SQLiteDatabase myDatabase;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private String strProjectId, strActivityId, strFormId, strSubjectId, strStakeHolderId, strGenerateId;
    /**
     * questionPointer is an index into arlDBQuestionsList and counts up to maxQuestions. The back
     * task can leave it at -1 when every earlier question is skipped.
     */
    private int maxQuestions, questionPointer = 0;
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Holds the add-more responses for each question id. A question found here is rebuilt as one
     * answer view per stored response instead of a single view.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private ProgressDialog progressDialogBack;

    private String strFrom;

    /**
     * Multi-field answers read when going back. Each entry's multiFieldId links it to the question
     * that owns it.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    // Steps back to the previous question that is not skipped, reapplies its skip rules
    // and restores its stored answer on screen.
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before the loop runs and dismissed at the end of onPostExecute. No dialog is
            // kept after the step back.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Returns at once, so the whole step back runs in onPostExecute on the UI thread,
            // where it can change the binding views directly.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Pre-decrement, so the first index read is the one before the current question. If
            // pointer is 3, indexes 2, 1 and 0 are tried in turn.
            while ((--questionPointer) >= 0) {
                // Stops when the index is still at or past maxQuestions. With maxQuestions 5 and
                // pointer 7, the first step gives 6, and the loop ends without restoring anything.
                if (questionPointer >= maxQuestions) {
                    break;
                }
                if (strFrom!=null&&strFrom.equalsIgnoreCase("Stack Holder Form")){
                    // The handle can be closed elsewhere, so it is reopened before each table
                    // helper wraps it. The same check comes before every table use below.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable answerDB = new FollowUpQuestionAnswerTable(myDatabase);
                    // Reads the stored row for this position, so the screen shows what was saved
                    // rather than the in-memory list entry. Both branches make the same call.
                    formQuestionDbModel = answerDB.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1",strStakeHolderId);
                } else {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                  FollowUpQuestionAnswerTable  answerDB = new FollowUpQuestionAnswerTable(myDatabase);
                    formQuestionDbModel = answerDB.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1",strStakeHolderId);

                }
                // Set before the skip check, so a skipped row still sets the radios. If the loop
                // runs out, they show the last row read, the one at index 0.
                if (formQuestionDbModel.isInCorrect == 1) {
                    binding.rbCorrect.setChecked(false);
                    binding.rbIncorrect.setChecked(true);
                } else {
                    binding.rbCorrect.setChecked(true);
                    binding.rbIncorrect.setChecked(false);
                }

                // Value 1 marks a skipped question. The loop goes further back until a non-skipped
                // one is found.
                if (formQuestionDbModel.skipQuestion == 1) {
                    continue;
                }

                /*
                 * Skip Question
                 * */
                String strOptionSelect = formQuestionDbModel.answer;
                // Only integer, checkbox, radio and dropdown answers re-run setting rules. Month
                // calculation, then dynamic eligibility, then skip setting are tried in that
                // order, and only the first one enabled is applied.
                String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                if ((questionType.equals("integer")
                        || questionType.equals("checkbox")
                        || questionType.equals("radio")
                        || questionType.equals("dropdown"))) {

                    /*
                     * MonthCalculation Setting Applied
                     * */
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null
                            && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")
                            && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MonthCalculationTable table = new MonthCalculationTable(myDatabase);
                        List<MonthCalculationModel> list = table.getMonthCalculationSetting(appSession.getUserId(), strProjectId
                                , strActivityId
                                , strSubjectId
                                , strFormId
                                , arlDBQuestionsList.get(questionPointer).questionId);
                        if (list != null && list.size() > 0) {
                            for (MonthCalculationModel model : list) {
                                if (model.range_start != null && model.range_end != null) {
                                    // parseInt throws NumberFormatException when the answer is
                                    // empty or not a whole number.
                                    int iAnswerOpt = Integer.parseInt(strOptionSelect);
                                    // Both bounds are inclusive. With start 1 and end 5, answers 1
                                    // to 5 match and 6 does not.
                                    if (Integer.parseInt(model.range_start) <= iAnswerOpt
                                            && iAnswerOpt <= Integer.parseInt(model.range_end)) {
                                        if (model.action_type.equalsIgnoreCase("skip_form")) {
                                            // The id list is split on commas without trimming, so
                                            // "12,15" gives "12" and "15".
                                            String[] idForm = model.skiped_form.split(",");
                                            for (int j = 0; j < idForm.length; j++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                // Writes flag 0 for each listed form on this
                                                // stakeholder.
                                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), idForm[j], strStakeHolderId, 0);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] idQuestion = model.skiped_question.split(",");
                                            for (int j = 0; j < idQuestion.length; j++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable tableAnswer = new FollowUpQuestionAnswerTable(myDatabase);
                                                // A question skip is cleared only when it was set
                                                // from the current question. Skips set from other
                                                // questions stay in place.
                                                String questionSkipFrom = tableAnswer.getQuestionSkipFrom(appSession.getUserId(), idQuestion[j], strStakeHolderId, strGenerateId);
                                                if (questionSkipFrom != null
                                                        && !questionSkipFrom.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom)) {
                                                        // 0 is the non-skipped value tested on skipQuestion
                                                        // above.
                                                        tableAnswer.updateSkipQuestion(appSession.getUserId(), idQuestion[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }

                                        }

                                    }
                                }
                            }

                        }

                    } else {
                        /*
                         * Dynamic eligibility setting applied
                         * */
                        if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null
                                && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("")
                                && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            DynamicEligibilityTable table = new DynamicEligibilityTable(myDatabase);
                            List<DynamicEligibilitySettingModel> list = table.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId
                                    , strActivityId
                                    , strSubjectId
                                    , strFormId
                                    , arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (DynamicEligibilitySettingModel model : list) {
                                    String[] strAnswerKey = null;
                                    ViewGroup view = null;
                                    try {
                                        // Rebuilds the answer view from the stored row so the
                                        // selected keys can be read back. If CustomException is
                                        // thrown, view stays null and is still passed on.
                                        view = getViewOnType.getView(formQuestionDbModel);

                                    } catch (CustomException e) {
                                        e.printStackTrace();
                                    }
                                    if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)) != null) {
                                        // Selected answer keys come back joined by "§".
                                        strAnswerKey = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)).split("§");
                                    }
                                    if (strAnswerKey != null && strAnswerKey.length > 0) {
                                        for (int i = 0; i < strAnswerKey.length; i++) {
                                            // Each selected key, matched as a whole word, becomes
                                            // "true". With key 3, "(3 || 7)" becomes "(true ||
                                            // 7)". The model's equation is changed in place.
                                            model.equation = model.equation.replaceAll("\\b" + strAnswerKey[i] + "\\b", "true");
                                        }

                                    }
                                    List<Integer> numbers = new ArrayList<Integer>();

                                    // Digits are collected one character at a time, so any digit
                                    // left over after the keys are replaced is treated as an
                                    // unselected option.
                                    for (int i = 0; i < model.equation.length(); i++)
                                    {
                                        if (Character.isDigit(model.equation.charAt(i)))
                                        {
                                            numbers.add(Integer.parseInt(String.valueOf(model.equation.charAt(i))));
                                        }
                                    }
                                    if (numbers != null && numbers.size() > 0) {
                                        for (int val : numbers) {
                                            // Remaining digits become "false", so "(true || 7)"
                                            // becomes "(true || false)".
                                            if (model.equation.contains(String.valueOf(val)))
                                                model.equation = model.equation.replaceAll(String.valueOf(val), "false");
                                        }
                                    }

                                    // A true result fires the rule's action, and the listed forms
                                    // or questions get flag 0.
                                    if (CommonUtils.getResultFinal(model.equation)) {
                                        if (model.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] idForm = model.skiped_form.split(",");
                                            for (int j = 0; j < idForm.length; j++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), idForm[j], strStakeHolderId, 0);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] idQuestion = model.skiped_question.split(",");
                                            for (int j = 0; j < idQuestion.length; j++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable tableAnswer = new FollowUpQuestionAnswerTable(myDatabase);
                                                String questionSkipFrom = tableAnswer.getQuestionSkipFrom(appSession.getUserId(), idQuestion[j], strStakeHolderId,strGenerateId);
                                                if (questionSkipFrom != null
                                                        && !questionSkipFrom.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom)) {
                                                        // This call also passes strGenerateId, unlike the
                                                        // month-calculation and skip-setting branches.
                                                        tableAnswer.updateSkipQuestion(appSession.getUserId(), idQuestion[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0,strGenerateId,"");
                                                    }
                                                }
                                            }

                                        }

                                    }
                                }

                            }

                        } else {
                            /*
                             * Skip setting applied
                             * */
                            if (arlDBQuestionsList.get(questionPointer).skip_setting != null
                                    && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("")
                                    && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                SkipSettingTable table = new SkipSettingTable(myDatabase);
                                // Keyed by the session's project, activity and subject ids, unlike
                                // the two lookups above, which use the activity's own fields.
                                List<SkipSettingModel> list = table.getSkipSetting(appSession.getUserId(), appSession.getProjectId()
                                        , appSession.getActivityId()
                                        , appSession.getSubjectId()
                                        , strFormId
                                        , arlDBQuestionsList.get(questionPointer).questionId);
                                if (list != null && list.size() > 0) {
                                    for (SkipSettingModel model : list) {
                                        // Only range_based settings are handled. Other
                                        // skip_based_on values are ignored here.
                                        if (model.skip_based_on != null && model.skip_based_on.equalsIgnoreCase("range_based")) {
                                            if (model.start_value != null && model.end_value != null) {
                                                int iAnswerOpt = Integer.parseInt(strOptionSelect);
                                                if (Integer.parseInt(model.start_value) <= iAnswerOpt
                                                        && iAnswerOpt <= Integer.parseInt(model.end_value)) {
                                                    // This table uses the action names form_skip and
                                                    // question_skip, and reads form ids as well as
                                                    // question ids from skip_questions.
                                                    if (model.action_type.equalsIgnoreCase("form_skip")) {
                                                        String[] idForm = model.skip_questions.split(",");
                                                        for (int j = 0; j < idForm.length; j++) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), idForm[j], strStakeHolderId, 0);
                                                        }
                                                    } else if (model.action_type.equalsIgnoreCase("question_skip")) {
                                                        String[] idQuestion = model.skip_questions.split(",");
                                                        for (int j = 0; j < idQuestion.length; j++) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            FollowUpQuestionAnswerTable tableAnswer = new FollowUpQuestionAnswerTable(myDatabase);
                                                            String questionSkipFrom = tableAnswer.getQuestionSkipFrom(appSession.getUserId(), idQuestion[j], strStakeHolderId,strGenerateId);
                                                            if (questionSkipFrom != null
                                                                    && !questionSkipFrom.equalsIgnoreCase("")) {
                                                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom)) {
                                                                    tableAnswer.updateSkipQuestion(appSession.getUserId(), idQuestion[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0,"");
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
                    }
                }

                // Field skip patterns use the answer re-read from the table.
                skipFieldsStudyForm(formQuestionDbModel.answer
                        , arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern
                        , arlDBQuestionsList.get(questionPointer).formId
                        , appSession.getUserLanguageId()
                        , arlDBQuestionsList.get(questionPointer).stakeHolderId
                        , false
                        , arlDBQuestionsList.get(questionPointer).options);

                // Form skip patterns use the answer held in the in-memory list, not the re-read
                // row.
                skipForm(arlDBQuestionsList.get(questionPointer).answer
                        , arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern
                        , strStakeHolderId
                        , arlDBQuestionsList.get(questionPointer).options
                        , true);


                // setValueToScreen runs first, and then llAnswer is cleared so that only the
                // rebuilt add-more views remain.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> listResponse = mapAddMore.get(formQuestionDbModel.questionId);
                    // Matches the number of stored responses. Three responses give three views and
                    // a count of 3.
                    countMoreResponse = listResponse.size();
                    for (String strResponse : listResponse) {
                        // Overwritten for each response, so after the loop the model holds the
                        // last response.
                        formQuestionDbModel.answer = strResponse;
                        setView(formQuestionDbModel, true);
                    }

                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                        for (int j = 0; j < tempDBMultiAnswerList.size(); j++) {

                            // Only fields marked "1" in multiple_answers, and owned by this
                            // question, are filled back in.
                            if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                if (tempDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    String answerMulti = "";
                                    if (strFrom!=null&&strFrom.equalsIgnoreCase("Stack Holder Form")){
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MultiFieldStackHolderQuestionTable formStackHolder = new MultiFieldStackHolderQuestionTable(myDatabase);
                                        answerMulti = formStackHolder.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(j).questionData.questionId);

                                    } else {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MultiFieldScreenFormQuestionTable multiFieldQuestionTable = new MultiFieldScreenFormQuestionTable(myDatabase);
                                        answerMulti = multiFieldQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(j).questionData.questionId);

                                    }
                                    // An answer containing "[" is read as a JSON array of values,
                                    // one per text field.
                                    if (answerMulti.contains("[")) {
                                        Gson gson = new Gson();
                                        List<String> myList = gson.k(answerMulti, ArrayList.class);
                                        int isViewSet = 0;
                                        for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                                            // Children with no id set are not field groups and are
                                            // passed over.
                                            if (binding.llMultiField.getChildAt(i).getId() == 0) {
                                                continue;
                                            }

                                            // View ids are stored as strings and parsed for
                                            // comparison with the child's id.
                                            if (binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(arlDBMultiAnswerList.get(j).viewId)) {
                                                ViewGroup vwGroup = (ViewGroup) binding.llMultiField.getChildAt(i);
                                                if (vwGroup != null && vwGroup.getChildCount() > 0) {
                                                    if (vwGroup.getChildAt(0) instanceof EditText) {
                                                        ((EditText) vwGroup.getChildAt(0)).setText(myList.get(isViewSet));
                                                    }
                                                    // Advances once per matched group that has children,
                                                    // so the nth matched group takes the nth value.
                                                    // ["a","b"] fills the first two groups.
                                                    isViewSet++;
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

                // No earlier question exists at index 0, so the back control is hidden.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }

                // The label is reset to Next for every position except the last one.
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(R.string.next);
                }
                // Stops at the first non-skipped question, leaving questionPointer on it.
                break;
            }

           // Reached whether or not a question was restored, so the dialog is always closed once
           // the loop ends normally.
           if(progressDialogBack != null) {
               progressDialogBack.dismiss();
           }
        }
    }

  }
