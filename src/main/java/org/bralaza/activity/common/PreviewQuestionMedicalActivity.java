package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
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

public class PreviewQuestionMedicalActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private static final int ACTION_TAKE_FILE = 201;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final char CHAR_NEXT_LINE = '\n';
    private static final String TAG = PreviewQuestionStudyFormActivity.class.getSimpleName();
    private AppSession appSession;
    private String strFormId, strBatchId, strProjectId, strStakeHolderId;
    private String strGenerateId, strActivityId, strQcType, strSubjectId, strClusterId, strLocationId;
    private SQLiteDatabase myDatabase;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private int questionPointer = 0, maxQuestions;
    private FormQuestionDbModel formQuestionDbModel;
    private String strFrom, strLocationName, strIsFrom, clusterId, clusterName;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    private HBNCApplication hbncApplication;

    private String currentQuestionId;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup;
    private boolean isFromQC;
    private String latitude, longitude;
    private LocationTracker locationTracker;
    private LocationManager mlocManager;
    private MediaRecorder myAudioRecorder;
    private ProgressDialog progressDialogBack;
    private String startDate;
    private String outputFile = null;
    private List<View> viewList = new ArrayList<>();
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    private void callApi() {
        // The view builder is created before the questions are loaded and the first one is
        // rendered.
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertionsStudyForm();
    }

    private boolean checkValidation() {
        // One of the correct or incorrect options must be chosen. Otherwise a snackbar is shown
        // and false is returned.
        if (!(binding.rbCorrect.isChecked() || binding.rbIncorrect.isChecked())) {
            CommonUtils.setSnackbar(binding.llMainView, "Please select correct or incorrect option.");
            return false;
        }

        return true;
    }

    /*
     * Function is used to check logic for skip or move next
     * */
    private void checkValueOfInsertionsStudyForm() {
        // The list and the pointer are reset so that a reload always starts again from the first
        // question.
        arlDBQuestionsList.clear();
        questionPointer = 0;
        // The shared database may have been closed elsewhere. It is reopened before every table
        // access in this class.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase,mContext);
        try {
            // If the load fails, the list stays empty, so no logic is attached and no question is
            // shown.
            arlDBQuestionsList.addAll(medicalFormQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (arlDBQuestionsList.size() != 0) {
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                // Each question gets its own logic model, holding the form skip pattern,
                // validation conditions and field skip pattern for its question id.
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // maxQuestions is updated only when at least one question was loaded.
            maxQuestions = arlDBQuestionsList.size();
        }

        // Walks forward from the current pointer and shows the first question not flagged
        // skipQuestion == 1. It stops without showing anything if the lookup returns null or every
        // remaining question is skipped. The size check stops the loop when the load produced
        // nothing, because maxQuestions then keeps its earlier value.
        while (questionPointer != maxQuestions && arlDBQuestionsList.size() > 0) {
            strFormId = arlDBQuestionsList.get(questionPointer).formId;

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            // The per-question lookup is made with the "MR" form type and the current user
            // language.
            formQuestionDbModel = new MedicalFormQuestionAnswerTable(myDatabase,mContext).getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId, strGenerateId);
            if (formQuestionDbModel == null) {
                break;
            } else {
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer = questionPointer + 1;
                    continue;
                } else {
                    // Only the first question stamps a fresh start time and hides the back button.
                    // Later questions reuse the start time already stored on the question row.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                        startDate = SomaarthUtils.getCTimeStamp();
                    } else {
                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        startDate = formQuestionDbModel.startDate;
                    }
                    // On the last index the next button reads submit.
                    // getAllDataFromDatabaseStudyForm reads that label to choose which query to
                    // run, so the two must stay in step.
                    if (questionPointer == maxQuestions - 1) {
                        binding.tvNext.setText(getString(R.string.submit));
                    }
                    settingFormQuestion(formQuestionDbModel);
                    setValueToScreen(formQuestionDbModel, true);
                    break;
                }
            }
        }
    }

    /*
     * Function is used to get all data of the study form
     * */
    private List<FormQuestionDbModel> getAllDataFromDatabaseStudyForm() {
        List<FormQuestionDbModel> tempList = new ArrayList<>();
        // The submit state is inferred from the button text, compared case-insensitively against
        // the submit string resource.
        boolean isSubmitStatus = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isSubmitStatus) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                tempList.addAll(new MedicalFormQuestionAnswerTable(myDatabase,mContext).getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<FormQuestionDbModel> list = new MultiFieldMedicalReportFormTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), tempList.get(i).questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                            List<String> multifields = new ArrayList<>();
                            for (int j = 0; j < list.size(); j++) {
                                multifields.add(list.get(j).getAnswer());
                            }
                            // Gson serializes the per-field answers, kept in row order, and the
                            // result replaces the answer of the MultipleFields question.
                            String multimultilFieldAnswer = new Gson().t(multifields);
                            tempList.get(i).answer = multimultilFieldAnswer;
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                tempList.addAll(new MedicalFormQuestionAnswerTable(myDatabase,mContext).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<FormQuestionDbModel> list = new MultiFieldMedicalReportFormTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), tempList.get(i).questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                            List<String> multifields = new ArrayList<>();
                            for (int j = 0; j < list.size(); j++) {
                                multifields.add(list.get(j).getAnswer());
                            }
                            String multimultilFieldAnswer = new Gson().t(multifields);
                            tempList.get(i).answer = multimultilFieldAnswer;
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempList;
    }

    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            String version = new ProjectFormVersionTable(myDatabase).getFormVersion(appSession.getUserId(), strProjectId);
            String loginString = CommonUtils.getPreferencesString(mContext, strProjectId);
            // The version saved in preferences under the project id is compared case-insensitively
            // with the version in the database. A match shows (OK); anything else shows (UPDATE)
            // with the word UPDATE in red.
            if (loginString.equalsIgnoreCase(version)) {
                loginString = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + version + "(OK)";
                binding.llFooter.tvLogin.setText(loginString);
            } else {
                // The space before "(UPDATE)" matters. Splitting on spaces must yield the token
                // "(UPDATE)" exactly, or no colour span is applied.
                loginString = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + version + " (UPDATE)";
                Spannable spannable = new SpannableString(loginString);
                String abc[] = loginString.split(" ");
                for (int i = 0; i < abc.length; i++) {
                    if (abc[i].equalsIgnoreCase("(UPDATE)")) {
                        // For the token "(UPDATE)", splitting on "(" gives "" and "UPDATE)".
                        // Splitting the second part on ")" leaves "UPDATE". The span then covers
                        // the first "UPDATE" found in the full string.
                        String[] subString = abc[i].split("\\(");
                        String[] STR_SPLITTER = subString[1].split("\\)");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), loginString.indexOf(STR_SPLITTER[0]), loginString.indexOf(STR_SPLITTER[0]) + STR_SPLITTER[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an answer to option keys, or to a fixed mask for date, time and numeric types. Matching
     * trims both sides and ignores case. Values with no matching option are dropped. An option
     * value that appears more than once adds every one of its keys.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> options, String questionType) {
        List<String> modifiedKey = new ArrayList<>();
        // questionType must not be null. The comparison uses the lower-cased form, so "DropDown"
        // and "dropdown" match the same case.
        switch (questionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                if (answer.length() > 0) {
                    // Multi-value answers are comma separated. For example, "Yes, No" with options
                    // Yes→1 and No→2 gives ["1", "2"].
                    String[] multiValues = answer.split(",");
                    for (int i = 0; i < multiValues.length; i++) {
                        for (int j = 0; j < options.size(); j++) {
                            if (multiValues[i].trim().equalsIgnoreCase(options.get(j).value.trim())) {
                                modifiedKey.add(options.get(j).key);
                            }
                        }
                    }
                } else {
                    // an empty answer is matched as a single value
                    for (int j = 0; j < options.size(); j++) {
                        if (answer.trim().equalsIgnoreCase(options.get(j).value.trim())) {
                            modifiedKey.add(options.get(j).key);
                        }
                    }
                }
                break;
            case "boolean":
            case "dropdown":
                for (int j = 0; j < options.size(); j++) {
                    if (answer.trim().equalsIgnoreCase(options.get(j).value.trim())) {
                        modifiedKey.add(options.get(j).key);
                    }
                }
                break;
            // Date, time and numeric types ignore the answer and options and always return a
            // single placeholder mask.
            case "date":
                modifiedKey.add("99-99-9999");
                break;
            case "time":
                modifiedKey.add("99:99");
                break;
            case "dateandtime":
            case "date_and_time":
                modifiedKey.add("99-99-9999 99:99");
                break;
            case "decimal":
            case "float":
            case "integer":
            case "numericid":
                modifiedKey.add("9999999999999999");
                break;
            default:
                for (int j = 0; j < options.size(); j++) {
                    if (answer.trim().equalsIgnoreCase(options.get(j).value.trim())) {
                        modifiedKey.add(options.get(j).key);
                    }
                }
                break;
        }
        return modifiedKey;
    }


}
