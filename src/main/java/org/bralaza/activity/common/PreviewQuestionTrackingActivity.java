package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import org.bralaza.database.MultiFieldTrackingQuestionAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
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
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class PreviewQuestionTrackingActivity extends d_2 implements View.OnClickListener,
        LocationResult, LogOutTimerUtil.LogOutListener {
    private static final String TAG = PreviewQuestionTrackingActivity.class.getSimpleName();
    // Activity
    private Activity mContext;
    private HBNCApplication hbncApplication;
    private AppSession appSession;
    // Bind View
    private ActivityPreviewQuestionsBinding binding;
    private ViewGroup viewGroup;
    private ViewGroup firstAddMoreAnswer;
    private ProgressDialog progressDialogBack;
    // Database
    private SQLiteDatabase myDatabase;
    // ArrayList
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    // Model
    private FormQuestionDbModel formQuestionDbModel;
    // IntentValue
    private String strProjectId, strFormId, strSubjectId, strActivityId, strLocationId, strLocationName, strFormName, strGenerateSchedule, clusterId, clusterName;
    private String strStakeHolderId, strBatchId, strRecordId, strGenerateId, strActionType, strClusterId, strFrom;
    // Common
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private static final char CHAR_NEXT_LINE = '\n';
    private boolean isFromQC = false;
    private String currentQuestionId;
    private String startDate;
    private String latitude;
    private String longitude;
    private MediaRecorder myAudioRecorder;

    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;

    /**
     * Builds the view factory first, then loads and shows the first question that is not skipped.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertionsStudyForm();
    }

    /**
     * One of the two radio buttons must be checked. Otherwise a snackbar is shown and false is
     * returned.
     */
    private boolean checkValidation() {
        boolean isValid = true;
        if (!binding.rbCorrect.isChecked() && !binding.rbIncorrect.isChecked()) {
            CommonUtils.setSnackbar(binding.llMainView, "Please select correct or incorrect option.");
            isValid = false;
        }
        return isValid;
    }


    private void checkValueOfInsertionsStudyForm() {
        // ArrayList
        arlDBQuestionsList.clear();
        // The pointer is reset so each reload starts walking from the first question.
        questionPointer = 0;
        try {
            // The handle is reopened through DbHelper if it was closed, so no table wrapper is
            // built on a closed database. The same check comes before every table access in this
            // class.
            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            TrackingQuestionAnswerTable questionTrackingAnswer = new TrackingQuestionAnswerTable(myDatabase);
            arlDBQuestionsList.addAll(questionTrackingAnswer.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),strStakeHolderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replacement, autofill, skip pattern and validation data are attached to every question
        // before any is shown. maxQuestions is set only when at least one question loaded.
        if (arlDBQuestionsList.size() != 0) {
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                // For Replacement
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable questionReplacement = new QuestionTitleReplacementTable(myDatabase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionReplacement.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                // For AutoFill
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable autofillQuestion = new AutoFillQuestionTable(myDatabase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autofillQuestion.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                // For Skip Patterns And Validations
                LogicModel logicModel = new LogicModel();
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            maxQuestions = arlDBQuestionsList.size();
        }
        // Walks forward from questionPointer past questions flagged skipQuestion == 1. It stops at
        // the first question to show, at a missing question, or when the pointer reaches
        // maxQuestions.
        while (questionPointer != maxQuestions) {
            // This guards the case where maxQuestions still holds a value from an earlier load but
            // the reload returned nothing.
            if (arlDBQuestionsList.size() > 0) {
                // The current question's form id overwrites strFormId, and every later lookup and
                // save uses this value.
                strFormId = arlDBQuestionsList.get(questionPointer).formId;
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                TrackingQuestionAnswerTable formQuestionSkipTag = new TrackingQuestionAnswerTable(myDatabase);
                formQuestionDbModel = formQuestionSkipTag.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(),"QC1",strStakeHolderId);
                if (formQuestionDbModel == null) {
                    break;
                } else if (formQuestionDbModel.skipQuestion == 1) {
                    ++questionPointer;
                } else {
                    // Only the first question hides Back and stamps a fresh start time. Later
                    // questions reuse the start time stored with them.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                        startDate = SomaarthUtils.getCTimeStamp();
                    } else {
                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        startDate = formQuestionDbModel.startDate;
                    }
                    // Relabelling Next as submit here also switches
                    // getAllDataFromDatabaseStudyForm to its submit query.
                    if (questionPointer == maxQuestions - 1) {
                        binding.tvNext.setText(getString(R.string.submit));
                    }
                    settingFormQuestion(formQuestionDbModel);
                    setValueToScreen(formQuestionDbModel, true);
                    break;
                }
            } else {
                break;
            }

        }

    }



    // Get All Database Values
    private List<FormQuestionDbModel> getAllDataFromDatabaseStudyForm() {
        List<FormQuestionDbModel> arlAllQuestionAnswerList = new ArrayList<>();
        // The mode is read back from the Next button's label, which is set to the submit string
        // only on the last question. Changing that label or its string resource changes which
        // query runs here.
        boolean isSubmit = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isSubmit) {
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                TrackingQuestionAnswerTable questionTrackingAnswer = new TrackingQuestionAnswerTable(myDatabase);
                // In submit mode the rows come from getAllQuestionAnswerListTwo, otherwise from
                // getAllQuestionAnswerList, with the same filter arguments.
                arlAllQuestionAnswerList.addAll(questionTrackingAnswer.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),strStakeHolderId));
                // For Multiple Fields
                for (int i = 0; i < arlAllQuestionAnswerList.size(); i++) {
                    if (arlAllQuestionAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MultiFieldTrackingQuestionAnswerTable multiFieldQuestionAnswerTable = new MultiFieldTrackingQuestionAnswerTable(myDatabase);
                            List<FormQuestionDbModel> allQuestionAnswerList = multiFieldQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), arlAllQuestionAnswerList.get(i).questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),strStakeHolderId);

                            // Field answers are collected in the order the multi-field table
                            // returns them. The list then replaces the parent question's answer.
                            List<String> arlFieldsValue = new ArrayList<>();
                            for (int k = 0; k < allQuestionAnswerList.size(); k++) {
                                arlFieldsValue.add(allQuestionAnswerList.get(k).getAnswer());
                            }
                            arlAllQuestionAnswerList.get(i).answer = (new Gson().t(arlFieldsValue));
                            return arlAllQuestionAnswerList;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                return arlAllQuestionAnswerList;
            } else {
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                TrackingQuestionAnswerTable questionTrackingAnswer = new TrackingQuestionAnswerTable(myDatabase);
                arlAllQuestionAnswerList.addAll(questionTrackingAnswer.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),strStakeHolderId));
                // For Multiple Fields
                for (int i = 0; i < arlAllQuestionAnswerList.size(); i++) {
                    if (arlAllQuestionAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MultiFieldTrackingQuestionAnswerTable multiFieldQuestionAnswerTable = new MultiFieldTrackingQuestionAnswerTable(myDatabase);
                            List<FormQuestionDbModel> allQuestionAnswerList = multiFieldQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), arlAllQuestionAnswerList.get(i).questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),strStakeHolderId);

                            List<String> arlFieldsValue = new ArrayList<>();
                            for (int k = 0; k < allQuestionAnswerList.size(); k++) {
                                arlFieldsValue.add(allQuestionAnswerList.get(k).getAnswer());
                            }
                            arlAllQuestionAnswerList.get(i).answer = (new Gson().t(arlFieldsValue));
                            return arlAllQuestionAnswerList;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is never null. If the main query throws, an empty or partly filled list is
        // returned.
        return arlAllQuestionAnswerList;
    }


    // Show Form Version In Footer, Marking It When An Update Is Pending
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String formVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            // The version saved in preferences under the project id is compared with the version
            // in the form version table, ignoring case. Only a mismatch gets the coloured
            // "(UPDATE)" marker.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                String loginText = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + formVersion + "(OK)";
                binding.llFooter.tvLogin.setText(loginText);
            } else {
                String loginText = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + formVersion + " (UPDATE)";
                Spannable spannable = new SpannableString(loginText);
                String[] words = loginText.split(" ");
                for (int i = 0; i < words.length; i++) {
                    if (words[i].equalsIgnoreCase("(UPDATE)")) {
                        // Strips the parentheses from the matched word. "(UPDATE)" splits on "("
                        // into "" and "UPDATE)", then "UPDATE)" splits on ")" into "UPDATE", so
                        // only the six letters get coloured.
                        String[] updateWord = words[i].split("\\(")[1].split("\\)");
                        // Red colour for the "UPDATE" word
                        spannable.setSpan(new ForegroundColorSpan(-65536), loginText.indexOf(updateWord[0]),
                                loginText.indexOf(updateWord[0]) + updateWord[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Get Option Keys For An Answer, Or A Placeholder Mask For Date, Time And Number Types
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> options, String questionType) {
        ArrayList<String> answerKeys = new ArrayList<>();
        // The type is lowercased with the default locale, and a null type throws here.
        switch (questionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                // An empty choice answer falls through to the single-value match below.
                if (answer.length() > 0) {
                    String[] values = answer.split(",");
                    for (int i = 0; i < values.length; i++) {
                        for (int j = 0; j < options.size(); j++) {
                            if (values[i].trim().equalsIgnoreCase(options.get(j).value.trim())) {
                                answerKeys.add(options.get(j).key);
                            }
                        }
                    }
                    return answerKeys;
                }
                break;
            // Date, time and number types ignore the answer and options and return one fixed
            // placeholder mask.
            case "date":
                answerKeys.add("99-99-9999");
                return answerKeys;
            case "time":
                answerKeys.add("99:99");
                return answerKeys;
            case "date_and_time":
            case "dateandtime":
                answerKeys.add("99-99-9999 99:99");
                return answerKeys;
            case "float":
            case "decimal":
            case "numericid":
            case "integer":
                answerKeys.add("9999999999999999");
                return answerKeys;
            default:
                break;
        }
        // Single value answer
        for (int j = 0; j < options.size(); j++) {
            if (answer.trim().equalsIgnoreCase(options.get(j).value.trim())) {
                answerKeys.add(options.get(j).key);
            }
        }
        return answerKeys;
    }


    // Set Value
    private void getIntentValues() {
        // Each field is overwritten only when its extra is present, so a missing extra leaves the
        // earlier value, or null.
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("form_name") != null) {
            strFormName = getIntent().getStringExtra("form_name");
        }
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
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
        if (getIntent().getStringExtra("generate_schedule_id") != null) {
            strGenerateSchedule = getIntent().getStringExtra("generate_schedule_id");
        }
        // qc_type is taken only when it is also non-empty.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("record_id") != null) {
            strRecordId = getIntent().getStringExtra("record_id");
        }
        if (getIntent().getStringExtra("generate_id") != null) {
            strGenerateId = getIntent().getStringExtra("generate_id");
        }
        if (getIntent().getStringExtra("action_type") != null) {
            strActionType = getIntent().getStringExtra("action_type");
        }
        // The flag defaults to false when the extra is absent.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
    }


    // Get Ids and Connect With Xml
    private void getIds() {
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setVisibility(View.GONE);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) +
                " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // The two radio buttons are relabelled here as edit and verify. Their checked state feeds
        // checkValidation and the isCorrect flag on save.
        binding.rbIncorrect.setText(getString(R.string.edit));
        binding.rbCorrect.setText(getString(R.string.verify));

    }



    private void saveValueOfAnswerInDatabase(String answerKey, String questionId, String answerValue, String answerType) {
        if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        TrackingQuestionAnswerTable questionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
        // An answer that is blank after trimming is saved as not answered ("0").
        String isAnswer = answerValue.trim().length() != 0 ? "1" : "0";
        // isCorrect is 1 only when rbIncorrect is checked, and getIds labels that button with the
        // edit string.
        int isCorrect = binding.rbIncorrect.isChecked() ? 1 : 0;
        // The question's position is saved as questionPointer, along with the start time set when
        // the question was shown.
        questionAnswerTable.submitAnswerByQuestion(questionId, answerKey, answerValue, isAnswer, answerType, strFormId, appSession.getUserLanguageId(),
                isCorrect, questionPointer, strStakeHolderId, startDate);
    }


    /**
     * questionPointer is the index of the current question in arlDBQuestionsList. maxQuestions is
     * that list's size after the last non-empty load.
     */
    private int questionPointer = 0;
    private int maxQuestions;

    private String strQcType;
    private String outputFile = null;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private LocationTracker locationTracker;
    private LocationManager mlocManager;

    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
}
