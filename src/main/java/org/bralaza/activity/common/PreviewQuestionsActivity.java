package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;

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
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import org.json.JSONArray;
import org.json.JSONException;
import org.bralaza.activity.collector.FormBaseActivity;
import org.bralaza.activity.supervisor.QcStudyFormActivity;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.model.OptionsModel;
import android.widget.CheckBox;
import android.widget.EditText;
import com.google.gson.JsonObject;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;
import org.bralaza.activity.collector.ConsentFormSecondActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.EligibleListTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.MultiFieldScreenFormQuestionTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PotentialCaseStakeHolderListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncEligibleStakeHolderTable;
import org.bralaza.database.SyncPotentialCaseStakeholderTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AlertCallBack;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.StakeholderIdsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.style.ImageSpan;
import androidx.appcompat.app.AppCompatActivity;
import com.squareup.picasso.Picasso;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.ClusterStackCountTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.model.ClusterStackCountModel;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.Iterator;
import org.bralaza.utils.CustomException;
import android.text.TextUtils;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.snackbar.Snackbar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.LocationSession;
import android.content.Context;
import java.util.Date;
import org.json.JSONObject;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.PotentialCaseSettingTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.EligibilitySettingModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
/**
 * This class is common class for previewing stake holder form and screening form
 */
public class PreviewQuestionsActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private static final int ACTION_TAKE_FILE = 201;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final char CHAR_NEXT_LINE = '\n';
    private static final String TAG = PreviewQuestionsActivity.class.getSimpleName();
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Upper bound for questionPointer. Navigation stops at this value rather than at
     * arlDBQuestionsList.size(), so the two must agree.
     */
    private int maxQuestions;

    /**
     * Passed as is to the screening save and never changed in this file.
     */
    private int questionPointer = 0;
    private Activity mContext;


    /**
     * May be found closed between steps. Every use below first checks isOpen() and reopens it
     * through DbHelper.getInstanceDC, so keep that check in front of any new table access.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Decides both the sync_type written with the screening answers (1 when true, 0 when false)
     * and the is_synced extra sent to the consent screen, so the two always agree.
     */
    private boolean isFromQC;
    /**
     * strFrom equal to "Stack Holder Form" selects the stakeholder tables and strFormId. Other
     * values select the screening table and strChildFormId.
     */
    private String strUID, strChildFormId, strFormId, strProjectId, strActivityId, strSubjectId, strStudyId, strBatchId, strStakeHolderId;

    private String currentQuestionId;
    private AppSession appSession;
    private GetViewOnType getViewOnType;
    /**
     * strFrom equal to "Stack Holder Form" selects the stakeholder tables and strFormId. Other
     * values select the screening table and strChildFormId.
     */
    private String strFrom, strClusterId, strLocationId, strLocationName, strConsent, strRefusalStatus, strHouseHoldStatus, strTransferOut;
    private String clusterId, clusterName;
    private ActivityPreviewQuestionsBinding binding;
    private LocationManager mlocManager;
    private LocationTracker locationTracker;
    /**
     * Filled from LocationSession just before submitting.
     */
    private String latitude, longitude;
    private ValidationOfAllView validationOfAllView;
    /**
     * Stays 0 unless the intent supplies a non-zero form_consent_status.
     */
    private int formConsentStatus;
    private String outputFile = null, strQcType;
    private MediaRecorder myAudioRecorder;
    /**
     * Shown by each next-question task and dismissed when its work ends.
     */
    private ProgressDialog progressDialogBack;
    private HBNCApplication hbncApplication;
    private ViewGroup viewGroup;
    /**
     * Initialised empty, so the size checks below never see null unless it is reassigned.
     */
    private List<LocationModel> arrLocation = new ArrayList<>();
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    /**
     * Gets one entry per matched eligibility rule, and a single true at submit marks the subject
     * out. Entries accumulate across questions.
     */
    private List<Boolean> listOut = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Read in step with arlDBMultiAnswerList: entries at the same index describe the same
     * multi-field answer.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Add-more answers kept by question id, used to rebuild the extra answer views when that
     * question is shown again.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * questionPointer indexes arlDBQuestionsList and is kept below maxQuestions when a question is
     * shown.
     */
    private int countMoreResponse = 0;


    /**
     * Starts as "" and is passed as it stands to the screening insert. It is a different value
     * from the local startDate in the potential branch.
     */
    private String startDate = "";
    /**
     * Works like listOut, but for potential-case rules.
     */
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
                        MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                        List<FormQuestionDbModel> multiLocalList = new ArrayList<>();
                        // Sub-questions of a MultipleFields question are looked up by the parent's
                        // question id with the activity's project, activity and subject ids.
                        multiLocalList.addAll(multiFieldStackHolderQuestionTable.getAllQuestionAnswerList(appSession.getUserId(), localList.get(i).questionId, strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true));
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
                        localList.get(i).answer = new Gson().toJson(multiAnswer);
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
                    MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                    List<FormQuestionDbModel> localList = new ArrayList<>();
                    localList.addAll(multiFieldStackHolderQuestionTable.getAllQuestionAnswerList(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true));
                    List<String> multiAnswer = new ArrayList<>();
                    for (int k = 0; k < localList.size(); k++) {
                        multiAnswer.add(localList.get(k).getAnswer());
                    }
                    arlDBQuestionsList.get(i).answer = new Gson().toJson(multiAnswer);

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

    /**
     * This method for getting data from StakeHolder form table
     *
     * @return : list of form question db model
     */
    private List<FormQuestionDbModel> getAllDataFromDatabaseStakeHolderForm() {
        // The cached handle is reopened through DbHelper if it has been closed, so the table
        // readers below never get a closed database.
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        StakeHolderActivityQuestionsTable screeningFormActivityQuestions = new StakeHolderActivityQuestionsTable(myDataBase);
        List<FormQuestionDbModel> arrNumberId = new ArrayList<>();

        // Any failure here returns the questions collected so far, so callers may get a partial
        // list or an empty one.
        try {
            arrNumberId.addAll(screeningFormActivityQuestions.getAllQuestionAnswerList(appSession.getUserId(),
                strProjectId, strActivityId, strSubjectId,
                appSession.getUserLanguageId(), true));
            for (int i = 0; i < arrNumberId.size(); i++) {
                if (arrNumberId.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    // A failure reading one question's sub-fields is only logged. That question
                    // keeps its stored answer, and the loop still attaches its skip pattern.
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MultiFieldStackHolderQuestionTable tableMultipleFields = new MultiFieldStackHolderQuestionTable(myDataBase);

                        List<FormQuestionDbModel> arrNumberId2 = new ArrayList<>();
                        arrNumberId2.addAll(tableMultipleFields
                            .getAllQuestionAnswerList(appSession.getUserId(),
                                arrNumberId.get(i).questionId, strProjectId, strActivityId,
                                strSubjectId, appSession.getUserLanguageId(), false));

                        // arr keeps every sub-answer, empty or null ones included, so its size
                        // matches the sub-question count. The display string s joins only
                        // non-empty answers. Sub-answers "a", "", "b" give s = "a,b".
                        List<String> arr = new ArrayList<>();
                        String s = "";
                        for (int cnt = 0; cnt < arrNumberId2.size(); cnt++) {
                            arr.add(arrNumberId2.get(cnt).getAnswer());
                            if (arrNumberId2.get(cnt).answer != null && !arrNumberId2.get(cnt).answer.equalsIgnoreCase("")) {
                                if (cnt == 0) {
                                    s = arrNumberId2.get(cnt).answer;
                                } else {
                                    s = s + "," + arrNumberId2.get(cnt).answer;
                                }
                            }
                        }
                        // answer_view gets the readable joined text, while answer is overwritten
                        // with the serialised list of all sub-answers.
                        arrNumberId.get(i).answer_view = s;
                        arrNumberId.get(i).answer = new Gson().toJson(arr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // a failure here stops reading the remaining questions
                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                    arrNumberId.get(i).formId, arrNumberId.get(i).questionId);
                arrNumberId.get(i).logic = logicModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrNumberId;
    }

    /**
     * This is for setting the version number
     */
    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable databaseHelper = new ProjectFormVersionTable(myDataBase);
            String version = databaseHelper.getFormVersion(appSession.getUserId(), strProjectId);
            // The footer shows "(OK)" only when the version stored in preferences under the
            // project id equals the database version, ignoring case. Any other value, including a
            // stored empty string, shows "(UPDATE)".
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(version)) {
                String time = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                    + "\n" + "Form Version: " + version + "(OK)";
                binding.llFooter.tvLogin.setText(time);
            } else {
                String time = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                    + "\n" + "Form Version: " + version + " (UPDATE)";
                Spannable spannable = new SpannableString(time);
                String[] newTime = time.split(" ");
                for (int i = 0; i < newTime.length; i++) {
                    if (newTime[i].equalsIgnoreCase("(UPDATE)")) {
                        // Strips the brackets so only the word is coloured. "(UPDATE)" becomes
                        // "UPDATE", and the span covers the first occurrence of that word in the
                        // footer text.
                        String redStringOnly = newTime[i].split("\\(")[1];
                        String redTimeString = redStringOnly.split("\\)")[0];
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), time.indexOf(redTimeString),
                            time.indexOf(redTimeString) + redTimeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To split array in multiple part for making single select and multi select question answer
     *
     * @param value        : answer value
     * @param questionType : question type
     * @return : answer array
     */
    private String[] getFormattedAnswer(String value, String questionType) {
        String[] stringArrayAns = {};
        // questionType and value must be non-null, because toLowerCase and length are called on
        // them directly.
        switch (questionType.toLowerCase()) {
            case "dropdown":
            case "boolean": {
                stringArrayAns = new String[]{value};
            }
            break;
            case "radio":
            case "checkbox":
            // Multi-choice answers split on commas without trimming, so "a, b" gives ["a", " b"].
            case "multiple": {
                if (value.length() > 0)
                    stringArrayAns = value.split(",");
                else stringArrayAns = new String[]{value};
            }
            break;
            // Date, time and numeric types ignore value and return a fixed pattern.
            case "date": {
                stringArrayAns = new String[]{"99-99-9999"};
            }
            break;
            case "time": {
                stringArrayAns = new String[]{"99:99"};
            }
            break;
            case "dateandtime":
            case "date_and_time": {
                stringArrayAns = new String[]{"99-99-9999 99:99"};
            }
            break;

            case "numericid":
            case "integer":
            case "decimal":
            case "float": {
                stringArrayAns = new String[]{"9999999999999999"};
            }
            break;

            default: {
                stringArrayAns = new String[]{value};
            }
            break;
        }

        return stringArrayAns;
    }

    /**
     * To split array in multiple part for making single select and multi select question answer for value and title
     *
     * @param value        : answer value
     * @param optionsModel : options model list
     * @param questionType : question type
     * @return : answer array
     */
    private List<String> getFormattedAnswerKey(String value, List<OptionsModel> optionsModel, String questionType) {
        List<String> stringArrayAns = new ArrayList<>();
        String[] stringArray = {};
        switch (questionType.toLowerCase()) {
            case "radio":
            case "checkbox":
            case "multiple": {
                if (value.length() > 0)
                    stringArray = value.split(",");
                else stringArray = new String[]{value};

                // Each selected value is trimmed and compared, ignoring case, with every option
                // value. All matching option keys are added, and unmatched values are dropped.
                // "Yes, no" with options {1:"yes", 2:"No"} gives ["1", "2"].
                for (int i = 0; i < stringArray.length; i++) {
                    for (int j = 0; j < optionsModel.size(); j++) {
                        if (stringArray[i].trim().equalsIgnoreCase(optionsModel.get(j).value.trim())) {
                            stringArrayAns.add(optionsModel.get(j).key);
                        }
                    }
                }
            }
            break;
            // Date, time and numeric types return a fixed pattern no matter what the answer is.
            case "date": {
                stringArrayAns.add("99-99-9999");
            }
            break;
            case "time": {
                stringArrayAns.add("99:99");
            }
            break;
            case "dateandtime":
            case "date_and_time": {
                stringArrayAns.add("99-99-9999 99:99");
            }
            break;
            case "numericid":
            case "integer":
            case "decimal":
            case "float": {
                stringArrayAns.add("9999999999999999");
            }
            break;
            // dropdown, boolean and unknown types treat the whole value as one selection and map
            // it to keys in the same way.
            case "dropdown":
            case "boolean":
            default: {
                stringArray = new String[]{value};

                for (int i = 0; i < stringArray.length; i++) {
                    for (int j = 0; j < optionsModel.size(); j++) {
                        if (stringArray[i].trim().equalsIgnoreCase(optionsModel.get(j).value.trim())) {
                            stringArrayAns.add(optionsModel.get(j).key);
                        }
                    }
                }
            }
            break;
        }
        return stringArrayAns;
    }

    /**
     * This method is for setting font style and texts of views
     */
    private void getIds() {
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        // The partial-submit button is styled but always hidden in preview.
        binding.tvSubmitPartially.setVisibility(View.GONE);

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());

        // The radio buttons are relabelled as edit and verify for preview.
        binding.rbIncorrect.setText(getString(R.string.edit));
        binding.rbCorrect.setText(getString(R.string.verify));
    }

    /**
     * This method is for getting data from intent
     */
    private void getIntentValues() {
        // Each field is assigned only when its extra is present. Otherwise it keeps its current
        // value, which is null for a fresh activity.
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("study_id") != null) {
            strStudyId = getIntent().getStringExtra("study_id");
        }

        if (getIntent().getStringExtra("from") != null) {
            strFrom = getIntent().getStringExtra("from");
        }

        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }

        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }

        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }

        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }

        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }

        // An empty qc_type is treated the same as a missing one.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }

        if (getIntent().getStringExtra("cluster_id") != null) {
            strClusterId = getIntent().getStringExtra("cluster_id");
        }

        // The key "btach_id" is spelled this way on both the reading and the sending side, so the
        // keys must stay identical to keep working.
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }

        if (getIntent().getSerializableExtra("location_array") != null) {
            // Unchecked cast: the extra must hold a serialised List of LocationModel.
            arrLocation = (List<LocationModel>) getIntent().getSerializableExtra("location_array");
        }

        if (getIntent().getStringExtra("consent_status") != null) {
            strConsent = getIntent().getStringExtra("consent_status");
        }

        // Zero cannot be told apart from absent, so formConsentStatus stays 0 in both cases.
        if (getIntent().getIntExtra("form_consent_status", 0) != 0) {
            formConsentStatus = getIntent().getIntExtra("form_consent_status", 0);
        }

        if (getIntent().getStringExtra("transfer_out") != null) {
            strTransferOut = getIntent().getStringExtra("transfer_out");
        }

        if (getIntent().getStringExtra("household_status") != null) {
            strHouseHoldStatus = getIntent().getStringExtra("household_status");
        }

        if (getIntent().getStringExtra("refusal_status") != null) {
            strRefusalStatus = getIntent().getStringExtra("refusal_status");
        }
        // Defaults to false when the extra is missing. It drives the is_synced value of 1 or 0
        // when navigating.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
    }

    /**
     * This method is for getting skip response
     *
     * @param str : json array string
     * @return : string array list
     */
    private ArrayList<String> getSkipResponse(String str) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // Malformed JSON is only logged, and the elements read so far are returned. A bad
            // string gives an empty list.
            JSONArray arr = new JSONArray(str);
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Navigate to form list
     */
    private void navigateToFormList() {
        //if this is comes from QC module as DC
        if (strQcType != null && strQcType.length() > 0 && strQcType.equalsIgnoreCase("qc_type2")) {
            // The qc_type2 route does not pass transfer_out or is_synced.
            Intent intent3 = new Intent(mContext, QcStudyFormActivity.class);
            intent3.putExtra("project_id", strProjectId);
            intent3.putExtra("activity_id", strActivityId);
            intent3.putExtra("subject_id", strSubjectId);
            intent3.putExtra("stakeholder_id", strStakeHolderId);
            intent3.putExtra("uid", strUID);
            intent3.putExtra("household_status", strHouseHoldStatus);
            intent3.putExtra("refusal_status", strRefusalStatus);
            intent3.putExtra("form_id", strFormId);
            intent3.putExtra("qc_type", strQcType);
            intent3.putExtra("btach_id", strBatchId);
            mContext.startActivity(intent3);
        } else if (strQcType != null && strQcType.length() > 0 && strQcType.equalsIgnoreCase("qc_type1")) {
            // Only the qc_type1 route forwards btach_id to FormBaseActivity. The default route
            // leaves it out.
            Intent intent3 = new Intent(mContext, FormBaseActivity.class);
            intent3.putExtra("project_id", strProjectId);
            intent3.putExtra("activity_id", strActivityId);
            intent3.putExtra("subject_id", strSubjectId);
            intent3.putExtra("stakeholder_id", strStakeHolderId);
            intent3.putExtra("uid", strUID);
            intent3.putExtra("form_id", strFormId);
            intent3.putExtra("transfer_out", strTransferOut);
            intent3.putExtra("household_status", strHouseHoldStatus);
            intent3.putExtra("refusal_status", strRefusalStatus);
            intent3.putExtra("qc_type", strQcType);
            intent3.putExtra("btach_id", strBatchId);
            //1 signifies that its a DC for QC form
            intent3.putExtra("is_synced", isFromQC ? 1 : 0);
            mContext.startActivity(intent3);
        } else {
            //any other case opens the form base screen
            Intent intent3 = new Intent(mContext, FormBaseActivity.class);
            intent3.putExtra("project_id", strProjectId);
            intent3.putExtra("activity_id", strActivityId);
            intent3.putExtra("subject_id", strSubjectId);
            intent3.putExtra("uid", strUID);
            intent3.putExtra("transfer_out", strTransferOut);
            intent3.putExtra("stakeholder_id", strStakeHolderId);
            intent3.putExtra("household_status", strHouseHoldStatus);
            intent3.putExtra("refusal_status", strRefusalStatus);
            intent3.putExtra("form_id", strFormId);
            intent3.putExtra("qc_type", strQcType);
            intent3.putExtra("is_synced", isFromQC ? 1 : 0);
            mContext.startActivity(intent3);
        }
    }

    /**
     * This is for updating the answer and similar fields in database of particular form
     *
     * @param value           : value
     * @param questionId      : question id
     * @param arrayAnswerName : answer name
     * @param answerKey       : answer key
     */
    private void saveValueOfAnswerInDatabase(String value, String questionId, String arrayAnswerName, String answerKey) {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        ScreeningFormActivityQuetionTable databaseHelper = new ScreeningFormActivityQuetionTable(myDataBase);
        // The answer counts as complete ("1") only when the answer name has non-whitespace text.
        // arrayAnswerName must not be null.
        boolean isComplete = arrayAnswerName.trim().length() != 0;

        // Screening answers are stored under strChildFormId together with questionPointer and
        // startDate. These stay 0 and "" unless set elsewhere.
        databaseHelper.submitAnswerByQuestion(questionId, value, arrayAnswerName, isComplete ? "1" : "0",
            answerKey, strChildFormId, appSession.getUserLanguageId(), 0,
                questionPointer, strStakeHolderId, startDate);
    }

    /**
     * This is for updating the answer and similar fields in database of StakeHolder form
     *
     * @param value           : value
     * @param questionId      : question id
     * @param arrayAnswerName : answer name
     * @param answerKey       : answer key
     */
    private void saveValueOfAnswerInDatabaseStakeHolder(String value, String questionId, String arrayAnswerName, String answerKey) {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        StakeHolderActivityQuestionsTable databaseHelper = new StakeHolderActivityQuestionsTable(myDataBase);

        boolean isComplete = arrayAnswerName.trim().length() != 0;
        // Stakeholder answers are stored under strFormId, not strChildFormId.
        databaseHelper.submitAnswerByQuestion(questionId, value, arrayAnswerName, isComplete ? "1" : "0",
            answerKey, strFormId, appSession.getUserLanguageId());
    }

    /**
     * This method is for setting the header according to the Stack Holder form or screening form
     */
    private void setHeader() {
        // Only the exact text "Stack Holder Form", ignoring case, selects the stakeholder header.
        // Null or any other value shows the screening header.
        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
            binding.llHeader.tvHeader.setText(getString(R.string.preview) + " " + getString(R.string.stakeholder_form));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.preview) + " " + "Screening Form");
        }

        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_green));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Routes the header, navigation and add/remove buttons to this activity's onClick. It also
     * gives the two correct/incorrect buttons their own handlers: incorrect unlocks the answer for
     * editing and correct locks and restores it.
     */
    private void setListeners() {
        binding.tvSubmitPartially.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.ivAddMore.setOnClickListener(this);
        binding.ivSubMore.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

        binding.rbIncorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the correct button. Any exception below, including a failed cast
                // or lookup, is printed, and the rest of this handler is skipped.
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                viewGroup.setEnabled(true);
                                // Only the options matching an earlier answer stay enabled
                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase("2514")) {

                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {

                                        // Every child is cast to CheckBox. Any other child type
                                        // throws, which lands in the catch below and also skips
                                        // the answer reset.
                                        CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i);

                                        // When the database is closed, the checkboxes keep
                                        // whatever enabled state they already had.
                                        if (myDataBase.isOpen()) {
                                            // The stored multi-select answer to question 2509 is
                                            // split on "§" into its chosen options. Each option
                                            // must equal the text below exactly, apart from case
                                            // and outer spaces, so rewording either side stops the
                                            // option from enabling.
                                            String[] strEnableDisableColon = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), "2509", arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), strStakeHolderId).split("§");

                                            for (String strEnableDisable : strEnableDisableColon) {
                                                // A checkbox stays enabled only when some answer
                                                // token matches its paired label; the break keeps
                                                // later tokens from disabling it again. If no token
                                                // matches, the last setEnabled(false) leaves it
                                                // disabled, and an empty stored answer splits into
                                                // one empty token, so every option ends disabled.
                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of low birth weight (or synonym) or birth weight less than 2500g or ICD codes") && checkBox.getText().toString().trim().equalsIgnoreCase("Low-birth Weight")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of preterm birth prematurity (or synonym) or gestational age at delivery less than 37 weeks or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Pre-term Birth")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of small for gestational age or small for date baby or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Small for Gestational Age")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of bloodstream infection sepsis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Blood-stream Infection")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Meningitis")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of pneumonia lower respiratory tract infection or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Respiratory Infection")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Death or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Death")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                            }
                                        }

                                    }
                                } else if (formQuestionDbModel.questionId.equalsIgnoreCase("2868")) {
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i);
                                        if (myDataBase.isOpen()) {
                                            // Unlike the 2514 branch, this reads question 2863
                                            // from the potential follow-up table, without a
                                            // language id. The answer wording also differs (for
                                            // example "bloodstream infection or sepsis"), so these
                                            // strings cannot be shared with the branch above.
                                            String[] strEnableDisable = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), "2863", formQuestionDbModel.formId, strStakeHolderId).split("§");
                                            for (String strEnableDisable1 : strEnableDisable) {
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of bloodstream infection or sepsis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal blood-stream infection")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal meningitis")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of pneumonia or lower respiratory tract infection or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal respiratory infection")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable1.trim().equalsIgnoreCase("Death or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal death")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }
                                                checkBox.setEnabled(false);

                                            }
                                        }
                                    }
                                } else if (formQuestionDbModel.questionId.equalsIgnoreCase("2875")) {
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i);
                                        if (myDataBase.isOpen()) {
                                            // Same rule as the 2868 branch, but it reads question
                                            // 2872 from the follow-up table and adds the
                                            // small-for-gestational-age option.
                                            String[] strEnableDisable = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), "2872", formQuestionDbModel.formId, strStakeHolderId).split("§");
                                            for (String strEnableDisable1 : strEnableDisable) {
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of small for gestational age or small for date baby or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Small for Gestational Age")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of bloodstream infection or sepsis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal blood-stream infection")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal meningitis")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of pneumonia or lower respiratory tract infection or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal respiratory infection")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable1.trim().equalsIgnoreCase("Death or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Death")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }
                                                checkBox.setEnabled(false);

                                            }
                                        }
                                    }
                                } else {
                                    // Questions without a dependency on an earlier answer get
                                    // every option enabled again.
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        viewGroup.getChildAt(i).setEnabled(true);
                                    }
                                }
                            }
                            // This runs even when viewGroup is null or empty, because it sits
                            // outside the child-count check.
                            getViewOnType.resetAnswerByView(arlDBQuestionsList.get(questionPointer).questionType, viewGroup, arlDBQuestionsList.get(questionPointer));
                        } else {
                            // For MultipleFields every field view is re-enabled, and each group is
                            // reset with the current view type rather than the question's own
                            // type.
                            for (View childView : viewMultiList) {
                                childView.setEnabled(true);
                            }

                            for (ViewGroup group : viewGroupMultiList) {
                                getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), group, arlDBQuestionsList.get(questionPointer));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        binding.rbCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until questions are loaded and a view group is selected. A
                // questionPointer outside the list throws and is only logged.
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            // Marking the answer correct locks every option before the stored
                            // answer is shown again.
                            if (viewGroup != null && viewGroup.getChildCount() > 0)
                                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                    viewGroup.getChildAt(i).setEnabled(false);
                                }
                            // The previous answer is restored into the currently selected view
                            // group, not into viewGroup.
                            getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        } else {
                            // For MultipleFields the stored answer is a JSON array. Element i
                            // fills viewMultiList.get(i) by position, so both must share one
                            // order. A longer array throws in the outer catch, which leaves the
                            // fields from that point on enabled.
                            List<String> list = new Gson().fromJson(arlDBQuestionsList.get(questionPointer).answer, ArrayList.class);

                            for (int i = 0; i < list.size(); i++) {
                                JsonObject object = null;
                                try {
                                    // A malformed element leaves object null and only that field
                                    // unchanged; the remaining elements are still applied.
                                    object = new Gson().fromJson(list.get(i).toString(), JsonObject.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Only EditText fields receive a value. Every double quote is
                                // stripped from the value's text form, including any quote inside
                                // the answer itself.
                                if (object != null && (viewMultiList.get(i) instanceof EditText)) {
                                    ((EditText) viewMultiList.get(i)).setText(String.valueOf(object.get("question_answer")).replace("\"", ""));
                                }
                            }

                            // The fields are locked after being filled, so a correct answer shows
                            // the stored values read-only.
                            for (View childView : viewMultiList) {
                                childView.setEnabled(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Builds one AnswerFormData per question and stores the set in SyncScreeningFormTable. It then
     * acts on from_stakeholder, compared ignoring case: "eligibility", "potential", or anything
     * else for the regular save. An empty list still reaches the screening insert, with no
     * answers.
     */
    private void setOfflineData(List<FormQuestionDbModel> list,String from_stakeholder) {

        List<AnswerFormData> answerFormDataList = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = list.get(i).questionId;
                // A null answer becomes "" here, but the media branches below overwrite it with
                // the raw answer, which may be null again.
                answerFormData.question_answer = list.get(i).answer != null ? list.get(i).answer : "";
                answerFormData.question_key = list.get(i).questionKey;
                answerFormData.question_title = list.get(i).questionTitle;
                answerFormData.question_type = list.get(i).questionType;

                // questionType must not be null. This comparison sits outside any try, so a null
                // type ends the whole save with an exception.
                if (list.get(i).questionType.equalsIgnoreCase("image") || list.get(i).questionType.equalsIgnoreCase("audio")
                        || list.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        // Only a non-empty answer is also written to AllAnswerImagesTable, keyed
                        // by user, stakeholder and question. If that write throws, the answer sent
                        // on for image, audio and signature becomes "".
                        answerFormData.question_answer = list.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }


                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId, list.get(i).questionId, list.get(i).answer);
                        }

                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }

                } else if (list.get(i).questionType.equalsIgnoreCase("video") || list.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = list.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }


                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId, list.get(i).questionId, list.get(i).answer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (list.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }


                    // Reads the stored sub-answers with the strChildFormId held before the lookup
                    // further down replaces it. The session's ids are used here, not the ones
                    // passed in with this screen.
                    MultiFieldScreenFormQuestionTable allAnswerImagesTable = new MultiFieldScreenFormQuestionTable(myDataBase);
                    List<AnswerForm> strings = allAnswerImagesTable.getAllAnswer(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(),
                            strChildFormId, strStakeHolderId, list.get(i).questionId);
                    if (strings != null) {
                        for (AnswerForm answerForm : strings) {
                            answerFormData.multifield_answer.add(answerForm);
                        }
                        // question_answer is built from the stored rows only. Entries parsed from
                        // the answer text below are added to multifield_answer afterwards but are
                        // not reflected in question_answer. When no rows come back, the value set
                        // at the top of the loop stays.
                        answerFormData.question_answer = new Gson().toJsonTree(answerFormData.multifield_answer).toString();
                    }

                    try {
                        // The answer text is expected to hold a list whose items each carry
                        // question_id, question_key, question_title and question_type. Bad text, a
                        // null answer or a missing key jumps to the catch below, and entries
                        // already added before the failure stay in multifield_answer.
                        List<String> stringList = new Gson().fromJson(list.get(i).answer, ArrayList.class);
                        if (stringList != null) {
                            for (int j = 0; j < stringList.size(); j++) {
                                JsonObject jsonObject = new Gson().fromJson(stringList.get(j), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();

                                answerForm.question_id = jsonObject.get("question_id").getAsString();
                                answerForm.question_key = jsonObject.get("question_key").getAsString();
                                answerForm.question_title = jsonObject.get("question_title").getAsString();
                                answerForm.question_type = jsonObject.get("question_type").getAsString();

                                // Media entries read question_answer inside their own try. When
                                // the key is missing, image, audio and signature get "" and video
                                // and file keep no answer. Any other type has no inner try, so a
                                // missing question_answer drops that entry and all later ones.
                                if (answerForm.question_type.equalsIgnoreCase("image") || answerForm.question_type.equalsIgnoreCase("audio")
                                        || answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        answerForm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }

                                } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    answerForm.question_answer = jsonObject.get("question_answer").getAsString();
                                }


                                answerFormData.multifield_answer.add(answerForm);
                            }
                        }
                        Log.e("Data", list.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    answerFormData.question_answer = list.get(i).answer != null ? list.get(i).answer : "";
                }

                answerFormDataList.add(answerFormData);
            }
        }


        //Child form id of this stakeholder, taken from the screening form question table


        try {
            // Replaces strChildFormId with the form id stored for this stakeholder. If the lookup
            // throws, the earlier value stays. Every insert and lookup from here on uses the new
            // value.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
            strChildFormId = screeningFormActivityQuetionTable.getFormId(strStakeHolderId);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both paths make the same insert with status "completed". They differ only in sync_type:
        // 1 for QC, 0 otherwise. The current timestamp is taken twice, once per argument, so the
        // two values can differ slightly.
        if (isFromQC){

            int sync_type = 1;
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }


            SyncScreeningFormTable syncScreeningFormTable1 = new SyncScreeningFormTable(myDataBase);
            syncScreeningFormTable1.insertToTable(answerFormDataList,
                    appSession.getUserId(),appSession.getProjectId(),appSession.getRoleId(), strChildFormId,strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(),"completed",sync_type,strBatchId,latitude,longitude,appSession.getActivityId(),
                    appSession.getSubjectId(),this.startDate,SomaarthUtils.getCTimeStamp());

        }else{
            //saves the filled screening form answers
            int sync_type = 0;

            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            SyncScreeningFormTable syncScreeningFormTable1 = new SyncScreeningFormTable(myDataBase);
            syncScreeningFormTable1.insertToTable(answerFormDataList,
                    appSession.getUserId(),appSession.getProjectId(),appSession.getRoleId(),
                    strChildFormId,strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(),"completed",sync_type,strBatchId,
                    latitude,longitude,appSession.getActivityId(),appSession.getSubjectId(),
                    this.startDate,SomaarthUtils.getCTimeStamp());

        }


        //while filling eligiblity form , from here check gor eligible or not eligible stakeHolder
        if (from_stakeholder.equalsIgnoreCase("eligibility")) {

            //eliglible StakeHolder

            List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();

            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                // The details must be read before the pending row is deleted below, because the
                // eligible insert uses them. If this read fails, the list stays empty: the
                // eligible insert gets nothing, yet the pending row is still deleted.
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDataBase);
                stakeHolderListModels.addAll(pendingStakeHolderListTable.getStakeholderDetail(appSession.getUserId(),
                        strProjectId,strActivityId,strSubjectId, appSession.getRoleId(),strStakeHolderId));
            } catch (Exception e) {
                e.printStackTrace();
            }


            //here adding in eligible stackholder table (eligible case)
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                EligibleListTable eligibleListTable = new EligibleListTable(myDataBase);
                eligibleListTable.insertToTable(stakeHolderListModels,
                        appSession.getUserId(),strProjectId,strActivityId,
                        strSubjectId,1,appSession.getRoleId());

            } catch (Exception e) {
                e.printStackTrace();
            }


            //here deleting from pending stackholder list table(eligible case)
            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDataBase);
                pendingStakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(),strProjectId,
                        strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId);

            } catch (Exception e) {
                e.printStackTrace();
            }



            //here  adding  in sync eligible Stackholder table(eligible case)
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                // Records the eligible move for syncing with strChildFormId, while the potential
                // branch records its move with strFormId.
                SyncEligibleStakeHolderTable syncEligibleStakeHolderTable = new SyncEligibleStakeHolderTable(myDataBase);
                syncEligibleStakeHolderTable.insertToTable(appSession.getUserId(),strStakeHolderId,strActivityId,strSubjectId,
                        appSession.getRoleId(), strChildFormId, SomaarthUtils.getCTimeStamp(),strProjectId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // finish() runs only from the alert's callback, so the screen stays open until the
            // alert is dismissed.
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    finish();
                }
            });
        }
        //potential case: the stakeholder moves from the pending list to the potential case list
        else if (from_stakeholder.equalsIgnoreCase("potential")) {
            // This local hides the startDate field inside this branch. The field has already gone
            // to the screening insert, and this value goes only to the potential records.
            String startDate = "";
            try {

                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = null;
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                // Looked up by a fixed question id and the user's language. Any failure leaves it
                // as "".
                startDate = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), "2505", appSession.getUserLanguageId());


            } catch (Exception e) {
                e.printStackTrace();
                startDate = "";
            }


            List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();

            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDataBase);
                stakeHolderListModels.addAll(pendingStakeHolderListTable.getStakeholderDetail(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,
                        appSession.getRoleId(),strStakeHolderId));


                // potential_start_date is set only when a date was found and a pending row exists.
                if (!startDate.equalsIgnoreCase("") && stakeHolderListModels.size() > 0) {
                    stakeHolderListModels.get(0).potential_start_date = startDate;
                }

                // With no pending row, get(0) throws and the catch skips the status change. Only a
                // status of "Pending" (any case) becomes "potential"; any other non-empty status
                // is kept.
                if (stakeHolderListModels.get(0).status != null && !stakeHolderListModels.get(0).status.equalsIgnoreCase("")) {
                    if (stakeHolderListModels.get(0).status.equalsIgnoreCase("Pending")) {
                        stakeHolderListModels.get(0).status = "potential";
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            //here deleting on pending stackholder list table data when case is potential
            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                // Runs after the read above, so the details survive the delete. The delete still
                // runs when that read failed.
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDataBase);
                pendingStakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(),strProjectId,strActivityId,
                        strSubjectId, appSession.getRoleId(), strStakeHolderId);

            } catch (Exception e) {
                e.printStackTrace();
            }



            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                PotentialCaseStakeHolderListTable potentialCaseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);
                potentialCaseStakeHolderListTable.insertToTable(stakeHolderListModels, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1,appSession.getRoleId());

            } catch (Exception e) {
                e.printStackTrace();
            }




            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                SyncPotentialCaseStakeholderTable syncPotentialCaseStakeholderTable = new SyncPotentialCaseStakeholderTable(myDataBase);
                // Uses strFormId and the local startDate, which is "" when the lookup failed.
                syncPotentialCaseStakeholderTable.insertToTable(appSession.getUserId(),strStakeHolderId,strActivityId,strSubjectId,appSession.getRoleId(),
                        strFormId,SomaarthUtils.getCTimeStamp(),strProjectId,startDate,"potential");

            } catch (Exception e) {
                e.printStackTrace();
            }




            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_potential_case), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    finish();
                }
            });
        } else {
            // The same toast is shown again just before leaving.
            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDataBase);
                // Marks the screening form as done on the pending row before that row is read back
                // below.
                pendingStakeHolderListTable.updateScreenForm(appSession.getUserId(), appSession.getRoleId(), strProjectId,
                        strActivityId,strSubjectId,strStakeHolderId,1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            StakeHolderListModel stakeHolderListModel = null;

            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDataBase);
                // Read after the update above, so it reflects the done mark. It stays null if the
                // read throws, and it is handed to the generators even then.
                stakeHolderListModel = pendingStakeHolderListTable.getOnePendingStakeHoldersBy(strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final StakeHolderListModel finalStakeHolderListModel = stakeHolderListModel;

            // strConsent must not be null, since this check sits outside any try. "0" goes through
            // follow-up and tracking to the form list. Any other value goes to the consent flow,
            // chosen by formConsentStatus.
            if (strConsent.equals("0")){
                try {

                    FollowUpConfigurationModel followUpConfigurationModel = null;
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDataBase);
                    // This branch looks up the follow-up configuration by strChildFormId. The
                    // consent branches look it up by strFormId. Tracking always uses
                    // strChildFormId.
                    followUpConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationDataByFormId(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,
                            strChildFormId);

                    if (followUpConfigurationModel != null) {

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }


                        StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);
                        // A follow-up is generated only when no stop record exists for this
                        // stakeholder and the configured follow-up form.
                        if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId,
                                strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {

                            GenerateFollowUpFormUtils generateFollowUpFormUtils = new GenerateFollowUpFormUtils(mContext, myDataBase);
                            generateFollowUpFormUtils.generateFollowUp(strProjectId,strActivityId,strSubjectId, finalStakeHolderListModel, followUpConfigurationModel);
                        }
                    }

                    TrackingSettingModel trackingSettingModel = null;
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
                    trackingSettingModel = trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(),
                            strChildFormId);

                    if (trackingSettingModel != null) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }


                        GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDataBase);
                        generateTrackingFormUtils.generateTracking(strProjectId,strActivityId, strSubjectId, appSession.getProjectRoleId(), finalStakeHolderListModel, strFormId);
                    }

                    // nothing was generated, so leave at once; otherwise wait briefly before leaving
                    if (followUpConfigurationModel == null && trackingSettingModel == null) {
                        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                        navigateToFormList();
                        finish();
                    } else {
                        // Handler() with no argument binds to the current thread's Looper, so this
                        // must run on a thread that has one, such as the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                                navigateToFormList();
                                finish();
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    // Any exception in this block skips navigation and finish(), leaving this
                    // screen open with the data already saved.
                    e.printStackTrace();
                }

            }else {

                // A formConsentStatus of 0 goes on to ConsentFormSecondActivity; any other value
                // goes back to the form list. In both cases follow-up and tracking generation runs
                // first.
                if (formConsentStatus == 0) {
                    try {

                        FollowUpConfigurationModel followUpConfigurationModel = null;
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDataBase);
                        followUpConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                                strFormId);
                        if (followUpConfigurationModel != null) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);
                            if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId,
                                    strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {

                                GenerateFollowUpFormUtils generateFollowUpFormUtils = new GenerateFollowUpFormUtils(mContext, myDataBase);
                                generateFollowUpFormUtils.generateFollowUp(strProjectId, strActivityId,strSubjectId,finalStakeHolderListModel, followUpConfigurationModel);
                            }
                        }

                        TrackingSettingModel trackingSettingModel = null;
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
                        trackingSettingModel = trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(),
                                strChildFormId);

                        if (trackingSettingModel != null) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDataBase);
                            generateTrackingFormUtils.generateTracking(strProjectId,strActivityId, strSubjectId, appSession.getProjectRoleId(), finalStakeHolderListModel, strFormId);
                        }

                        // As in the no-consent branch, the screen leaves at once when nothing was
                        // generated, and after 500 ms otherwise.
                        if (followUpConfigurationModel == null && trackingSettingModel == null) {

                            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(mContext, ConsentFormSecondActivity.class);
                            intent.putExtra("project_id", strProjectId);
                            intent.putExtra("activity_id", strActivityId);
                            intent.putExtra("subject_id", strSubjectId);
                            intent.putExtra("stakeholder_id", strStakeHolderId);
                            intent.putExtra("uid", strUID);
                            intent.putExtra("form_id", strFormId);
                            intent.putExtra("transfer_out", strTransferOut);
                            intent.putExtra("household_status", strHouseHoldStatus);
                            intent.putExtra("refusal_status", strRefusalStatus);
                            intent.putExtra("consent_status", strConsent);
                            intent.putExtra("form_consent_status", formConsentStatus);
                            intent.putExtra("qc_type", strQcType);
                            // The key is spelled "btach_id", and the receiving screen must read
                            // that same spelling.
                            intent.putExtra("btach_id", strBatchId);

                            if (isFromQC) {
                                // Mirrors sync_type: 1 for the QC flow, 0 otherwise.
                                intent.putExtra("is_synced", 1);
                            } else {
                                intent.putExtra("is_synced", 0);
                            }

                            mContext.startActivity(intent);
                            finish();
                        } else {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(mContext, ConsentFormSecondActivity.class);
                                    intent.putExtra("project_id", strProjectId);
                                    intent.putExtra("activity_id", strActivityId);
                                    intent.putExtra("subject_id", strSubjectId);
                                    intent.putExtra("stakeholder_id", strStakeHolderId);
                                    intent.putExtra("uid", strUID);
                                    intent.putExtra("form_id", strFormId);
                                    intent.putExtra("transfer_out", strTransferOut);
                                    intent.putExtra("household_status", strHouseHoldStatus);
                                    intent.putExtra("refusal_status", strRefusalStatus);
                                    intent.putExtra("consent_status", strConsent);
                                    intent.putExtra("form_consent_status", formConsentStatus);
                                    intent.putExtra("qc_type", strQcType);
                                    intent.putExtra("btach_id", strBatchId);


                                    if (isFromQC) {
                                        intent.putExtra("is_synced", 1);
                                    } else {
                                        intent.putExtra("is_synced", 0);
                                    }
                                    mContext.startActivity(intent);
                                    finish();
                                }
                            }, 500);
                        }
                    } catch (Exception e) {
                        // An exception here skips opening the consent screen and finish().
                        e.printStackTrace();
                    }
                } else {

                    try {

                        FollowUpConfigurationModel followUpConfigurationModel = null;

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }


                        // Unlike the other branches, this table is built from the context and not
                        // from myDataBase.
                        FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(mContext);
                        followUpConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                                strFormId);

                        if (followUpConfigurationModel != null) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }


                            StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);
                            if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId,
                                    strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {

                                GenerateFollowUpFormUtils generateFollowUpFormUtils = new GenerateFollowUpFormUtils(mContext, myDataBase);
                                generateFollowUpFormUtils.generateFollowUp(strProjectId,strActivityId,strSubjectId, finalStakeHolderListModel, followUpConfigurationModel);
                            }
                        }

                        TrackingSettingModel trackingSettingModel = null;
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
                        trackingSettingModel = trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(),
                                strChildFormId);

                        if (trackingSettingModel != null) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDataBase);
                            generateTrackingFormUtils.generateTracking(strProjectId,strActivityId, strSubjectId, appSession.getProjectRoleId(), finalStakeHolderListModel, strFormId);
                        }


                        if (followUpConfigurationModel == null && trackingSettingModel == null) {
                            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                            navigateToFormList();
                            finish();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                                    navigateToFormList();
                                    finish();
                                }
                            }, 500);
                        }
                    } catch (Exception e) {
                        // An exception here skips navigation and finish(), leaving this screen
                        // open.
                        e.printStackTrace();
                    }

                }
            }

        }
    }
    /**
     * Saves the previewed answers offline as a new stakeholder record, assigns the next case id,
     * then closes the screen. For "eligibility" and "potential" it shows an alert first; for other
     * types it generates any configured follow-up or tracking forms. Every path that finishes
     * returns "common_result" = 2.
     */
    private void setOfflineDataStakeHolderForm(final List<FormQuestionDbModel> arrQuestionList, final String type) {

        List<AnswerFormData> answerFormDataList = new ArrayList<>();

        // An empty question list leaves answerFormDataList empty; the code below still runs.
        if (arrQuestionList.size() > 0) {
            for (int i = 0; i < arrQuestionList.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arrQuestionList.get(i).questionId;
                answerFormData.question_answer = arrQuestionList.get(i).answer;
                answerFormData.question_key = arrQuestionList.get(i).questionKey;
                answerFormData.question_title = arrQuestionList.get(i).questionTitle;
                answerFormData.question_type = arrQuestionList.get(i).questionType;
                // Matching is case-insensitive, and questionType must be non-null since this part
                // is outside any try. For media types, an existing answer row is updated instead
                // of a new one being inserted.
                if (arrQuestionList.get(i).questionType.equalsIgnoreCase("image") ||
                        arrQuestionList.get(i).questionType.equalsIgnoreCase("video") ||
                        arrQuestionList.get(i).questionType.equalsIgnoreCase("audio") || arrQuestionList.get(i).questionType.equalsIgnoreCase("signature")
                        || arrQuestionList.get(i).questionType.equalsIgnoreCase("file")) {
                    answerFormData.question_answer = arrQuestionList.get(i).answer;
                    if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {

                        // The database is reopened through DbHelper whenever it has been closed.
                        // Every table access in this method repeats this check so that it never
                        // runs on a closed handle.
                        if (!myDataBase.isOpen()) {
                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                            myDataBase = dbHelper.getWritableDatabase();
                        }
                        AllAnswerImagesTable table = new AllAnswerImagesTable(myDataBase);
                        table.updateAns(appSession.getUserId(), strStakeHolderId, arrQuestionList.get(i).questionId, arrQuestionList.get(i).answer);

                    }
                } else {
                    // Nested answers come from MultiFieldStackHolderQuestionTable, while the
                    // parent's own answer set at the top of the loop is kept. Any exception here
                    // is swallowed, so the story is still added with the entries collected so far.
                    if (arrQuestionList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                myDataBase = dbHelper.getWritableDatabase();
                            }
                            MultiFieldStackHolderQuestionTable table = new MultiFieldStackHolderQuestionTable(myDataBase);

                            List<FormQuestionDbModel> arrMQuestion = new ArrayList<>();

                            arrMQuestion.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), arrQuestionList.get(i).questionId, strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true));

                            if (arrMQuestion.size() > 0) {

                                for (int q = 0; q < arrMQuestion.size(); q++) {
                                    AnswerForm dataMFField = new AnswerForm();
                                    dataMFField.question_id = arrMQuestion.get(q).questionId;
                                    dataMFField.question_key = arrMQuestion.get(q).questionKey;
                                    dataMFField.question_title = arrMQuestion.get(q).questionTitle;
                                    dataMFField.question_type = arrMQuestion.get(q).questionType;


                                    if (dataMFField.question_type.equalsIgnoreCase("image") || dataMFField.question_type.equalsIgnoreCase("audio") ||
                                            dataMFField.question_type.equalsIgnoreCase("signature")) {
                                        try {
                                            dataMFField.question_answer = arrMQuestion.get(q).answer;

                                            // This checks the parent MultipleFields answer
                                            // (answerFormData), not the nested one. The nested media
                                            // row is inserted only when the parent answer is
                                            // non-empty.
                                            if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {

                                                if (!myDataBase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDataBase = dbHelper.getWritableDatabase();
                                                }
                                                AllAnswerImagesTable table1 = new AllAnswerImagesTable(myDataBase);
                                                table1.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, arrMQuestion.get(q).questionId, arrMQuestion.get(q).answer, null, strUID);

                                            }
                                        } catch (Exception e) {
                                            // Only this branch blanks the nested answer on
                                            // failure. The video/file branch below keeps whatever
                                            // was already assigned.
                                            dataMFField.question_answer = "";
                                            e.printStackTrace();
                                        }
                                    } else if (arrMQuestion.get(q).questionType.equalsIgnoreCase("video") || arrMQuestion.get(q).questionType.equalsIgnoreCase("file")) {
                                        try {
                                            dataMFField.question_answer = arrMQuestion.get(q).answer;
                                            if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                                                if (!myDataBase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDataBase = dbHelper.getWritableDatabase();
                                                }
                                                AllAnswerImagesTable table1 = new AllAnswerImagesTable(myDataBase);
                                                table1.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, arrMQuestion.get(q).questionId, arrMQuestion.get(q).answer, null, strUID);

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        dataMFField.question_answer = arrMQuestion.get(q).answer;
                                    }
                                    answerFormData.multifield_answer.add(dataMFField);
                                }
                            }
                            Log.e("Data",arrQuestionList.get(i).answer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        answerFormData.question_answer = arrQuestionList.get(i).answer;
                    }
                }
                answerFormDataList.add(answerFormData);
            }
        }

        // The keyboard is hidden before any alert or finish below.
        CommonUtils.hide_keyboard(mContext);

        // The cluster comes from the first location only. With no locations both become "".
        if (arrLocation != null && arrLocation.size() > 0) {
            clusterId = arrLocation.get(0).clusterId;
            clusterName = arrLocation.get(0).clusterName;
        } else {
            clusterId = "";
            clusterName = "";
        }

        // Each pass overwrites the fields, so only the last location is kept. The order is
        // cluster, facility, state, district, block, village, subunit, e.g.
        // "c1,f1,s1,d1,b1,v1,u1". With an empty list, strLocationId and strLocationName keep their
        // previous values.
        for (int i = 0; i < arrLocation.size(); i++) {
            strLocationId = arrLocation.get(i).clusterId + "," + arrLocation.get(i).facilityId + "," + arrLocation.get(i).stateId + "," + arrLocation.get(i).districtId + "," + arrLocation.get(i).blockId +
                    "," + arrLocation.get(i).villageId+","+arrLocation.get(i).subunitId;
            strLocationName = arrLocation.get(i).clusterName + "," + arrLocation.get(i).facilityName + "," + arrLocation.get(i).stateName + "," + arrLocation.get(i).districtName +
                    "," + arrLocation.get(i).blockName + "," + arrLocation.get(i).villageName+","+arrLocation.get(i).subunitName;
        }
        if (!myDataBase.isOpen()) {
            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
            myDataBase = dbHelper.getWritableDatabase();
        }
        SyncCreateStakeHolderTable syncCreateChildTable = new SyncCreateStakeHolderTable(myDataBase);
        // Called even when arrQuestionList is empty, so a record with no answers can be stored.
        // The current timestamp is passed twice, and startDate defaults to "".
        syncCreateChildTable.insertToTable(answerFormDataList, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, SomaarthUtils.getCTimeStamp(), strStakeHolderId, 0, "",
                strLocationId, strLocationName, appSession.getRoleId(),startDate, SomaarthUtils.getCTimeStamp());

        // Generating Case id
        String lastCaseId = "";
        try {
            if (!myDataBase.isOpen()) {
                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper.getWritableDatabase();
            }
            CollectorActivitySubjectTable table = new CollectorActivitySubjectTable(myDataBase);
            // lastCaseId stays "" if this lookup fails, so numbering restarts at "1".
            lastCaseId = table.getLastCaseId(appSession.getUserId(), strSubjectId);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            StakeHolderListModel.StakeHolderCombinationIds caseIds = new StakeHolderListModel.StakeHolderCombinationIds();

            String combinationalCaseId = null;
            if (lastCaseId != null && !lastCaseId.equalsIgnoreCase("")) {
                caseIds.created_on = SomaarthUtils.getCTimeStamp();
                caseIds.user_id = appSession.getUserId();
                caseIds.role_id = appSession.getRoleId();
                caseIds.stakeholder_id = strStakeHolderId;
                caseIds.subject_id = strSubjectId;
                // A non-numeric stored id makes parseInt throw. The outer catch takes it, so no
                // case id is updated or inserted. Example: last id "7" gives case id "8" and, with
                // study "12", user "5" and subject "3", combinational id "12-5-3-8".
                int id = Integer.parseInt(lastCaseId.trim());
                String newValueString = String.valueOf(id + 1);
                caseIds.case_id = newValueString;
                combinationalCaseId = strStudyId + "-" + caseIds.user_id + "-" + caseIds.subject_id + "-" + caseIds.case_id;

            } else {
                caseIds.created_on = SomaarthUtils.getCTimeStamp();
                caseIds.user_id = appSession.getUserId();
                caseIds.role_id = appSession.getRoleId();
                caseIds.stakeholder_id = strStakeHolderId;
                caseIds.subject_id = strSubjectId;
                caseIds.case_id = "1";
                combinationalCaseId = strStudyId + "-" + caseIds.user_id + "-" + caseIds.subject_id + "-" + caseIds.case_id;
            }
            caseIds.combinational_id = combinationalCaseId;

            try {
                if (!myDataBase.isOpen()) {
                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                    myDataBase = dbHelper.getWritableDatabase();
                }
                CollectorActivitySubjectTable table = new CollectorActivitySubjectTable(myDataBase);
                // The counter update and the id-row insert are in separate try blocks. One can
                // succeed while the other fails, so the stored last id and the StakeholderIdsTable
                // rows can disagree.
                table.updateLastCaseId(appSession.getUserId(), strSubjectId, caseIds.case_id);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!myDataBase.isOpen()) {
                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                    myDataBase = dbHelper.getWritableDatabase();
                }
                StakeholderIdsTable table = new StakeholderIdsTable(myDataBase);
                table.insertToTable(caseIds);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The built model is passed to both the follow-up and tracking generators below.
        StakeHolderListModel stakeHolderListModel = setStakeholderDetail(answerFormDataList, strStakeHolderId, strLocationId, strLocationName, type);

        // No follow-up or tracking is generated for these two types. The activity finishes only
        // after the user acknowledges the alert.
        if (type.equalsIgnoreCase("eligibility")) {
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            });
        } else if (type.equalsIgnoreCase("potential")) {
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_potential_case), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, resultIntent);

                    finish();
                }
            });
        } else {

            try {
                if (!myDataBase.isOpen()) {
                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                    myDataBase = dbHelper.getWritableDatabase();
                }
                FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDataBase);
                FollowUpConfigurationModel followUpConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
                if (followUpConfigurationModel != null) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper.getWritableDatabase();
                    }
                    StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);

                    // A follow-up is generated only when no stop-follow-up record matches this
                    // subject, stakeholder and form pair.
                    if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId, strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {
                        GenerateFollowUpFormUtils generateFollowingForm = new GenerateFollowUpFormUtils(mContext, myDataBase);
                        generateFollowingForm.generateFollowUp(strProjectId, strActivityId, strSubjectId, stakeHolderListModel, followUpConfigurationModel);
                    }
                }
                if (!myDataBase.isOpen()) {
                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                    myDataBase = dbHelper.getWritableDatabase();
                }
                TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
                // Tracking is checked independently of follow-up, so both may be generated for the
                // same record.
                TrackingSettingModel trackingSettingModel = trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);

                if (trackingSettingModel != null) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper.getWritableDatabase();
                    }
                    GenerateTrackingFormUtils generateFollowingForm = new GenerateTrackingFormUtils(mContext, myDataBase);
                    generateFollowingForm.generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), stakeHolderListModel, strFormId);
                }

                // The immediate finish happens only when neither configuration exists. If either
                // exists, even when the follow-up was skipped by a stop record, finishing waits
                // 500 ms.
                if (followUpConfigurationModel == null && trackingSettingModel == null) {
                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();

                } else {
                    // The no-argument Handler posts to the current thread's Looper, so the
                    // Runnable runs on the thread that called this method.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("common_result", 2);
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }
                    }, 500);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a stakeholder model from the form answers and writes it to the tables for its status.
     * Each table write sits in its own try block, so one failed write is only logged and the later
     * writes still run; the model is returned either way.
     */
    private StakeHolderListModel setStakeholderDetail(List<AnswerFormData> stackholder_detail, String stackholder_id, String
            stackholderCode, String stackholderFirstName, String stackholderLastName) {
        List<StakeHolderListModel> mStackHolderList = new ArrayList<>();
        StakeHolderListModel mStackHolderModel = new StakeHolderListModel();
        mStackHolderModel.form_id = strFormId;
        mStackHolderModel.stackholder_id = stackholder_id;
        mStackHolderModel.stackholder_detail = stackholder_detail;
        // A null code or first name becomes "" in the model only; the view-detail insert still
        // gets the raw arguments.
        if (stackholderCode != null)
            mStackHolderModel.locationId = stackholderCode;
        else
            mStackHolderModel.locationId = "";
        if (stackholderFirstName != null)
            mStackHolderModel.locationName = stackholderFirstName;
        else
            mStackHolderModel.locationName = "";
        // The last-name argument carries the status and must not be null. Matching ignores case;
        // any value other than "eligibility" or "potential", including empty, is treated as
        // pending.
        if (stackholderLastName.equalsIgnoreCase("eligibility"))
            mStackHolderModel.status = "eligibility";
        else if (stackholderLastName.equalsIgnoreCase("potential"))
            mStackHolderModel.status = "potential";
        else
            mStackHolderModel.status = "pending";
        String startDate = "";
        // The start date is looked up only for potential cases. Otherwise it stays "", and it is
        // only passed on in the potential branch.
        if (stackholderLastName.equalsIgnoreCase("potential")) {
            try {
                // Every table access first checks the handle and replaces a closed one with a
                // writable database from DbHelper.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                startDate = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), "2505", appSession.getUserLanguageId());
                mStackHolderModel.potential_start_date = startDate;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mStackHolderModel.followup_start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
        String headerValue = "";
        // This edits the caller's list in place. For entries in positions 0 to 2 whose answer is
        // non-empty, any multifield answers replace question_answer. For example, (Age, 30) and
        // (Sex, M) become "Age:30,Sex:M", and the header gains the line "key : Age:30,Sex:M". The
        // edited list is what gets stored in the view-detail table below.
        for (int i = 0; i < stackholder_detail.size(); i++) {
            if (stackholder_detail.get(i).question_answer != null && stackholder_detail.get(i).question_answer.length() > 0) {
                // Only list positions 0 to 2 count, not the first three answered entries, so an
                // empty answer early in the list leaves the header with fewer lines.
                if (i < 3) {
                    if (stackholder_detail.get(i).multifield_answer != null && stackholder_detail.get(i).multifield_answer.size() > 0) {
                        stackholder_detail.get(i).question_answer = "";
                        for (AnswerForm answerForm : stackholder_detail.get(i).multifield_answer) {
                            if (stackholder_detail.get(i).question_answer.equalsIgnoreCase("")) {
                                stackholder_detail.get(i).question_answer = answerForm.question_key + ":" + answerForm.question_answer;
                            } else {
                                stackholder_detail.get(i).question_answer = stackholder_detail.get(i).question_answer + "," + answerForm.question_key + ":" + answerForm.question_answer;
                            }
                        }
                    }
                    headerValue = headerValue + stackholder_detail.get(i).question_key + " : " + stackholder_detail.get(i).question_answer + '\n';
                }
            } else {
                headerValue = headerValue + "";
            }
            // This runs once per entry, so an empty list never assigns headerValue.
            mStackHolderModel.headerValue = headerValue;
        }
        // The list insert methods take a list, so the single model is wrapped in one.
        mStackHolderList.add(mStackHolderModel);
        if (stackholderLastName.equalsIgnoreCase("eligibility")) {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new EligibleListTable(myDataBase).insertToTable(mStackHolderList, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new SyncEligibleStakeHolderTable(myDataBase).insertToTable(appSession.getUserId(), stackholder_id, strActivityId, strSubjectId, appSession.getRoleId(), strFormId, SomaarthUtils.getCTimeStamp(), strProjectId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This reopen is outside any try block, so a failure to get the database reaches the
            // caller.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Old view-detail rows for this user, stakeholder and role are deleted before the
            // insert, so only the latest detail stays. Delete and insert share one try block, so
            // if the delete throws, the insert is skipped.
            StakeholderViewDetailTable stackholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
            try {
                stackholderViewDetailTable.deleteItems(appSession.getUserId(), stackholder_id, appSession.getRoleId());
                stackholderViewDetailTable.insertToTable(stackholder_detail, appSession.getUserId(), "", stackholder_id, strFormId, stackholderCode, stackholderFirstName,appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (stackholderLastName.equalsIgnoreCase("potential")) {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new PotentialCaseStakeHolderListTable(myDataBase).insertToTable(mStackHolderList, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new SyncPotentialCaseStakeholderTable(myDataBase).insertToTable(appSession.getUserId(), stackholder_id, strActivityId, strSubjectId, appSession.getRoleId(), strFormId, SomaarthUtils.getCTimeStamp(), strProjectId, startDate, "potential");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stackholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
            try {
                stackholderViewDetailTable.deleteItems(appSession.getUserId(), stackholder_id, appSession.getRoleId());
                stackholderViewDetailTable.insertToTable(stackholder_detail, appSession.getUserId(), "", stackholder_id, strFormId, stackholderCode, stackholderFirstName,appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // The pending insert also gets the current time in milliseconds as a string.
                new PendingStakeHolderListTable(myDataBase).insertToTable(mStackHolderList, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId(), String.valueOf(System.currentTimeMillis()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only pending stakeholders are counted against the cluster.
            try {
                ClusterStackCountModel clusterStackCountModel = new ClusterStackCountModel();
                clusterStackCountModel.stackHolderId = stackholder_id;
                clusterStackCountModel.clusterId = strClusterId;
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new ClusterStackCountTable(myDataBase).insertToTable(clusterStackCountModel, "pending", appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stackholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
            try {
                stackholderViewDetailTable.deleteItems(appSession.getUserId(), stackholder_id, appSession.getRoleId());
                stackholderViewDetailTable.insertToTable(stackholder_detail, appSession.getUserId(), "", stackholder_id, strFormId, stackholderCode, stackholderFirstName, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mStackHolderModel;
    }

    /**
     * Fills the question card. setView runs only when show is true. currentQuestionId is updated
     * even if loading the image fails.
     */
    private void setValueToScreen(FormQuestionDbModel questionList, boolean show) {

        binding.tvQuesKey.setVisibility(View.GONE);
        // Label questions get a different background from answerable ones.
        if (questionList.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);

        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        // When a drawable is found for the title, the title text is not shown. The view shows
        // firstString + secondString, and the image covers only the last character of firstString.
        // If firstString has length n, the span covers [n-1, n), so firstString must not be empty.
        if (CommonUtils.getDrawable(PreviewQuestionsActivity.this, questionList.questionTitle) != null) {
            Drawable drawable = CommonUtils.getDrawable(PreviewQuestionsActivity.this, questionList.questionTitle);

            ImageSpan imageSpan = new ImageSpan(drawable);
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);

            binding.tvQuestionTitle.setText(spannableString);
        } else {
            // The HTML is turned into plain text, which drops styling. Double newlines, such as
            // those left after paragraph tags, are removed.
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(questionList.questionTitle)).replaceAll("\n\n", ""));
        }

        binding.tvQuestionTitle.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));


        // The stored image name is mapped to a local file path before loading. A failure is only
        // logged.
        if (questionList.questionImage != null && questionList.questionImage.length() > 0) {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable table = new AllDownloadedImageTable(mContext, myDataBase);
                Picasso.with(mContext)
                        .load("file://" + table.getLocalImage(questionList.questionImage)).into(binding.ivQuestionImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        currentQuestionId = questionList.questionId;

        //help text view
        if (questionList.helptext != null) {
            if (questionList.helptext.instruction != null && questionList.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(PreviewQuestionsActivity.this, questionList.helptext.instruction) != null) {
                    Drawable drawable = CommonUtils.getDrawable(PreviewQuestionsActivity.this, questionList.helptext.instruction);

                    ImageSpan imageSpan = new ImageSpan(drawable);
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    binding.tvInstruction.setText(spannableString);
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(questionList.helptext.instruction));
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // This block runs after the text block, so it decides tvInst's final visibility. With
            // instruction text but no file, tvInst ends up GONE.
            if (questionList.helptext.instruction_file != null && questionList.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AllDownloadedImageTable table = new AllDownloadedImageTable(mContext, myDataBase);
                    Picasso.with(mContext)
                            .load("file://" + table.getLocalImage(questionList.helptext.instruction_file)).into(binding.ivInstructionImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // Only the exact value "1" (case ignored) shows the add and remove controls.
        // multiple_answers must not be null.
        if (questionList.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        if (show) {
            setView(questionList, false);
        }
    }


    /**
     * Renders one question into llAnswer. For "MultipleFields" questions it also loads and renders
     * its sub-questions into llMultiField and records one answer model per sub-question.
     */
    private void setView(final FormQuestionDbModel formQuestionDbModel, final boolean isAddMorebtn) {
        try {
            validationOfAllView = new ValidationOfAllView(
                    mContext,
                    getViewOnType,
                    formQuestionDbModel);

            viewGroup = getViewOnType.getView(formQuestionDbModel);

            // Every child of the rendered question is disabled so the preview cannot be edited,
            // and each is kept in viewList.
            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childAt = viewGroup.getChildAt(i);
                    childAt.setEnabled(false);
                    viewList.add(childAt);
                }
            }


            // In add-more mode the new group is appended below the existing answers and kept in
            // addMoreResponse. Otherwise llAnswer is emptied so only this question's view is
            // shown.
            if (isAddMorebtn) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);

                viewGroup.setLayoutParams(params);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }

            binding.llAnswer.addView(viewGroup);

            // Any non multi-field question clears the sub-field container, so sub-questions from
            // an earlier multi-field question do not linger.
            if (!formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
            } else {

                int counter = 0;
                binding.llMultiField.removeAllViews();
                viewMultiList.clear();

                // The source table depends on strFrom. Stakeholder forms filter by this activity's
                // project, activity and subject ids. Other forms use the session's ids plus
                // strFormId and strStakeHolderId.
                if(strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")){

                    // The database is reopened if it was closed, before any table is built on it.
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                    // The list is emptied first so it holds only the sub-questions of this
                    // question.
                    if (arlDBMultiQuestionsList.size() > 0)
                        arlDBMultiQuestionsList.clear();
                    arlDBMultiQuestionsList.addAll(multiFieldStackHolderQuestionTable.getAllQuestionAnswerList(appSession.getUserId(),
                            formQuestionDbModel.questionId
                            ,
                            strProjectId,
                            strActivityId,
                            strSubjectId,
                            appSession.getUserLanguageId(),
                            false));

                }else {

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultiFieldScreenFormQuestionTable multiFieldScreenFormQuestionTable = new MultiFieldScreenFormQuestionTable(myDataBase);
                    if (arlDBMultiQuestionsList.size() > 0)
                        arlDBMultiQuestionsList.clear();
                    arlDBMultiQuestionsList.addAll(multiFieldScreenFormQuestionTable.getAllQuestionAnswerList(appSession.getUserId(),
                            formQuestionDbModel.questionId,
                            appSession.getProjectId(),
                            appSession.getActivityId(),
                            appSession.getSubjectId(),
                            strFormId,
                            appSession.getUserLanguageId(),
                            strStakeHolderId
                    ));

                }

                // counter starts at 0 and is incremented first, so the first sub-question counts
                // as 1.
                for (FormQuestionDbModel model : arlDBMultiQuestionsList) {
                    counter = counter + 1;
                    TextView tvQuestion = new TextView(mContext);
                    TextView tvSubTitle = new TextView(mContext);
                    ImageView ivQuestion = new ImageView(mContext);
                    ImageView ivSubTitle = new ImageView(mContext);
                    String questionTitle;

                    // When the title resolves to a drawable, the text comes from
                    // CommonUtils.firstString + secondString. The span covers the last character
                    // of firstString, or the first character when firstString is empty. For
                    // example, firstString "Q1 " puts the span on 2..3.
                    if (CommonUtils.getDrawable(this, model.questionTitle) != null) {
                        Drawable dr = CommonUtils.getDrawable(this, model.questionTitle);

                        ImageSpan span = new ImageSpan(dr);
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                        if (CommonUtils.firstString.length() > 0)
                            spannableString.setSpan(span, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        else
                            spannableString.setSpan(span, 0, 1, 0);

                        questionTitle = spannableString.toString().trim();
                    } else
                        questionTitle = String.valueOf(Html.fromHtml(model.questionTitle)).replaceAll("\n\n", "");

                    tvQuestion.setText(questionTitle);
                    tvQuestion.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

                    // An image lookup is attempted only for a non-empty path. Any exception is
                    // printed and swallowed, so a missing image does not stop the remaining
                    // sub-questions from rendering.
                    if (model.questionImage != null && model.questionImage.length() > 0) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                            String localImage = allDownloadedImageTable.getLocalImage(model.questionImage);
                            Picasso
                                    .with(mContext)
                                    .load("file://" + localImage)
                                    .into(ivQuestion);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Without helptext neither the instruction text nor its image is set, but the
                    // empty views are still added below.
                    if (model.helptext != null) {
                        if (model.helptext.instruction != null && model.helptext.instruction.length() > 0) {
                            String subTitle;

                            if (CommonUtils.getDrawable(this, model.helptext.instruction) != null) {
                                Drawable dr = CommonUtils.getDrawable(this, model.helptext.instruction);

                                ImageSpan span = new ImageSpan(dr);
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0)
                                    spannableString.setSpan(span, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                else
                                    spannableString.setSpan(span, 0, 1, 0);

                                subTitle = spannableString.toString().trim();
                            } else
                                subTitle = Html.fromHtml(model.helptext.instruction).toString().trim();

                            tvSubTitle.setText(subTitle);
                        }

                        if (model.helptext.instruction_file != null && model.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                String localImage = allDownloadedImageTable.getLocalImage(model.helptext.instruction_file);
                                Picasso
                                        .with(mContext)
                                        .load("file://" + localImage)
                                        .into(ivSubTitle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // validationOfAllView is replaced for every sub-question and ends up built for
                    // the last one.
                    validationOfAllView = new ValidationOfAllView(
                            mContext,
                            getViewOnType,
                            model);
                    // This reassigns the viewGroup field, so after the loop it holds the last
                    // sub-question's view, not the top-level question view.
                    viewGroup = getViewOnType.getView(model);
                    viewGroupMultiList.add(viewGroup);

                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View childAt = viewGroup.getChildAt(i);
                            childAt.setEnabled(false);
                            viewMultiList.add(childAt);
                        }
                    }

                    // Sub-question views get ids 1000 + counter, so they are 1001, 1002, … in list
                    // order. The third sub-question gets 1003 and its answer's viewId becomes
                    // "1003".
                    viewGroup.setId(counter + 1000);

                    tvQuestion.setTextSize(15);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 15, 0, 0);
                    tvQuestion.setLayoutParams(params);

                    tvSubTitle.setTextSize(15);
                    // tvSubTitle shares the same params object as tvQuestion, so both get the 15
                    // top margin.
                    tvSubTitle.setLayoutParams(params);

                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(params1);

                    // The order is question text, question image, instruction text, instruction
                    // image, then the input view. All five are added even when empty.
                    binding.llMultiField.addView(tvQuestion);
                    binding.llMultiField.addView(ivQuestion);
                    binding.llMultiField.addView(tvSubTitle);
                    binding.llMultiField.addView(ivSubTitle);
                    binding.llMultiField.addView(viewGroup);

                    // One answer model is appended per rendered sub-question. This method never
                    // clears arlDBMultiAnswerList, so repeated calls accumulate entries.
                    FormAnswerDbModel answerDbModel = new FormAnswerDbModel();
                    answerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    answerDbModel.questionData = model;
                    answerDbModel.multiFieldId = formQuestionDbModel.questionId;
                    arlDBMultiAnswerList.add(answerDbModel);

                    // tempDBMultiAnswerList is only touched in add-more mode. When it is empty,
                    // the answer is always added.
                    if (isAddMorebtn) {
                        if (tempDBMultiAnswerList.size() > 0) {
                            // Skip adding only when every stored answer already belongs to this multi-field question
                            boolean isQuestionAdded = true;
                            for (FormAnswerDbModel model1 : tempDBMultiAnswerList) {
                                if (!model1.multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId))
                                    isQuestionAdded = false;
                            }

                            if (!isQuestionAdded)
                                tempDBMultiAnswerList.add(answerDbModel);
                        } else
                            tempDBMultiAnswerList.add(answerDbModel);
                    }
                }
            }
        } catch (CustomException e) {
            // Only CustomException is turned into an alert. Other exceptions leave this method.
            CommonUtils.showAlert(this, e.toString());
        }
    }

    /**
     * Fills dbModel in place from answers stored in other forms: its title and options, its answer
     * and relationalDummyAnswer. Nothing is returned, so callers see the changes through the model
     * they passed in.
     */
    private void settingFormQuestoin(FormQuestionDbModel dbModel) {

        // Replacement runs first, so the title and options are rewritten before autofill or the
        // type-specific steps below set the answer.
        if (!TextUtils.isEmpty(dbModel.replacement_setting) && dbModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                // Each table helper is built right after this check, so it always receives an open
                // handle. myDataBase must already be non-null when this method runs.
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(myDataBase);
                replacementAutoFillModel = table.getTitleReplaceMentDetails(strFormId, dbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null result skips replacement. If the lookup throws, the empty model created above
            // is used instead.
            if (replacementAutoFillModel != null) {
                String strAnswerReplace = "";
                // Form types are matched ignoring case. A type outside these six leaves the answer
                // empty, so nothing is replaced.
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strAnswerReplace = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                    strAnswerReplace = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                    strAnswerReplace = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strAnswerReplace = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    // Follow Up and Event Forms both read FollowUpQuestionAnswerTable, keyed by
                    // the current stakeholder rather than by language.
                    strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(dbModel.title_replacement) && dbModel.title_replacement.equalsIgnoreCase("1")) {

                    // replaceAll treats replace_token as a regular expression. Every match is
                    // replaced, and '$' or '\' in the answer is copied as plain text.
                    if (!TextUtils.isEmpty(strAnswerReplace))
                        dbModel.questionTitle = dbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(strAnswerReplace));
                }
                if (!TextUtils.isEmpty(dbModel.option_replacement) && dbModel.option_replacement.equalsIgnoreCase("1")) {

                    if (!TextUtils.isEmpty(strAnswerReplace)) {
                        List<OptionsModel> strList = new ArrayList<>();
                        if (dbModel.options.size() > 0) {
                            for (int i = 0; i < dbModel.options.size(); i++) {
                                OptionsModel optionsModel = dbModel.options.get(i);
                                // Both value and key are rewritten, so every later comparison
                                // against this option sees the replaced text.
                                optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(strAnswerReplace));
                                optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(strAnswerReplace));
                                strList.add(optionsModel);
                            }

                            // strList holds the same option objects in the same order. Clearing
                            // and re-adding therefore leaves the list as rewritten in place.
                            dbModel.options.clear();
                            dbModel.options.addAll(strList);
                        }
                    }
                }
            }

        }

        // Autofill runs after replacement. A non-empty source answer overwrites dbModel.answer,
        // and the type-specific branches below may overwrite it again.
        if (!TextUtils.isEmpty(dbModel.autofill_setting) && dbModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable table = new AutoFillQuestionTable(myDataBase);
                autoFillModel = table.getAutoFillData(strFormId, dbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty source answer keeps the existing answer. If the lookup throws, the empty
            // model created above is used instead.
            if (autoFillModel != null) {
                String strAnswerReplace = "";
                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strAnswerReplace = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id,appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                    strAnswerReplace = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                    strAnswerReplace = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strAnswerReplace = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(strAnswerReplace)) {
                    dbModel.answer = strAnswerReplace;
                }
            }

        }
        //level handler

        if (dbModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> levels = new ArrayList<>();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                LevelSettingTable table = new LevelSettingTable(myDataBase);
                // Levels are looked up by dbModel.formId, while the other settings in this method
                // use strFormId.
                levels.addAll(table.getLevelSetting(appSession.getUserId(), dbModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<String> result = new ArrayList<>();
            if (levels.size() > 0) {
                for (LevelModel levelModel : levels) {
                    String strAnswerReplace = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                        strAnswerReplace = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id,appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                        strAnswerReplace = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id,appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id,appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        strAnswerReplace = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id,appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }


                    // Levels whose source answer is empty add nothing to the list. The match
                    // ignores case and trims option_answer but not the looked-up answer.
                    if (!TextUtils.isEmpty(strAnswerReplace)) {

                        // the operator is only appended after a matching condition
                        if (strAnswerReplace.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            result.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator))
                                result.add(levelModel.operator.toString().trim());
                        } else
                            result.add("false");

                    }
                }
                try {
                    // If every source answer was empty the list stays empty, and the answer keeps
                    // whatever autofill or the caller put there.
                    if (result.size() > 0) {

                        // Example: level L1 with operator "and" whose source answer "Yes" matches
                        // option_answer " yes ", then L2 whose source answer "No" does not match
                        // "yes", gives ["true", "and", "false"]. How that list is reduced is up to
                        // getLevelCal. A true result always stores the name of the first
                        // configured level, not the name of the level that matched.
                        boolean isSuccess = CommonUtils.getLevelCal(result);
                        if (isSuccess)
                            dbModel.answer = levels.get(0).level_name;
                        else
                            dbModel.answer = "No level.";
                    }
                } catch (Exception e) {
                    // A failure while evaluating the list clears the answer instead of keeping the
                    // earlier value.
                    e.printStackTrace();
                    dbModel.answer = "";
                }


            }
        } else if (dbModel.questionType.equalsIgnoreCase("integer")) {
            // The month settings are read from the entry at questionPointer, not from dbModel.
            // This branch therefore relies on questionPointer indexing the question being
            // prepared. A status that is null, empty or "0" leaves the answer untouched.
            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")) {
                if (!arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MonthCalculationTable table = new MonthCalculationTable(myDataBase);
                    List<MonthCalculationModel> models = null;
                    // Questions opened from a stakeholder form are looked up under strFormId.
                    // Every other origin uses strChildFormId.
                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form"))
                        models = table.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    else
                        models = table.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strChildFormId, arlDBQuestionsList.get(questionPointer).questionId);


                    String strQuestionAnswerFirst = "", strQuestionAnswerSecond = "";
                    if (models != null && models.size() > 0) {
                        // Each setting overwrites strQuestionAnswerFirst, so when several settings
                        // are returned only the last one decides the stored answer.
                        for (MonthCalculationModel models1 : models) {

                            if (models1.eligiblity_setting_type != null && models1.eligiblity_setting_type.equalsIgnoreCase("responce_based")) {
                                if (models1.first_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeholderViewDetailTable detailTable = new StakeholderViewDetailTable(myDataBase);
                                    strQuestionAnswerFirst = detailTable.getAnswerByIdStakeHolder(appSession.getUserId(), models1.first_question_id, models1.first_form_id, strStakeHolderId);
                                    // The fallback to StakeHolderActivityQuestionsTable runs only
                                    // when the view-detail lookup returns exactly an empty string.
                                    if (strQuestionAnswerFirst.equalsIgnoreCase("")) {
                                        if (!myDataBase.isOpen())
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        StakeHolderActivityQuestionsTable faq = new StakeHolderActivityQuestionsTable(myDataBase);
                                        strQuestionAnswerFirst = faq.getAnswerOfQuestionId(appSession.getUserId(), models1.first_question_id, models1.first_form_id,appSession.getUserLanguageId());
                                    }
                                } else if (models1.first_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    ScreeningFormActivityQuetionTable faq = new ScreeningFormActivityQuetionTable(myDataBase);
                                    strQuestionAnswerFirst = faq.getAnswerOfQuestionByStakeId(appSession.getUserId(), models1.first_question_id, models1.first_form_id,appSession.getUserLanguageId(),strStakeHolderId);
                                } else {
                                    strQuestionAnswerFirst = "";
                                }


                                if (models1.applied_function.equalsIgnoreCase("date_diff") || models1.applied_function.equalsIgnoreCase("subtraction") ||
                                        models1.applied_function.equalsIgnoreCase("addition") ||
                                        models1.applied_function.equalsIgnoreCase("multiplication") ||
                                        models1.applied_function.equalsIgnoreCase("devide") ||
                                        models1.applied_function.equalsIgnoreCase("Only Year") ||
                                        models1.applied_function.equalsIgnoreCase("Only Month") ||
                                        models1.applied_function.equalsIgnoreCase("Only Date") ||
                                        models1.applied_function.equalsIgnoreCase("age_in_days") ||
                                        models1.applied_function.equalsIgnoreCase("age_in_year") ||
                                        models1.applied_function.equalsIgnoreCase("age_in_month")) {

                                    // Only stakeholder and screening forms are consulted for the
                                    // second answer. Any other type leaves it empty, which routes
                                    // the date functions below to today's date.
                                    if (models1.second_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        if (!myDataBase.isOpen())
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        StakeholderViewDetailTable detailTable = new StakeholderViewDetailTable(myDataBase);
                                        strQuestionAnswerSecond = detailTable.getAnswerByIdStakeHolder(appSession.getUserId(), models1.second_question_id, models1.second_form_id, strStakeHolderId);

                                    } else if (models1.second_form_type.equalsIgnoreCase("Screening Form")) {
                                        if (!myDataBase.isOpen())
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        ScreeningFormActivityQuetionTable faq = new ScreeningFormActivityQuetionTable(myDataBase);
                                        strQuestionAnswerSecond = faq.getAnswerOfQuestionByStakeId(appSession.getUserId(), models1.second_question_id, models1.second_form_id,appSession.getUserLanguageId(),strStakeHolderId);
                                    } else {
                                        strQuestionAnswerSecond = "";
                                    }


                                    if (strQuestionAnswerSecond == null || strQuestionAnswerSecond.equalsIgnoreCase("")) {
                                        try {

                                        // without a second answer the date functions compare against today
                                        if (models1.applied_function.equalsIgnoreCase("date_diff") || models1.applied_function.equalsIgnoreCase("Only Date")) {
                                            // Today's date is built by passing the current epoch
                                            // milliseconds through getDateFormate. The first
                                            // answer is then replaced by the day count, so from
                                            // here on it holds a number, not a date.
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerSecond = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                strQuestionAnswerFirst = String.valueOf(CommonUtils.getDaysBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("Only Month")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerSecond = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                strQuestionAnswerFirst = String.valueOf(CommonUtils.getMonthsBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("Only Year")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerSecond = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                strQuestionAnswerFirst = String.valueOf(CommonUtils.getYearBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("subtraction")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) - Integer.parseInt(strQuestionAnswerFirst));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("addition")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) + Integer.parseInt(strQuestionAnswerFirst));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("multiplication")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) * Integer.parseInt(strQuestionAnswerFirst));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("devide")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) / Integer.parseInt(strQuestionAnswerFirst));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("age_in_days")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerSecond = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                strQuestionAnswerFirst = String.valueOf(CommonUtils.getDaysBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("age_in_year")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerSecond = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                strQuestionAnswerFirst = String.valueOf(CommonUtils.getYearBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("age_in_month")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerSecond = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                strQuestionAnswerFirst = String.valueOf(CommonUtils.getMonthsBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                            }
                                        }
                                        } catch (NumberFormatException e) {
                                            // Arithmetic functions need a numeric second answer, so no value is produced.
                                            e.printStackTrace();
                                            strQuestionAnswerFirst = "";
                                        }


                                    } else if (models1.applied_function.equalsIgnoreCase("date_diff") || models1.applied_function.equalsIgnoreCase("Only Date")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(CommonUtils.getDaysBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("Only Month")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(CommonUtils.getMonthsBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("Only Year")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(CommonUtils.getYearBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("subtraction")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            // Subtraction takes the second answer minus the first.
                                            // With first 3 and second 10 it stores "7".
                                            strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) - Integer.parseInt(strQuestionAnswerFirst));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("addition")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) + Integer.parseInt(strQuestionAnswerFirst));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("multiplication")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) * Integer.parseInt(strQuestionAnswerFirst));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("devide")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            // Division is integer division of the second answer by
                                            // the first. With first 3 and second 10 it stores "3",
                                            // and the remainder is dropped.
                                            strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) / Integer.parseInt(strQuestionAnswerFirst));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("age_in_days")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(CommonUtils.getDaysBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("age_in_year")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(CommonUtils.getYearBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("age_in_month")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(CommonUtils.getMonthsBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                        }
                                    }

                                    // an unknown date that was left as it is counts as zero
                                    if (strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                        strQuestionAnswerFirst = "0";
                                    }


                                } else {
                                    // Functions outside the list above skip the second lookup and
                                    // convert the first answer with getTotalMonthTimestamp.
                                    strQuestionAnswerFirst = String.valueOf(CommonUtils.getTotalMonthTimestamp(strQuestionAnswerFirst));
                                }
                            } else {
                                // Settings that are not "responce_based" yield an empty answer.
                                // This applies only when they are the last setting in the list.
                                strQuestionAnswerFirst = "";
                            }


                        }
                    } else {
                        strQuestionAnswerFirst = "";
                    }


                    // The result is written even when empty, so a configured month calculation
                    // always replaces any earlier answer.
                    dbModel.answer = String.valueOf(strQuestionAnswerFirst);
                }
            }
        } else if (!dbModel.questionType.equalsIgnoreCase("score")) {
            // The dynamic query ends the method through the returns below, whatever it computes.
            if (!TextUtils.isEmpty(dbModel.dynamic_query) && dbModel.dynamic_query.equalsIgnoreCase("1")) {
                DynamicQueryModel queryModel = new DynamicQueryModel();
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    DynamicQuerySettingTable table = new DynamicQuerySettingTable(myDataBase);
                    queryModel = table.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, dbModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String strAnswerFrom = "", strAnswerTo = "";
                if (queryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strAnswerFrom = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id,appSession.getUserLanguageId());
                } else if (queryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                    strAnswerFrom = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id,appSession.getUserLanguageId());
                } else if (queryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                    strAnswerFrom = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id,appSession.getUserLanguageId());
                } else if (queryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strAnswerFrom = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id,appSession.getUserLanguageId());
                } else if (queryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerFrom = replaceTrackingTable.getAnswerById(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
                } else if (queryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerFrom = replaceTrackingTable.getAnswerById(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
                }
                if (queryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strAnswerTo = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id,appSession.getUserLanguageId());
                } else if (queryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                    strAnswerTo = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id,appSession.getUserLanguageId());
                } else if (queryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                    strAnswerTo = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id,appSession.getUserLanguageId());
                } else if (queryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strAnswerTo = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id,appSession.getUserLanguageId());
                } else if (queryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerTo = replaceTrackingTable.getAnswerById(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
                } else if (queryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerTo = replaceTrackingTable.getAnswerById(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
                }
                // Every branch below returns, so the dynamic query result is final. When a
                // required answer equals 99-99-9999, or for date_diff is null, the answer is left
                // as it was.
                if (queryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                    if (strAnswerFrom != null && strAnswerTo != null) {
                        if (strAnswerFrom.equalsIgnoreCase("99-99-9999") || strAnswerTo.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            dbModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(strAnswerFrom, strAnswerTo);
                            return;
                        }

                    } else {
                        return;
                    }
                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                    // Without a usable "to" answer, the age is measured from the "from" answer to
                    // now. Now is passed as epoch milliseconds in decimal, not as a formatted date
                    // as in the month calculation.
                    if (strAnswerTo != null && !strAnswerTo.equalsIgnoreCase("99-99-9999") && !strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        dbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFrom, strAnswerTo);
                        return;
                    } else {
                        if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            dbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFrom, String.valueOf(System.currentTimeMillis()));
                            return;
                        }

                    }

                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {

                    // The single-part functions read only the "from" answer. The "to" lookup above
                    // has no effect on them.
                    if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        dbModel.answer = DynamicCalculationForFormUtil.getYearFromDate(strAnswerFrom);
                        return;
                    }

                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {

                    if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        dbModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(strAnswerFrom);
                        return;
                    }

                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {

                    if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        dbModel.answer = DynamicCalculationForFormUtil.getDayFromDate(strAnswerFrom);
                        return;
                    }

                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {

                    if (strAnswerTo != null && !strAnswerTo.equalsIgnoreCase("99-99-9999") && !strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        dbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strAnswerFrom, strAnswerTo);
                        return;
                    } else {
                        if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            dbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strAnswerFrom, String.valueOf(System.currentTimeMillis()));
                            return;
                        }

                    }

                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {

                    // age_in_year uses the same helper as "age", so both store the same value for
                    // the same inputs.
                    if (strAnswerTo != null && !strAnswerTo.equalsIgnoreCase("99-99-9999") && !strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        dbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFrom, strAnswerTo);
                        return;
                    } else {
                        if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            dbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFrom, String.valueOf(System.currentTimeMillis()));
                            return;
                        }

                    }


                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {

                    if (strAnswerTo != null && !strAnswerTo.equalsIgnoreCase("99-99-9999") && !strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        dbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strAnswerFrom, strAnswerTo);
                        return;
                    } else {
                        if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            dbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strAnswerFrom, String.valueOf(System.currentTimeMillis()));
                            return;
                        }

                    }


                }
            } else if (dbModel.questionType.equalsIgnoreCase("calculated-field")) {
                List<CalculatedModel> calculatedModels = new ArrayList<>();
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    CalculatedFieldTable table = new CalculatedFieldTable(myDataBase);
                    calculatedModels.addAll(table.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, dbModel.questionId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String strResult = "";
                int result = 0;
                // Entries are folded in the order the table returns them. Date-typed entries
                // accumulate into strResult through calculateCalendar, and all others into the
                // integer result through calculateMath.
                for (CalculatedModel calculatedModel : calculatedModels) {

                    String strAnswerReplace = "";
                    if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                        strAnswerReplace = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                        strAnswerReplace = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        strAnswerReplace = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                    }
                    if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                        // A null or 99-99-9999 date answer is skipped, so the calendar value
                        // carries over unchanged to the next entry.
                        if (strAnswerReplace != null && !strAnswerReplace.equalsIgnoreCase("99-99-9999"))
                            strResult = DynamicCalculationForFormUtil.calculateCalendar(strResult, calculatedModel.operator, strAnswerReplace, calculatedModel.value_to_be_added);
                    } else {
                        // Non-date answers are passed on without filtering. The answer is empty
                        // when the form type matches none of the six.
                        result = DynamicCalculationForFormUtil.calculateMath(result, calculatedModel.operator, strAnswerReplace, calculatedModel.value_to_be_added);
                    }

                }
                // Any date result takes precedence over the integer. With no entries at all the
                // answer becomes "0".
                if (TextUtils.isEmpty(strResult)) {
                    dbModel.answer = String.valueOf(result);
                } else {
                    dbModel.answer = strResult.trim();
                }
            } else if (dbModel.questionType.equalsIgnoreCase("equation_based")) {
                List<CalculatedModel> calculatedModels = new ArrayList<>();
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    CalculatedFieldTable table = new CalculatedFieldTable(myDataBase);
                    calculatedModels.addAll(table.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, dbModel.questionId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String strResult = "";
                int result = 0;
                // Same fold as calculated-field: date entries go to strResult, all others to the
                // integer result, and a non-empty date result wins.
                for (CalculatedModel calculatedModel : calculatedModels) {

                    String strAnswerReplace = "";
                    if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                        strAnswerReplace = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                        strAnswerReplace = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        strAnswerReplace = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                    }
                    if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                        if (strAnswerReplace != null && !strAnswerReplace.equalsIgnoreCase("99-99-9999"))
                            strResult = DynamicCalculationForFormUtil.calculateCalendar(strResult, calculatedModel.operator, strAnswerReplace, calculatedModel.value_to_be_added);
                    } else {
                        result = DynamicCalculationForFormUtil.calculateMath(result, calculatedModel.operator, strAnswerReplace, calculatedModel.value_to_be_added);
                    }

                }
                if (TextUtils.isEmpty(strResult)) {
                    dbModel.answer = String.valueOf(result);
                } else {
                    dbModel.answer = strResult.trim();
                }

            } else if (!TextUtils.isEmpty(dbModel.relational_field) && dbModel.relational_field.equalsIgnoreCase("1")) {
                // If the lookup throws, the empty model created above is used.
                ReplacementAutoFillModel relationalFieldModel = new ReplacementAutoFillModel();
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    RelationQuestionTable table = new RelationQuestionTable(myDataBase);
                    relationalFieldModel = table.getTitleReplaceMentDetails(strFormId, dbModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String strRelationAnswerReplace = "";
                if (relationalFieldModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strRelationAnswerReplace = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), relationalFieldModel.reference_question_id,appSession.getUserLanguageId());
                } else if (relationalFieldModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                    strRelationAnswerReplace = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), relationalFieldModel.reference_question_id,appSession.getUserLanguageId());
                } else if (relationalFieldModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                    strRelationAnswerReplace = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), relationalFieldModel.reference_question_id,appSession.getUserLanguageId());
                } else if (relationalFieldModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strRelationAnswerReplace = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), relationalFieldModel.reference_question_id,appSession.getUserLanguageId());
                } else if (relationalFieldModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strRelationAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), relationalFieldModel.reference_question_id);
                } else if (relationalFieldModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strRelationAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), relationalFieldModel.reference_question_id);
                }
                // The first question in the list whose id equals reference_question_id is used.
                // Its first option whose value matches the looked-up answer, ignoring case,
                // supplies the key stored in relationalDummyAnswer.
                for (int m = 0; m < arlDBQuestionsList.size(); m++) {
                    if (arlDBQuestionsList.get(m).questionId.equalsIgnoreCase(relationalFieldModel.reference_question_id)) {
                        if (arlDBQuestionsList.get(m).options != null && arlDBQuestionsList.get(m).options.size() > 0) {
                            for (OptionsModel optionModel : arlDBQuestionsList.get(m).options) {
                                if (strRelationAnswerReplace.equalsIgnoreCase(optionModel.value)) {
                                    dbModel.relationalDummyAnswer = optionModel.key;
                                    return;
                                }
                            }
                        }
                        // The search stops at that question even when no option matched, leaving
                        // relationalDummyAnswer unchanged. It is also unchanged when no question
                        // has that id.
                        return;
                    }
                }
            }
        } else if (dbModel.questionType.equalsIgnoreCase("score")) {
            List<FormQuestionDbModel> arlAllQuestion = new ArrayList<>();
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            List<FormQuestionDbModel> list = null;
            if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                StakeHolderActivityQuestionsTable formActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                // Only questions selected by "score_based_setting" with this question's
                // score_preference are collected. Stakeholder forms read from the stakeholder
                // table. Every other origin reads from the screening table, filtered by
                // stakeholder.
                list = formActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,appSession.getUserLanguageId(), true, "score_based_setting", dbModel.score_preference);
            } else {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ScreeningFormActivityQuetionTable formActivityQuestionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                list = formActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,appSession.getUserLanguageId(), true, "score_based_setting", dbModel.score_preference,strStakeHolderId);
            }
            arlAllQuestion.addAll(list);
            // Replacement, autofill and skip/validation logic are attached to each collected
            // question before the scores are summed.
            for (int j = 0; j < arlAllQuestion.size(); j++) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(myDataBase);
                arlAllQuestion.get(j).replacement_setting_data.addAll(table.getFormTitle(appSession.getUserId(), arlAllQuestion.get(j).formId, arlAllQuestion.get(j).questionId));
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable table1 = new AutoFillQuestionTable(myDataBase);
                arlAllQuestion.get(j).autofill_setting_data.addAll(table1.getFormTitle(appSession.getUserId(), arlAllQuestion.get(j).formId, arlAllQuestion.get(j).questionId));
                /*Logic */
                LogicModel logic = new LogicModel();
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlAllQuestion.get(j).formId, arlAllQuestion.get(j).questionId);
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logic.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), arlAllQuestion.get(j).formId, arlAllQuestion.get(j).questionId);
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlAllQuestion.get(j).formId, arlAllQuestion.get(j).questionId);
                arlAllQuestion.get(j).logic = logic;

            }
            int gerResult = 0;


            for (FormQuestionDbModel questionDbModel : arlAllQuestion) {


                List<OptionsModel> options = questionDbModel.options;
                if (options != null) {
                    if (options.size() > 0) {
                        if (!TextUtils.isEmpty(questionDbModel.answer)) {
                            // multiple answers are joined with a section sign
                            String[] strAnswerList = questionDbModel.answer.split("\u00a7");
                            if (strAnswerList.length > 0) {
                                for (String strMulitple : strAnswerList) {
                                    for (OptionsModel optionsModelMulti : questionDbModel.options) {
                                        if (strMulitple.equalsIgnoreCase(optionsModelMulti.value)) {
                                            // Scores are parsed with Integer.parseInt, and an
                                            // empty score adds nothing. Each occurrence counts, so
                                            // "A§A" with A scored 2 adds 4, and two options
                                            // sharing a value both add.
                                            if (!TextUtils.isEmpty(optionsModelMulti.score))
                                                gerResult = gerResult + Integer.parseInt(optionsModelMulti.score);
                                        }
                                    }
                                }
                            } else {
                                for (OptionsModel optionsModel : questionDbModel.options) {
                                    if (questionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                        if (!TextUtils.isEmpty(optionsModel.score))
                                            gerResult = gerResult + Integer.parseInt(optionsModel.score);
                                    }

                                }
                            }
                        }
                    }
                }


            }
            // The total is stored even when no option matched, giving "0".
            dbModel.answer = String.valueOf(gerResult);

        }
    }

    /**
     * Applies field skip patterns to the screening question table for one answered question. When
     * the answer matches a pattern and isSkip is true, each listed question is marked skipped
     * (flag 1) with this pattern's question_id as its source. When isSkip is false, a listed
     * question is cleared only if that same question_id is its recorded source, so skips set by
     * other questions stay in place.
     */
    private void skipFields(String questionId, List<FieldSkipPatternModel> skip_patternModelList, String formId, String stakehlderId, String formVer, boolean isSkip, List<OptionsModel> optionsModels) {
        for (FieldSkipPatternModel models : skip_patternModelList) {
            List<String> answerKeys = new ArrayList<>();
            answerKeys.addAll(getFormattedAnswerKey(questionId, optionsModels, models.question_type));
            for (String data1 : answerKeys) {
                // A null or "0" is_unknown means the answer is compared against the pattern's
                // response list. Any other value uses the fixed literal answers in the else
                // branch.
                if (models.is_unknown == null || models.is_unknown.equalsIgnoreCase("0")) {
                    if (models.response != null) {
                        for (int i = 0; i < models.response.size(); i++) {
                            // skip_questions is a comma-separated list of question ids. For
                            // example, "q5,q7" yields two targets. The split is rebuilt for each
                            // response index but gives the same array every time.
                            String[] skip_ques = models.skip_questions.split(",");
                            if(data1.trim().equalsIgnoreCase(models.response.get(i))) {
                                for (int s = 0; s < skip_ques.length; s++) {
                                    ScreeningFormActivityQuetionTable questionsTable;
                                    if (isSkip) {
                                        if (!myDataBase.isOpen())
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        questionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                        String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s], formVer);
                                        // Only a question with no existing skip source is claimed.
                                        // The first pattern to skip a question keeps ownership,
                                        // and later matches leave its source unchanged.
                                        if(s1 == null || s1.equalsIgnoreCase("")) {
                                            questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, formVer, 1, models.question_id);
                                        }
                                    } else {
                                        if (!myDataBase.isOpen())
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        questionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                        String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s], formVer);
                                        // The question is unskipped only when this pattern is the
                                        // recorded source, so an unrelated skip is not undone.
                                        if(models.question_id.equalsIgnoreCase(s1)) {
                                            questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, formVer, 0, "");
                                        }
                                    }
                                }
                            } else if (skip_ques.length > 0) {
                                if (!isSkip) {
                                    if (skip_ques.length > 0) {
                                        for (int s = 0; s < skip_ques.length; s++) {
                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            ScreeningFormActivityQuetionTable questionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                            String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s], formVer);
                                            if(models.question_id.equalsIgnoreCase(s1)) {
                                                questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, formVer, 0, "");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    String[] skip_ques = models.skip_questions.split(",");
                    for (int s = 0; s < skip_ques.length; s++) {
                        ScreeningFormActivityQuetionTable questionsTable;
                        // In the is_unknown branch, only these four literal answers skip the
                        // listed questions. Any other answer clears skips whose source is this
                        // pattern's question.
                        if (data1.equalsIgnoreCase("9999999999999999") || data1.equalsIgnoreCase("99-99-9999")
                                || data1.equalsIgnoreCase("99:99") || data1.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            questionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                            String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s], formVer);
                            // The question is already skipped from some source, so it is left as
                            // is.
                            if(!(s1 == null || s1.equalsIgnoreCase(""))) {
                                continue;
                            }
                            questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, formVer, 1, models.question_id);
                        } else {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            questionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                            String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s], formVer);
                            // The question was skipped by another question, or not skipped at all,
                            // so it is left untouched.
                            if(!models.question_id.equalsIgnoreCase(s1)) {
                                continue;
                            }
                            questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, formVer, 0, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * This follows the same rules as skipFields, but on the stakeholder question table, without a
     * form version. It reads answers through getFormattedAnswer, and matching compares them
     * untrimmed, unlike skipFields, which trims the answer.
     */
    private void skipFieldsStakeHolder(String questionId, List<FieldSkipPatternModel> skip_patternModelList, String formId, String stakehlderId, boolean isSkip) {
        String skip_questions = "";
        for (FieldSkipPatternModel models : skip_patternModelList) {
            List<String> responses = models.response;
            for (String data1 : getFormattedAnswer(questionId, models.question_type)) {
                if (models.is_unknown == null || models.is_unknown.equalsIgnoreCase("0")) {
                    for (int i = 0; i < responses.size(); i++) {
                        if (data1.equalsIgnoreCase(responses.get(i))) {
                            skip_questions = models.skip_questions;
                            String[] skip_ques = skip_questions.split(",");
                            for (int s = 0; s < skip_ques.length; s++) {
                                if (isSkip) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeHolderActivityQuestionsTable questionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                    String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s]);
                                    if(s1 == null || s1.equalsIgnoreCase("")) {
                                        questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, 1, models.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeHolderActivityQuestionsTable questionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                    String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s]);
                                    if(models.question_id.equalsIgnoreCase(s1)) {
                                        questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, 0, "");
                                    }
                                }
                            }
                        }
                    }
                } else {
                    String[] skip_ques = models.skip_questions.split(",");
                    for (int s = 0; s < skip_ques.length; s++) {
                        StakeHolderActivityQuestionsTable questionsTable;
                        if (data1.equalsIgnoreCase("9999999999999999") || data1.equalsIgnoreCase("99-99-9999")
                                || data1.equalsIgnoreCase("99:99") || data1.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            questionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                            String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s]);
                            if(!(s1 == null || s1.equalsIgnoreCase(""))) {
                                continue;
                            }
                            questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, 1, models.question_id);
                        } else {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            questionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                            String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s]);
                            if(!models.question_id.equalsIgnoreCase(s1)) {
                                continue;
                            }
                            questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, 0, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets or clears the skip flag on whole forms listed in skip_forms whenever an answer matches
     * a response, with both sides trimmed. A null or empty pattern list does nothing. Unlike the
     * field skips, there is no source check, so clearing applies no matter which question set the
     * flag.
     */
    private void skipForm(String questionId, List<FormSkipPatternModel> skipFormPatternModelList, String formId, List<OptionsModel> optionsModels, boolean isSkip) {
        if (skipFormPatternModelList != null && skipFormPatternModelList.size() > 0) {
            for (FormSkipPatternModel models : skipFormPatternModelList) {
                List<String> responses = models.response;
                for (String data1 : getFormattedAnswerKey(questionId, optionsModels, models.question_type)) {
                    for (int i = 0; i < responses.size(); i++) {
                        if (data1.trim().equalsIgnoreCase(responses.get(i).trim())) {
                            String[] skip_ques = models.skip_forms.split(",");
                            for (int s = 0; s < skip_ques.length; s++) {
                                if (isSkip) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeHolderFormListTable questionsTable = new StakeHolderFormListTable(myDataBase);
                                    questionsTable.updateSkipForm(appSession.getUserId(), skip_ques[s], formId, 1);
                                } else {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeHolderFormListTable questionsTable = new StakeHolderFormListTable(myDataBase);
                                    questionsTable.updateSkipForm(appSession.getUserId(), skip_ques[s], formId, 0);
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Submission needs location permission; without it, only the permission request is made. The
     * GPS or the network location provider must be enabled, otherwise the user is sent to location settings.
     */
    private void submitData(final String status) {
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager service = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);

            boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER) || service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (enabled) {
                // Coordinates are read from LocationSession right after an update is requested.
                // gotLocation may overwrite latitude and longitude afterwards.
                locationTracker.onUpdateLocation();
                LocationSession locationSession = new LocationSession(mContext);
                latitude = locationSession.getLatitude();
                longitude = locationSession.getLongitude();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                // The dialog cannot be dismissed by tapping outside, so the user must pick Ok or
                // Cancel.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(getString(R.string.msg_submition));
                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        List<FormQuestionDbModel> allQuestions = new ArrayList<>();
                        // Stored answers are copied into a new list before being passed to
                        // setOfflineData with the requested status.
                        allQuestions.addAll(getAllDataFromDatabase());
                        setOfflineData(allQuestions, status);
                    }
                });

                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel re-enables Next so the user can try submitting again.
                        binding.tvNext.setEnabled(true);
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            } else {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // onActivityResult takes no action for request code 100, so after
                        // returning from settings the user must submit again.
                        startActivityForResult(intent, AppConstant.REQUEST_CODE_LOCATION);
                    }
                });
            }
        } else {
            CommonUtils.requestPermission(mContext);
        }
    }

    /**
     * Marks the current form and stakeholder with the given status. The database is reopened if it
     * was closed. Any exception is printed and swallowed, so a failed update leaves the screen
     * running with the old status.
     */
    private void updateFormList(String status) {
        try {

            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
            formListTable.updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Only RESULT_OK results are handled. Codes 1 to 3 go to the picture view, 200 to the video
     * view and 201 to file import. Each result is applied to the view group currently selected in
     * getViewOnType.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK) {
            // Check which request we're responding to
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                PictureView pictureView = new PictureView(PreviewQuestionsActivity.this);
                pictureView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                VideoView videoView = new VideoView(PreviewQuestionsActivity.this);
                videoView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_FILE) {
                FileImportView fileImportView = new FileImportView(PreviewQuestionsActivity.this);
                fileImportView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            }
        }
    }

    /**
     * Left empty so the system back key does nothing. Only iv_back closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNext: {
                AsyncTaskNextQuestion task = new AsyncTaskNextQuestion();
                task.execute();
            }
            break;
            case R.id.tvBackQuestion: {
                AsyncTaskBackQuestion task = new AsyncTaskBackQuestion();
                task.execute();

            }
            break;
            case R.id.ivAddMore:
                if (isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }

                // multiple_number_answer is the total number of responses allowed, parsed as an
                // int; a non-numeric value throws NumberFormatException. With 3, countMoreResponse
                // may rise from 0 to 2, giving the first response plus two added ones.
                if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                    countMoreResponse++;
                    setView(formQuestionDbModel, true);
                } else {
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ivSubMore:

                // Removal happens only while added responses exist, and the counter is decremented
                // to match.
                if (addMoreResponse.size() > 0) {
                    countMoreResponse--;

                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        // One MultipleFields response takes five child views. The last five are
                        // removed only when more than five exist, so the first response always
                        // remains. For example, with 10 children, indices 9 down to 5 are removed.
                        if (binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int index = binding.llMultiField.indexOfChild(viewGroup);

                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(index);
                                index--;
                            }

                        }
                    } else {
                        if (binding.llAnswer.getChildCount() > 0)
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                    }
                    addMoreResponse.remove(addMoreResponse.size() - 1);
                }

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The background step only waits 100 ms off the main thread.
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
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (checkValidation()) {
                // An empty question list returns here, before anything is validated or saved.
                if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                    if (progressDialogBack != null) {
                        progressDialogBack.dismiss();
                    }
                    return;
                }

                boolean isValid = false;
                // Any exception in the validation below is printed and swallowed. isValid keeps
                // whatever it held at that moment, so a failure before the first assignment leaves
                // it false and the answer is not saved.
                try {
                    // A required question ("1") is always validated through its view. An optional
                    // question is validated only when it already has an answer. Only optional
                    // questions go through the multiple-fields and date checks that follow.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    } else {
                        // an optional question is only validated once it has an answer
                        isValid = true;
                        // The answer read here is also what the date comparison below parses.
                        String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        if (answer.length() > 0) {
                            isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        }

                        if (isValid) {
                            // validation for add more (multiple fields) questions
                            if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                                if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                    for (int x = 0; x < arlDBMultiAnswerList.size(); x++) {
                                        // Only child rows whose multiFieldId equals the current
                                        // question id belong to it, and only those marked required
                                        // are validated. The first failure ends the loop with
                                        // isValid false.
                                        if (arlDBMultiAnswerList.get(x).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                            if (arlDBMultiAnswerList.get(x).questionData.required != null) {
                                                if (arlDBMultiAnswerList.get(x).questionData.required.equalsIgnoreCase("1")) {
                                                    // viewId is a string holding the numeric id the
                                                    // child view was created with. It is looked up
                                                    // inside llMultiField, so the child must still be
                                                    // attached there.
                                                    ViewGroup listedLinearLayout = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(x).viewId));
                                                    isValid = validationOfAllView.doValidationOnView(listedLinearLayout, arlDBMultiAnswerList.get(x).questionData.questionType, arlDBMultiAnswerList.get(x).questionData.matrixType, arlDBMultiAnswerList.get(x).questionData);
                                                    if (!isValid) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // date based validation
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                            // The shared database handle may be closed when it is reached, so it
                            // is reopened through DbHelper.getInstanceDC before use. The same
                            // guard precedes every table access below.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<ValidationConditionModel> mValidationCondition = new ValidationConditionTable(myDataBase)
                                    .getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (mValidationCondition != null && mValidationCondition.size() > 0) {
                                for (int i = 0; i < mValidationCondition.size(); i++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(mValidationCondition.get(i).ID)) {
                                        String expResultOperator = "";
                                        String targettedFormId = "";
                                        String targettedFormType = "";
                                        String expResultQuestionId = "";
                                        String comparisonErrorMessage = "";
                                        // The expression is a JSON object whose key "1" holds an
                                        // array. Index 1 is the operator, 2 the target form id, 3
                                        // the target form type, 4 the target question id and 5 the
                                        // error message; index 0 is not read. A missing key or a
                                        // non-string element throws, and the catch at the end of
                                        // the validation block handles it.
                                        JSONObject confitionObject = new JSONObject(mValidationCondition.get(i).expression);
                                        JSONArray jsonArray = (JSONArray) confitionObject.get("1");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            expResultOperator = (String) jsonArray.get(1);
                                            targettedFormId = (String) jsonArray.get(2);
                                            targettedFormType = (String) jsonArray.get(3);
                                            expResultQuestionId = (String) jsonArray.get(4);
                                            comparisonErrorMessage = (String) jsonArray.get(5);
                                        }

                                        // The date to compare against comes from one of three
                                        // places. In a stakeholder form it comes from the same
                                        // form's stakeholder questions. When the target form is
                                        // the child form it comes from the screening questions.
                                        // When the target type is a stakeholder form it comes from
                                        // that form's answers, falling back to the synced
                                        // stakeholder record when that is empty. Any other target
                                        // gives an empty answer.
                                        String validationMainAnswer;
                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormQuestionDbModel targettedQuestion = new StakeHolderActivityQuestionsTable(myDataBase)
                                                        .getNextQuestionById(appSession.getUserId(), expResultQuestionId, strFormId, appSession.getUserLanguageId());
                                                if (targettedQuestion != null) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    LogicModel logicModel = new LogicModel();
                                                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), targettedQuestion.formId, targettedQuestion.questionId);
                                                    targettedQuestion.logic = logicModel;
                                                }
                                                // When the target question is not found, reading its
                                                // answer throws and the catch sets an empty answer.
                                                validationMainAnswer = targettedQuestion.answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                validationMainAnswer = "";
                                            }
                                        } else if (targettedFormId == null || targettedFormId.equalsIgnoreCase(strChildFormId)) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormQuestionDbModel targettedQuestion = new ScreeningFormActivityQuetionTable(myDataBase)
                                                        .getNextQuestionById(appSession.getUserId(), expResultQuestionId, strChildFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);
                                                if (targettedQuestion != null) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    LogicModel logicModel = new LogicModel();
                                                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), targettedQuestion.formId, targettedQuestion.questionId);
                                                    targettedQuestion.logic = logicModel;
                                                }
                                                validationMainAnswer = targettedQuestion.answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                validationMainAnswer = "";
                                            }
                                        } else if (targettedFormType != null && targettedFormType.equalsIgnoreCase("Stack Holder Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                validationMainAnswer = new StakeHolderActivityQuestionsTable(myDataBase)
                                                        .getAnswerOfQuestionId(appSession.getUserId(), expResultQuestionId, targettedFormId, appSession.getUserLanguageId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                validationMainAnswer = "";
                                            }
                                            if (validationMainAnswer.equalsIgnoreCase("")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    validationMainAnswer = new SyncCreateStakeHolderTable(myDataBase)
                                                            .getAnswerStakeholder(appSession.getUserId(), expResultQuestionId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            validationMainAnswer = "";
                                        }

                                        // Both dates go through the String constructor of
                                        // java.util.Date, so stored answers must be in a form
                                        // Date.parse accepts. An unparsable string throws
                                        // IllegalArgumentException.
                                        Date selectedDate = null;
                                        if (answer != null && !answer.equalsIgnoreCase("")) {
                                            selectedDate = new Date(answer);
                                        }

                                        Date resultDate = null;
                                        if (validationMainAnswer != null && !validationMainAnswer.equalsIgnoreCase("")) {
                                            resultDate = new Date(validationMainAnswer);
                                        }
                                        // The comparison runs only when a target question id is
                                        // configured and is not "none"; otherwise isValid keeps
                                        // the result of the earlier checks.
                                        if (expResultQuestionId != null && !expResultQuestionId.equalsIgnoreCase("") && !expResultQuestionId.equalsIgnoreCase("none")) {
                                            // The breaks inside each case leave only the switch,
                                            // not the loop over conditions. isValid therefore ends
                                            // as the outcome of the last condition compared for
                                            // this question. An operator outside these six leaves
                                            // isValid as it was. Each failed comparison shows that
                                            // condition's comparisonErrorMessage as a toast.
                                            switch (expResultOperator) {
                                                case "<":
                                                    if (selectedDate.before(resultDate)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        Toast.makeText(mContext, comparisonErrorMessage, Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }
                                                    break;
                                                case ">":
                                                    if (selectedDate.after(resultDate)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        Toast.makeText(mContext, comparisonErrorMessage, Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }
                                                    break;
                                                case "=":
                                                    if (selectedDate.equals(resultDate)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        Toast.makeText(mContext, comparisonErrorMessage, Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }

                                                    break;
                                                case "!=":
                                                    if (!selectedDate.equals(resultDate)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        Toast.makeText(mContext, comparisonErrorMessage, Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }
                                                    break;
                                                case "<=":
                                                    if (selectedDate.before(resultDate) || selectedDate.equals(resultDate)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        Toast.makeText(mContext, comparisonErrorMessage, Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }
                                                    break;
                                                case ">=":
                                                    if (selectedDate.after(resultDate) || selectedDate.equals(resultDate)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        Toast.makeText(mContext, comparisonErrorMessage, Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isValid) {
                    String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    // questionType is lowercased before matching, so the case labels must stay
                    // lowercase.
                    switch (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase()) {
                        case "integer":
                        case "float":
                        case "decimal":
                        case "score":
                        case "calculated-field":
                        case "equation_based":
                        case "dropdown":
                        case "radio":
                        case "checkbox":
                            // Only one rule source is applied per question, in this order of
                            // priority. First the month calculation, when month_calculation_status
                            // is set and not "0". Otherwise dynamic eligibility, then skip
                            // settings, and last the per-option in_out flags. Question types not
                            // listed in this switch skip all four and go straight to the skip
                            // patterns.
                            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                List<MonthCalculationModel> arlMonthCalculationSetting = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (arlMonthCalculationSetting != null && arlMonthCalculationSetting.size() > 0) {
                                    for (MonthCalculationModel monthCalculationModel : arlMonthCalculationSetting) {
                                        if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                            // Month calculation ranges exclude both ends: with
                                            // range_start 6 and range_end 12, answers 7 to 11
                                            // match while 6 and 12 do not. Both bounds must parse
                                            // as integers; an answer that does not, such as
                                            // "7.5", skips the rule.
                                            int answerValue;
                                            try {
                                                answerValue = Integer.parseInt(answer);
                                            } catch (NumberFormatException e) {
                                                continue;
                                            }
                                            if (Integer.parseInt(monthCalculationModel.range_start) < answerValue && answerValue < Integer.parseInt(monthCalculationModel.range_end)) {
                                                if (monthCalculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                                    // An eligibility value of "0" means this answer puts
                                                    // the subject out: it adds true to listOut, and a
                                                    // single true there marks the form out at submit.
                                                    // Any other value adds false, which never cancels an
                                                    // earlier true.
                                                    if (monthCalculationModel.eligibility.equalsIgnoreCase("0")) {
                                                        listOut.add(true);
                                                    } else {
                                                        listOut.add(false);
                                                    }
                                                } else if (monthCalculationModel.action_type.equalsIgnoreCase("potential")) {
                                                    if (monthCalculationModel.potential.equalsIgnoreCase("0")) {
                                                        potentialListOut.add(true);
                                                    } else {
                                                        potentialListOut.add(false);
                                                    }
                                                } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                    // skiped_form is a comma-separated list of form ids.
                                                    // Each id is flagged with 1 for the current
                                                    // stakeholder. Parts are not trimmed, so spaces
                                                    // around commas become part of the id.
                                                    String[] listSkipForm = monthCalculationModel.skiped_form.split(",");
                                                    for (int k = 0; k < listSkipForm.length; k++) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), listSkipForm[k], strStakeHolderId, 1);
                                                    }
                                                } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                    String[] listSkipQuestion = monthCalculationModel.skiped_question.split(",");
                                                    for (int l = 0; l < listSkipQuestion.length; l++) {
                                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StakeHolderActivityQuestionsTable myTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                                            // updateSkipQuestion is called only when
                                                            // getQuestionSkipFrom returns null or empty for that
                                                            // target. It receives the current question id as its
                                                            // last argument, so a target already tied to a
                                                            // question is not written again.
                                                            String strMainStatus = myTable.getQuestionSkipFrom(appSession.getUserId(), listSkipQuestion[l]);
                                                            if (strMainStatus == null || strMainStatus.equalsIgnoreCase("")) {
                                                                myTable.updateSkipQuestion(appSession.getUserId(), listSkipQuestion[l], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId);
                                                            }
                                                        } else {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            ScreeningFormActivityQuetionTable myTble = new ScreeningFormActivityQuetionTable(myDataBase);
                                                            String strMainStatus = myTble.getQuestionSkipFrom(appSession.getUserId(), listSkipQuestion[l], strStakeHolderId);
                                                            if (strMainStatus == null || strMainStatus.equalsIgnoreCase("")) {
                                                                myTble.updateSkipQuestion(appSession.getUserId(), listSkipQuestion[l], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModels = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                    if (dynamicEligibilitySettingModels != null && dynamicEligibilitySettingModels.size() > 0) {
                                        for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModels) {
                                            // When getAnswerKeyByView returns null, no key is set
                                            // to true, and every numeric key in the equation then
                                            // becomes false.
                                            String[] answerKey = null;
                                            if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                                answerKey = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("§");
                                            }
                                            if (answerKey != null && answerKey.length > 0) {
                                                for (int k = 0; k < answerKey.length; k++) {
                                                    // Each selected option key is replaced by "true"
                                                    // only as a whole word, so key 1 leaves 12 and 21
                                                    // alone. Example: equation "1 && 3 || 12" with
                                                    // answer keys "1§12" becomes "true && 3 || true".
                                                    // The equation field of the loaded setting model is
                                                    // rewritten in place.
                                                    dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + answerKey[k] + "\\b", "true");
                                                }
                                            }

                                            // option keys that were not selected become false
                                            List<Integer> equationList = new ArrayList<Integer>();
                                            // The numeric tokens still left are the option keys
                                            // that were not chosen. The equation is split on
                                            // single spaces, and a token counts only if its first
                                            // character is a digit, so keys must stand alone
                                            // between spaces. "( 3 )" works, "(3" is left as it
                                            // is, and "3)" makes Integer.parseInt throw
                                            // NumberFormatException.
                                            String[] arrayString = dynamicEligibilitySettingModel.equation.split(" ");
                                            for (String str : arrayString) {
                                                if (!(str == null || str.equalsIgnoreCase(""))) {
                                                    if (Character.isDigit(str.charAt(0))) {
                                                        equationList.add(Integer.parseInt(str));
                                                    }
                                                }
                                            }
                                            // Each leftover key becomes "false" under the same
                                            // whole-word rule. Continuing the example, "true && 3
                                            // || true" becomes "true && false || true" before it
                                            // is evaluated. A key that appears twice is collected
                                            // twice and the second replacement finds nothing to
                                            // change.
                                            for (int optionKey : equationList) {
                                                if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(optionKey))) {
                                                    dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + String.valueOf(optionKey) + "\\b", "false");
                                                }
                                            }

                                            // Only a true result applies the action of this
                                            // setting. A false result leaves listOut,
                                            // potentialListOut and the skip tables untouched.
                                            boolean equationBasedStatus = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                                            if (equationBasedStatus) {
                                                if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("eligibility")) {
                                                    if (dynamicEligibilitySettingModel.eligibility.equalsIgnoreCase("0")) {
                                                        listOut.add(true);
                                                    } else {
                                                        listOut.add(false);
                                                    }
                                                } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("potential")) {
                                                    if (dynamicEligibilitySettingModel.potential.equalsIgnoreCase("0")) {
                                                        potentialListOut.add(true);
                                                    } else {
                                                        potentialListOut.add(false);
                                                    }
                                                } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                                    String[] listSkipForm = dynamicEligibilitySettingModel.skiped_form.split(",");
                                                    for (int k = 0; k < listSkipForm.length; k++) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), listSkipForm[k], strStakeHolderId, 1);
                                                    }
                                                } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                                    String[] listSkipQuestion = dynamicEligibilitySettingModel.skiped_question.split(",");
                                                    for (int l = 0; l < listSkipQuestion.length; l++) {
                                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StakeHolderActivityQuestionsTable myTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                                            String strMainStatus = myTable.getQuestionSkipFrom(appSession.getUserId(), listSkipQuestion[l]);
                                                            if (strMainStatus == null || strMainStatus.equalsIgnoreCase("")) {
                                                                myTable.updateSkipQuestion(appSession.getUserId(), listSkipQuestion[l], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId);
                                                            }
                                                        } else {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            ScreeningFormActivityQuetionTable myTble = new ScreeningFormActivityQuetionTable(myDataBase);
                                                            String strMainStatus = myTble.getQuestionSkipFrom(appSession.getUserId(), listSkipQuestion[l], strStakeHolderId);
                                                            if (strMainStatus == null || strMainStatus.equalsIgnoreCase("")) {
                                                                myTble.updateSkipQuestion(appSession.getUserId(), listSkipQuestion[l], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        // Unlike the month and dynamic settings, skip settings are
                                        // loaded with the project, activity and subject held in
                                        // appSession rather than the strProjectId, strActivityId
                                        // and strSubjectId fields.
                                        List<SkipSettingModel> arlModelAllQuetions = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                        if (arlModelAllQuetions != null && arlModelAllQuetions.size() > 0) {
                                            for (SkipSettingModel skipSettingModel : arlModelAllQuetions) {
                                                if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                                    if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                                        // Skip ranges include both ends: start_value 6 and
                                                        // end_value 12 match answers 6 through 12. Only
                                                        // "range_based" settings are evaluated; any other
                                                        // skip_based_on value is passed over. An answer
                                                        // that is not a whole number skips the setting.
                                                        int answerValue;
                                                        try {
                                                            answerValue = Integer.parseInt(answer);
                                                        } catch (NumberFormatException e) {
                                                            continue;
                                                        }
                                                        if (Integer.parseInt(skipSettingModel.start_value) <= answerValue && answerValue <= Integer.parseInt(skipSettingModel.end_value)) {
                                                            // For "form_skip" the skip_questions field holds
                                                            // form ids rather than question ids.
                                                            if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                                String[] arrSkipForm = skipSettingModel.skip_questions.split(",");
                                                                for (int k = 0; k < arrSkipForm.length; k++) {
                                                                    if (!myDataBase.isOpen()) {
                                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), arrSkipForm[k], strStakeHolderId, 1);
                                                                }
                                                            } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                                String[] listSkipQuestion = skipSettingModel.skip_questions.split(",");
                                                                for (int l = 0; l < listSkipQuestion.length; l++) {
                                                                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                                        if (!myDataBase.isOpen()) {
                                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                        }
                                                                        StakeHolderActivityQuestionsTable myTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                                                        String strMainStatus = myTable.getQuestionSkipFrom(appSession.getUserId(), listSkipQuestion[l]);
                                                                        if (strMainStatus == null || strMainStatus.equalsIgnoreCase("")) {
                                                                            myTable.updateSkipQuestion(appSession.getUserId(), listSkipQuestion[l], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId);
                                                                        }
                                                                    } else {
                                                                        if (!myDataBase.isOpen()) {
                                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                        }
                                                                        ScreeningFormActivityQuetionTable myTble = new ScreeningFormActivityQuetionTable(myDataBase);
                                                                        String strMainStatus = myTble.getQuestionSkipFrom(appSession.getUserId(), listSkipQuestion[l], strStakeHolderId);
                                                                        if (strMainStatus == null || strMainStatus.equalsIgnoreCase("")) {
                                                                            myTble.updateSkipQuestion(appSession.getUserId(), listSkipQuestion[l], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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
                                        // This is the fallback rule. Every option that has both
                                        // value and in_out adds one entry, and only the option
                                        // equal to the answer (ignoring case) with in_out "0" adds
                                        // true. Example: options A (in_out "0") and B (in_out
                                        // "1"). Answer B adds false, false; answer A adds true,
                                        // false and marks the subject out. potential_in_out feeds
                                        // potentialListOut the same way.
                                        if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                                            for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                                if (optionsModel != null) {
                                                    if (optionsModel.value != null && optionsModel.in_out != null) {
                                                        if (optionsModel.value.equalsIgnoreCase(answer) && optionsModel.in_out.equals("0")) {
                                                            listOut.add(true);
                                                        } else {
                                                            listOut.add(false);
                                                        }
                                                    }
                                                    if (optionsModel.value != null) {
                                                        if (optionsModel.potential_in_out != null) {
                                                            if (optionsModel.value.equalsIgnoreCase(answer) && optionsModel.potential_in_out.equals("0")) {
                                                                potentialListOut.add(true);
                                                            } else {
                                                                potentialListOut.add(false);
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                    }
                    // Field skip patterns come from the question's logic when present. Otherwise
                    // they are loaded for this form and question and stored on the list entry, so
                    // a later pass over the same question reuses them.
                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                        if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                            skipFieldsStakeHolder(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), true);
                        } else {
                            LogicModel logicModel = new LogicModel();
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (logicModel.field_skip_pattern != null) {
                                arlDBQuestionsList.get(questionPointer).logic = logicModel;
                                skipFieldsStakeHolder(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), true);
                            }
                        }
                    } else {
                        if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                            skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                        } else {
                            LogicModel logicModel = new LogicModel();
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (logicModel.field_skip_pattern != null) {
                                arlDBQuestionsList.get(questionPointer).logic = logicModel;
                                skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                            }
                        }
                    }

                    // Form skip patterns are applied only when they are already attached to the
                    // question's logic; they are not loaded here.
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                        skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    }


                    // update the answers of the add more (multiple fields) question
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int k = 0; k < arlDBMultiAnswerList.size(); k++) {
                                if (!arlDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId))
                                    continue;
                                ViewGroup listedLinearLayout = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(k).viewId));
                                String answer1 = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(k).questionData.questionType, listedLinearLayout, arlDBMultiAnswerList.get(k).questionData);
                                try {

                                    String score_setting_status = "0";
                                    if (answer1.trim().length() != 0) {
                                        score_setting_status = "1";
                                    }
                                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        new MultiFieldStackHolderQuestionTable(myDataBase).submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(k).questionData.questionId, answer1, score_setting_status, "1", strFormId, appSession.getUserLanguageId());
                                    } else {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        // The screening save also records the current
                                        // questionPointer and startDate with each child answer.
                                        new MultiFieldScreenFormQuestionTable(myDataBase).submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(k).questionData.questionId, answer1, score_setting_status, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // save the answer in the database
                    try {
                        boolean isEmpty;
                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                            // With extra add-more responses, the answers are stored as the List's
                            // toString, for example "[12, 15]". On stakeholder forms the main
                            // answer comes first when it is non-empty. mapAddMore and
                            // isFirstTimeAddMap keep the list by question id for rebuilding the
                            // screen, and the extra views and their counter are cleared.
                            if (addMoreResponse.size() > 0) {
                                List<String> addQuestion = new ArrayList<>();
                                isEmpty = TextUtils.isEmpty(answer);
                                if (!isEmpty) {
                                    addQuestion.add(answer);
                                }
                                for (ViewGroup addList : addMoreResponse) {
                                    addQuestion.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), addList, arlDBQuestionsList.get(questionPointer)));
                                }
                                mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, addQuestion);
                                isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                                countMoreResponse = 0;
                                addMoreResponse.clear();
                                saveValueOfAnswerInDatabaseStakeHolder(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), addQuestion.toString(), "1");
                            } else {
                                saveValueOfAnswerInDatabaseStakeHolder(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1");
                            }
                        } else {
                            // On other forms only the extra responses go into the stored list; the
                            // main answer is not added to it.
                            if (addMoreResponse.size() > 0) {
                                List<String> addQuestion = new ArrayList<>();
                                for (ViewGroup addList : addMoreResponse) {
                                    addQuestion.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), addList, arlDBQuestionsList.get(questionPointer)));
                                }
                                mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, addQuestion);
                                isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                                countMoreResponse = 0;
                                addMoreResponse.clear();
                                saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), addQuestion.toString(), "1");
                            } else {
                                saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1");
                            }

                        }
                        // resetData runs after every save; a RuntimeException while saving skips
                        // it.
                        hbncApplication.resetData();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    try {
                        StakeHolderActivityQuestionsTable myTable = null;
                        ScreeningFormActivityQuetionTable myTble = null;

                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            myTable = new StakeHolderActivityQuestionsTable(myDataBase);

                        } else {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            myTble = new ScreeningFormActivityQuetionTable(myDataBase);
                        }

                        // Skip flags written above go to the database, not to arlDBQuestionsList.
                        // Each following question is therefore re-read by id, and those with
                        // skipQuestion 1 are passed over. If every remaining question is skipped,
                        // questionPointer ends equal to maxQuestions.
                        questionPointer++;
                        while (questionPointer < maxQuestions) {

                            // get the question at the question pointer
                            if (myTble != null) {
                                formQuestionDbModel = myTble.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC2", strStakeHolderId);
                            } else {
                                if (myTable != null) {
                                    formQuestionDbModel = myTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId());
                                }
                            }

                            // The correct and incorrect radio buttons are set from every question
                            // read in this loop, so they end up showing the state of the question
                            // the loop stops on.
                            if (formQuestionDbModel.isInCorrect == 1) {
                                binding.rbCorrect.setChecked(false);
                                binding.rbIncorrect.setChecked(true);
                            } else {
                                binding.rbCorrect.setChecked(true);
                                binding.rbIncorrect.setChecked(false);
                            }

                            if (formQuestionDbModel.skipQuestion == 1) {
                                questionPointer++;
                                continue;
                            } else {
                                break;
                            }
                        }
                        // A question with stored add-more answers is rebuilt with one answer view
                        // per stored value. Any other question is set up and shown normally.
                        if (questionPointer < maxQuestions) {
                            if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                setValueToScreen(formQuestionDbModel, false);
                                binding.llAnswer.removeAllViews();
                                List<String> listAddMore = mapAddMore.get(formQuestionDbModel.questionId);
                                // The add-more counter resumes from the number of stored answers,
                                // so further responses are numbered after them.
                                countMoreResponse = listAddMore.size();
                                for (String add : listAddMore) {
                                    formQuestionDbModel.answer = add;
                                    setView(formQuestionDbModel, true);
                                }

                                // restore the values of the multiple fields
                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                    if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                        for (int j = 0; j < tempDBMultiAnswerList.size(); j++) {
                                            if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                if (tempDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                    String multiAnswer = "";
                                                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        multiAnswer = new MultiFieldStackHolderQuestionTable(myDataBase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(j).questionData.questionId);
                                                    } else {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        multiAnswer = new MultiFieldScreenFormQuestionTable(myDataBase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(j).questionData.questionId);
                                                    }
                                                    // A multi-field answer stored as a JSON array is
                                                    // spread over the matching child groups in order,
                                                    // one list element per group. Only groups whose
                                                    // first child is an EditText receive text, but every
                                                    // non-empty group advances the index. The array must
                                                    // therefore hold at least as many elements as there
                                                    // are matching groups.
                                                    if (multiAnswer.contains("[")) {
                                                        Gson gson = new Gson();
                                                        List<String> answerList = gson.fromJson(multiAnswer, ArrayList.class);
                                                        int count = 0;
                                                        for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                                                            if (binding.llMultiField.getChildAt(i).getId() != 0) {
                                                                // Entry j of tempDBMultiAnswerList gives the view id
                                                                // to match. Children with id 0 are not considered.
                                                                if (binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(tempDBMultiAnswerList.get(j).viewId)) {
                                                                    ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(i);
                                                                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                        if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                            EditText editText = (EditText) viewGroup.getChildAt(0);
                                                                            editText.setText(answerList.get(count));
                                                                        }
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
                                }
                            } else {
                                if (formQuestionDbModel != null) {
                                    settingFormQuestoin(formQuestionDbModel);
                                    setValueToScreen(formQuestionDbModel, true);
                                }
                            }
                            // Reaching the last index turns the Next button into Submit, and the
                            // submit step below depends on that label.
                            if (questionPointer == maxQuestions - 1) {
                                binding.tvNext.setText(R.string.submit);
                            }
                            binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        }

                        // Submission needs both the pointer past the last question and the Next
                        // label reading "Submit", ignoring case. R.string.submit must keep that
                        // text for this test to pass. The progress dialog is closed before any
                        // dialog below is shown.
                        if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                            if (progressDialogBack != null) {
                                progressDialogBack.dismiss();
                            }
                            if (CommonUtils.checkPermission(mContext)) {
                                LocationManager mlocManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                // The GPS or the network location provider must be on. When both are off,
                                // the user is offered the location settings screen (request code
                                // 100) and nothing is submitted in this pass.
                                if (!(mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, AppConstant.REQUEST_CODE_LOCATION);
                                        }
                                    });
                                } else {
                                    // The coordinates are read from LocationSession right after
                                    // the update is requested. They are whatever it holds at this
                                    // moment, which may predate the new fix.
                                    locationTracker.onUpdateLocation();
                                    final LocationSession locationSession = new LocationSession(mContext);
                                    latitude = locationSession.getLatitude();
                                    longitude = locationSession.getLongitude();

                                    // The pointer steps back to the last valid index, so a
                                    // cancelled or failed submit leaves it on a real question.
                                    questionPointer = questionPointer - 1;

                                    // A single true in listOut marks the subject out. finalOut
                                    // starts from this value.
                                    boolean out = false;
                                    List<FormQuestionDbModel> questionList = new ArrayList<>();
                                    if (listOut.size() > 0) {
                                        for (int j = 0; j < listOut.size(); j++) {
                                            if (listOut.get(j)) {
                                                out = true;
                                            }
                                        }
                                    }

                                    boolean finalOut = out;
                                    boolean potentialOut = false;
                                    if (potentialListOut.size() > 0) {
                                        for (int j = 0; j < potentialListOut.size(); j++) {
                                            if (potentialListOut.get(j)) {
                                                potentialOut = true;
                                            }
                                        }
                                    }
                                    boolean finalPotentialOut = false;
                                    List<EligibilitySettingModel> arlModel = new ArrayList<>();
                                    // Eligibility settings are read only when no per-question rule
                                    // marked the subject out; otherwise finalOut is forced true in
                                    // the else branch below.
                                    if (!out) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            arlModel.addAll(new EligibilitySettingTable(myDataBase).getEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // For a level-based check, each configured level reads its
                                        // answer from the table matching its form_type; Follow Up
                                        // and Event forms both read FollowUpQuestionAnswerTable. A
                                        // matching level adds "true" followed by its operator when
                                        // set; a non-matching level adds "false". Levels with no
                                        // answer add nothing. Example: a matching level with
                                        // operator "AND" followed by a non-matching level gives
                                        // ["true", "AND", "false"] for CommonUtils.getLevelCal.
                                        for (EligibilitySettingModel checkEligible : arlModel) {
                                            if (checkEligible.eligibility_setting_type != null && checkEligible.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                                List<String> listBasedAnswer = new ArrayList<>();
                                                List<LevelModel> listLevel = new ArrayList<>();
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    listLevel.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), strFormId));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                if (listLevel.size() > 0) {
                                                    for (LevelModel levelModel : listLevel) {
                                                        String levelAnswer = null;
                                                        if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                        }

                                                        if (!TextUtils.isEmpty(levelAnswer)) {
                                                            if (levelAnswer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                                listBasedAnswer.add("true");
                                                                if (!TextUtils.isEmpty(levelModel.operator)) {
                                                                    listBasedAnswer.add(levelModel.operator.toString().trim());
                                                                }
                                                            } else {
                                                                listBasedAnswer.add("false");
                                                            }
                                                        }
                                                    }
                                                }
                                                try {
                                                    if (listBasedAnswer.size() > 0) {
                                                        boolean result = CommonUtils.getLevelCal(listBasedAnswer);
                                                        if (result) {
                                                            // When the levels evaluate true and this setting
                                                            // names the first configured level, in_out "1" keeps
                                                            // the subject in and "0" puts it out, and the search
                                                            // over settings stops. For any other level the
                                                            // meaning is reversed and later settings may still
                                                            // change it. A false result changes nothing.
                                                            if (checkEligible.level.equalsIgnoreCase(listLevel.get(0).level_name)) {
                                                                if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                    finalOut = false;
                                                                } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                    finalOut = true;
                                                                }
                                                                break;
                                                            } else {
                                                                if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                    finalOut = true;
                                                                } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                    finalOut = false;
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // Any failure while evaluating the levels leaves the
                                                    // subject in.
                                                    e.printStackTrace();
                                                    finalOut = false;
                                                }
                                            } else if (checkEligible.eligibility_setting_type != null && checkEligible.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                                // A score-based check totals option scores over the
                                                // questions loaded for "score_based_setting" with
                                                // the current question's score_preference.
                                                List<FormQuestionDbModel> listOfAllQuestions = new ArrayList<>();
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                listOfAllQuestions.addAll(new ScreeningFormActivityQuetionTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference, strStakeHolderId));
                                                for (int i = 0; i < listOfAllQuestions.size(); i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    QuestionTitleReplacementTable myTitleTable = new QuestionTitleReplacementTable(myDataBase);
                                                    listOfAllQuestions.get(i).replacement_setting_data.addAll(myTitleTable.getFormTitle(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId));
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    AutoFillQuestionTable myAutoFillTable = new AutoFillQuestionTable(myDataBase);
                                                    listOfAllQuestions.get(i).autofill_setting_data.addAll(myAutoFillTable.getFormTitle(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId));

                                                    // skip patterns and validation conditions
                                                    LogicModel logicModel = new LogicModel();

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId);

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId);

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId);

                                                    listOfAllQuestions.get(i).logic = logicModel;
                                                }
                                                // Answers are split on "§", and the score of each
                                                // option equal to a part is added; options with an
                                                // empty score add nothing. Example: answer "2§3",
                                                // with option 2 scored 1 and option 3 scored 4,
                                                // gives a total of 5. A non-numeric score throws
                                                // NumberFormatException.
                                                int totalScore = 0;
                                                for (FormQuestionDbModel formQuestionDbModel : listOfAllQuestions) {
                                                    if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                                        String[] splitMultiAnswer = formQuestionDbModel.answer.split("§");
                                                        if (splitMultiAnswer.length > 0) {
                                                            for (String multiAnswer : splitMultiAnswer) {
                                                                for (OptionsModel obJ : formQuestionDbModel.options) {
                                                                    if (multiAnswer.equalsIgnoreCase(obJ.value)) {
                                                                        if (!TextUtils.isEmpty(obJ.score)) {
                                                                            totalScore = totalScore + Integer.parseInt(obJ.score);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            for (OptionsModel obJ : formQuestionDbModel.options) {
                                                                if (formQuestionDbModel.answer.equalsIgnoreCase(obJ.value)
                                                                ) {
                                                                    if (!TextUtils.isEmpty(obJ.score)) {
                                                                        totalScore = totalScore + Integer.parseInt(obJ.score);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // The total is compared with the setting's score.
                                                // With in_out "1", meeting the condition keeps the
                                                // subject in and stops the search, while missing it
                                                // puts the subject out and moves on to the next
                                                // setting; "0" reverses both. Example: operator
                                                // ">=", score "10", in_out "1". A total of 12 keeps
                                                // the subject in; a total of 8 puts it out unless a
                                                // later setting matches. An operator outside these
                                                // five leaves finalOut unchanged.
                                                if (checkEligible.operator != null) {
                                                    if (checkEligible.operator.equalsIgnoreCase(">")) {
                                                        if (totalScore > Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = false;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = true;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase("<")) {
                                                        if (totalScore < Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = false;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = true;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase("=")) {
                                                        if (totalScore == Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = false;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = true;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase(">=")) {
                                                        if (totalScore >= Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = false;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = true;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase("<=")) {
                                                        if (totalScore <= Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = false;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = true;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = false;
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    } else {
                                        finalOut = true;
                                    }
                                    // Potential-case settings follow the same level and score
                                    // rules, using potential_in_out and finalPotentialOut and read
                                    // from PotentialCaseSettingTable. They are read only when no
                                    // per-question rule already marked the case potential;
                                    // otherwise finalPotentialOut is forced true.
                                    if (!potentialOut) {
                                        List<EligibilitySettingModel> arrlistNewModel = new ArrayList<>();
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            arrlistNewModel.addAll(new PotentialCaseSettingTable(myDataBase).getPotentialCaseSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        for (EligibilitySettingModel checkEligible : arrlistNewModel) {
                                            if (checkEligible.eligibility_setting_type != null && checkEligible.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                                List<String> listBasedAnswer = new ArrayList<>();
                                                List<LevelModel> listLevel = new ArrayList<>();
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    listLevel.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), strFormId));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                if (listLevel.size() > 0) {
                                                    for (LevelModel levelModel : listLevel) {
                                                        String levelAnswer = null;
                                                        if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                        }

                                                        if (!TextUtils.isEmpty(levelAnswer)) {
                                                            if (levelAnswer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                                listBasedAnswer.add("true");
                                                                if (!TextUtils.isEmpty(levelModel.operator)) {
                                                                    listBasedAnswer.add(levelModel.operator.toString().trim());
                                                                }
                                                            } else {
                                                                listBasedAnswer.add("false");
                                                            }
                                                        }
                                                    }
                                                }
                                                try {
                                                    if (listBasedAnswer.size() > 0) {
                                                        boolean result = CommonUtils.getLevelCal(listBasedAnswer);
                                                        if (result) {
                                                            if (checkEligible.level.equalsIgnoreCase(listLevel.get(0).level_name)) {
                                                                if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                    finalPotentialOut = false;
                                                                } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                    finalPotentialOut = true;
                                                                }
                                                                break;
                                                            } else {
                                                                if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                    finalPotentialOut = true;
                                                                } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                    finalPotentialOut = false;
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    finalPotentialOut = false;
                                                }
                                            } else if (checkEligible.eligibility_setting_type != null && checkEligible.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                                List<FormQuestionDbModel> listOfAllQuestions = new ArrayList<>();
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                // The potential score check loads its questions from
                                                // the stakeholder question table, where the
                                                // eligibility score check used the screening table.
                                                listOfAllQuestions.addAll(new StakeHolderActivityQuestionsTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));
                                                for (int i = 0; i < listOfAllQuestions.size(); i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    QuestionTitleReplacementTable myTitleTable = new QuestionTitleReplacementTable(myDataBase);
                                                    listOfAllQuestions.get(i).replacement_setting_data.addAll(myTitleTable.getFormTitle(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId));
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    AutoFillQuestionTable myAutoFillTable = new AutoFillQuestionTable(myDataBase);
                                                    listOfAllQuestions.get(i).autofill_setting_data.addAll(myAutoFillTable.getFormTitle(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId));

                                                    // skip patterns and validation conditions
                                                    LogicModel logicModel = new LogicModel();

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId);

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId);

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId);

                                                    listOfAllQuestions.get(i).logic = logicModel;
                                                }
                                                int totalScore = 0;
                                                for (FormQuestionDbModel formQuestionDbModel : listOfAllQuestions) {
                                                    if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                                        String[] splitMultiAnswer = formQuestionDbModel.answer.split("§");
                                                        if (splitMultiAnswer.length > 0) {
                                                            for (String multiAnswer : splitMultiAnswer) {
                                                                for (OptionsModel obJ : formQuestionDbModel.options) {
                                                                    if (multiAnswer.equalsIgnoreCase(obJ.value)) {
                                                                        String value = formQuestionDbModel.answer;
                                                                        if (!TextUtils.isEmpty(obJ.score)) {
                                                                            totalScore = totalScore + Integer.parseInt(obJ.score);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            for (OptionsModel obJ : formQuestionDbModel.options) {
                                                                if (formQuestionDbModel.answer.equalsIgnoreCase(obJ.value)
                                                                ) {
                                                                    if (!TextUtils.isEmpty(obJ.score)) {
                                                                        totalScore = totalScore + Integer.parseInt(obJ.score);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                if (checkEligible.operator != null) {
                                                    if (checkEligible.operator.equalsIgnoreCase(">")) {
                                                        if (totalScore > Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = false;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = true;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase("<")) {
                                                        if (totalScore < Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = false;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = true;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase("=")) {
                                                        if (totalScore == Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = false;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = true;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase(">=")) {
                                                        if (totalScore >= Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = false;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = true;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase("<=")) {
                                                        if (totalScore <= Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = false;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = true;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = false;
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }

                                    } else {
                                        finalPotentialOut = true;
                                    }

                                    // The outcome is "completed" when neither flag is set. When
                                    // the potential flag is set it wins, even if the subject is
                                    // also out. Stakeholder forms collect their questions and ask
                                    // for confirmation first; other forms submit at once.
                                    try {
                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                            List<FormQuestionDbModel> arlListStakeHolderForm = getAllDataFromDatabaseStakeHolderForm();
                                            questionList.addAll(arlListStakeHolderForm);
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                            builder.setCancelable(false);
                                            builder.setMessage(getString(R.string.msg_submition));
                                            // finalOut and finalPotentialOut are reassigned above,
                                            // so they are copied into final locals for the dialog
                                            // listener to capture.
                                            final boolean submitOut = finalOut;
                                            final boolean submitPotentialOut = finalPotentialOut;
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    if (!submitOut && !submitPotentialOut) {
                                                        setOfflineDataStakeHolderForm(questionList, "completed");
                                                    } else {
                                                        if (submitPotentialOut) {
                                                            setOfflineDataStakeHolderForm(questionList, "potential");
                                                        } else {
                                                            setOfflineDataStakeHolderForm(questionList, "eligibility");
                                                        }

                                                    }
                                                }
                                            });
                                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Cancelling re-enables Next so the user can try to
                                                    // submit again. The pointer already sits on the last
                                                    // question.
                                                    binding.tvNext.setEnabled(true);
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.show();
                                        } else {
                                            if (!finalOut && !finalPotentialOut) {
                                                submitData("completed");
                                            } else {
                                                if (finalPotentialOut) {
                                                    submitData("potential");
                                                } else {
                                                    submitData("eligibility");
                                                }
                                            }
                                        }
                                    } catch (RuntimeException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                CommonUtils.requestPermission(mContext);
                            }
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // When checkValidation fails, validation, saving and navigation are all skipped
                // and only this message is shown.
                CommonUtils.setSnackbar(binding.llMainView, "Please mark correct or incorrect option.");
            }

            // This dismiss runs on every path that reaches the end of onPostExecute, including a
            // failed checkValidation.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }}

    /**
     * mContext and appSession are set before the database and the location tracker are created,
     * because both are built from mContext.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview_questions);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(mContext);
        // Registration lets onEventMainThread receive posted String events.
        EventBus.getDefault().register(this);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();


        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        getFormVersion();
        callApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cookie holds the time of the last resume while this screen is visible and is reset
        // to 0 in onPause.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch restarts the inactivity logout timer.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Without a threadMode, EventBus delivers this on the posting thread, whatever the method name
     * suggests.
     */
    @Subscribe
    public void onEventMainThread(String mEvent) {
        // Only the "interact_user" event is handled; null and other strings are ignored.
        if (mEvent != null) {
            if (mEvent.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * Only the first grant result is checked. A grant for request code 1 retries callApi, while
     * other codes only show the message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // check whether the permission was granted or not.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();

            if (requestCode == 1) {
               callApi();
            }
        } else {
            Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * This task only sleeps 100 ms off the main thread and returns; it defines no onPostExecute of
     * its own.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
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
            // Walks backwards from the current question. Each pass moves one step, reverts that
            // question's rule effects and redraws it, and the first question that is not skipped
            // ends the walk.
            int startPointer = questionPointer;
            while (true) {
                questionPointer--;
                // Below index 0 there is nothing earlier to show; the pointer is put back and
                // the walk ends.
                if (questionPointer < 0) {
                    questionPointer = startPointer;
                    break;
                }
                // A pointer at or past maxQuestions ends the walk without restoring anything.
                if (questionPointer < maxQuestions) {
                    // The form source picks the table family. "Stack Holder Form" reads
                    // stakeholder question tables; everything else reads screening tables scoped
                    // to strStakeHolderId.
                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                        // The shared database handle may have been closed elsewhere, so it is
                        // reopened before every table wrapper is built. This pattern repeats
                        // before each table access below.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                        formQuestionDbModel = stakeHolderActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId,
                                strFormId, appSession.getUserLanguageId());
                    } else {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        formQuestionDbModel = screeningFormActivityQuetionTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId,
                                strFormId, appSession.getUserLanguageId(), "QC2", strStakeHolderId);
                    }
                    if (formQuestionDbModel != null) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                        LogicModel logicModel = new LogicModel();
                        // The skip pattern is loaded only when the question was found. The logic
                        // of the cached list entry is not replaced.
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModel.formId, formQuestionDbModel.questionId);
                        formQuestionDbModel.logic = logicModel;
                    }
                    // The correct/incorrect radio pair is set from the stored flag before checking
                    // for a skipped question. A skipped question still updates the radios before
                    // the loop moves on.
                    if (formQuestionDbModel.isInCorrect == 1) {
                        binding.rbCorrect.setChecked(false);
                        binding.rbIncorrect.setChecked(true);
                    } else {
                        binding.rbCorrect.setChecked(true);
                        binding.rbIncorrect.setChecked(false);
                    }
                    // a skipped question is passed over and the loop moves one further back
                    if (formQuestionDbModel.skipQuestion != 1)
                    {
                        String strAnswer = formQuestionDbModel.answer;
                        String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                        // Rules are reverted only for these four answer types. Other types still
                        // pass through field and form skip handling below.
                        if (questionType.equals("integer") || questionType.equals("checkbox") ||
                                questionType.equals("radio") || questionType.equals("dropdown")) {
                            // Only one rule family applies per question. Month calculation wins
                            // over dynamic eligibility, that wins over skip settings, and plain
                            // option in/out flags are the fallback.
                            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null
                                    && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")
                                    && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                                List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId()
                                        , strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                                if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                                    for (MonthCalculationModel calculationModel : monthCalculationModelList) {
                                        if (calculationModel.range_start != null && calculationModel.range_end != null) {
                                            // A stored answer that is not a plain integer skips
                                            // the range rule.
                                            int parseInt;
                                            try {
                                                parseInt = Integer.parseInt(strAnswer);
                                            } catch (NumberFormatException e) {
                                                continue;
                                            }

                                            // The month range is exclusive at both ends. With
                                            // range_start 10 and range_end 20, answers 11 to 19
                                            // match, but 10 and 20 do not.
                                            if ((Integer.parseInt(calculationModel.range_start) < parseInt) && (parseInt < Integer.parseInt(calculationModel.range_end))) {
                                                if (calculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                                    if (calculationModel.eligibility.equalsIgnoreCase("0")) {
                                                        // Stepping back removes the newest entry from
                                                        // listOut, so the list works as a stack. There must
                                                        // be at least one entry, or remove(-1) throws.
                                                        listOut.remove(listOut.size() - 1);
                                                    }
                                                } else if (calculationModel.action_type.equalsIgnoreCase("potential")) {
                                                    if (calculationModel.potential.equalsIgnoreCase("0")) {
                                                        // Same stack rule for potentialListOut: the newest
                                                        // entry is dropped and the list must not be empty.
                                                        potentialListOut.remove(potentialListOut.size() - 1);
                                                    }
                                                } else if (calculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                    // Each comma-separated form id gets its own update,
                                                    // so "4,7" runs two updates, each with flag 1.
                                                    String[] skip_form_id = calculationModel.skiped_form.split(",");
                                                    for (int m = 0; m < skip_form_id.length; m++) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                                        stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skip_form_id[m], strStakeHolderId, 1);
                                                    }
                                                } else if (calculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                    String[] skip_question_id = calculationModel.skiped_question.split(",");
                                                    for (int l = 0; l < skip_question_id.length; l++) {
                                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                                            String questionId = stakeHolderActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_question_id[l]);
                                                            // A listed question is un-skipped only when its skip
                                                            // source is the question being returned to. Skips
                                                            // raised by other questions stay in place. The flag
                                                            // goes back to 0 with an empty value.
                                                            if ((questionId != null && !questionId.equalsIgnoreCase("")
                                                                    && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))) {
                                                                stakeHolderActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skip_question_id[l], strFormId, appSession.getUserLanguageId(),
                                                                        0, "");
                                                            }
                                                        } else {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                                            String questionId = screeningFormActivityQuetionTable.getQuestionSkipFrom(appSession.getUserId(), skip_question_id[l], strStakeHolderId);
                                                            if ((questionId != null && !questionId.equalsIgnoreCase("")
                                                                    && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))) {
                                                                screeningFormActivityQuetionTable.updateSkipQuestion(appSession.getUserId(), skip_question_id[l], strFormId, appSession.getUserLanguageId(),
                                                                        strStakeHolderId, 0, "");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null
                                    && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("")
                                    && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
                                List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId()
                                        , strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
                                    for (DynamicEligibilitySettingModel settingModelList : dynamicEligibilitySettingModelList) {
                                        // If getView throws CustomException, view stays null and
                                        // the answer lookup receives null. Without answer keys
                                        // every digit in the equation becomes "false".
                                        ViewGroup view = null;
                                        try {
                                            view = getViewOnType.getView(formQuestionDbModel);
                                        } catch (CustomException e) {
                                            e.printStackTrace();
                                        }
                                        String[] answersArray = null;

                                        if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)) != null) {
                                            // Answer keys from the rebuilt view are joined by the
                                            // § character. With two selected keys "3§5" this gives
                                            // the array ["3", "5"].
                                            answersArray = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                        }
                                        if (answersArray != null) {
                                            if (answersArray.length > 0) {
                                                for (int i = 0; i < answersArray.length; i++) {
                                                    String s = answersArray[i];
                                                    // Each selected answer key is replaced by "true"
                                                    // only as a whole word, so key 1 does not touch 12.
                                                    // The key is used as a regex, and the rewritten
                                                    // equation is stored back on the setting model.
                                                    settingModelList.equation = settingModelList.equation.replaceAll("\\b" + s + "\\b", "true");
                                                }
                                            }
                                        }
                                        // Every number still left is an unselected key and becomes "false", each
                                        // number as a whole word, so 12 is not taken as 1 and 2.
                                        settingModelList.equation = settingModelList.equation.replaceAll("\\b\\d+\\b", "false");
                                        // Once answers and digits have become true/false literals,
                                        // the equation is evaluated by CommonUtils. Only a true
                                        // result triggers the action.
                                        boolean resultFinal = CommonUtils.getResultFinal(settingModelList.equation);
                                        if (resultFinal) {
                                            if (settingModelList.action_type.equalsIgnoreCase("eligibility")) {
                                                if (settingModelList.eligibility.equalsIgnoreCase("0")) {
                                                    listOut.remove(listOut.size() - 1);
                                                }
                                            } else if (settingModelList.action_type.equalsIgnoreCase("potential")) {
                                                if (settingModelList.potential.equalsIgnoreCase("0")) {
                                                    potentialListOut.remove(potentialListOut.size() - 1);
                                                }
                                            } else if (settingModelList.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] skip_form_id = settingModelList.skiped_form.split(",");
                                                for (int m = 0; m < skip_form_id.length; m++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skip_form_id[m], strStakeHolderId, 1);
                                                }
                                            } else if (settingModelList.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] skip_question_id = settingModelList.skiped_question.split(",");
                                                for (int l = 0; l < skip_question_id.length; l++) {
                                                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                                        String questionId = stakeHolderActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_question_id[l]);
                                                        if ((questionId != null && !questionId.equalsIgnoreCase("")
                                                                && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))) {
                                                            stakeHolderActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skip_question_id[l], strFormId, appSession.getUserLanguageId(),
                                                                    0, "");
                                                        }
                                                    } else {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                                        String questionId = screeningFormActivityQuetionTable.getQuestionSkipFrom(appSession.getUserId(), skip_question_id[l], strStakeHolderId);
                                                        if ((questionId != null && !questionId.equalsIgnoreCase("")
                                                                && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))) {
                                                            screeningFormActivityQuetionTable.updateSkipQuestion(appSession.getUserId(), skip_question_id[l], strFormId, appSession.getUserLanguageId(),
                                                                    strStakeHolderId, 0, "");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null
                                    && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("")
                                    && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {

                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
                                // Skip settings are looked up with the project, activity and
                                // subject ids held in appSession, not the strProjectId,
                                // strActivityId and strSubjectId fields used by the other lookups.
                                List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId()
                                        , appSession.getActivityId(), appSession.getSubjectId(),
                                        strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                                if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                                    for (SkipSettingModel settingModel : skipSettingModelList) {
                                        if (settingModel.skip_based_on != null && settingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                            if (settingModel.start_value != null && settingModel.end_value != null) {

                                                int parseInt;
                                                try {
                                                    parseInt = Integer.parseInt(strAnswer);
                                                } catch (NumberFormatException e) {
                                                    continue;
                                                }

                                                // Unlike the month rule above, this range is
                                                // inclusive. With start_value 10 and end_value 20,
                                                // both 10 and 20 match.
                                                if (Integer.parseInt(settingModel.start_value) <= parseInt && parseInt <= Integer.parseInt(settingModel.end_value)) {
                                                    if (settingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                        // For form_skip the form ids are read from the
                                                        // skip_questions column. "4,7" gives two form
                                                        // updates.
                                                        String[] form_skip_id = settingModel.skip_questions.split(",");
                                                        for (int l = 0; l < form_skip_id.length; l++) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), form_skip_id[l], strStakeHolderId, 1);
                                                        }
                                                    } else if (settingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                        String[] skip_question_id = settingModel.skip_questions.split(",");
                                                        for (int k = 0; k < skip_question_id.length; k++) {
                                                            if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                                if (!myDataBase.isOpen()) {
                                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                                                String questionId = stakeHolderActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_question_id[k]);
                                                                if ((questionId != null && !questionId.equalsIgnoreCase("")
                                                                        && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))) {
                                                                    stakeHolderActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skip_question_id[k], strFormId, appSession.getUserLanguageId(),
                                                                            0, "");
                                                                }
                                                            } else {
                                                                if (!myDataBase.isOpen()) {
                                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                                                String questionId = screeningFormActivityQuetionTable.getQuestionSkipFrom(appSession.getUserId(), skip_question_id[k], strStakeHolderId);
                                                                if ((questionId != null && !questionId.equalsIgnoreCase("")
                                                                        && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))) {
                                                                    screeningFormActivityQuetionTable.updateSkipQuestion(appSession.getUserId(), skip_question_id[k], strFormId, appSession.getUserLanguageId(),
                                                                            strStakeHolderId, 0, "");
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
                                for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                    if (optionsModel != null) {
                                        if (optionsModel.value != null && optionsModel.in_out != null) {
                                            // The answer is compared case-insensitively with each
                                            // option value. Every matching option whose flag is
                                            // "0" pops one entry, so duplicate matching options
                                            // pop more than once.
                                            if (optionsModel.value.equalsIgnoreCase(strAnswer) && optionsModel.in_out.equals("0")) {
                                                listOut.remove(listOut.size() - 1);
                                            }
                                        }
                                        if (optionsModel.value != null && optionsModel.potential_in_out != null) {
                                            if (optionsModel.value.equalsIgnoreCase(strAnswer) && optionsModel.potential_in_out.equals("0")) {
                                                potentialListOut.remove(potentialListOut.size() - 1);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                            // Field skip patterns come from the cached entry in
                            // arlDBQuestionsList, not from the logic just loaded onto
                            // formQuestionDbModel. The answer passed is the freshly read one.
                            skipFieldsStakeHolder(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), false);
                        } else {
                            skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                            // Form skip patterns are applied only outside the stakeholder path.
                            skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                        }

                        // Title and option text are rebuilt from an answer elsewhere only when
                        // replacement_setting is exactly "1", ignoring case.
                        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                                replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (replacementAutoFillModel != null) {
                                String replaceValue = "";
                                // Any unlisted form type leaves replaceValue empty, so neither the
                                // title nor the options are replaced.
                                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                    replaceValue = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                    replaceValue = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                                    replaceValue = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                    replaceValue = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                                    replaceValue = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                                            replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    // Event forms read their answer through the follow-up answer
                                    // table, keyed by stakeholder id like follow-up forms.
                                    FollowUpQuestionAnswerTable eventQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                                    replaceValue = eventQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                                            replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                                }
                                if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                    if (!TextUtils.isEmpty(replaceValue)) {
                                        // The replace token is used as a regex in replaceAll. An
                                        // empty replaceValue leaves the title unchanged.
                                        formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(replaceValue));
                                    }
                                }
                                if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                                    if (!TextUtils.isEmpty(replaceValue)) {
                                        List<OptionsModel> optionsModelList = new ArrayList<>();
                                        if (formQuestionDbModel.options.size() > 0) {
                                            for (int option = 0; option < formQuestionDbModel.options.size(); option++) {
                                                OptionsModel optionsModel = formQuestionDbModel.options.get(option);
                                                // Options are changed in place, so the rebuilt list
                                                // holds the same objects in the same order. Both
                                                // value and key get the token replaced, and neither
                                                // may be null.
                                                optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(replaceValue));
                                                optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(replaceValue));
                                                optionsModelList.add(optionsModel);
                                            }
                                            formQuestionDbModel.options.clear();
                                            formQuestionDbModel.options.addAll(optionsModelList);
                                        }
                                    }
                                }
                            }
                        }
                        // A question with add-more answers is redrawn as one view per stored
                        // answer. countMoreResponse is set to how many there are, for example 3
                        // answers give 3.
                        if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                            setValueToScreen(formQuestionDbModel, false);
                            binding.llAnswer.removeAllViews();
                            List<String> listMore = mapAddMore.get(formQuestionDbModel.questionId);
                            countMoreResponse = listMore.size();
                            for (String answer : listMore) {
                                // Each stored answer is written onto the same model in turn before
                                // its view is built. After the loop the model holds the last
                                // answer.
                                formQuestionDbModel.answer = answer;
                                setView(formQuestionDbModel, true);
                            }

                            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int multiAnswerPointer = 0; multiAnswerPointer < tempDBMultiAnswerList.size(); multiAnswerPointer++) {  //get value from db according to multiFieldId & question id (getview from LLMultiField)
                                        // Only multi-answer questions are refilled, and only
                                        // entries whose multiFieldId is this question's id.
                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                            if (tempDBMultiAnswerList.get(multiAnswerPointer).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                String multiFieldAnswers = "";
                                                if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                                                    multiFieldAnswers = multiFieldStackHolderQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(multiAnswerPointer).questionData.questionId);
                                                } else {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MultiFieldScreenFormQuestionTable multiFieldScreenFormQuestionTable = new MultiFieldScreenFormQuestionTable(myDataBase);
                                                    multiFieldAnswers = multiFieldScreenFormQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(multiAnswerPointer).questionData.questionId);
                                                }
                                                // Only an answer containing "[" is parsed as a JSON
                                                // list, and Gson returns its elements as strings
                                                // here. Any other stored value leaves the fields as
                                                // setView drew them.
                                                if (multiFieldAnswers.contains("[")) {
                                                    Gson gson = new Gson();
                                                    List<String> answerArrayList = gson.fromJson(multiFieldAnswers, ArrayList.class);
                                                    int pointer = 0;
                                                    for (int ll = 0; ll < binding.llMultiField.getChildCount(); ll++) {
                                                        // Children with id 0 have no multi-field id and are
                                                        // never matched against viewId.
                                                        if (binding.llMultiField.getChildAt(ll).getId() != 0) {
                                                            // tempDBMultiAnswerList is iterated, and its entry
                                                            // at the same index gives the view id.
                                                            if (binding.llMultiField.getChildAt(ll).getId() == Integer.parseInt(tempDBMultiAnswerList.get(multiAnswerPointer).viewId)) {
                                                                ViewGroup view = (ViewGroup) binding.llMultiField.getChildAt(ll);
                                                                if (view != null && view.getChildCount() > 0) {
                                                                    if (view.getChildAt(0) instanceof EditText) {
                                                                        EditText et = (EditText) view.getChildAt(0);
                                                                        et.setText(answerArrayList.get(pointer));
                                                                    }
                                                                    // The pointer moves for every matched child that has
                                                                    // children, even one whose first child is not an
                                                                    // EditText. The JSON array must hold one entry per
                                                                    // such child, in layout order.
                                                                    pointer++;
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
                        else
                        {
                            // Questions without add-more answers get the normal setup, then their
                            // stored value is written to the screen.
                            if(formQuestionDbModel != null) {
                                settingFormQuestoin(formQuestionDbModel);
                                setValueToScreen(formQuestionDbModel, true);
                            }
                        }
                        // On the first question there is nothing earlier, so the back control is
                        // hidden.
                        if (questionPointer == 0) {
                            binding.tvBackQuestion.setVisibility(View.GONE);
                        }
                        // Any question other than the last shows the plain "next" label again.
                        if (questionPointer != maxQuestions - 1) {
                            binding.tvNext.setText(R.string.next);
                        }
                        // The walk stops after restoring one non-skipped question.
                        break;
                    }
                } else {
                    break;
                }
            }
            // The progress dialog is closed when the walk ends.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }}
}
