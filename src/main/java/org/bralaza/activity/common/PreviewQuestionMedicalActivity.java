/*
 * Walks a reviewer through the saved answers of one medical-report form, one question at a time,
 * and asks them to verify or edit each answer. On the last question it writes the whole form to
 * the sync table and marks the form completed. onCreate reads the ids from the intent, and callApi
 * loads every question row with its skip and validation logic into arlDBQuestionsList, then shows
 * the first row not flagged as skipped. questionPointer indexes that list and formQuestionDbModel
 * holds the row fetched again for the current question; only the initial load and the Next and
 * Back tasks move them. Next validates and saves the answer, applies month, eligibility and skip
 * rules, then moves past skipped rows, while Back steps backward and reverts those rules.
 */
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

import androidx.appcompat.app.AppCompatActivity;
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
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;
import com.google.gson.JsonObject;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.SyncMedicalReportTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import android.text.Html;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.utils.CustomException;
import android.text.TextUtils;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.snackbar.Snackbar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.utils.LocationSession;
/**
 * Serves as click listener for the header and navigation buttons, as LocationResult receiving
 * gotLocation, and as LogOutListener receiving doLogout. Every table helper it builds is
 * constructed on the one myDatabase handle, which each caller reopens through DbHelper when it
 * finds it closed.
 */
public class PreviewQuestionMedicalActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    /**
     * Request codes that onActivityResult matches to route a returned video or file to the answer
     * view currently selected in getViewOnType.
     */
    private static final int ACTION_TAKE_FILE = 201;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final char CHAR_NEXT_LINE = '\n';
    private static final String TAG = PreviewQuestionStudyFormActivity.class.getSimpleName();
    private AppSession appSession;
    /**
     * Ids taken from the intent extras; any extra that is absent leaves its field null. strFormId
     * is overwritten during loading with the formId of each question row it visits, and later
     * queries use that value.
     */
    private String strFormId, strBatchId, strProjectId, strStakeHolderId;
    private String strGenerateId, strActivityId, strQcType, strSubjectId, strClusterId, strLocationId;
    /**
     * Shared database handle opened in onCreate. Each method checks isOpen and fetches a writable
     * database again before building a table helper, so a handle closed by another helper is
     * replaced rather than reused.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Ordered question rows loaded once by checkValueOfInsertionsStudyForm, each carrying its
     * replacement and autofill data and a LogicModel. Its size sets maxQuestions, and Next, Back
     * and the Edit and Verify buttons read entries from it at questionPointer.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-questions of the MultipleFields question being shown, cleared and reloaded by setView
     * each time it builds a multi-field block.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per sub-field group that setView builds, holding the group id as a string, the
     * sub-question and the parent question id. It is only appended to, so Next filters it by
     * multiFieldId to find the current parent's fields.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * questionPointer is the index into arlDBQuestionsList of the question on screen. After the
     * last question Next moves it to maxQuestions, and that value with the Submit label starts
     * submission.
     */
    private int questionPointer = 0, maxQuestions;
    /**
     * Row for the current question as returned by getNextQuestionById. Its skipQuestion and
     * isInCorrect flags decide whether it is shown and which radio button is checked, and
     * settingFormQuestion rewrites its title, options and answer in place.
     */
    private FormQuestionDbModel formQuestionDbModel;
    private String strFrom, strLocationName, strIsFrom, clusterId, clusterName;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    private HBNCApplication hbncApplication;

    private String currentQuestionId;
    /**
     * Builds the answer view for a question and remembers the current type and selected view
     * group; validation, answer reading and the Edit and Verify buttons work through it. callApi
     * creates it before any question is displayed.
     */
    private GetViewOnType getViewOnType;
    /**
     * Validator for the question last passed to setView. setView replaces it for every question
     * and every sub-field, so after a multi-field build it belongs to the last sub-question.
     */
    private ValidationOfAllView validationOfAllView;
    /**
     * Answer group built last by setView. After a MultipleFields build it is the last sub-field
     * group rather than the parent's group, and ivAddMore stores whichever group it holds.
     */
    private ViewGroup viewGroup;
    private boolean isFromQC;
    /**
     * Location sent with the submitted form, as text. gotLocation sets them, and the submit path
     * reads them again from LocationSession just before the confirmation dialog.
     */
    private String latitude, longitude;
    private LocationTracker locationTracker;
    private LocationManager mlocManager;
    private MediaRecorder myAudioRecorder;
    /**
     * Progress dialog shared by the Next and Back tasks; each task's onPreExecute replaces it and
     * its onPostExecute dismisses it.
     */
    private ProgressDialog progressDialogBack;
    /**
     * Start timestamp saved with each answer: a fresh timestamp when the first question is shown
     * on load, otherwise the startDate stored on the question row.
     */
    private String startDate;
    private String outputFile = null;
    /**
     * setView appends here every child of each answer group it builds for a question.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Input views of every sub-field of the current MultipleFields question, in build order.
     * setView clears it for each multi-field build, and Verify writes the stored sub-answers into
     * it by position.
     */
    private List<View> viewMultiList = new ArrayList<>();
    /**
     * Each sub-field answer group built by setView, appended in build order.
     */
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();

    /**
     * Keyed by questionId; while the current question has no entry, its first response view still
     * has to be stored in addMoreResponse.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Saved repeated responses per question id, one answer string per response view. When Next or
     * Back returns to such a question, one view is rebuilt for each stored answer.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Answer groups of the repeated responses on screen for the current question. The first group
     * joins it on the first add-more click; Next reads each one, saves them, then clears the list.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Number of extra responses added for the current question; ivAddMore compares it with
     * multiple_number_answer minus one.
     */
    private int countMoreResponse = 0;
    /**
     * Sub-field entries kept for restoring MultipleFields answers when a question with repeated
     * responses is shown again. setView adds entries only when it builds views with isFromValueSet
     * true.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * Builds GetViewOnType before loading, because displaying the first question calls setView,
     * which needs it. onCreate calls this, and so does a granted permission result with request
     * code 1, which reloads the form from its first question.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertionsStudyForm();
    }

    /**
     * Next proceeds only when Verify or Edit is checked; with neither, a snackbar asks for a
     * choice and the task skips saving.
     */
    private boolean checkValidation() {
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
        // Clearing the list and resetting the pointer lets a second call start from the first
        // question without keeping rows from an earlier load.
        arlDBQuestionsList.clear();
        questionPointer = 0;
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase,mContext);
        try {
            // A failure while loading is printed and leaves the list empty, so the loop below
            // shows nothing and the screen keeps its empty layout.
            arlDBQuestionsList.addAll(medicalFormQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each row gets its replacement and autofill settings plus a LogicModel holding form skip
        // patterns, validation conditions and field skip patterns. Next and Back later pass
        // logic.field_skip_pattern and logic.form_skip_pattern to the skip helpers, so a row
        // without this step would have no logic attached.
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
                // Skip and validation settings are looked up per user, form and question id; the
                // query results go straight into the LogicModel.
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
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // maxQuestions is only updated when rows were loaded; with an empty list it keeps its
            // earlier value, and the loop below does not run because of its size check.
            maxQuestions = arlDBQuestionsList.size();
        }

        // Finds the first question whose fresh row is not flagged skipped. For example, if rows 0
        // and 1 have skipQuestion 1, the pointer stops at 2, the back button becomes visible and
        // startDate comes from row 2.
        while (questionPointer != maxQuestions && arlDBQuestionsList.size() > 0) {
            // The current form id follows the row being examined, and getNextQuestionById below
            // and later saves use it.
            strFormId = arlDBQuestionsList.get(questionPointer).formId;

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            formQuestionDbModel = new MedicalFormQuestionAnswerTable(myDatabase,mContext).getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId, strGenerateId);
            // A missing row ends the search with nothing displayed.
            if (formQuestionDbModel == null) {
                break;
            } else {
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer = questionPointer + 1;
                    continue;
                } else {
                    // Only the first question hides the back button and gets a new start
                    // timestamp; a later first-shown question reuses the startDate stored on its
                    // row.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                        startDate = SomaarthUtils.getCTimeStamp();
                    } else {
                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        startDate = formQuestionDbModel.startDate;
                    }
                    // On the last question the Next button reads Submit, and later code tests that
                    // label to decide whether to submit the form.
                    if (questionPointer == maxQuestions - 1) {
                        binding.tvNext.setText(getString(R.string.submit));
                    }
                    // Replacement, autofill and calculated values are applied to the row first, so
                    // that setValueToScreen shows the rewritten title, options and answer.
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
        // Collects every question with its answer for submission, turning each MultipleFields
        // answer into a JSON array of its sub-answers. Errors are printed and whatever was
        // collected so far is returned.
        List<FormQuestionDbModel> tempList = new ArrayList<>();
        // The query depends on the Next label: when it reads Submit the second list query is used,
        // otherwise the first. Both branches then expand MultipleFields answers the same way.
        boolean isSubmitStatus = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isSubmitStatus) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                tempList.addAll(new MedicalFormQuestionAnswerTable(myDatabase,mContext).getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                for (int i = 0; i < tempList.size(); i++) {
                    // A MultipleFields row gets as its answer the Gson JSON of its sub-answers in
                    // query order; for example sub-answers 12 and yes become ["12","yes"]. A
                    // failure keeps the row's original answer.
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
                            String multimultilFieldAnswer = new Gson().toJson(multifields);
                            tempList.get(i).answer = multimultilFieldAnswer;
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
                            String multimultilFieldAnswer = new Gson().toJson(multifields);
                            tempList.get(i).answer = multimultilFieldAnswer;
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

    /**
     * Shows the login line in the footer with the form version. The text ends in (OK) when the
     * version stored in preferences under the project id equals the table's version; otherwise it
     * ends in (UPDATE) with that word coloured red.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            String version = new ProjectFormVersionTable(myDatabase).getFormVersion(appSession.getUserId(), strProjectId);
            String loginString = CommonUtils.getPreferencesString(mContext, strProjectId);
            // The stored preference string is compared case-insensitively with the version read
            // from ProjectFormVersionTable for this user and project.
            if (loginString.equalsIgnoreCase(version)) {
                loginString = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + version + "(OK)";
                binding.llFooter.tvLogin.setText(loginString);
            } else {
                loginString = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + version + " (UPDATE)";
                Spannable spannable = new SpannableString(loginString);
                // The text is split on spaces to find the token (UPDATE). The parentheses are
                // stripped to get UPDATE, and the first place that word appears in the whole
                // string is coloured. For "Form Version: <version> (UPDATE)" the span covers the
                // six letters inside the brackets.
                String words[] = loginString.split(" ");
                for (int i = 0; i < words.length; i++) {
                    if (words[i].equalsIgnoreCase("(UPDATE)")) {
                        String[] subString = words[i].split("\\(");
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
     * Turns a stored answer into the option keys or placeholder values that skip rules compare
     * against their response lists. Choice types map the answer's values back to option keys.
     * Date, time and number types ignore the answer and return one fixed placeholder, so their
     * skip rules compare only that placeholder.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> options, String questionType) {
        List<String> modifiedKey = new ArrayList<>();
        // The question type is lower-cased first, so the case labels match types written in any
        // letter case.
        switch (questionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                // Multiple, checkbox and radio answers are split on commas and each trimmed piece
                // is matched case-insensitively against trimmed option values. For "Yes, No" with
                // options key 1 to Yes and key 2 to No, the result is ["1","2"]; options sharing a
                // value each add their key.
                if (answer.length() > 0) {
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
            // Boolean and dropdown answers are matched whole, never split; an answer that matches
            // no option yields an empty list, and the skip loops then do nothing.
            case "boolean":
            case "dropdown":
                for (int j = 0; j < options.size(); j++) {
                    if (answer.trim().equalsIgnoreCase(options.get(j).value.trim())) {
                        modifiedKey.add(options.get(j).key);
                    }
                }
                break;
            // These placeholders are the same strings that skipFieldsStudyForm treats as an
            // unknown answer.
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
            // Every numeric type returns the same sixteen-digit placeholder whatever number was
            // entered.
            case "decimal":
            case "float":
            case "integer":
            case "numericid":
                modifiedKey.add("9999999999999999");
                break;
            // Any other type, text included, is matched whole against option values as dropdowns
            // are.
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

    /*  *******get All Ids from Xml*/
    private void getIds() {
        // Sets fonts and initial texts from the session: last sync time, logged-in name and
        // project title. The partial-submit control is hidden, and the two radio buttons are
        // relabelled so rbIncorrect reads Edit and rbCorrect reads Verify.
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setVisibility(View.GONE);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // rbIncorrect labelled Edit is what saveValueOfAnswerInDatabase records as isVerify 1.
        binding.rbIncorrect.setText(getString(R.string.edit));
        binding.rbCorrect.setText(getString(R.string.verify));
    }

    //  *****get intentExtras Values*****
    private void getIntentValues() {
        // Each extra only replaces its field when present, so missing extras leave the field null.
        // Later queries pass these values unchanged.
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("medical_generate_id") != null) {
            strGenerateId = getIntent().getStringExtra("medical_generate_id");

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
        // qc_type is taken only when it is non-empty, so strQcType is either null or a non-empty
        // string.
        if (getIntent().getStringExtra("qc_type") != null) {
            if (getIntent().getStringExtra("qc_type").length() > 0) {
                strQcType = getIntent().getStringExtra("qc_type");
            }
        }
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("is_from") != null) {
            strIsFrom = getIntent().getStringExtra("is_from");
        }
        // isFromQC is true only when the isQCasDC boolean extra is present and true.
        if (getIntent().getBooleanExtra("isQCasDC", false)) {
            isFromQC = true;
        } else {
            isFromQC = false;
        }
    }

    /**
     * save value of answer
     *
     * @param answer value
     */
    private void saveValueOfAnswerInDatabase(String qId, String qKey, String answer, String ansType) {

        // Stores one answer row for the current question through MedicalFormQuestionAnswerTable,
        // with a partial flag, the Edit choice, the current position and startDate. Callers in
        // this class pass the session user id in the qKey slot and "1" as ansType.
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        MedicalFormQuestionAnswerTable questionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
        String isPartial;
        // Blank or whitespace-only answers are saved with isPartial 0 and anything else with 1;
        // for example " " gives 0 and "7" gives 1.
        if (answer.trim().length() == 0) {
            isPartial = "0";
        } else {
            isPartial = "1";
        }
        int isVerify;
        // The flag reflects the radio button at save time: Edit checked stores 1, Verify stores 0.
        // Next and Back read it back as isInCorrect to restore the choice.
        if (binding.rbIncorrect.isChecked()) {
            isVerify = 1;
        } else {
            isVerify = 0;
        }
        // questionPointer is saved as the answer's position, so rows record where in the walk the
        // question was answered.
        questionAnswerTable.submitAnswerByQuestion(qKey, qId, answer, isPartial, ansType, strFormId, appSession.getUserLanguageId(), isVerify, questionPointer, strStakeHolderId, startDate, strGenerateId);

    }

    /*  *******Header View*****/
    private void setHeader() {
        // Fixes the header title and colours the project strip purple with white id and project
        // text.
        binding.llHeader.tvHeader.setText(R.string.form);
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_purple));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));

    }

    /*  *******setListeners To Views********/
    private void setListeners() {
        // Header, title and navigation controls all go to this activity's onClick. The two radio
        // buttons get their own listeners below because they also toggle the answer views.
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);

        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        /**When the user chooses to edit, the answer views are enabled again**/
        binding.rbIncorrect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens until questions are loaded and getViewOnType has a selected view
                // group; errors while toggling are printed and leave the views as they were.
                if (arlDBQuestionsList.size() > 0) {
                    if (getViewOnType.getCurrentSelectedViewGroup() != null) {
                        try {
                            // For an ordinary question the children of viewGroup are enabled and
                            // the answer is passed to resetAnswerByView. For MultipleFields only
                            // the sub-field inputs are enabled, and their text stays as it is.
                            if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        viewGroup.getChildAt(i).setEnabled(true);
                                    }
                                }
                                getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                            } else {
                                for (View chaildView : viewMultiList) {
                                    chaildView.setEnabled(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        /**When the user verifies, the previous answer is restored and the views are disabled**/
        binding.rbCorrect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (arlDBQuestionsList.size() > 0) {
                    if (getViewOnType.getCurrentSelectedViewGroup() != null) {
                        try {
                            // Verify disables the inputs again and restores the stored answer. For
                            // ordinary questions setPreviousAnswerAnswerByView restores the stored
                            // answer.
                            if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {

                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        viewGroup.getChildAt(i).setEnabled(false);
                                    }
                                }
                                getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                            } else {
                                // The stored MultipleFields answer is parsed as a JSON array, and
                                // element i is written into viewMultiList entry i when that entry
                                // is an EditText. If the array has more entries than views, the
                                // index error is caught and printed after the earlier fields were
                                // filled.
                                Gson gson = new Gson();
                                ArrayList<AnswerForm> arrayList = gson.fromJson(arlDBQuestionsList.get(questionPointer).answer, ArrayList.class);
                                for (int i = 0; i < arrayList.size(); i++) {
                                    // Each array element is turned back into text and parsed again
                                    // as an AnswerForm to reach its question_answer.
                                    AnswerForm answerForm = gson.fromJson(arrayList.get(i).toString(), AnswerForm.class);
                                    if (viewMultiList.get(i) instanceof EditText) {
                                        EditText editText = (EditText) viewMultiList.get(i);
                                        editText.setText(answerForm.question_answer);
                                    }
                                }
                                for (View chaildView : viewMultiList) {
                                    chaildView.setEnabled(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void setOfflineDataStudyForm(List<FormQuestionDbModel> arlDBQuestionsList) {
        // Builds one AnswerFormData per question from the submitted rows and inserts them as a
        // single completed record in SyncMedicalReportTable. It then marks the form completed in
        // the form list and opens FormConfirmationActivity with request code 6, whose result is
        // handled in the last branch of onActivityResult.
        List<AnswerFormData> answerFormDataList = new ArrayList<>();
        if (arlDBQuestionsList.size() > 0) {
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arlDBQuestionsList.get(i).questionId;
                // A null answer becomes an empty string by default; the media branches below
                // assign the raw answer again and may put null back.
                answerFormData.question_answer = arlDBQuestionsList.get(i).answer != null ? arlDBQuestionsList.get(i).answer : "";
                answerFormData.question_key = arlDBQuestionsList.get(i).questionKey;
                answerFormData.question_title = arlDBQuestionsList.get(i).questionTitle;
                answerFormData.question_type = arlDBQuestionsList.get(i).questionType;
                // For image, audio and signature answers a non-empty value is also recorded in
                // AllAnswerImagesTable under the user, stakeholder, question and generate id. A
                // failure there sets the answer to empty.
                if ((arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("image") || arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("audio") || arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("signature"))) {
                    try {
                        answerFormData.question_answer = arlDBQuestionsList.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {

                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllAnswerImagesTable answerImagesTable = new AllAnswerImagesTable(myDatabase);
                            answerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId, arlDBQuestionsList.get(i).questionId, arlDBQuestionsList.get(i).answer, strGenerateId);
                        }

                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if ((arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("video") || arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("file"))) {
                    try {
                        answerFormData.question_answer = arlDBQuestionsList.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllAnswerImagesTable answerImagesTable = new AllAnswerImagesTable(myDatabase);
                            answerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId, arlDBQuestionsList.get(i).questionId, arlDBQuestionsList.get(i).answer, strGenerateId);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(myDatabase);
                    // This query takes project, activity and subject ids from the session, not
                    // from the intent extras used elsewhere in this class.
                    List<AnswerForm> multipleFiledList = multiFieldMedicalReportFormTable.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                            strFormId, strStakeHolderId, arlDBQuestionsList.get(i).questionId, strGenerateId);
                    if (multipleFiledList != null) {
                        for (AnswerForm item : multipleFiledList) {
                            answerFormData.multifield_answer.add(item);
                        }
                        answerFormData.question_answer = new Gson().toJson(answerFormData.multifield_answer).toString();
                    }

                    try {
                        // A parse failure at any element stops the loop; sub-answers appended
                        // before it stay in multifield_answer.
                        ArrayList<String> multineFields = new Gson().fromJson(arlDBQuestionsList.get(i).answer, ArrayList.class);
                        if (multineFields != null) {
                            for (int k = 0; k < multineFields.size(); k++) {
                                JsonObject jsonObject = new Gson().fromJson(multineFields.get(k), JsonObject.class);
                                AnswerForm subDataForm = new AnswerForm();
                                subDataForm.question_id = jsonObject.get("question_id").getAsString();
                                subDataForm.question_key = jsonObject.get("question_key").getAsString();
                                subDataForm.question_title = jsonObject.get("question_title").getAsString();
                                subDataForm.question_type = jsonObject.get("question_type").getAsString();
                                // Media sub-answers fall back to an empty string when
                                // question_answer cannot be read; for video and file the failure
                                // leaves the field unset.
                                if ((subDataForm.question_type.equalsIgnoreCase("image") || subDataForm.question_type.equalsIgnoreCase("audio") || subDataForm.question_type.equalsIgnoreCase("signature"))) {
                                    try {
                                        subDataForm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        subDataForm.question_answer = "";
                                        e.printStackTrace();
                                    }

                                } else if ((subDataForm.question_type.equalsIgnoreCase("video") || subDataForm.question_type.equalsIgnoreCase("file"))) {
                                    try {
                                        subDataForm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else
                                    subDataForm.question_answer = jsonObject.get("question_answer").getAsString();

                                answerFormData.multifield_answer.add(subDataForm);

                            }
                        }
                        Log.e("Data", arlDBQuestionsList.get(i).answer);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    answerFormData.question_answer = arlDBQuestionsList.get(i).answer != null ? arlDBQuestionsList.get(i).answer : "";
                }
                answerFormDataList.add(answerFormData);
            }
        }
        // Both branches build the same SyncMedicalReportTable on myDatabase, so whether a QC type
        // was given does not change the target table.
        SyncMedicalReportTable syncReportQCMedicalTable;
        if (strQcType != null) {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncReportQCMedicalTable = new SyncMedicalReportTable(myDatabase);
        } else {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncReportQCMedicalTable = new SyncMedicalReportTable(myDatabase);
        }
        // Creation and end timestamps are both taken now, the status is completed and the flag 0.
        // The location strings are whatever the last fix left, which may be null.
        syncReportQCMedicalTable.insertToTable(answerFormDataList, appSession.getUserId(),
                strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),
                "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        // The form list is updated only after the insert, so a failed insert throws before the
        // form is marked completed.
        updateFormList("completed");
        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(this, FormConfirmationActivity.class);
        startActivityForResult(i, 6);
    }



    /**
     * Draws the question text, images, instructions and the add and remove controls. With
     * isAddMore true it also builds the answer view in place of the old one; with false it leaves
     * llAnswer for the caller to rebuild repeated responses.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestion, boolean isAddMore) {

        binding.tvQuesKey.setVisibility(View.GONE);

        // Label questions get a different background from answerable ones.
        if (formQuestion.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        // When CommonUtils.getDrawable finds an image for the title, the text becomes
        // CommonUtils.firstString plus secondString, with an ImageSpan over the last character of
        // firstString. Otherwise the HTML title is turned into plain text.
        if (CommonUtils.getDrawable(this,formQuestion.questionTitle)!=null)
        {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this,formQuestion.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length() , 0);
            binding.tvQuestionTitle.setText(spannableString);
        }
        else
        {
            // Each pair of newlines is removed from the converted HTML, so "A\n\nB" shows as "AB".
            String s = String.valueOf(Html.fromHtml(formQuestion.questionTitle)).replaceAll("\n\n", "");
            binding.tvQuestionTitle.setText(s);
        }

        // The handle is reopened here only when the question has an image; the image load below
        // runs for every question with the local path that getLocalImage returns.
        if (formQuestion.questionImage != null && formQuestion.questionImage.length() > 0 && !myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        AllDownloadedImageTable allDownloadedImageEntry = new AllDownloadedImageTable(mContext, myDatabase);
        Picasso.with(mContext).load("file://" + allDownloadedImageEntry.getLocalImage(formQuestion.questionImage)).into(binding.ivQuestionImage);

        currentQuestionId = formQuestion.questionId;

        // Without helptext the instruction views are left as the previous question set them.
        if (formQuestion.helptext != null) {
            if (formQuestion.helptext.instruction != null && formQuestion.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(this,formQuestion.helptext.instruction)!=null)
                {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this,formQuestion.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length() , 0);
                    binding.tvInstruction.setText(spannableString);
                }
                else
                {
                    binding.tvInstruction.setText(Html.fromHtml(formQuestion.helptext.instruction));
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // This check runs after the instruction text check, so it decides tvInst's final
            // visibility: with no instruction file the label is hidden even when instruction text
            // was shown.
            if (formQuestion.helptext.instruction_file != null && formQuestion.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable downloadedImageEntry = new AllDownloadedImageTable(mContext, myDatabase);
                Picasso.with(mContext).load("file://" + downloadedImageEntry.getLocalImage(formQuestion.helptext.instruction_file)).into(binding.ivInstructionImage);
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // Add and remove controls appear only when multiple_answers is "1".
        if (formQuestion.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        if (isAddMore)
            setView(formQuestion, false);

    }

    /**
     * Builds the answer views for one question into llAnswer, disabled until the reviewer chooses
     * Edit. For a MultipleFields question it also builds a block of five views per sub-question in
     * llMultiField. A CustomException from building shows an alert; other exceptions propagate to
     * the caller.
     */
    private void setView(FormQuestionDbModel formQuestion, boolean isFromValueSet) {
        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestion);

            // Every child starts disabled, so answers can only change after Edit re-enables them.
            viewGroup = getViewOnType.getView(formQuestion);
            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);
                    view.setEnabled(false);
                    viewList.add(view);
                }
            }

            // When restoring or adding a repeated response, the new group gets a 10-pixel top
            // margin, joins addMoreResponse and is appended. Otherwise llAnswer is emptied first
            // so only one group shows.
            if (isFromValueSet) {
                LinearLayout.LayoutParams tv = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(tv);
                addMoreResponse.add(viewGroup);
            } else
                binding.llAnswer.removeAllViews();

            binding.llAnswer.addView(viewGroup);

            // Sub-questions are reloaded for this parent, and each adds exactly five children to
            // llMultiField: title, image, instruction, instruction image and answer group.
            // ivSubMore removes responses in steps of five on that basis.
            if (formQuestion.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
                viewMultiList.clear();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MultiFieldMedicalReportFormTable multiFormMedicalTable = new MultiFieldMedicalReportFormTable(myDatabase);

                // Only the sub-question list is reset here; arlDBMultiAnswerList keeps entries
                // from earlier builds.
                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();

                arlDBMultiQuestionsList.addAll(multiFormMedicalTable.getAllQuestionAnswerList
                        (appSession.getUserId(), formQuestion.questionId, strProjectId,
                                strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),
                                strStakeHolderId, strGenerateId));

                int i = 0;
                for (FormQuestionDbModel multiQuestion : arlDBMultiQuestionsList) {
                    i++;

                    TextView multiQuestionTitle = new TextView(mContext);
                    TextView multiInstruction = new TextView(mContext);
                    ImageView multiQueImg = new ImageView(mContext);
                    ImageView multiQueInstImg = new ImageView(mContext);

                    // With an image title only the plain text is kept, since toString drops the
                    // span; the result is trimmed before use.
                    String title = null;
                    if (CommonUtils.getDrawable(this,multiQuestion.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this,multiQuestion.questionTitle));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                        int length = CommonUtils.firstString.length();
                        // An empty firstString would give a span start of -1, so the span is
                        // placed on the first character instead.
                        if (length > 0)
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        else
                            spannableString.setSpan(imageSpan, 0, 1, 0);
                        title = spannableString.toString();
                        title = title.trim();
                    } else {
                        title = String.valueOf(Html.fromHtml(multiQuestion.questionTitle)).replaceAll("\n\n", "");
                    }
                    multiQuestionTitle.setText(title);

                    if (multiQuestion.questionImage != null && multiQuestion.questionImage.length() > 0) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        AllDownloadedImageTable allDownloadedImageEntry = new AllDownloadedImageTable(mContext, myDatabase);
                        Picasso.with(mContext).load("file://" + allDownloadedImageEntry.getLocalImage(multiQuestion.questionImage)).into(multiQueImg);
                    }

                    if (multiQuestion.helptext != null) {
                        if (multiQuestion.helptext.instruction != null && multiQuestion.helptext.instruction.length() > 0) {

                            String title1 = null;
                            if (CommonUtils.getDrawable(this,multiQuestion.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this,multiQuestion.helptext.instruction));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                                int length = CommonUtils.firstString.length();
                                if (length > 0)
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                else
                                    spannableString.setSpan(imageSpan, 0, 1, 0);
                                title1 = spannableString.toString();
                                title1 = title1.trim();
                            } else {
                                title1 = String.valueOf(Html.fromHtml(multiQuestion.helptext.instruction)).trim();
                            }
                            multiInstruction.setText(title1);
                        }

                        if (multiQuestion.helptext.instruction_file != null && multiQuestion.helptext.instruction_file.length() > 0) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            AllDownloadedImageTable allDownloadedImageEntry = new AllDownloadedImageTable(mContext, myDatabase);
                            Picasso.with(mContext).load("file://" + allDownloadedImageEntry.getLocalImage(multiQuestion.helptext.instruction_file)).into(multiQueInstImg);
                        }
                    }

                    // The validator and viewGroup are replaced for every sub-question, so after
                    // the loop both refer to the last sub-field.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, multiQuestion);
                    viewGroup = getViewOnType.getView(multiQuestion);
                    viewGroupMultiList.add(viewGroup);


                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int j = 0; j < viewGroup.getChildCount(); j++) {
                            View view = viewGroup.getChildAt(j);
                            view.setEnabled(false);
                            viewMultiList.add(view);
                        }
                    }

                    // Group ids start at 1001 for the first sub-field, as i is raised to 1 before
                    // use. Next finds each group again through the viewId recorded from this id.
                    viewGroup.setId(i + 1000);
                    multiQuestionTitle.setTextSize(15);
                    LinearLayout.LayoutParams topMargin = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    topMargin.setMargins(0, 15, 0, 0);
                    multiQuestionTitle.setLayoutParams(topMargin);

                    multiInstruction.setTextSize(15);
                    multiInstruction.setLayoutParams(topMargin);

                    LinearLayout.LayoutParams bottomMargin = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    bottomMargin.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(bottomMargin);

                    binding.llMultiField.addView(multiQuestionTitle);
                    binding.llMultiField.addView(multiQueImg);
                    binding.llMultiField.addView(multiInstruction);
                    binding.llMultiField.addView(multiQueInstImg);
                    binding.llMultiField.addView(viewGroup);

                    // The record ties the group id (text, with any minus sign removed) to its
                    // sub-question and parent, and Next uses it to read and save each sub-answer.
                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = multiQuestion;
                    formAnswerDbModel.multiFieldId = formQuestion.questionId; //set formQuestion Id
                    arlDBMultiAnswerList.add(formAnswerDbModel);

                    // With the list empty the entry is added. Otherwise it is added only if some
                    // stored entry belongs to another parent: rebuilding parent A when only A's
                    // entries exist adds nothing, while building B next to A's entries adds B's.
                    if (isFromValueSet) {
                        boolean isAvailable = true;

                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel formNewAnswer : tempDBMultiAnswerList) {
                                if (!formNewAnswer.multiFieldId.equalsIgnoreCase(formQuestion.questionId))
                                    isAvailable = false;
                            }
                            if (!isAvailable) {
                                tempDBMultiAnswerList.add(formAnswerDbModel);
                            }
                        } else
                            tempDBMultiAnswerList.add(formAnswerDbModel);
                    }
                }
            } else {
                // Non-multi questions clear any sub-field block left by the previous question.
                binding.llMultiField.removeAllViews();
            }

        } catch (CustomException e) {
            // Building errors reported as CustomException are shown in an alert and the remaining
            // views are not built.
            CommonUtils.showAlert(PreviewQuestionMedicalActivity.this, e.toString());
        }
    }

    /**
     * Rewrites objModel in place before display: token replacement in title and options, autofill
     * of the answer, then at most one of level, score, dynamic query, calculated field or
     * relational value. That choice is an else-if chain, so a level or score type wins over the
     * dynamic_query and relational flags.
     */
    private void settingFormQuestion(FormQuestionDbModel objModel) {
        //Setting replacement,auto fill, dynamic query settings with data from databases.
        if (!TextUtils.isEmpty(objModel.replacement_setting) && objModel.replacement_setting.equalsIgnoreCase("1")) {
            // If loading the settings fails, the default model is kept.
            ReplacementAutoFillModel objTitleReplacementModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                objTitleReplacementModel = new QuestionTitleReplacementTable(myDatabase).getTitleReplaceMentDetails(strFormId, objModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (objTitleReplacementModel != null) {
                String strAnswer = "";
                // The source of the replacement answer follows replacement_form_type. Follow Up
                // Form and Event Form both read FollowUpQuestionAnswerTable, and any other type
                // leaves the answer empty, so nothing is replaced.
                if (objTitleReplacementModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    //Get the value for Replacement from db to other peer on the basis of replace_question_id as like stake holder.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // Lookups in this method are scoped to the current stakeholder and, for study,
                    // tracking and screening forms, to the user language.
                    strAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objTitleReplacementModel.replace_question_id, objTitleReplacementModel.replacement_form_id, strStakeHolderId);

                } else if (objTitleReplacementModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    //Get the value for Replacement from db on the basis of replace_question_id and form .
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), objTitleReplacementModel.replace_question_id, objTitleReplacementModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());

                } else if (objTitleReplacementModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), objTitleReplacementModel.replace_question_id, objTitleReplacementModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (objTitleReplacementModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), objTitleReplacementModel.replace_question_id, objTitleReplacementModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (objTitleReplacementModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objTitleReplacementModel.replace_question_id, objTitleReplacementModel.replacement_form_id, strStakeHolderId);

                } else if (objTitleReplacementModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objTitleReplacementModel.replace_question_id, objTitleReplacementModel.replacement_form_id, strStakeHolderId);

                }
                // Replacement needs title_replacement set to "1" and a non-empty answer.
                // replaceAll treats replace_token as a regular expression and inserts the
                // answer literally.
                if (!TextUtils.isEmpty(objModel.title_replacement) && objModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strAnswer)) {
                    //Replace the question title on the basis of replace token.
                    objModel.questionTitle = objModel.questionTitle.replaceAll(objTitleReplacementModel.replace_token, java.util.regex.Matcher.quoteReplacement(strAnswer));
                }
                // Options are rewritten in key and value with the same token and answer. For
                // example the token @age and the answer 12 turn "Under @age" into "Under 12". The
                // same option objects are then put back into the list.
                if (!TextUtils.isEmpty(objModel.option_replacement) && objModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strAnswer)) {
                    //Replace the question options on the basis of replace token.
                    List<OptionsModel> arlFinalRemoteQuestionsList = new ArrayList<>();
                    if (objModel.options.size() > 0) {
                        for (int optioncount = 0; optioncount < objModel.options.size(); optioncount++) {
                            OptionsModel objOptionQuestionModel = objModel.options.get(optioncount);
                            objOptionQuestionModel.value = objOptionQuestionModel.value.replaceAll(objTitleReplacementModel.replace_token, java.util.regex.Matcher.quoteReplacement(strAnswer));
                            objOptionQuestionModel.key = objOptionQuestionModel.key.replaceAll(objTitleReplacementModel.replace_token, java.util.regex.Matcher.quoteReplacement(strAnswer));
                            arlFinalRemoteQuestionsList.add(objOptionQuestionModel);
                        }
                        objModel.options.clear();
                        objModel.options.addAll(arlFinalRemoteQuestionsList);

                    }
                }
            }

        }
        // Autofill uses the same form-type lookup as replacement; a non-empty result replaces the
        // stored answer, and an empty one keeps it.
        if (!TextUtils.isEmpty(objModel.autofill_setting) && objModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel objAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                objAutoFillModel = new AutoFillQuestionTable(myDatabase).getAutoFillData(strFormId, objModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (objAutoFillModel != null) {
                String strAnswer = "";
                /**
                 * Getting answer on the basis of reference type .
                 */
                if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    //Get the value for autofill from db to other peer on the basis of reference_question_id as like stake holder.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objAutoFillModel.reference_question_id, objAutoFillModel.reference_form_id, strStakeHolderId);

                } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    //Get the value for autofill from db to other on the basis of reference_question_id and form .
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), objAutoFillModel.reference_question_id, objAutoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());

                } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), objAutoFillModel.reference_question_id, objAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), objAutoFillModel.reference_question_id, objAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objAutoFillModel.reference_question_id, objAutoFillModel.reference_form_id, strStakeHolderId);
                } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objAutoFillModel.reference_question_id, objAutoFillModel.reference_form_id, strStakeHolderId);
                }
                // Only a non-empty looked-up answer replaces the stored one.
                if (!TextUtils.isEmpty(strAnswer)) {
                    objModel.answer = strAnswer;
                }

            }

        }
        // Level questions build a list of true, false and operator strings from the level rules
        // and let CommonUtils.getLevelCal evaluate it. A hit sets the answer to the first rule's
        // level_name and a miss to "No level.".
        if (objModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arlLevelModels = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                arlLevelModels.addAll(new LevelSettingTable(myDatabase).getLevelSetting(appSession.getUserId(), objModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> stringList = new ArrayList<>();

            // With no level rules the answer stays as stored.
            if (arlLevelModels.size() > 0) {
                for (LevelModel list : arlLevelModels) {
                    String strAnswer = "";
                    if (list.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        //Get the value for level from db to other peer on the basis of question_id as like stake holder.
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), list.question_id, list.form_id, strStakeHolderId);

                    } else if (list.form_type.equalsIgnoreCase("Study Form")) {
                        //Get the value for level from db on the basis of question_id and form .
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), list.question_id, list.form_id, strStakeHolderId, appSession.getUserLanguageId());

                    } else if (list.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), list.question_id, list.form_id, appSession.getUserLanguageId(), strStakeHolderId);

                    } else if (list.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), list.question_id, list.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (list.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), list.question_id, list.form_id, strStakeHolderId);
                    } else if (list.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), list.question_id, list.form_id, strStakeHolderId);
                    }
                    // Rules whose source answer is empty add nothing. For two rules where A
                    // matches with operator AND and B does not, the list becomes
                    // ["true","AND","false"].
                    if (!TextUtils.isEmpty(strAnswer)) {
                        // The operator is only appended after a matching answer.
                        if (strAnswer.equalsIgnoreCase(list.option_answer.trim())) {
                            stringList.add("true");
                            if (!TextUtils.isEmpty(list.operator)) {
                                stringList.add(list.operator.toString().trim());
                            }
                        } else {
                            stringList.add("false");
                        }
                    }

                }
                try {
                    // An empty list leaves the answer unchanged; a failure while evaluating sets
                    // it to an empty string.
                    if (stringList.size() > 0) {
                        /**
                         * Calculation for level on the basis of stored answer.
                         * e.g Lavel 1 , Level2 ,Lavel 3 etc
                         * */
                        boolean isHit = CommonUtils.getLevelCal(stringList);
                        // The level name always comes from the first rule, whichever rules
                        // matched.
                        objModel.answer = isHit ? arlLevelModels.get(0).level_name : "No level.";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    objModel.answer = "";
                }

            }

        } else if (objModel.questionType.equalsIgnoreCase("score")) {

            /**
             * Score calculation on the basis of all stored answer of form.
             * e.g total score
             */
            List<FormQuestionDbModel> arlQuestionsList = new ArrayList<>();
            // Score questions load the answers of the questions in score_preference and add up the
            // score of every option whose value matches an answer. The total replaces the answer
            // as a decimal string.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            arlQuestionsList.addAll(new MedicalFormQuestionAnswerTable(myDatabase, mContext).getAllQuestionAnswerListWithIn(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, objModel.score_preference, strGenerateId));

            // Each loaded row gets its replacement, autofill and logic data in the same way as the
            // main list.
            for (int fillQ = 0; fillQ < arlQuestionsList.size(); fillQ++) {

                //For getting replacement data list.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable objAutoFillTable = new QuestionTitleReplacementTable(myDatabase);
                arlQuestionsList.get(fillQ).replacement_setting_data.addAll(objAutoFillTable.getFormTitle(appSession.getUserId(), arlQuestionsList.get(fillQ).formId, arlQuestionsList.get(fillQ).questionId));
                //For getting auto fill  data list.
                if (!myDatabase.isOpen()) {

                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable objAutoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                arlQuestionsList.get(fillQ).autofill_setting_data.addAll(objAutoFillQuestionTable.getFormTitle(appSession.getUserId(), arlQuestionsList.get(fillQ).formId, arlQuestionsList.get(fillQ).questionId));
                LogicModel objLogicModel = new LogicModel();
                if (!myDatabase.isOpen()) {

                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                /**
                 * for getting form skip pattern
                 */

                objLogicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), arlQuestionsList.get(fillQ).formId, arlQuestionsList.get(fillQ).questionId);
                if (!myDatabase.isOpen()) {

                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                /**
                 * for getting validation condition
                 */
                objLogicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), arlQuestionsList.get(fillQ).formId, arlQuestionsList.get(fillQ).questionId);
                if (!myDatabase.isOpen()) {

                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                objLogicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), arlQuestionsList.get(fillQ).formId, arlQuestionsList.get(fillQ).questionId);
                arlQuestionsList.get(fillQ).logic = objLogicModel;

            }
            // A non-numeric option score makes parseInt throw, and the exception leaves
            // settingFormQuestion.
            int totalVal = 0;
            for (FormQuestionDbModel questions : arlQuestionsList) {
                if (questions.options != null && questions.options.size() > 0) {
                    if (!TextUtils.isEmpty(questions.answer)) {


                        String strMultiIds[] = questions.answer.split("\u00a7");
                        if (strMultiIds.length > 0) {
                            /**
                             * is question is multi choice question then after splitting answer text match with value and getting score.
                             */
                            for (String text : strMultiIds) {
                                for (OptionsModel option : questions.options) {
                                    if (text.equalsIgnoreCase(option.value)) {
                                        if (!TextUtils.isEmpty(option.score)) {
                                            totalVal = totalVal + Integer.parseInt(option.score);
                                        }
                                    }


                                }

                            }

                        } else {
                            /**
                             * is question is single options question then answer text match with value and getting score.
                             */
                            for (OptionsModel option : questions.options) {
                                if (questions.answer.equalsIgnoreCase(option.value)) {
                                    {
                                        if (!TextUtils.isEmpty(option.score)) {
                                            totalVal = totalVal + Integer.parseInt(option.score);
                                        }
                                    }


                                }


                            }

                        }

                    }
                }
            }
            // Questions with no options or an empty answer add nothing, so a form with no scored
            // answers gets "0".
            objModel.answer = String.valueOf(totalVal);

        } else if (!TextUtils.isEmpty(objModel.dynamic_query) && objModel.dynamic_query.equalsIgnoreCase("1")) {
            // Dynamic query questions read a from-value and a to-value through the same form-type
            // lookup and compute a date-based answer with DynamicCalculationForFormUtil. When the
            // inputs are missing or unknown the method returns without changing the answer.
            DynamicQueryModel objDynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                objDynamicQueryModel = new DynamicQuerySettingTable(myDatabase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, objModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both values start empty, so a form type matching none of the branches leaves them
            // empty.
            String strFromValues = "", strToValues = "";
            //Getting from value on the basis of from_form_type to peer to peer .
            if (objDynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                //Get the value from db to other peer on the basis of from_question_id as like stake holder.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromValues = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objDynamicQueryModel.from_question_id, objDynamicQueryModel.from_form_id, strStakeHolderId);

            } else if (objDynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                //Get the value from db on the basis of from_question_id and form .
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromValues = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), objDynamicQueryModel.from_question_id, objDynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (objDynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromValues = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), objDynamicQueryModel.from_question_id, objDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objDynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromValues = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), objDynamicQueryModel.from_question_id, objDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objDynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                strFromValues = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objDynamicQueryModel.from_question_id, objDynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (objDynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                strFromValues = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objDynamicQueryModel.from_question_id, objDynamicQueryModel.from_form_id, strStakeHolderId);
            }

            //Getting to value on the basis of to_form_type to peer to peer .
            if (objDynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                //Get the value from db to other peer on the basis of to_question_id as like stake holder.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToValues = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objDynamicQueryModel.to_question_id, objDynamicQueryModel.to_form_id, strStakeHolderId);

            } else if (objDynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                //Get the value from db on the basis of to_question_id and form .
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToValues = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), objDynamicQueryModel.to_question_id, objDynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (objDynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToValues = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), objDynamicQueryModel.to_question_id, objDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objDynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToValues = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), objDynamicQueryModel.to_question_id, objDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objDynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                strToValues = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objDynamicQueryModel.to_question_id, objDynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (objDynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                strToValues = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objDynamicQueryModel.to_question_id, objDynamicQueryModel.to_form_id, strStakeHolderId);
            }
            // The date placeholder marks an unknown date; every function here returns early
            // instead of calculating with it.
            String answer = "";
            //Calculating date functions values on the basis of dynamic_query_function.
            if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // date_diff needs both values present and known; otherwise nothing is set.
                if (strFromValues != null && strToValues != null && (!strFromValues.equalsIgnoreCase("99-99-9999") && !strToValues.equalsIgnoreCase("99-99-9999"))) {
                    answer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromValues, strToValues);

                } else {
                    return;
                }
            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // age, age_in_month, age_in_year and age_in_days use the to-value when it is
                // present and known, or else the current time in milliseconds as text. age and
                // age_in_year call the same helper.
                if (strToValues != null && !strToValues.equalsIgnoreCase("99-99-9999") && !strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValues, strToValues);

                } else if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValues, String.valueOf(System.currentTimeMillis()));

                } else {
                    return;
                }
            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date read just the from-value.
                if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getYearFromDate(strFromValues);
                } else {
                    return;
                }
            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthFromDate(strFromValues);
                } else {
                    return;
                }

            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDayFromDate(strFromValues);
                } else {
                    return;
                }
            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {

                if (strToValues != null && !strToValues.equalsIgnoreCase("99-99-9999") && !strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValues, strToValues);

                } else if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValues, String.valueOf(System.currentTimeMillis()));
                } else {
                    return;
                }
            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {

                if (strToValues != null && !strToValues.equalsIgnoreCase("99-99-9999") && !strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValues, strToValues);

                } else if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValues, String.valueOf(System.currentTimeMillis()));
                } else {
                    return;
                }
            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (strToValues != null && !strToValues.equalsIgnoreCase("99-99-9999") && !strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValues, strToValues);

                } else if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValues, String.valueOf(System.currentTimeMillis()));
                } else {
                    return;
                }

            } else {
                // An unrecognised function name leaves the answer as stored.
                return;
            }
            objModel.answer = answer;
        } else if (objModel.questionType.equalsIgnoreCase("calculated-field")) {


            // Calculated fields fold their rules in order: date rules update a running date text
            // and other rules a running integer. A non-empty date result becomes the answer,
            // otherwise the integer does.
            List<CalculatedModel> objcalculatedModels = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                objcalculatedModels.addAll(new CalculatedFieldTable(myDatabase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, objModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strToValues = "";
            String answerCalendar = "";
            int result = 0;

            // Source answers here are looked up by question id and stakeholder only, without a
            // form id.
            for (CalculatedModel cal : objcalculatedModels) {
                String strFromValues = "";
                if (cal.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    //Get the value from db to other peer on the basis of cal_question_id as like stake holder.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strFromValues = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(), cal.cal_question_id, strStakeHolderId);

                } else if (cal.from_form_type.equalsIgnoreCase("Study Form")) {
                    //Get the value from db on the basis of cal_question_id .
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strFromValues = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), cal.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (cal.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strFromValues = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), cal.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (cal.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strFromValues = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(appSession.getUserId(), cal.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (cal.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    strFromValues = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), cal.cal_question_id, strStakeHolderId);
                } else if (cal.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    strFromValues = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), cal.cal_question_id, strStakeHolderId);
                }
                //start date to be calculated forward or backward
                if (cal.cal_question_type.equalsIgnoreCase("Date")) {
                    // Date rules with a missing or unknown source date are skipped and leave the
                    // running date text unchanged.
                    if (strFromValues != null && !strFromValues.equalsIgnoreCase("99-99-9999")) {
                        answerCalendar = DynamicCalculationForFormUtil.calculateCalendar(answerCalendar, cal.operator, strFromValues, cal.value_to_be_added);
                    }

                } else {
                    //calculating math
                    result = DynamicCalculationForFormUtil.calculateMath(result, cal.operator, strFromValues, cal.value_to_be_added);
                }

            }
            // When no date rule produced text the integer wins, so a field with no rules gets "0".
            if (!TextUtils.isEmpty(answerCalendar)) {
                strToValues = answerCalendar.trim();
            } else {
                strToValues = String.valueOf(result);

            }

            objModel.answer = strToValues;


        } else if (objModel.relational_field != null && objModel.relational_field.equalsIgnoreCase("1")) {
            //Setting relational field which is autofill on the basis of reference_form_type

            ReplacementAutoFillModel objAutoFillModel = new ReplacementAutoFillModel();
            // Relational fields look up the referenced answer and store the matching option key in
            // relationalDummyAnswer, leaving the visible answer as it is.
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                objAutoFillModel = new RelationQuestionTable(myDatabase).getTitleReplaceMentDetails(strFormId, objModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With an unknown reference_form_type the answer stays empty and no option will match.
            String strAnswer = "";
            if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                //Get the value for autofill from db to other peer on the basis of reference_question_id as like stake holder.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(), objAutoFillModel.reference_question_id, strStakeHolderId);

            } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                //Get the value for autofill from db on the basis of reference_question_id .
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), objAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), objAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(appSession.getUserId(), objAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), objAutoFillModel.reference_question_id, strStakeHolderId);
            } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), objAutoFillModel.reference_question_id, strStakeHolderId);
            }
            // The referenced question must be in the loaded list; its options turn the answer into
            // a key. For answer No with option key 2 and value No, relationalDummyAnswer becomes
            // 2.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(objAutoFillModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel option : arlDBQuestionsList.get(i).options) {
                            if (strAnswer.equalsIgnoreCase(option.value)) {
                                objModel.relationalDummyAnswer = option.key;
                                break;
                            }
                        }
                    }
                    // The method returns at the first question with the referenced id, matched or
                    // not.
                    return;
                }
            }

        }


    }

    /**
     * Sets or clears the skip flag of questions named in field skip patterns. Next calls it with
     * isSelected true and Back with false. Callers pass the question's formId, the user language
     * id and the question's stakeHolderId in the questionId, sectionId and position slots.
     */
    private void skipFieldsStudyForm(String answer, List<FieldSkipPatternModel> fieldSkipPatterns, String questionId, String sectionId, String position, boolean isSelected, List<OptionsModel> options) {
        for (FieldSkipPatternModel fieldSkipPattern : fieldSkipPatterns) {
            List<String> responseList = fieldSkipPattern.response;
            // Each pattern converts the answer with its own question_type, so one answer can yield
            // different keys for different patterns.
            List<String> answerList = getFormattedAnswerKey(answer, options, fieldSkipPattern.question_type);
            for (String key : answerList) {
                // A pattern with is_unknown set to anything but "0" ignores its response list.
                // Every listed question is flagged 1 when the key is a placeholder and 0
                // otherwise, whether called from Next or Back.
                if (fieldSkipPattern.is_unknown != null && !fieldSkipPattern.is_unknown.equalsIgnoreCase("0")) {
                    String[] skipQuestions = fieldSkipPattern.skip_questions.split(",");
                    for (int j = 0; j < skipQuestions.length; j++) {
                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable;
                        // Sentinel values entered for an "unknown" answer
                        if (key.equalsIgnoreCase("9999999999999999") || key.equalsIgnoreCase("99-99-9999") || key.equalsIgnoreCase("99:99") || key.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                            medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[j], questionId, sectionId, position, 1, strGenerateId);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                            medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[j], questionId, sectionId, position, 0, strGenerateId);
                        }
                    }
                } else {
                    // Otherwise a key equal to a response flags every question in the comma list.
                    // For response ["1"], the answer Yes with key 1 and skip_questions "q5,q6",
                    // both q5 and q6 are updated.
                    for (int i = 0; i < responseList.size(); i++) {
                        if (key.equalsIgnoreCase(responseList.get(i))) {
                            String[] skipQuestions = fieldSkipPattern.skip_questions.split(",");
                            for (int j = 0; j < skipQuestions.length; j++) {
                                MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable;
                                // The flag follows the caller: 1 on Next hides the listed
                                // questions, and 0 on Back shows them again.
                                if (isSelected) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                    medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[j], questionId, sectionId, position, 1, strGenerateId);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                    medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[j], questionId, sectionId, position, 0, strGenerateId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks whole forms as skipped or not when the answer's key matches a form skip response. Keys
     * and responses are trimmed before the case-insensitive compare, and a null or empty pattern
     * list does nothing. Callers pass the stakeholder id as ans_type.
     */
    private void skipForm(String answer, List<FormSkipPatternModel> formSkipPatterns, String ans_type, List<OptionsModel> options, boolean isSelected) {
        if (formSkipPatterns != null && formSkipPatterns.size() > 0) {
            for (FormSkipPatternModel formSkipPattern : formSkipPatterns) {
                List<String> responseList = formSkipPattern.response;
                // As for field skips, the answer is converted using the pattern's question_type.
                List<String> answerList = getFormattedAnswerKey(answer, options, formSkipPattern.question_type);
                for (String key : answerList) {
                    for (int i = 0; i < responseList.size(); i++) {
                        // Each matching response sets the flag on every form id listed in
                        // skip_forms: 1 from Next and 0 from Back.
                        if (key.trim().equalsIgnoreCase(responseList.get(i).trim())) {
                            String[] skipForms = formSkipPattern.skip_forms.split(",");
                            for (int j = 0; j < skipForms.length; j++) {
                                StakeHolderFormListTable stakeHolderFormListTable;
                                if (isSelected) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], ans_type, 1);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], ans_type, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the given status to the form list row for this form and stakeholder; errors are
     * printed and the status is left as it was.
     */
    private void updateFormList(String status) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
            // The trailing 1 is passed with every status update made here.
            stakeHolderFormListTable.updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the logout timer; it only sends a broadcast with the action interact_user.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Location callback from LocationTracker; the coordinates are kept as text for the submitted
     * record.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Only RESULT_OK results are handled. Media and scanner results go to a new helper together
     * with the current answer group, so the file lands in the question on screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request codes 1 to 3 are handed to PictureView and 0 to BarCodeScanner, along with
            // the video and file codes declared above.
            if ((requestCode == 1) || (requestCode == 2) || (requestCode == 3)) {
                PictureView pictureView = new PictureView(this);
                pictureView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                VideoView videoView = new VideoView(this);
                videoView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_FILE) {
                FileImportView fileImportView = new FileImportView(this);
                fileImportView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                BarCodeScanner barCodeScanner = new BarCodeScanner(this);
                barCodeScanner.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {
                // Any other request code, including 6 from the confirmation screen, passes a
                // common_result of 1 or 2 back to the caller and closes this screen; other values
                // are ignored.
                if (data.getIntExtra("common_result", 0) == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Routes header and navigation clicks. Back in the header closes the screen without saving,
     * and Next and Back questions each start their task, which runs its work on the main thread
     * after a short delay.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Adds another response view to a question that allows repeated answers, up to
            // multiple_number_answer responses in total.
            case R.id.ivAddMore:
                // On the first add for a question the group already on screen becomes the first
                // stored response. After a save isFirstTimeAddMap holds the id, so revisiting does
                // not add that group twice.
                if (!isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }
                // For multiple_number_answer "3" the counter goes to 1 and then 2, and a third
                // click shows the limit message: the original response plus two more. A
                // non-numeric limit makes parseInt throw.
                if (countMoreResponse < (Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1)) {
                    countMoreResponse += 1;
                    setView(formQuestionDbModel, true);
                } else {
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Removes the most recent response view and its entry in addMoreResponse when there is
            // one.
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    countMoreResponse -= 1;
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        // A multi-field response is removed as its last five children; for ten
                        // children indices 9 down to 5 go and five remain. With five or fewer
                        // children nothing is removed from the layout.
                        if (binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int indexOfChild = binding.llMultiField.indexOfChild(viewGroup);
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(indexOfChild);
                                indexOfChild--;
                            }
                        }
                    } else {
                        // For other questions the last group in llAnswer is removed.
                        if (binding.llAnswer.getChildCount() > 0)
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                    }
                    // The stored group list shrinks by one whether or not a view was removed
                    // above.
                    addMoreResponse.remove(addMoreResponse.size() - 1);
                }
                break;
            // Both navigation buttons run an AsyncTask whose background step only sleeps 100
            // milliseconds; reading, saving and moving happen afterwards in onPostExecute.
            case R.id.tvBackQuestion:
                new AsyncTaskBackQuestion().execute();
                break;
            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;
        }
    }

    /**
     * Setup order matters: binding and mContext come before anything touches views or the
     * database. Intent values are read before getFormVersion and callApi, which need the project
     * and form ids. callApi comes last because it shows the first question.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout through data binding; every view in this class is reached through
        // binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview_questions);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        // Registers for EventBus string events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Opens the shared writable handle that later code checks and reopens.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        // Gets the tracker with this activity as its listener, so location fixes arrive in
        // gotLocation.
        locationTracker = LocationTracker.getInstance(mContext, this);
        callApi();
    }

    /**
     * Unregistering before super.onDestroy keeps EventBus from delivering to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus subscriber for String events; only interact_user opens the re-enter password
     * dialog.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    /**
     * Pausing resets the session cookie to 0 and stops the logout timer; onResume sets the cookie
     * to the current time and starts the timer again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * Only the first grant result is checked. A grant for request code 1 reloads the questions
     * from the beginning through callApi, and a denial only shows a snackbar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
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
     * Restarts the logout timer and stamps the session cookie with the current time in
     * milliseconds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Any touch restarts the logout timer, so it measures idle time.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Runs Next: checks the verify or edit choice, validates the current answer, saves it with its
     * sub-answers and repeated responses, and applies month, eligibility and skip rules. It then
     * shows the next unskipped question, or starts submission after the last one.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        /**
         * The background step only waits 100 milliseconds; nothing in it touches views or the
         * database.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * All work runs here on the main thread, so database calls and dialog handling share the
         * thread with the views they update.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Without Verify or Edit checked nothing is validated or saved, and the else branch
            // shows its message.
            if (checkValidation()) {
                boolean status = true;
                // With no questions loaded the dialog is closed and the task ends.
                if (arlDBQuestionsList.size() == 0) {
                    if (progressDialogBack != null) {
                        progressDialogBack.dismiss();
                    }
                    return;
                }
                try {

                    // Required questions are always validated. Optional ones are validated only
                    // when the view holds a non-empty answer; an empty optional answer passes.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        status = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    } else {
                        // The sub-field checks and the date comparison below sit in this optional
                        // branch, so they run only when the parent question is not required.
                        String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        if (answer.length() > 0) {
                            status = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType,
                                    formQuestionDbModel);
                        } else {
                            status = true;
                        }
                        // Each required sub-field of this parent is validated in its own group,
                        // found through the stored view id; the first failure ends the loop with
                        // status false.
                        if (status && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                    if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                        if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                            // The group is found by the numeric id set in setView;
                                            // a non-numeric viewId throws and the outer catch
                                            // keeps the status.
                                            ViewGroup vg = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                            status = validationOfAllView.doValidationOnView(vg, arlDBMultiAnswerList.get(i).questionData.questionType,
                                                    arlDBMultiAnswerList.get(i).questionData.matrixType,
                                                    arlDBMultiAnswerList.get(i).questionData);
                                            if (!status) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Optional date questions are also compared with another question's date
                        // under the validation conditions stored for this form and question.
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable tblValidationCondition = new ValidationConditionTable(myDatabase);

                            List<ValidationConditionModel> listValidation = tblValidationCondition.getValidationCondition(appSession.getUserId(),
                                    strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            // Only conditions whose ID equals the current question id are applied.
                            if (listValidation != null && listValidation.size() > 0) {
                                for (int i = 0; i < listValidation.size(); i++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(listValidation.get(i).ID)) {
                                        // The expression is a JSON object whose key "1" holds an
                                        // array read by position: 1 is the operator, 2 the form
                                        // key of the other question, 3 that form's type, 4 the
                                        // other question's id and 5 the error text. Index 0 is not
                                        // read. A missing key, or a non-string element at these
                                        // positions, throws, and the outer catch then keeps the
                                        // status set above.
                                        JSONObject jsonObject = new JSONObject(listValidation.get(i).expression);
                                        JSONArray jsonArray = (JSONArray) jsonObject.get("1");
                                        String strOperator = "";
                                        String strFormKey = "";
                                        String strFormType = "";
                                        String strCompareQuestionId = "";
                                        String strError = "";
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            strOperator = (String) jsonArray.get(1);
                                            strFormKey = (String) jsonArray.get(2);
                                            strFormType = (String) jsonArray.get(3);
                                            strCompareQuestionId = (String) jsonArray.get(4);
                                            strError = (String) jsonArray.get(5);
                                        }
                                        String strAnswerCompareQuestionId = "";
                                        // When the condition names another form, its answer is
                                        // looked up by that form's type. A Stake Holder Form
                                        // answer not found in the activity table is looked up
                                        // again in the created-stakeholder table. Potential Form
                                        // is a type accepted only here.
                                        if (strFormKey != null && !strFormKey.equalsIgnoreCase(strFormId)) {
                                            if (strFormType != null && strFormType.equalsIgnoreCase("Stack Holder Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderActivityQuestionsTable tblStakeHolderActivityQuestions = new StakeHolderActivityQuestionsTable(myDatabase);
                                                    strAnswerCompareQuestionId = tblStakeHolderActivityQuestions.getAnswerOfQuestionId(appSession.getUserId(),
                                                            strCompareQuestionId, strFormKey, appSession.getUserLanguageId());

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // The fallback runs only when the first lookup
                                                // returned an empty string.
                                                if (strAnswerCompareQuestionId.equalsIgnoreCase("")) {

                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        SyncCreateStakeHolderTable tblSyncCreateStakeHolder = new SyncCreateStakeHolderTable(myDatabase);
                                                        strAnswerCompareQuestionId = tblSyncCreateStakeHolder.getAnswerStakeholder(appSession.getUserId(),
                                                                strCompareQuestionId, strStakeHolderId);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else if (strFormType != null && strFormType.equalsIgnoreCase("Screening Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    SyncScreeningFormTable tblSyncScreeningForm = new SyncScreeningFormTable(myDatabase);
                                                    strAnswerCompareQuestionId = tblSyncScreeningForm.getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                            strCompareQuestionId, strFormKey, strStakeHolderId);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (strFormType != null && strFormType.equalsIgnoreCase("Potential Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialFollowUpQuestionAnswerTable tblPotentialFollowUpQuestionAnswer = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                    strAnswerCompareQuestionId = tblPotentialFollowUpQuestionAnswer.getAnswerByIdStakeHolder(appSession.getUserId(),
                                                            strCompareQuestionId, strFormKey, strStakeHolderId);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (strFormType != null && strFormType.equalsIgnoreCase("Tracking Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    TrackingQuestionAnswerTable tblTrackingQuestionAnswer = new TrackingQuestionAnswerTable(myDatabase);
                                                    strAnswerCompareQuestionId = tblTrackingQuestionAnswer.getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                            strCompareQuestionId, strFormKey, appSession.getUserLanguageId(), strStakeHolderId);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (strFormType != null && strFormType.equalsIgnoreCase("Study Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FormActivityQuestionsTable tblFormActivityQuestions = new FormActivityQuestionsTable(myDatabase);
                                                    strAnswerCompareQuestionId = tblFormActivityQuestions.getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                            strCompareQuestionId, strFormKey, appSession.getUserLanguageId(), strStakeHolderId);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (strFormType != null && strFormType.equalsIgnoreCase("Follow Up Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FollowUpQuestionAnswerTable tblFollowUpQuestionAnswer = new FollowUpQuestionAnswerTable(myDatabase);
                                                    strAnswerCompareQuestionId = tblFollowUpQuestionAnswer.getAnswerByIdStakeHolder(appSession.getUserId(),
                                                            strCompareQuestionId, strFormKey, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {

                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MedicalFormQuestionAnswerTable tblMedicalFormQuestionAnswer = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                                // A condition on this same form reads the compared
                                                // answer from the medical form table row of that
                                                // question.
                                                strAnswerCompareQuestionId = tblMedicalFormQuestionAnswer
                                                        .getNextQuestionById(appSession.getUserId(),
                                                                strCompareQuestionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId).answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Both sides are parsed with the Date(String) constructor.
                                        // An empty string leaves that side null. Text it cannot
                                        // parse throws IllegalArgumentException, and the outer
                                        // catch then keeps the status set above.
                                        Date currentDateShow = null;
                                        Date comparisionDateshow = null;

                                        if (answer != null && !answer.equalsIgnoreCase("")) {
                                            currentDateShow = new Date(answer);
                                        }
                                        if (strAnswerCompareQuestionId != null && !strAnswerCompareQuestionId.equalsIgnoreCase("")) {
                                            comparisionDateshow = new Date(strAnswerCompareQuestionId);
                                        }

                                        // An empty compare id or the word none skips the
                                        // comparison and keeps the status from the view
                                        // validation.
                                        if (strCompareQuestionId != null && !strCompareQuestionId.equalsIgnoreCase("")) {
                                            if (!strCompareQuestionId.equalsIgnoreCase("none")) {
                                                // Each operator compares the current answer's date
                                                // with the other question's date, and a failed check
                                                // shows the condition's error text and sets status
                                                // false. An operator not listed leaves the status
                                                // unchanged.
                                                switch (strOperator) {
                                                    case "<":
                                                        if (currentDateShow.before(comparisionDateshow)) {
                                                            status = true;
                                                        } else {
                                                            Toast toastAns = Toast.makeText(mContext, strError, Toast.LENGTH_SHORT);
                                                            toastAns.show();
                                                            status = false;
                                                        }
                                                        break;
                                                    case ">":
                                                        if (currentDateShow.after(comparisionDateshow)) {
                                                            status = true;
                                                        } else {
                                                            Toast toastAns = Toast.makeText(mContext, strError, Toast.LENGTH_SHORT);
                                                            toastAns.show();
                                                            status = false;
                                                        }
                                                        break;
                                                    case "=":
                                                        if (currentDateShow.equals(comparisionDateshow)) {
                                                            status = true;
                                                        } else {
                                                            Toast toastAns = Toast.makeText(mContext, strError, Toast.LENGTH_SHORT);
                                                            toastAns.show();
                                                            status = false;
                                                        }
                                                        break;
                                                    case "!=":
                                                        if (currentDateShow.equals(comparisionDateshow)) {
                                                            Toast toastAns = Toast.makeText(mContext, strError, Toast.LENGTH_SHORT);
                                                            toastAns.show();
                                                            status = false;
                                                        } else {
                                                            status = true;
                                                        }
                                                        break;
                                                    case "<=":
                                                        if (currentDateShow.equals(comparisionDateshow) || currentDateShow.before(comparisionDateshow)) {
                                                            status = true;
                                                        } else {
                                                            Toast toastAns = Toast.makeText(mContext, strError, Toast.LENGTH_SHORT);
                                                            toastAns.show();
                                                            status = false;
                                                        }
                                                        break;
                                                    case ">=":
                                                        if (currentDateShow.equals(comparisionDateshow) || currentDateShow.after(comparisionDateshow)) {
                                                            status = true;
                                                        } else {
                                                            Toast toastAns = Toast.makeText(mContext, strError, Toast.LENGTH_SHORT);
                                                            toastAns.show();
                                                            status = false;
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception during validation (bad JSON, unparseable dates, non-numeric
                    // view ids) is only printed. status keeps the value it had at that point, so
                    // an answer the view validation refused is not saved.
                    e.printStackTrace();
                }
                // The answer is read again from the view and saved only when every check passed;
                // otherwise the task ends with the same question on screen.
                if (status) {
                    String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    // The type is lower-cased, so the list below matches types in any letter case.
                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    // Month calculation, dynamic eligibility and skip settings only apply to these answer types
                    if (questionType.equals("decimal") || questionType.equals("equation_based") || questionType.equals("float")
                            || questionType.equals("calculated-field") || questionType.equals("score") || questionType.equals("integer")
                            || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                        // Only the first of month calculation, dynamic eligibility and skip
                        // setting that is present and not "0" is applied, since these form an
                        // else-if chain.
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")
                                && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MonthCalculationTable tblMonthCalculation = new MonthCalculationTable(myDatabase);
                            List<MonthCalculationModel> arlMonthCalculation = tblMonthCalculation.getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId()
                                    , appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (arlMonthCalculation != null && arlMonthCalculation.size() > 0) {
                                for (MonthCalculationModel data : arlMonthCalculation) {
                                    if (data.range_start != null && data.range_end != null) {
                                        int ans;
                                        try {
                                            // Range rules need a whole-number answer; any other
                                            // answer skips the rule.
                                            ans = Integer.parseInt(answer);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }
                                        int rangeStart = Integer.parseInt(data.range_start);
                                        // Ranges include both ends: a range of 0 to 11 matches 11
                                        // but not 12.
                                        if (rangeStart <= ans && ans <= Integer.parseInt(data.range_end)) {
                                            if (data.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] arr = data.skiped_form.split(",");
                                                for (int i = 0; i < arr.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable tblStakeholderFormList = new StakeHolderFormListTable(myDatabase);
                                                    tblStakeholderFormList.updateSkipForm(appSession.getUserId(), arr[i], strStakeHolderId, 1);
                                                }
                                            } else if (data.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] arr = data.skiped_question.split(",");
                                                for (int i = 0; i < arr.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MedicalFormQuestionAnswerTable tblQuestionAnswer = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                                    // A question is flagged skipped only when
                                                    // getQuestionSkipFrom returns nothing, so a skip set
                                                    // earlier from another question is left alone.
                                                    String str = tblQuestionAnswer.getQuestionSkipFrom(appSession.getUserId(), arr[i]
                                                            , strStakeHolderId, strGenerateId);
                                                    if (str == null || str.equalsIgnoreCase("")) {
                                                        // This overload also passes the current question id
                                                        // as the last argument, which Back compares with
                                                        // getQuestionSkipFrom before clearing the skip.
                                                        tblQuestionAnswer.updateSkipQuestion(appSession.getUserId(),
                                                                arr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1,
                                                                strGenerateId, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("")
                                && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                            // Dynamic eligibility turns the equation into a boolean expression
                            // from the selected answer keys and runs the rule's action when
                            // CommonUtils.getResultFinal returns true.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            DynamicEligibilityTable tblDynamicEligibility = new DynamicEligibilityTable(myDatabase);
                            List<DynamicEligibilitySettingModel> arlDynamicEligibility = tblDynamicEligibility.getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                    strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (arlDynamicEligibility != null && arlDynamicEligibility.size() > 0) {
                                for (DynamicEligibilitySettingModel data : arlDynamicEligibility) {
                                    String[] questionKey = null;
                                    if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                        questionKey = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                    }
                                    if (questionKey != null && questionKey.length > 0) {
                                        for (int i = 0; i < questionKey.length; i++) {
                                            data.equation = data.equation.replaceAll("\\b" + questionKey[i]
                                                    + "\\b", "true");
                                        }
                                    }
                                    // Every number still left is an unselected key and becomes "false", each
                                    // number as a whole word, so 12 is not taken as 1 and 2.
                                    data.equation = data.equation.replaceAll("\\b\\d+\\b", "false");
                                    // The rewritten equation stays on the rule object, which this
                                    // loop does not read again.
                                    boolean eligibilityResult = CommonUtils.getResultFinal(data.equation);
                                    if (eligibilityResult) {
                                        if (data.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] arr = data.skiped_form.split(",");
                                            for (int i = 0; i < arr.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable tblStakeholderFormList = new StakeHolderFormListTable(myDatabase);
                                                tblStakeholderFormList.updateSkipForm(appSession.getUserId(), arr[i], strStakeHolderId, 1);
                                            }
                                        } else if (data.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] arr = data.skiped_question.split(",");
                                            for (int i = 0; i < arr.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MedicalFormQuestionAnswerTable tblQuestionAnswer = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                                String str = tblQuestionAnswer.getQuestionSkipFrom(appSession.getUserId(), arr[i]
                                                        , strStakeHolderId, strGenerateId);
                                                if (str == null || str.equalsIgnoreCase("")) {
                                                    tblQuestionAnswer.updateSkipQuestion(appSession.getUserId(),
                                                            arr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1,
                                                            strGenerateId, formQuestionDbModel.questionId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("")
                                && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            // Skip settings act only when skip_based_on is range_based. form_skip
                            // reads its form ids from skip_questions as well, and question_skip
                            // follows the same rule as the month calculation.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            SkipSettingTable tblSkipSetting = new SkipSettingTable(myDatabase);
                            List<SkipSettingModel> arlSkipSetting = tblSkipSetting.getSkipSetting(appSession.getUserId(), appSession.getProjectId()
                                    , appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (arlSkipSetting != null && arlSkipSetting.size() > 0) {
                                for (SkipSettingModel data : arlSkipSetting) {
                                    if (data.skip_based_on != null && data.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (data.start_value != null && data.end_value != null) {
                                            int ans;
                                            try {
                                                ans = Integer.parseInt(answer);
                                            } catch (NumberFormatException e) {
                                                continue;
                                            }
                                            int rangeStart = Integer.parseInt(data.start_value);
                                            if (rangeStart <= ans && ans <= Integer.parseInt(data.end_value)) {
                                                // Action names here are form_skip and question_skip,
                                                // unlike skip_form and skip_question in the other
                                                // two rule types.
                                                if (data.action_type.equalsIgnoreCase("form_skip")) {
                                                    String[] arr = data.skip_questions.split(",");
                                                    for (int i = 0; i < arr.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable tblStakeholderFormList = new StakeHolderFormListTable(myDatabase);
                                                        tblStakeholderFormList.updateSkipForm(appSession.getUserId(), arr[i], strStakeHolderId, 1);
                                                    }
                                                } else if (data.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] arr = data.skip_questions.split(",");
                                                    for (int i = 0; i < arr.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        MedicalFormQuestionAnswerTable tblQuestionAnswer = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                                        String str = tblQuestionAnswer.getQuestionSkipFrom(appSession.getUserId(), arr[i]
                                                                , strStakeHolderId, strGenerateId);
                                                        if (str == null || str.equalsIgnoreCase("")) {
                                                            tblQuestionAnswer.updateSkipQuestion(appSession.getUserId(),
                                                                    arr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1,
                                                                    strGenerateId, formQuestionDbModel.questionId);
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

                    // Field and form skip patterns run for every answer saved here, with
                    // isSelected true so matching questions and forms are flagged skipped.
                    skipFieldsStudyForm(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
                            arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(),
                            arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                    // The form skip helper receives the stakeholder id as its ans_type.
                    skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern,
                            strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);

                    // Every sub-field of this parent is read from its group and saved in the
                    // multi-field table. A sub-answer is stored with flag 1 when non-blank and 0
                    // otherwise, next to the constant "1".
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                if (!arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId))
                                    continue;
                                // Because arlDBMultiAnswerList keeps entries from every build, a
                                // rebuilt parent's entries are each read and saved.
                                ViewGroup vg = (ViewGroup) binding.llMultiField.findViewById(
                                        Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String ans = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType,
                                        vg, arlDBMultiAnswerList.get(i).questionData);
                                try {
                                    String validationFlag = "0";
                                    // A null sub-answer throws here; the catch prints it and moves
                                    // to the next sub-field.
                                    if (ans.trim().length() != 0) {
                                        validationFlag = "1";
                                    } else {
                                        validationFlag = "0";
                                    }
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldMedicalReportFormTable tblMultiFieldStudy = new MultiFieldMedicalReportFormTable(myDatabase);
                                    tblMultiFieldStudy.submitAnswerByQuestion(appSession.getUserId(),
                                            arlDBQuestionsList.get(questionPointer).questionId
                                            , arlDBMultiAnswerList.get(i).questionData.questionId,
                                            ans, validationFlag, "1", strFormId,
                                            appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                    }
                    try {

                        // With repeated responses, each group is read with the current type and
                        // the list is stored under the question id. The counter and group list
                        // reset for the next question, and the answer is saved as List.toString:
                        // "3" and "5" are saved as "[3, 5]".
                        if (addMoreResponse.size() > 0) {
                            List<String> multiAnswer = new ArrayList<>();
                            for (ViewGroup vg : addMoreResponse) {
                                String strAns = getViewOnType.getAnswerByView(
                                        getViewOnType.getCurrentType(), vg, arlDBQuestionsList.get(questionPointer));
                                multiAnswer.add(strAns);
                            }
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, multiAnswer);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            // The repeated answers are saved as one row under the parent question.
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), multiAnswer.toString(), "1");

                        } else {
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1");
                        }

                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    try {

                        // Moves forward one row at a time, skipping flagged rows, until a question
                        // is shown or the end is passed. The loop body runs once per row visited.
                        while (true) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MedicalFormQuestionAnswerTable tblQuestionAnswer = new MedicalFormQuestionAnswerTable(myDatabase, mContext);

                            // The pointer moves before the check, so after the last question it
                            // equals maxQuestions and the submission branch below runs.
                            questionPointer = questionPointer + 1;
                            if (questionPointer < maxQuestions) {
                                formQuestionDbModel = tblQuestionAnswer.getNextQuestionById(appSession.getUserId(),
                                        arlDBQuestionsList.get(questionPointer).questionId, strFormId,
                                        appSession.getUserLanguageId(),
                                        "MR", strStakeHolderId, strGenerateId);

                                // The radio buttons mirror the stored isInCorrect flag: 1 checks
                                // Edit and anything else checks Verify. This happens before the
                                // skip check, so a skipped row's flag is replaced by the next
                                // row's.
                                if (formQuestionDbModel.isInCorrect == 1) {
                                    binding.rbCorrect.setChecked(false);
                                    binding.rbIncorrect.setChecked(true);
                                } else {
                                    binding.rbCorrect.setChecked(true);
                                    binding.rbIncorrect.setChecked(false);
                                }
                                // Skipped rows are passed over without being displayed.
                                if (formQuestionDbModel.skipQuestion == 1) {
                                    continue;
                                }

                                // A question that already has saved repeated responses gets its
                                // text redrawn without an answer view, then one view per saved
                                // answer. settingFormQuestion is not run on this path, so
                                // replacement and calculated values are not reapplied.
                                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();
                                    List<String> arl = mapAddMore.get(formQuestionDbModel.questionId);
                                    // The counter starts at the number of saved responses, so
                                    // ivAddMore counts them toward the limit.
                                    countMoreResponse = arl.size();
                                    for (String ansVal : arl) {
                                        formQuestionDbModel.answer = ansVal;
                                        setView(formQuestionDbModel, true);
                                    }


                                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {

                                            for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                    if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                        String val;
                                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            MultiFieldMedicalReportFormTable tblMultifieldAdapterForm = new MultiFieldMedicalReportFormTable(myDatabase);
                                                            val = tblMultifieldAdapterForm.getAnswer(appSession.getUserId(),
                                                                    strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId
                                                                    , strGenerateId);
                                                        } else {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            MultiFieldMedicalReportFormTable tblMultifieldAdapterForm = new MultiFieldMedicalReportFormTable(myDatabase);
                                                            val = tblMultifieldAdapterForm.getAnswer(appSession.getUserId(),
                                                                    strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId
                                                                    , strGenerateId);
                                                        }
                                                        // Stored sub-answers in a JSON list are written in
                                                        // order into the EditText groups whose id matches
                                                        // the entry's view id; k moves on for every matching
                                                        // group with children.
                                                        if (val.contains("[")) {
                                                            Gson gson = new Gson();
                                                            List arrList = gson.fromJson(val, ArrayList.class);

                                                            int k = 0;
                                                            for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                                if (binding.llMultiField.getChildAt(j).getId() != 0) {
                                                                    // Group id 0 is passed over before comparing with
                                                                    // the stored view id.
                                                                    if (binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(tempDBMultiAnswerList.get(i).viewId)) {
                                                                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                                        if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                            if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                                EditText et = (EditText) viewGroup.getChildAt(0);
                                                                                et.setText((CharSequence) arrList.get(k));

                                                                            }
                                                                            k++;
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
                                    // Other questions are prepared and drawn in the same order as
                                    // on first load: values rewritten, then shown with a fresh
                                    // answer view.
                                    if (formQuestionDbModel != null) {
                                        settingFormQuestion(formQuestionDbModel);
                                        setValueToScreen(formQuestionDbModel, true);
                                    }
                                }
                                // Reaching the last index relabels Next as Submit; the back button
                                // is shown in both cases.
                                if (questionPointer == maxQuestions - 1) {
                                    binding.tvNext.setText(R.string.submit);
                                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                } else {
                                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                }
                            }
                            // Submission starts only when the pointer has passed the last question
                            // and the label reads Submit, whatever the letter case.
                            if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {

                                if (progressDialogBack != null) {
                                    progressDialogBack.dismiss();
                                }
                                // Without location permission it is requested, and submission
                                // waits for the next press.
                                if (CommonUtils.checkPermission(mContext)) {
                                    LocationManager service = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                    boolean enabledNetwork = service
                                            .isProviderEnabled(LocationManager.GPS_PROVIDER) || service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                                    // If both the GPS and network location providers are off, the user is asked
                                    // to open location settings with request code 100. Submission
                                    // does not continue on this path.
                                    if (!enabledNetwork) {
                                        CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                startActivityForResult(intent, AppConstant.REQUEST_CODE_LOCATION);
                                            }
                                        });
                                    } else {

                                        // A location update is requested, and the coordinates last
                                        // stored in LocationSession are read at once for the
                                        // record.
                                        locationTracker.onUpdateLocation();
                                        LocationSession locationSession = new LocationSession(mContext);
                                        latitude = locationSession.getLatitude();
                                        longitude = locationSession.getLongitude();
                                        // The dialog cannot be dismissed from outside, so the
                                        // reviewer must choose Ok or Cancel.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                        builder.setCancelable(false);
                                        builder.setMessage(getString(R.string.msg_submition));
                                        String strPositive = "Ok";
                                        String strNegative = "Cancel";
                                        // Ok gathers all answers, with multi-field answers
                                        // expanded, and writes the submission record through
                                        // setOfflineDataStudyForm.
                                        builder.setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                List<FormQuestionDbModel> arlData = new ArrayList<>();
                                                arlData.addAll(getAllDataFromDatabaseStudyForm());
                                                setOfflineDataStudyForm(arlData);
                                            }
                                        });
                                        // Cancel only re-enables Next and closes the dialog; the
                                        // pointer stays past the last question.
                                        builder.setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                binding.tvNext.setEnabled(true);
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    }
                                } else {
                                    CommonUtils.requestPermission(mContext);
                                }


                                // Both breaks end the loop after one shown question or the
                                // submission step; only skipped rows continue it.
                                break;
                            }

                            break;
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                CommonUtils.setSnackbar(binding.llMainView, "Please mark correct or incorrect option.");
            }
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }

        /**
         * The dialog replaces any earlier one in progressDialogBack and is dismissed at the end of
         * onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }}

    /**
     * Runs Back: steps to the previous unskipped question and reverts the month, eligibility and
     * skip rules that question's saved answer had applied, then redraws it.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        /**
         * Shows the wait dialog that onPostExecute dismisses.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        /**
         * Like Next, the actual work happens here on the main thread after a 100-millisecond
         * background wait.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Step back to the previous question that is not skipped and show it
            int startPointer = questionPointer;
            // For example, from pointer 3 with row 2 skipped and row 1 not, it stops at row 1.
            // From pointer 0 the pointer goes to -1, is put back to 0, and nothing is redrawn.
            while (true) {
                questionPointer--;
                if (questionPointer < 0) {
                    questionPointer = startPointer;
                    break;
                }
                // The loop also stops if the pointer is still at or beyond the question count.
                if (questionPointer >= maxQuestions) {
                    break;
                }
                // Both branches make the same getNextQuestionById call.
                if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                    formQuestionDbModel = medicalFormQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId, strGenerateId);
                } else {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                    formQuestionDbModel = medicalFormQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId, strGenerateId);
                }
                // The radio choice is restored from the stored isInCorrect flag before the skip
                // check.
                if (formQuestionDbModel.isInCorrect == 1) {
                    binding.rbCorrect.setChecked(false);
                    binding.rbIncorrect.setChecked(true);
                } else {
                    binding.rbCorrect.setChecked(true);
                    binding.rbIncorrect.setChecked(false);
                }
                // Skipped rows are passed over, and the loop keeps stepping back.
                if (formQuestionDbModel.skipQuestion == 1) {
                    continue;
                }
                String answer = formQuestionDbModel.answer;
                String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();

                // Back reverts rules only for integer, checkbox, radio and dropdown questions, a
                // shorter list than Next uses.
                if (questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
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
                                    // the rule is skipped. The range is inclusive at
                                    // both ends, so a range of 3 to 6 matches answers 3 and 6.
                                    int answerVal;
                                    try {
                                        answerVal = Integer.parseInt(answer);
                                    } catch (NumberFormatException e) {
                                        continue;
                                    }

                                    int from = Integer.parseInt(monthCalculationModel.range_start);
                                    int to = Integer.parseInt(monthCalculationModel.range_end);
                                    if (from <= answerVal && answerVal <= to) {
                                        if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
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
                                                // A question skip is cleared only when
                                                // getQuestionSkipFrom names the question being
                                                // returned to, so skips set by other questions stay.
                                                String questionId = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), parts[i], strStakeHolderId, strGenerateId);
                                                if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                        // This overload clears the skip with flag 0 and an
                                                        // empty last argument.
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
                                // The answer keys are read from a freshly built view for the row,
                                // which is not added to the layout.
                                ViewGroup viewGroup = null;
                                try {
                                    // A CustomException leaves the view null, and the key lookup
                                    // then works on that null group.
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
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + partsData[i] + "\\b", "true");
                                    }
                                }
                                // The result starts false and is replaced by the evaluation of the
                                // rewritten equation.
                                boolean result = false;
                                // Every number still left is an unselected key and becomes "false", each
                                // number as a whole word, so 12 is not taken as 1 and 2.
                                dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b\\d+\\b", "false");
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
                        // Range-based skip settings are checked the same way as in Next, clearing
                        // only the question skips this question set.
                        SkipSettingTable mSkipSettingTable = new SkipSettingTable(myDatabase);
                        List<SkipSettingModel> mSkipSettingModelList = mSkipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (mSkipSettingModelList != null && mSkipSettingModelList.size() > 0) {
                            for (SkipSettingModel mSkipSettingModel : mSkipSettingModelList) {
                                String skip_based_with = mSkipSettingModel.skip_based_on;
                                if (skip_based_with != null && skip_based_with.equalsIgnoreCase("range_based")) {
                                    if (mSkipSettingModel.start_value != null && mSkipSettingModel.end_value != null) {
                                        int answerVal;
                                        try {
                                            answerVal = Integer.parseInt(answer);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }
                                        int from = Integer.parseInt(mSkipSettingModel.start_value);
                                        int to = Integer.parseInt(mSkipSettingModel.end_value);
                                        if (from <= answerVal && answerVal <= to) {
                                            // A form_skip rule sets flag 1 on each listed form in
                                            // Back as well.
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

                // Skip patterns are run with isSelected false to clear the flags this answer set.
                // Field patterns use the fresh row's answer, while form patterns use the answer
                // loaded with the list at start.
                skipFieldsStudyForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                skipForm(arlDBQuestionsList.get(questionPointer).answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                // Saved repeated responses are rebuilt as in Next: question text first, then one
                // view per stored answer.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> mapAnswerList = mapAddMore.get(formQuestionDbModel.questionId);
                    // The counter starts at the number of saved responses.
                    countMoreResponse = mapAnswerList.size();
                    for (String value : mapAnswerList) {
                        formQuestionDbModel.answer = value;
                        setView(formQuestionDbModel, true);
                    }
                    // Stored multi-field answers are written back into matching EditText groups in
                    // list order, as in Next.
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
                                if (multiFormAnswer.contains("[")) {
                                    Gson gson = new Gson();
                                    List arlMultiAnsMap = gson.fromJson(multiFormAnswer, ArrayList.class);
                                    int j = 0;
                                    for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                                        // Groups with id 0 are passed over, and only the group
                                        // with the entry's stored view id is filled.
                                        if (binding.llMultiField.getChildAt(i).getId() != 0 && binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(tempDBMultiAnswerList.get(k).viewId)) {
                                            ViewGroup view = (ViewGroup) binding.llMultiField.getChildAt(i);
                                            if (view != null && view.getChildCount() > 0) {
                                                if (view.getChildAt(0) instanceof EditText) {
                                                    EditText editText = (EditText) view.getChildAt(0);
                                                    editText.setText((CharSequence) arlMultiAnsMap.get(j));
                                                }
                                                j++;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Without saved repeated responses the question is redrawn with one answer
                    // view; settingFormQuestion is not run on this path.
                    setValueToScreen(formQuestionDbModel, true);
                }

                // Returning to the first question hides the back button.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }
                // Any question but the last shows Next again in place of Submit.
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(R.string.next);
                }
                // The loop ends once a question is shown.
                break;
            }
            // The dialog is closed after every path, including when no earlier question exists.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }}
}
