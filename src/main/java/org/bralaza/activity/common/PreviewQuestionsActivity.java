package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class PreviewQuestionsActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private static final int ACTION_TAKE_FILE = 201;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final char CHAR_NEXT_LINE = '\n';
    private static final String TAG = PreviewQuestionsActivity.class.getSimpleName();
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    private int maxQuestions;
    private int questionPointer = 0;
    private Activity mContext;
    private SQLiteDatabase myDataBase;
    private boolean isFromQC;

    private String strUID, strChildFormId, strFormId, strProjectId, strActivityId, strSubjectId, strStudyId, strBatchId, strStakeHolderId;

    private String currentQuestionId;
    private AppSession appSession;
    private GetViewOnType getViewOnType;
    private String strFrom, strClusterId, strLocationId, strLocationName, strConsent, strRefusalStatus, strHouseHoldStatus, strTransferOut;
    private String clusterId, clusterName;
    private ActivityPreviewQuestionsBinding binding;
    private LocationManager mlocManager;
    private LocationTracker locationTracker;
    private String latitude, longitude;
    private ValidationOfAllView validationOfAllView;
    private int formConsentStatus;
    private String outputFile = null, strQcType;
    private MediaRecorder myAudioRecorder;
    private ProgressDialog progressDialogBack;
    private HBNCApplication hbncApplication;
    private ViewGroup viewGroup;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private List<Boolean> listOut = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private String startDate = "";
    private List<Boolean> potentialListOut = new ArrayList<>();


    /**
     * Creates the view builder and loads the questions of the stakeholder form or of the screening form
     */
    private void callApi() {
        // The view builder is created before either loader runs because both end by rendering a
        // question through it.
        getViewOnType = new GetViewOnType(mContext);

        // A null or differently worded source falls through to the screening form, so only the
        // exact phrase, in any letter case, selects the stakeholder questions.
        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
            checkValueOfInsertionsStakeHolderForm();
        } else {
            checkValueOfInsertionsScreening();
        }
    }

    /**
     * Requires either the correct or the incorrect option to be selected
     */
    private boolean checkValidation() {
        boolean isSelected = binding.rbCorrect.isChecked() || binding.rbIncorrect.isChecked();
        if (!isSelected) {
            CommonUtils.setSnackbar(binding.llMainView, "Please select correct or incorrect option.");
            return false;
        }
        return true;
    }

    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        // Every table object is built on the shared handle only after checking it is open; a
        // handle found closed is replaced with a new writable one from DbHelper.
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
        List<FormQuestionDbModel> localList = new ArrayList<>();
        // The Next button's label picks the query: once it reads Submit, the answers are reloaded
        // with the second query and each question gets its multi-field answers and field skip
        // pattern. Otherwise the plain list is returned without any logic attached.
        if (binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit))) {
            try {
                localList.addAll(screeningFormActivityQuetionTable.getAllQuestionAnswerListTwo(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strChildFormId, appSession.getUserLanguageId(), strStakeHolderId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < localList.size(); i++) {
                if (localList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MultiFieldStackHolderQuestionTable multiFieldQuestached = new MultiFieldStackHolderQuestionTable(myDataBase);
                        List<FormQuestionDbModel> multiLocalList = new ArrayList<>();
                        // Sub-questions of a MultipleFields question are looked up by the parent's
                        // question id with the activity's project, activity and subject ids.
                        multiLocalList.addAll(multiFieldQuestached.getAllQuestionAnswerList(appSession.getUserId(), localList.get(i).questionId, strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true));
                        List<String> multiAnswer = new ArrayList<>();
                        String answer = "";
                        for (int k = 0; k < multiLocalList.size(); k++) {
                            // Every sub-answer is collected, empty or null ones included, so the
                            // list keeps one entry per sub-question in query order.
                            multiAnswer.add(multiLocalList.get(k).getAnswer());

                            if (multiLocalList.get(k).answer != null && !multiLocalList.get(k).answer.equalsIgnoreCase("")) {
                                if (k == 0)
                                    answer = multiLocalList.get(k).answer;
                                else
                                    answer = answer + "," + multiLocalList.get(k).answer;
                            }
                        }
                        localList.get(i).answer = new Gson().t(multiAnswer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                LogicModel items = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                // Only the field skip pattern is attached on this path, in a fresh LogicModel that
                // replaces any earlier logic.
                items.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), localList.get(i).formId, localList.get(i).questionId);
                localList.get(i).logic = items;
            }
        } else {
            try {
                localList.addAll(screeningFormActivityQuetionTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strChildFormId, appSession.getUserLanguageId(), strStakeHolderId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return localList;
    }

    /**
     * getting all data from database
     */
    private void checkValueOfInsertionsScreening() {
        // Cleared first so that a repeated load does not append the same questions twice.
        arlDBQuestionsList.clear();
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
        // The child form id is resolved from the stakeholder id before any question query, since
        // every later lookup is keyed by it.
        strChildFormId = screeningFormActivityQuetionTable.getFormId(strStakeHolderId);
        // A failure anywhere in this block is only printed, so the list may be empty or only
        // partly enriched with logic.
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
            arlDBQuestionsList.addAll(screeningFormActivityQuetionTable.getAllQuestionAnswerListTwo(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strChildFormId, appSession.getUserLanguageId(), strStakeHolderId));
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                // Replacement and autofill settings are appended to each question's existing lists
                // rather than replacing them.
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));

                // Form skip pattern, validation conditions and field skip pattern are gathered
                // into one LogicModel per question.
                LogicModel items = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                items.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                items.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                items.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = items;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The question count is only updated for a non-empty list. With an empty list and the
        // initial count of zero, the loop below does not run and nothing is shown.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }

        // This loop renders at most one question. It starts at the current pointer, steps over
        // questions marked skipped and stops at the first one it shows. If every remaining
        // question is skipped, the pointer ends equal to the count and nothing is rendered.
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable1 = new ScreeningFormActivityQuetionTable(myDataBase);
                try {
                    // The question is fetched again by id for display. Its logic is then replaced
                    // with only the field skip pattern.
                    formQuestionDbModel = screeningFormActivityQuetionTable1.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strChildFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);

                    if (formQuestionDbModel != null) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                        LogicModel items = new LogicModel();
                        items.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModel.formId, formQuestionDbModel.questionId);
                        formQuestionDbModel.logic = items;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A skipQuestion of 1 moves on without rendering; any other value is shown.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer++;
                    continue;
                }
                // The first question has no Back button. The start timestamp is taken only while
                // it is still empty, so returning to the first question keeps the original start
                // time.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    if (startDate.equalsIgnoreCase(""))
                        startDate = SomaarthUtils.getCTimeStamp();
                } else {
                    binding.tvBackQuestion.setVisibility(View.VISIBLE);

                }
                // On the last index the Next button becomes Submit, which also switches
                // getAllDataFromDatabase to its full-answer query. For example, with 5 questions
                // this happens at pointer 4.
                if (questionPointer == maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.submit));
                }
                if (formQuestionDbModel != null) {
                    settingFormQuestoin(formQuestionDbModel);
                }
                // The second argument is true on every first render from both loaders.
                setValueToScreen(formQuestionDbModel, true);
                break;
            } else {
                break;
            }
        }
    }


    /**
     * Loads the stakeholder form questions and shows the first one that is not skipped
     */
    private void checkValueOfInsertionsStakeHolderForm() {
        // Unlike the screening loader, this one does not clear the question list before appending
        // to it.
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
        try {
            arlDBQuestionsList.addAll(stakeHolderActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < arlDBQuestionsList.size(); i++) {
            // For a MultipleFields question, its sub-answers are collected one per sub-question,
            // in query order, and stored as the parent's answer.
            if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MultiFieldStackHolderQuestionTable multiFieldQuestached = new MultiFieldStackHolderQuestionTable(myDataBase);
                    List<FormQuestionDbModel> localList = new ArrayList<>();
                    localList.addAll(multiFieldQuestached.getAllQuestionAnswerList(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true));
                    List<String> multiAnswer = new ArrayList<>();
                    for (int k = 0; k < localList.size(); k++) {
                        multiAnswer.add(localList.get(k).getAnswer());
                    }
                    arlDBQuestionsList.get(i).answer = new Gson().t(multiAnswer);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each question gets a fresh LogicModel holding only its field skip pattern.
            LogicModel items = new LogicModel();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
            items.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);
            arlDBQuestionsList.get(i).logic = items;
        }

        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
            // A one-question form starts with the Submit label, since its first question is also
            // its last.
            if (arlDBQuestionsList.size() == 1) {
                binding.tvNext.setText(getString(R.string.submit));
            }
        }

        // As in the screening loader, skipped questions are stepped over and only the first shown
        // question is rendered before breaking.
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable1 = new StakeHolderActivityQuestionsTable(myDataBase);
                // The form id is taken from the current question, so later lookups follow the form
                // of the question being shown.
                strFormId = arlDBQuestionsList.get(questionPointer).formId;
                // The question is re-read by id and form so that the displayed copy comes straight
                // from the stakeholder table. It is then given a new logic object with its field
                // skip pattern.
                formQuestionDbModel = stakeHolderActivityQuestionsTable1.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId());
                if (formQuestionDbModel != null) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    LogicModel items = new LogicModel();
                    items.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModel.formId, formQuestionDbModel.questionId);
                    formQuestionDbModel.logic = items;
                }

                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer++;
                    continue;
                }

                if (formQuestionDbModel != null) {
                    // Here the Back button is only hidden for the first question; its visibility
                    // is left unchanged for any other pointer.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                    }
                    if (formQuestionDbModel != null) {
                        settingFormQuestoin(formQuestionDbModel);
                    }
                    setValueToScreen(formQuestionDbModel, true);
                }
                break;
            } else {
                break;
            }
        }
    }
}
