package org.bralaza.activity.collector;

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
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.databinding.ActivityCreatestakeholderNewBinding;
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

public class CreateStakeholderNewActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private AppSession appSession;
    private Context mContext;
    private ActivityCreatestakeholderNewBinding binding;
    private SQLiteDatabase myDataBase;
    /**
     * Index into arlDBQuestionsList; stepping back can leave it at -1.
     */
    private int questionPointer;
    private int maxQuestions;
    private String strProjectId, strSubjectId, strFormId, strActivityId;
    private FormQuestionDbModel formQuestionDbModel;
    private GetViewOnType getViewOnType;
    private String stakeholderId;

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Keyed by question id; holds every stored response of a question that allows more than one
     * response.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * May be null; every use checks for null first.
     */
    private Map<String, Boolean> isFirstTimeAddMap;
    private int countMoreResponse = 0;
    private ProgressDialog progressDialogBack;
    /**
     * Stack of entries popped by back navigation when a revisited answer had marked the
     * stakeholder out.
     */
    private List<Boolean> listOut = new ArrayList<>();
    private List<Boolean> potentialListOut = new ArrayList<>();

    // Steps back to the previous question that is not skipped and shows it again.
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the work starts and dismissed at the end of
            // onPostExecute.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // All database and view work runs here on the main thread, since doInBackground does
            // nothing.
            super.onPostExecute(aVoid);
            // The loop steps back one index at a time and passes over questions flagged as
            // skipped. It ends after showing one question or when the index drops below zero.
            do {
                questionPointer = questionPointer - 1;
                // Leaves questionPointer at -1 with nothing shown; the dialog is still dismissed
                // and the back button re-enabled below.
                if (questionPointer < 0)
                    break;
                // An index at or past maxQuestions falls through to the outer break without
                // showing anything.
                if (questionPointer < maxQuestions) {

                    // The database may have been closed elsewhere, so it is reopened through the
                    // helper before every table access.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // The question is reloaded from the database by id so the saved answer and
                    // skip flag are current, not the copy held in arlDBQuestionsList.
                    formQuestionDbModel = new StakeHolderActivityQuestionsTable(myDataBase).getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId());


                    // continue re-enters the loop and decrements again, so skipped questions are
                    // passed over on the way back.
                    if (formQuestionDbModel.skipQuestion == 1) {
                        continue;
                    }


                    // Lower-cased so that the equals checks below match regardless of stored case.
                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    String answer = formQuestionDbModel.answer;

                    // Only these four answer types undo eligibility, potential and skip effects.
                    // Other types go straight to the skip patterns below.
                    if (questionType.equals("integer") || questionType.equals("checkbox")
                            || questionType.equals("radio") || questionType.equals("dropdown")) {

                        // Only the first non-empty setting that is not "0" is undone, in this
                        // order: month calculation, dynamic eligibility, skip setting, then option
                        // in/out flags.
                        if (!TextUtils.isEmpty(arlDBQuestionsList.get(questionPointer).month_calculation_status) && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            List<MonthCalculationModel> list = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (MonthCalculationModel isoObject : list) {
                                    if (isoObject.range_start != null && isoObject.range_end != null) {

                                        // The answer must hold a decimal integer here; parseInt
                                        // throws on null or on any other text.
                                        int ansCount = Integer.parseInt(answer);

                                        // The range is inclusive at both ends: with range 3..5,
                                        // answers 3 and 5 match and 6 does not.
                                        if (Integer.parseInt(isoObject.range_start) <= ansCount && ansCount <= Integer.parseInt(isoObject.range_end)) {

                                            if (isoObject.action_type.equalsIgnoreCase("eligibility")) {

                                                String roleEditStatus = isoObject.eligibility;

                                                if (roleEditStatus != null && roleEditStatus.equalsIgnoreCase("0")) {
                                                    // Undoing an "out" result pops the newest listOut
                                                    // entry. The list must not be empty here, or remove
                                                    // throws.
                                                    listOut.remove(listOut.size() - 1);
                                                }

                                            } else if (isoObject.action_type.equalsIgnoreCase("potential")) {

                                                String roleEditStatus = isoObject.potential;

                                                if (roleEditStatus.equalsIgnoreCase("0")) {
                                                    // Same undo for potential: pops the newest
                                                    // potentialListOut entry.
                                                    potentialListOut.remove(potentialListOut.size() - 1);
                                                }

                                            } else if (isoObject.action_type.equalsIgnoreCase("skip_form")) {

                                                String skipForm = isoObject.skiped_form;

                                                // Form ids are comma-separated, so "12,15" resets
                                                // two forms. Spaces are not trimmed, so "12, 15"
                                                // yields " 15".
                                                String[] fromIdSkip = skipForm.split(",");

                                                for (int i = 0; i < fromIdSkip.length; i++) {

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }

                                                    // Flag 0 marks the form as no longer skipped for
                                                    // this stakeholder.
                                                    new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), fromIdSkip[i], stakeholderId, 0);

                                                }

                                            } else if (isoObject.action_type.equalsIgnoreCase("skip_question")) {

                                                String skipQuestion = isoObject.skiped_question;

                                                String[] skipQuestions = skipQuestion.split(",");

                                                for (int i = 0; i < skipQuestions.length; i++) {


                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }

                                                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);

                                                    String skipQuestionId = stakeHolderActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[i]);

                                                    if (skipQuestionId != null && !skipQuestionId.equalsIgnoreCase("")) {

                                                        // A skip is cleared only when the question it was
                                                        // set from is the one being revisited, so skips set
                                                        // by other questions stay in place.
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(skipQuestionId)) {
                                                            // Passing 0 and an empty string resets the skip on
                                                            // that question.
                                                            stakeHolderActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[i], strFormId, appSession.getUserLanguageId(), 0, "");
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }
                                }
                            }

                        } else if (!TextUtils.isEmpty(arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status) && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            List<DynamicEligibilitySettingModel> list = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (DynamicEligibilitySettingModel isoObject : list) {

                                    ViewGroup view = null;
                                    try {
                                        // The view is built from the reloaded model so its stored
                                        // answer keys can be read back. On CustomException the
                                        // view stays null and is passed on as null.
                                        view = getViewOnType.getView(formQuestionDbModel);
                                    } catch (CustomException e) {
                                        e.printStackTrace();
                                    }
                                    String[] valuesId = null;
                                    // Selected answer keys come back as one string joined by the
                                    // section sign '§'; no keys leaves the equation unchanged.
                                    if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)) != null) {
                                        valuesId = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                    }
                                    if (valuesId != null && valuesId.length > 0) {
                                        for (int x = 0; x < valuesId.length; x++) {
                                            // Each selected answer key is swapped for "true" as a
                                            // whole word, so key 4 does not touch 14. With keys 4
                                            // and 9, "(4 && 7) || 9" becomes "(true && 7) ||
                                            // true".
                                            isoObject.equation = isoObject.equation.replaceAll("\\b" + valuesId[x] + "\\b", "true");
                                        }
                                    }

                                    List<Integer> list1 = new ArrayList<Integer>();
                                    // Every digit still left belongs to an unselected option and
                                    // is collected one character at a time. Continuing the
                                    // example, the list holds 7, and the equation becomes "(true
                                    // && false) || true".
                                    for (int y = 0; y < isoObject.equation.length(); y++) {

                                        if (Character.isDigit(isoObject.equation.charAt(y))) {
                                            list1.add(Integer.parseInt(String.valueOf(isoObject.equation.charAt(y))));
                                        }
                                    }

                                    for (int obj : list1) {
                                        if (isoObject.equation.contains(String.valueOf(obj))) {
                                            isoObject.equation = isoObject.equation.replaceAll(String.valueOf(obj), "false");
                                        }
                                    }

                                    // The rule's action runs only when the rewritten equation
                                    // evaluates to true, as it does for the example above.
                                    if (CommonUtils.getResultFinal(isoObject.equation)) {

                                        if (isoObject.action_type.equalsIgnoreCase("eligibility")) {

                                            String roleEditStatus = isoObject.eligibility;

                                            if (roleEditStatus.equalsIgnoreCase("0")) {
                                                listOut.remove(listOut.size() - 1);
                                            }

                                        } else if (isoObject.action_type.equalsIgnoreCase("potential")) {

                                            String roleEditStatus = isoObject.potential;

                                            if (roleEditStatus.equalsIgnoreCase("0")) {
                                                potentialListOut.remove(potentialListOut.size() - 1);
                                            }

                                        } else if (isoObject.action_type.equalsIgnoreCase("skip_form")) {

                                            String skipForm = isoObject.skiped_form;

                                            String[] fromIdSkip = skipForm.split(",");

                                            for (int i = 0; i < fromIdSkip.length; i++) {

                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), fromIdSkip[i], stakeholderId, 0);

                                            }

                                        } else if (isoObject.action_type.equalsIgnoreCase("skip_question")) {

                                            String skipQuestion = isoObject.skiped_question;

                                            String[] skipQuestions = skipQuestion.split(",");

                                            for (int i = 0; i < skipQuestions.length; i++) {


                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);

                                                String skipQuestionId = stakeHolderActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[i]);

                                                if (skipQuestionId != null && !skipQuestionId.equalsIgnoreCase("")) {

                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(skipQuestionId)) {
                                                        stakeHolderActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[i], strFormId, appSession.getUserLanguageId(), 0, "");
                                                    }
                                                }
                                            }
                                        }

                                    }

                                }
                            }

                        } else if (!TextUtils.isEmpty(arlDBQuestionsList.get(questionPointer).skip_setting) && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            // This lookup takes project, activity and subject from appSession,
                            // while the other setting lookups use the strProjectId, strActivityId
                            // and strSubjectId fields.
                            List<SkipSettingModel> list = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (SkipSettingModel isoObject : list) {
                                    String skip_based_on = isoObject.skip_based_on;

                                    if (skip_based_on != null && skip_based_on.equalsIgnoreCase("range_based")) {

                                        String startValue = isoObject.start_value;

                                        if (startValue != null && startValue != null) {

                                            int ansCount = Integer.parseInt(answer);

                                            if (Integer.parseInt(isoObject.start_value) <= ansCount && ansCount <= Integer.parseInt(isoObject.end_value)) {

                                                // Skip settings use "form_skip" and "question_skip"
                                                // rather than "skip_form" and "skip_question", and
                                                // read both form ids and question ids from
                                                // skip_questions.
                                                if (isoObject.action_type.equalsIgnoreCase("form_skip")) {

                                                    String skipForm = isoObject.skip_questions;

                                                    String[] fromIdSkip = skipForm.split(",");

                                                    for (int i = 0; i < fromIdSkip.length; i++) {

                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }

                                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), fromIdSkip[i], stakeholderId, 0);

                                                    }

                                                } else if (isoObject.action_type.equalsIgnoreCase("question_skip")) {

                                                    String skipQuestion = isoObject.skip_questions;

                                                    String[] skipQuestions = skipQuestion.split(",");

                                                    for (int i = 0; i < skipQuestions.length; i++) {


                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }

                                                        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);

                                                        String skipQuestionId = stakeHolderActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[i]);

                                                        if (skipQuestionId != null && !skipQuestionId.equalsIgnoreCase("")) {

                                                            if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(skipQuestionId)) {
                                                                stakeHolderActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(),
                                                                        skipQuestions[i], strFormId, appSession.getUserLanguageId(), 0, "");
                                                            }
                                                        }
                                                    }
                                                }

                                            }

                                        }
                                    }
                                }
                            }

                        } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {

                            for (OptionsModel isoObject : arlDBQuestionsList.get(questionPointer).options) {

                                if (isoObject != null) {
                                    if (isoObject.value != null && isoObject.in_out != null) {

                                        // An option whose value matches the answer
                                        // case-insensitively and whose in_out is "0" had marked
                                        // the stakeholder out, so that entry is popped.
                                        if (isoObject.value.equalsIgnoreCase(answer) && isoObject.in_out.equals("0")) {
                                            listOut.remove(listOut.size() - 1);
                                        }

                                    }

                                    if (isoObject.value != null && isoObject.potential_in_out != null) {

                                        if (isoObject.value.equalsIgnoreCase(answer) && isoObject.potential_in_out.equals("0")) {
                                            potentialListOut.remove(potentialListOut.size() - 1);
                                        }

                                    }
                                }


                            }

                        }
                    }

                    // Field skip patterns are re-applied with false on this backward path, using
                    // the reloaded answer.
                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), false, arlDBQuestionsList.get(questionPointer).options);

                    // Form skip patterns run only when the question defines at least one.
                    if (arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern.size() > 0) {
                        skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, stakeholderId, arlDBQuestionsList.get(questionPointer).options, false);
                    }


                    // The title and options can carry a token replaced by an answer taken from
                    // another form. The source table is chosen by replacement_form_type, and any
                    // unmatched type leaves answerString empty.
                    if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                        // Replacements
                        ReplacementAutoFillModel details = new ReplacementAutoFillModel();

                        // If the lookup fails, the error is printed and details keeps the empty
                        // model created above.
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            details = new QuestionTitleReplacementTable(myDataBase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (details != null) {

                            String answerString = "";

                            if (details.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                answerString = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), details.replace_question_id, details.replacement_form_id, appSession.getUserLanguageId());

                            } else if (details.replacement_form_type.equalsIgnoreCase("Study Form")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                answerString = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), details.replace_question_id, details.replacement_form_id, appSession.getUserLanguageId());

                            } else if (details.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                answerString = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), details.replace_question_id, details.replacement_form_id, appSession.getUserLanguageId());

                            } else if (details.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                answerString = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), details.replace_question_id, details.replacement_form_id, appSession.getUserLanguageId());

                            } else if (details.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                // Follow Up and Event forms both read from
                                // FollowUpQuestionAnswerTable, keyed by stakeholderId instead of
                                // language.
                                answerString = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), details.replace_question_id, details.replacement_form_id, stakeholderId);

                            } else if (details.replacement_form_type.equalsIgnoreCase("Event Form")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                answerString = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), details.replace_question_id, details.replacement_form_id, stakeholderId);
                            }


                            if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                if (!TextUtils.isEmpty(answerString)) {
                                    // replace_token is used as a regular expression and
                                    // answerString as a replacement pattern, so characters special
                                    // to either take effect.
                                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(details.replace_token, answerString);
                                }
                            }

                            if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                                if (!TextUtils.isEmpty(answerString)) {
                                    // The same option objects are rewritten in place and re-added
                                    // in their original order.
                                    List<OptionsModel> tmpOptionModel = new ArrayList<>();
                                    if (formQuestionDbModel.options.size() > 0) {
                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                            OptionsModel tmpOption = formQuestionDbModel.options.get(i);
                                            tmpOption.value = tmpOption.value.replaceAll(details.replace_token, answerString);
                                            tmpOption.key = tmpOption.key.replaceAll(details.replace_token, answerString);
                                            tmpOptionModel.add(tmpOption);
                                        }
                                        formQuestionDbModel.options.clear();
                                        formQuestionDbModel.options.addAll(tmpOptionModel);
                                    }
                                }
                            }
                        }

                    }

                    // The add-more state resets only for a question not yet in isFirstTimeAddMap.
                    // A null map skips the reset entirely.
                    if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                    }
                    // Questions with several stored responses are rebuilt: the screen is set up
                    // with false, the answer area is cleared, and one view is added per stored
                    // response.
                    if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {

                        setValueToScreen(formQuestionDbModel, false);
                        binding.llAnswer.removeAllViews();
                        List<String> listValue = mapAddMore.get(formQuestionDbModel.questionId);
                        // countMoreResponse is set to the number of stored responses before they
                        // are re-added.
                        countMoreResponse = listValue.size();
                        for (String s : listValue) {
                            formQuestionDbModel.answer = s;
                            setView(formQuestionDbModel, true);
                        }
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                for (int j = 0; j < tempDBMultiAnswerList.size(); j++) {
                                    //query in database
                                    if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        String crit = new MultiFieldStackHolderQuestionTable(myDataBase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(j).questionData.questionId);
                                        int count = 0;
                                        // A multi-field answer stored as a JSON-style array is
                                        // spread over the EditText children in order. Children are
                                        // matched by view id, and ids of 0 are ignored.
                                        if (crit.contains("[")) {
                                            ArrayList<String> list = new Gson().k(crit, ArrayList.class);

                                            for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                                if (binding.llMultiField.getChildAt(k).getId() != 0) {
                                                    if (binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(arlDBMultiAnswerList.get(j).viewId)) {
                                                        ViewGroup viewGroup = ((ViewGroup) binding.llMultiField.getChildAt(k));
                                                        if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                            if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                EditText etAnswer = ((EditText) viewGroup.getChildAt(0));
                                                                etAnswer.setText(list.get(count));
                                                            }
                                                            // count advances for every matched child group, even
                                                            // one whose first child is not an EditText, so list
                                                            // positions stay aligned with the groups.
                                                            count = count + 1;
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
                        if (addMoreResponse.size() > 0) {
                            addMoreResponse.clear();
                        }
                        setValueToScreen(formQuestionDbModel, true);
                    }
                    // After the question is shown, listOut is popped once per option with both
                    // value and in_out set, or once when there are no options. The size check
                    // keeps it from throwing on an empty list.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("integer") || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("checkbox") || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("radio") || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("dropdown")) {
                        if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                            for (OptionsModel isoObject : arlDBQuestionsList.get(questionPointer).options) {
                                if (isoObject != null) {
                                    if (isoObject.value != null && isoObject.in_out != null && (listOut.size() > 0)) {
                                        listOut.remove(listOut.size() - 1);
                                    }
                                }
                            }
                        } else {
                            if ((listOut.size() > 0)) listOut.remove(listOut.size() - 1);
                        }

                    }
                    // There is nothing before the first question, so the back button is hidden.
                    if (questionPointer == 0)
                        binding.tvBackQuestion.setVisibility(View.GONE);
                    // On the last question the button label is left as it is; every other question
                    // shows "next".
                    if (questionPointer == (maxQuestions - 1)) {
                    } else {
                        binding.tvNext.setText(getString(R.string.next));
                    }
                    // Stop after one question has been shown.
                    break;
                }
                break;
            } while (true);
            // Runs on every exit path, including an index below zero.
            if (progressDialogBack != null) progressDialogBack.dismiss();
            // The back button is re-enabled whichever way the loop ended.
            binding.tvBackQuestion.setEnabled(true);

        }

        @Override
        protected Void doInBackground(Void... voids) {


            return null;
        }
    }
}
