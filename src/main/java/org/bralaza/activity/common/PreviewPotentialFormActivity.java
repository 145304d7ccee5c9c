/*
 * Drives a one-question-at-a-time preview and verification screen for a potential-case follow-up
 * form of one stakeholder, using the local SQLite tables. onCreate reads intent extras, sets up
 * the views and location tracking, and then callApi loads the questions and shows the first one
 * that is not skipped. Each Next tap validates and saves the shown answer, records flags in
 * listOut and potentialListOut, applies skip rules and moves questionPointer forward. Back moves
 * it backward and undoes those effects. After the last question the flags and the form's settings
 * choose a status, and setOfflineData uses it to store the answers and route the case.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.LocationManager;
import android.provider.Settings;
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
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.PotentialMultifieldAnswerTable;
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
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import com.google.gson.JsonObject;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.EligibleListTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PotentialCaseListTable;
import org.bralaza.database.PotentialCaseStakeHolderListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncEligibleStakeHolderTable;
import org.bralaza.database.SyncPotentialCaseStakeholderTable;
import org.bralaza.database.SyncPotentialFollowUpTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AlertCallBack;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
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
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.snackbar.Snackbar;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.PotentialCaseSettingTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.EligibilitySettingModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.utils.LocationSession;

public class PreviewPotentialFormActivity extends AppCompatActivity
        implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private static final String TAG = PreviewPotentialFormActivity.class.getSimpleName();
    /**
     * Set in onCreate to this activity. It is the Context passed to every database helper, dialog,
     * toast and view builder, so it is only valid after onCreate has run.
     */
    private Activity mContext;
    private AppSession appSession;
    private HBNCApplication hbncApplication;
    private ActivityPreviewQuestionsBinding binding;
    private boolean isAbove;
    /**
     * Filled from intent extras in getIntentValues and left null when an extra is absent.
     * strStakeHolderId and strGenerateId key almost every answer query and update, so a null value
     * changes which rows the tables match.
     */
    private String strFormId, strGenerateId, strHouseHoldStatus, strStakeHolderId, strTransferOut, strRefusalStatus;
    private String strProjectId;
    private String strUID;

    /**
     * One shared writable handle. Before each table wrapper is built, the code checks isOpen and,
     * if the handle was closed, replaces it with a fresh one from DbHelper.getInstanceDC. Every
     * wrapper therefore gets an open database even if something closed the handle between calls.
     */
    private SQLiteDatabase myDataBase;
    private String strFrom;
    private String strBatchId, strClusterId;
    private String strActivityId;
    private String strSubjectId;
    // for Client Location
    private LocationTracker locationTracker;
    /**
     * Defaults to an empty list. getIntentValues replaces it with the list passed as
     * "location_array" when that extra is present.
     */
    private List<LocationModel> arrLocation = new ArrayList<>();
    /**
     * Written by gotLocation and by the submit dialog from LocationSession, as strings.
     * setOfflineData stores them with the sync row, and they stay null until one of those paths
     * has run.
     */
    private String latitude, longitude;

    private String strLocationId, strLocationName;
    private ViewGroup viewGroup;
    private String strConsent;
    private String strChildFormId;
    private MediaRecorder myAudioRecorder;
    private String outputFile = null;
    /**
     * Builds answer views from a question model and reads answers back from them. It also
     * remembers the current view group and type that onClick, Edit and Verify work on. callApi
     * creates a new one on each call.
     */
    private GetViewOnType getViewOnType;
    /**
     * Replaced by setView for every question it builds and for every subfield of a MultipleFields
     * question. After a MultipleFields question is built, it holds the validator for the last
     * subfield.
     */
    private ValidationOfAllView validationOfAllView;
    /**
     * Request code that onActivityResult routes to FileImportView.
     */
    private static final int ACTION_TAKE_FILE = 201;
    /**
     * Request code that onActivityResult routes to VideoView.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    private boolean isFromQC;
    /**
     * Set by setValueToScreen to the id of the question last shown.
     */
    private String currentQuestionId;
    private String strQcType;
    private static final char CHAR_NEXT_LINE = '\n';
    /**
     * All questions of the form in display order, each with its stored answer and its settings.
     * questionPointer indexes into it, and maxQuestions is its size once it has loaded.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Subfield questions of the MultipleFields question that setView built last. setView clears
     * and refills it each time it builds one.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per subfield view block ever built. Each entry holds the view id, the subfield
     * model and the parent question id. Next filters it by multiFieldId, because entries from
     * earlier MultipleFields questions stay in the list.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * The question currently shown. callApi, the Next advance loop and the Back loop reassign it.
     * The add-more buttons read its multiple_answers settings.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * questionPointer can equal maxQuestions after Next moves past the last question. Back handles
     * that case by stepping down to maxQuestions - 1 first. maxQuestions stays 0 when no questions
     * load.
     */
    private int maxQuestions, questionPointer = 0;

    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    /**
     * Each entry is appended on Next; true means an answer takes the case out of eligibility. Back
     * removes entries from the end. At submission, any true entry makes the status "eligibility".
     */
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * setView appends every answer child view it builds here. Nothing else in this class reads the
     * list.
     */
    private List<View> viewList = new ArrayList<>();
	/**
	 * Child views of the current MultipleFields subfields, in build order. setView clears it when
	 * it rebuilds a MultipleFields question. The Verify handler matches its positions with the
	 * positions of the stored answer array.
	 */
	private List<View> viewMultiList = new ArrayList<>();
    /**
     * View groups of the MultipleFields subfields, one per subfield built. The Edit handler resets
     * the answer in each of them.
     */
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    /**
     * Keyed by question id. The value is false after the first add-more tap has stored the
     * question's first answer group, and true once Next has saved the add-more answers. A key
     * being present stops ivAddMore from storing the first group again, and on Back a missing key
     * resets the add-more counters.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Subfield entries built while add-more groups were rebuilt. Next and Back use it to put saved
     * subfield answers back into the matching groups.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * Answer view groups of the current question's extra responses. When it is not empty, Next
     * saves every group as one list answer instead of a single answer, and then clears it.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Saved add-more answers per question id. When Next or Back lands on a question that has an
     * entry, its views are rebuilt from this list, one group per saved answer.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Number of extra responses shown for the current question. ivAddMore compares it with
     * multiple_number_answer - 1 to cap the number of groups.
     */
    private int countMoreResponse = 0;

	/**
	 * Timestamp of when the form was first shown. callApi sets it only while it is still empty, so
	 * reloading does not move it. Every saved answer and the final sync row carry it.
	 */
	private String startDate = "", clusterId, clusterName;
    /**
     * When not null, Next reads its answer and puts it first in the add-more list. Next sets it
     * back to null after saving.
     */
    private ViewGroup firstAddMoreAnswer;
    private int formConsentStatus;
    private LocationManager mlocManager;
    private ProgressDialog progressDialogBack;

    /**
     * Companion to listOut for the potential-case rule. Next appends an entry per rule that fires;
     * true means an answer marks the case as potential, and any true at submission gives the
     * status "potential" unless listOut already forced "eligibility".
     */
    private List<Boolean> potentialListOut = new ArrayList<>();

    /**
     * Loads the form's questions and attaches to each its replacement, autofill, form-skip,
     * validation and field-skip settings. It then shows the first question, at or after
     * questionPointer, whose stored row exists and is not marked skipped. The loop shows at most
     * one question: a skipped or missing row moves the pointer on and repeats, and the first shown
     * question breaks out. With an empty list the loop breaks at once and the answer area stays
     * empty.
     */
    private void callApi() {
        // A new builder per load, so view state from an earlier load is not carried into the
        // reloaded questions.
        getViewOnType = new GetViewOnType(mContext);
        // Cleared first, so a second call, such as the one after a permission grant, does not list
        // each question twice.
        arlDBQuestionsList.clear();
        try {
            // The same reopen check comes before every table access in this class. A handle closed
            // elsewhere is replaced here, so the table object below always gets an open database.
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
            // Uses the session's project, activity and subject ids with strChildFormId, which
            // getIntentValues sets to the same form_id extra as strFormId. getAllDataFromDatabase
            // uses the intent's own ids instead.
            arlDBQuestionsList.addAll(potentialFollowUpQuestionAnswerTable.getAllQuestionAnswerListTwo(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strChildFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            // Settings are loaded one question at a time and stored on the model. Next can then
            // read the skip patterns without querying again, and queries only when logic or a
            // pattern is still null.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable dbQuestionTitleReplacement = new QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(dbQuestionTitleReplacement.getFormTitle(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));
                // Each question gets its own LogicModel, so the form skip, field skip and
                // validation lists of one question never leak into another.
                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }
        } catch (Exception e) {
            // Any failure ends the settings loop early. Questions already in the list keep the
            // settings attached so far, and the display loop below still runs.
            e.printStackTrace();
        }
        // With no questions, maxQuestions keeps its earlier value, 0 on the first call, so the
        // loop condition below fails or the size check breaks it.
        if (arlDBQuestionsList.size() != 0)
            maxQuestions = arlDBQuestionsList.size();
        // Stops when the pointer reaches the end. Example: five questions with the first two
        // skipped leave the pointer at 2 and show the third.
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList == null || arlDBQuestionsList.size() <= 0)
                break;
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
            try {
                // Reads the stored row for the question at the pointer with the QC value "QC1".
                // Its skipQuestion field is 1 when an earlier answer disabled the question, and a
                // null row is treated like a skipped one.
                formQuestionDbModel = potentialFollowUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strChildFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);
                if (formQuestionDbModel != null) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    // Only the field skip pattern is attached to this fresh row. The list entry at
                    // the same index keeps its full LogicModel from the loop above.
                    LogicModel logicModel = new LogicModel();
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModel.formId, formQuestionDbModel.questionId);
                    formQuestionDbModel.logic = logicModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Skipped or missing rows only move the pointer on. No view is built and no start time
            // is set for them.
            if (formQuestionDbModel == null || formQuestionDbModel.skipQuestion == 1) {
                questionPointer++;
                //To force this loop to check next question in case of Disabled(skip) questions
                continue;
            } else {
                // The first position hides Back because there is nothing before it. startDate is
                // stamped only when it is still empty, so the earliest display time is kept.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    if (startDate.equalsIgnoreCase(""))
                        startDate = SomaarthUtils.getCTimeStamp();
                } else {
                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                }
                // The Next handler compares this button text with "Submit" before it opens the
                // submission dialog. The last question must therefore show this label.
                if (questionPointer == maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.submit));
                }
                if (formQuestionDbModel != null) {
                    // settingFormQuestoin can rewrite the title, the options and the answer on
                    // this row. It runs before setValueToScreen so the derived values are what
                    // gets displayed.
                    settingFormQuestoin(formQuestionDbModel);
                }
                // With isSetView true the answer views are built here, disabled until Edit is
                // tapped.
                setValueToScreen(formQuestionDbModel, true);
            }
            // Only one question is shown per call. Later questions are reached through the Next
            // handler.
            break;
        }
    }

    /**
     * Reloads every question with its stored answer for submission. It uses the intent's project,
     * activity, subject and form ids. For each MultipleFields question the answer is replaced by a
     * JSON array of its subfield answer strings, in the order the table returns them. Example:
     * subfields answered x and y give the answer text ["x","y"]. If the main query fails, the list
     * is empty and setOfflineData receives no answers.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {

        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
        List<FormQuestionDbModel> arrQuestion = new ArrayList<>();

        try {
            // A failure here leaves arrQuestion empty. The loop below then does nothing and the
            // method returns an empty list.
            arrQuestion.addAll(potentialFollowUpQuestionAnswerTable.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arrQuestion.size(); i++) {
            // Only MultipleFields questions are expanded. Every other question keeps the answer
            // text stored in the main table.
            if (arrQuestion.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    PotentialMultifieldAnswerTable potentialMultifieldAnswerTable = new PotentialMultifieldAnswerTable(myDataBase);
                    // Subfield rows are matched by the parent question id plus the session ids,
                    // the form, the language, the stakeholder and the generate id.
                    List<FormQuestionDbModel> tempList = potentialMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), arrQuestion.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                    List<String> tempAddAnsList = new ArrayList();
                    String strOfAllAnswer = "";
                    for (int j = 0; j < tempList.size(); j++) {
                        tempAddAnsList.add(tempList.get(j).getAnswer());
                        if (tempList.get(j).answer != null && !tempList.get(j).answer.equalsIgnoreCase("")) {
                            strOfAllAnswer = (j == 0) ? tempList.get(j).answer : strOfAllAnswer + "," + tempList.get(j).answer;
                        }

                    }
                    // Gson writes each subfield answer as a JSON string element. setOfflineData
                    // later parses each element as a JSON object, so each stored subfield answer
                    // is expected to be JSON object text.
                    arrQuestion.get(i).answer = (new Gson().toJson(tempAddAnsList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return arrQuestion;
    }

    /**
     * Writes the footer login line with the project's form version. It appends "(OK)" when the
     * version equals the one saved in preferences under the project id, and " (UPDATE)" in red
     * when it differs. Any failure leaves the plain line that getIds wrote.
     */
    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDataBase);
            String strFormVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            // The preference key is the project id itself, so each project keeps its own
            // last-known form version.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strFormVersion)) {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(strLogin);
            } else {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + " (UPDATE)";
                Spannable spannable = new SpannableString(strLogin);
                // The line is split on spaces to find the word "(UPDATE)". The inner text between
                // the brackets is then located in the full line to place the colour span.
                String[] arrWords = strLogin.split(" ");
                for (int i = 0; i < arrWords.length; i++) {
                    if (arrWords[i].equalsIgnoreCase("(UPDATE)")) {
                        // colour the word inside the brackets red
                        String[] arrInner = arrWords[i].split("\\(")[1].split("\\)");
                        // Example: for "Logged in Ann\nForm Version: 4 (UPDATE)" the inner text is
                        // UPDATE. The span runs from its first index for six characters, so only
                        // the word turns red and the brackets keep the default colour.
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), strLogin.indexOf(arrInner[0]), strLogin.indexOf(arrInner[0]) + arrInner[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // The spannable replaces the text, so the red span appears only in the UPDATE
                // branch. The OK branch sets plain text.
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a raw answer to comparison values by question type. Choice types are split on commas
     * and dropdown and boolean pass through whole. Date, time, date-time, numericid and the number
     * types always return their fixed all-nines placeholder, whatever the input. Example:
     * ("a,b","radio") gives ["a","b"] and ("12-05-2020","date") gives ["99-99-9999"].
     */
    private String[] getFormattedAnswer(String strValues, String strType) {
        switch (strType.toLowerCase()) {
            case "multiple":
            case "radio":
            case "checkbox":
                // String.split on an empty answer returns a one-element array holding "", not an
                // empty array.
                return ((strValues.length() > 0) ? strValues.split(",") : strValues.split(","));
            case "dropdown":
            case "boolean":
                return new String[]{strValues};
            case "date":
                return new String[]{"99-99-9999"};
            case "time":
                return new String[]{"99:99"};
            case "date_and_time":
            case "dateandtime":
                return new String[]{"99-99-9999 99:99"};
            case "numericid":
                return new String[]{"9999999999999999"};
            case "decimal":
            case "float":
            case "integer":
                return new String[]{"9999999999999999"};
            default:
                return new String[]{strValues};
        }
    }

    /**
     * Turns an answer into option keys for skip rules. Radio, checkbox and multiple answers are
     * split on commas, and each trimmed part adds the key of every option whose trimmed value
     * matches it case-insensitively. Date, time, date-time, numericid, decimal, float and integer
     * return only their placeholder. Every other type, including dropdown and boolean, matches the
     * whole answer. Example: radio "Yes, No" with Yes→1 and No→2 gives ["1","2"]. An answer
     * matching no option gives an empty list.
     */
    private List<String> getFormattedAnswerKey(String strValues, List<OptionsModel> arrOptions, String strType) {
        switch (strType.toLowerCase()) {
            case "multiple":
            case "radio":
            case "checkbox":
                String[] arrTemp = (strValues.length() > 0) ? strValues.split(",") : strValues.split(",");
                List<String> arrAllAnswers = new ArrayList<>();
                for (int i = 0; i < arrTemp.length; i++) {
                    for (int j = 0; j < arrOptions.size(); j++) {
                        // Options that share a value each add their key, so one answer part can
                        // yield several keys.
                        if (arrTemp[i].trim().equalsIgnoreCase(arrOptions.get(j).value.trim())) {
                            arrAllAnswers.add(arrOptions.get(j).key);
                        }
                    }
                }
                return arrAllAnswers;
            case "dropdown":
            case "boolean":

                // Dropdown and boolean leave the switch and reach the whole-answer matching below,
                // the same path as any unlisted type.
                break;
            case "date":
                List<String> arrDate = new ArrayList<>();
                arrDate.add("99-99-9999");
                return arrDate;
            case "time":
                List<String> arrTime = new ArrayList<>();
                arrTime.add("99:99");
                return arrTime;
            case "date_and_time":
            case "dateandtime":
                List<String> arrDateAndTime = new ArrayList<>();
                arrDateAndTime.add("99-99-9999 99:99");
                return arrDateAndTime;
            case "numericid":
                List<String> arrPhoneNumber = new ArrayList<>();
                arrPhoneNumber.add("9999999999999999");
                return arrPhoneNumber;
            case "decimal":
            case "float":
            case "integer":
                List<String> arrDecimal = new ArrayList<>();
                arrDecimal.add("9999999999999999");
                return arrDecimal;
        }
        // The whole answer is one candidate, so commas in a dropdown value are kept. Example: "A,
        // B" matches only an option whose value is exactly "A, B".
        String[] arrTemp = new String[]{strValues};
        List<String> arrAllAnswers = new ArrayList<>();
        for (int i = 0; i < arrTemp.length; i++) {
            for (int j = 0; j < arrOptions.size(); j++) {
                if (arrTemp[i].trim().equalsIgnoreCase(arrOptions.get(j).value.trim())) {
                    arrAllAnswers.add(arrOptions.get(j).key);
                }
            }
        }
        return arrAllAnswers;
    }


    /**
     * Applies fonts and static text: project title, last sync time and a login line, which
     * getFormVersion later overwrites. It also hides partial submit and relabels the two radio
     * buttons Edit (incorrect) and Verify (correct). onCreate calls it after getIntentValues and
     * before setListeners.
     */
    private void getIds() {
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        // Partial submission is not offered in this preview. The button keeps its click listener
        // but stays hidden.
        binding.tvSubmitPartially.setVisibility(View.GONE);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        // A placeholder line. getFormVersion, which onCreate calls afterwards, replaces it with
        // the version-stamped text.
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.rbIncorrect.setText(getString(R.string.edit));
        binding.rbCorrect.setText(getString(R.string.verify));
    }

    /**
     * Copies intent extras into fields. A field keeps its default when its extra is missing, and
     * empty strings are accepted except for qc_type. The extra keys are used exactly as spelled,
     * including "btach_id" for the batch id.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
            // strChildFormId always mirrors form_id. Queries that pass either id therefore read
            // the same form.
            strChildFormId = strFormId;
        }
        if (getIntent().getStringExtra("from") != null) {
            strFrom = getIntent().getStringExtra("from");
        }
        if (getIntent().getStringExtra("generate_id") != null) {
            strGenerateId = getIntent().getStringExtra("generate_id");
        }
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }

        // Defaults to false. setOfflineData recomputes it from the stored answer of question 2861
        // whenever that answer is present, so this extra matters only when that answer is empty.
        isAbove = getIntent().getBooleanExtra("is_above", false);

        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }

        // An empty qc_type is treated like a missing one and leaves strQcType null.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }

        if (getIntent().getStringExtra("cluster_id") != null) {
            strClusterId = getIntent().getStringExtra("cluster_id");
        }

        // The extra key is read as "btach_id", so callers must send that key for strBatchId to be
        // set.
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getSerializableExtra("location_array") != null) {
            arrLocation = (List<LocationModel>) getIntent().getSerializableExtra("location_array");
        }

        if (getIntent().getStringExtra("consent_status") != null) {
            strConsent = getIntent().getStringExtra("consent_status");
        }

        // An extra of 0 and a missing extra both leave formConsentStatus at 0.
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

        // When true, setOfflineData passes 0 instead of 1 in the sync row's flag argument.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
    }

	/**
	 * Stores one answer row for the current child form and stakeholder. It records questionPointer
	 * as the position and startDate as the start time. The answered flag is "1" only when the
	 * trimmed answer is non-empty, so "  " is saved as unanswered. Callers pass "1" as strEnum.
	 */
	private void saveValueOfAnswerInDatabase(String questionId, String userId, String answer, String strEnum) {
		if (!myDataBase.isOpen())
			myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
		PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
		// Defaults to "0" and switches to "1" only for a non-blank answer. This lets the table
		// tell blank answers from real ones.
		String strIsAnswer = "0";
		if (answer.trim().length() != 0) {
			strIsAnswer = "1";
		}
		potentialFollowUpQuestionAnswerTable.submitAnswerByQuestion(userId, questionId, answer, strIsAnswer, strEnum, strChildFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
	}

	/**
	 * Sets the header from strFrom: "Stack Holder Form", in any letter case, gives the stakeholder
	 * form title, and any other or null value gives "Screening Form". It then colours the project
	 * bar green with white text.
	 */
	private void setHeader() {
		if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form"))
			binding.llHeader.tvHeader.setText(getString(R.string.preview) + " " + getString(R.string.stakeholder_form));
		else
			binding.llHeader.tvHeader.setText(getString(R.string.preview) + " " + "Screening Form");
		// The colours are resolved through ContextCompat, so they follow the theme of mContext.
		binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_green));
		binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
		binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));

	}

	/**
	 * Routes header, Next, Back, add-more and title taps to onClick. The Edit and Verify radio
	 * buttons get their own listeners below because they act on the answer views directly.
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


		// Edit re-enables the current answer views and clears their answers with
		// resetAnswerByView, so the question can be answered again. For MultipleFields every
		// subfield view is enabled and reset. For other questions the children are enabled, except
		// that questions 2514, 2868 and 2875 enable only the checkboxes whose label pairs with a
		// diagnosis found in a related stored answer.
		binding.rbIncorrect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing happens until questions have loaded and a view group has been built.
				// Taps made before callApi finishes are ignored.
				if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
					try {
						if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
							for (View view1 : viewMultiList) {
								view1.setEnabled(true);
							}
							for (ViewGroup viewGroup1 : viewGroupMultiList) {
								// getCurrentType is the type of the last view built, which for a
								// MultipleFields question is its last subfield. Every subfield
								// group is reset with that type.
								getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), viewGroup1, arlDBQuestionsList.get(questionPointer));
							}
						} else {
							if (viewGroup != null && viewGroup.getChildCount() > 0) {
								// Enabling the group alone does not enable its children. setView
								// disabled each child, so the branches below enable them one by
								// one.
								viewGroup.setEnabled(true);
								// Only the options whose diagnosis was given in the earlier answer are enabled
								if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase("2514")) {
									// Every child is cast to CheckBox, so this branch expects a
									// checkbox question. The related answer is read again for each
									// child. If the database is closed, the child is left disabled
									// as setView left it.
									for (int i = 0; i < viewGroup.getChildCount(); i++) {
										CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i);
										if (myDataBase.isOpen()) {
											ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
											// The stored answer is a list of selected option
											// values joined by "§". An empty answer splits into
											// one empty part, which matches no pair and leaves the
											// box disabled.
											String answer = screeningFormActivityQuetionTable.getAnswerOfQuestionIdStake(appSession.getUserId(), "2509", arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), strStakeHolderId);
											String strAns[] = answer.split("§");
											// Each part is checked against the label pairs in
											// order. A matching pair enables the box and breaks,
											// so the enabled state is final, and every failed
											// check disables it. Example: parts ["Death or ICD
											// code"] and label "Neonatal Death": the first seven
											// checks disable it and the eighth enables it and
											// breaks.
											for (String strAnd : strAns) {
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of low birth weight (or synonym) or birth weight less than 2500g or ICD codes") && checkBox.getText().toString().trim().equalsIgnoreCase("Low-birth Weight")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of preterm birth prematurity (or synonym) or gestational age at delivery less than 37 weeks or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Pre-term Birth")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}

												if (strAnd.trim().equalsIgnoreCase("Diagnosis of small for gestational age or small for date baby or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Small for Gestational Age")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of bloodstream infection sepsis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Blood-stream Infection")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Meningitis")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of pneumonia lower respiratory tract infection or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Respiratory Infection")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Death or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Death")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
											}
										}
									}
								} else if (formQuestionDbModel.questionId.equalsIgnoreCase("2868")) {
									// Question 2868 checks its boxes against the potential
									// follow-up answer of question 2863 for this stakeholder. It
									// uses five label pairs, and the label text is compared
									// case-insensitively after trimming.
									for (int i = 0; i < viewGroup.getChildCount(); i++) {
										CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i);
										if (myDataBase.isOpen()) {
											PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
											// The lookup uses formQuestionDbModel.formId and the
											// stakeholder id, so it reads this stakeholder's
											// answer in the current form.
											String answer = potentialFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), "2863", formQuestionDbModel.formId, strStakeHolderId);
											String strAns[] = answer.split("§");
											// The same break rule as above. A box stays enabled
											// only when a part of the answer names its diagnosis,
											// and every failed pair check leaves it disabled.
											for (String strAnd : strAns) {
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of bloodstream infection or sepsis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal blood-stream infection")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal meningitis")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of pneumonia or lower respiratory tract infection or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal respiratory infection")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Death or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal death")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
											}
										}
									}
								} else if (formQuestionDbModel.questionId.equalsIgnoreCase("2875")) {
									// Question 2875 reads the follow-up table answer of question
									// 2872 for this stakeholder and checks six label pairs,
									// including Small for Gestational Age.
									for (int i = 0; i < viewGroup.getChildCount(); i++) {
										CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i);
										if (myDataBase.isOpen()) {
											FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
											// An empty answer from the follow-up table splits into
											// a single empty part, so all boxes end disabled.
											String answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), "2872", formQuestionDbModel.formId, strStakeHolderId);
											String strAns[] = answer.split("§");
											for (String strAnd : strAns) {
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of small for gestational age or small for date baby or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Small for Gestational Age")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of bloodstream infection or sepsis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal blood-stream infection")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal meningitis")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of pneumonia or lower respiratory tract infection or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal respiratory infection")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Death or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Death")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
											}
										}
									}
								} else {
									// Every other question enables all of its children. The rule
									// of enabling only some boxes applies just to the three
									// question ids above.
									for (int i = 0; i < viewGroup.getChildCount(); i++) {
										viewGroup.getChildAt(i).setEnabled(true);
									}
								}
							}
							// The reset runs for every non-multi question after the enabling
							// above. It clears the shown answer even when no child was enabled.
							getViewOnType.resetAnswerByView(arlDBQuestionsList.get(questionPointer).questionType, viewGroup, arlDBQuestionsList.get(questionPointer));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// Verify locks the answer views and shows the stored answer again. For a single question
		// every child is disabled and setPreviousAnswerAnswerByView refills the current view
		// group. For MultipleFields the stored answer is a JSON array of strings: each element is
		// read as a JSON object, and its question_answer, without quotes, goes into the EditText
		// at the same position of viewMultiList. All subfield views are then disabled.
		binding.rbCorrect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same guard as Edit: a loaded list and a built view group are required.
				if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
					try {
						// The question type comes from the list entry at the pointer, not from
						// formQuestionDbModel.
						if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
							if (viewGroup != null && viewGroup.getChildCount() > 0) {
								for (int i = 0; i < viewGroup.getChildCount(); i++) {
									viewGroup.getChildAt(i).setEnabled(false);
								}
							}
							// Uses the current selected view group, which for a non-multi question
							// is the group setView built for it.
							getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
						} else {
							Gson gson = new Gson();
							// Gson returns an ArrayList whose elements are the array's strings. A
							// null answer makes strAns null, and the size call then throws into
							// the catch below, leaving the views unchanged.
							ArrayList<String> strAns = gson.fromJson(arlDBQuestionsList.get(questionPointer).answer, ArrayList.class);
							for (int i = 0; i < strAns.size(); i++) {
								JsonObject jsonObject = null;
								try {
									// An element that is not a JSON object leaves jsonObject null,
									// so the view at that position keeps its text.
									jsonObject = new Gson().fromJson(strAns.get(i).toString(), JsonObject.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (jsonObject != null) {
									// Position i of the answer array is paired with position i of
									// viewMultiList. The pairing holds when each subfield
									// contributes one child view. Example: {"question_answer":"5"}
									// becomes the text 5, because String.valueOf yields "\"5\""
									// and the quotes are stripped.
									if (viewMultiList.get(i) instanceof EditText)
										((EditText) viewMultiList.get(i)).setText((String.valueOf(jsonObject.get("question_answer")).replace("\"", "")));
								}
							}
							// All subfield views are disabled after filling, including those that
							// got no stored value.
							for (View view1 : viewMultiList) {
								view1.setEnabled(false);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}


    /*
     * Saves the answers of a potential-case form and then routes the case to the
     * eligible, pending or potential-case handling, showing the matching alert.
     */
    private void setOfflineData(List<FormQuestionDbModel> listQuestionModel, String strMethodName) {

        // Runs only after the submit dialog's Ok. strMethodName is "eligibility", "potential" or
        // "completed" as chosen in onClick.
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();


        // The wrapper reads the potential follow-up answers that Next saved for this stakeholder.
        PotentialFollowUpQuestionAnswerTable questionAnswerManager = new PotentialFollowUpQuestionAnswerTable(myDataBase);

        // isAbove is set when the answer to question 2861 is greater than 27
        String ans = questionAnswerManager.getAnswerById(appSession.getUserId(), "2861", strFormId, strStakeHolderId);
        if (ans != null && !ans.equalsIgnoreCase("")) {
            // Example: a stored answer "30" sets isAbove and "27" clears it. A non-numeric answer
            // makes Integer.parseInt throw before anything is saved. With no answer, the is_above
            // intent extra stays in effect.
            if (Integer.parseInt(ans) > 27) {
                isAbove = true;
            } else {
                isAbove = false;
            }
        }


        // Despite its name, this holds one AnswerFormData for every question of any type, in list
        // order. The whole list is written to the sync table below.
        List<AnswerFormData> listAllImages = new ArrayList<AnswerFormData>();
        if (listQuestionModel.size() > 0) {

            for (int i = 0; i < listQuestionModel.size(); i++) {

                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = listQuestionModel.get(i).questionId;
                // A null answer becomes "" here. The media branches below assign the raw answer
                // again.
                answerFormData.question_answer = (listQuestionModel.get(i).answer != null) ? listQuestionModel.get(i).answer : "";
                answerFormData.question_key = listQuestionModel.get(i).questionKey;
                answerFormData.question_title = listQuestionModel.get(i).questionTitle;
                answerFormData.question_type = listQuestionModel.get(i).questionType;


                // Image, audio and signature answers are file references. Besides being added to
                // the row, each one updates AllAnswerImagesTable for this stakeholder, question
                // and generate id, so the file is linked to this submission.
                if (listQuestionModel.get(i).questionType.equalsIgnoreCase("image") || listQuestionModel.get(i).questionType.equalsIgnoreCase("audio") ||
                        listQuestionModel.get(i).questionType.equalsIgnoreCase("signature")) {

                    try {
                        answerFormData.question_answer = listQuestionModel.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {

                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            // Only non-empty answers touch the image table. A failure blanks this
                            // question's answer in the sync row but does not stop the loop.
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId,
                                    listQuestionModel.get(i).questionId, listQuestionModel.get(i).answer,strGenerateId);
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (listQuestionModel.get(i).questionType.equalsIgnoreCase("video") || listQuestionModel.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = listQuestionModel.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {

                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId,
                                    listQuestionModel.get(i).questionId, listQuestionModel.get(i).answer,strGenerateId);
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (listQuestionModel.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    // A MultipleFields question's answer comes from two places: the table's stored
                    // subfield answers, and the JSON array built in getAllDataFromDatabase.
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    PotentialMultifieldAnswerTable potentialMultifieldAnswerTable = new PotentialMultifieldAnswerTable(myDataBase);
                    // getAllAnswer returns the stakeholder's subfield rows for this parent
                    // question. Each row becomes a multifield_answer entry.
                    List<AnswerForm> answerForms = potentialMultifieldAnswerTable.getAllAnswer(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, listQuestionModel.get(i).questionId);

                    if (answerForms != null) {

                        for (AnswerForm answerForm : answerForms
                        ) {
                            answerFormData.multifield_answer.add(answerForm);
                        }

                        // question_answer is serialized from the table rows at this point. The
                        // entries parsed below are appended afterwards, so they appear in
                        // multifield_answer but not in this string.
                        answerFormData.question_answer = new Gson().toJsonTree(answerFormData.multifield_answer).toString();
                    }

                    try {
                        // Each element of the question's answer array must be JSON object text
                        // with question_id, question_key, question_title and question_type. A
                        // missing key throws, ending this question's parse; it is caught below.
                        List<String> outputString = new Gson().fromJson(listQuestionModel.get(i).answer, ArrayList.class);
                        if (outputString != null) {
                            for (int k = 0; k < outputString.size(); k++) {
                                JsonObject jsonObject = new Gson().fromJson(outputString.get(k), JsonObject.class);

                                AnswerForm answerForm = new AnswerForm();

                                answerForm.question_id = jsonObject.get("question_id").getAsString();
                                answerForm.question_key = jsonObject.get("question_key").getAsString();
                                answerForm.question_title = jsonObject.get("question_title").getAsString();
                                answerForm.question_type = jsonObject.get("question_type").getAsString();

                                // A failure to read a media answer sets it to "". For video and
                                // file a failure leaves it unset, and for other types the read is
                                // not guarded.
                                if (answerForm.question_type.equalsIgnoreCase("image") || answerForm.question_type.equalsIgnoreCase("audio") || answerForm.question_type.equalsIgnoreCase("signature")) {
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

                        // Logs the raw array text of the multi-field answer.
                        Log.e("Data", listQuestionModel.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    answerFormData.question_answer = (listQuestionModel.get(i).answer != null) ? listQuestionModel.get(i).answer : "";
                }
                // Every question, whatever its branch, is added once, so the row list has the same
                // length as listQuestionModel.
                listAllImages.add(answerFormData);
            }

        }


        // Both branches insert the same rows with status "completed". A QC run passes 0 in the
        // flag argument and a normal run passes 1.
        if (isFromQC) {

            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            SyncPotentialFollowUpTable syncPotentialFollowUpTable = new SyncPotentialFollowUpTable(myDataBase);
            // The coordinates are whatever gotLocation or the dialog last stored, and null if
            // neither has run yet.
            syncPotentialFollowUpTable.insertToTable(listAllImages, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId,
                    latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        } else {

            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncPotentialFollowUpTable syncPotentialFollowUpTable = new SyncPotentialFollowUpTable(myDataBase);
            syncPotentialFollowUpTable.insertToTable(listAllImages, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 1, strBatchId,
                    latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        }

        // The "eligibility" status, meaning some answer took the case out, moves the case out of
        // the potential list. Its detail is copied into the eligible list, it is deleted from the
        // potential-case list, its sync status becomes "ineligible" and it is added to the
        // eligible sync table. The not-eligible alert then finishes the activity. Each step has
        // its own try, so a failure does not stop later steps.
        if (strMethodName.equalsIgnoreCase("eligibility")) {

            List<StakeHolderListModel> lstEligibleCases = new ArrayList<>();


            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                // The detail is read before the delete below. Reversing the order would leave
                // nothing to copy into the eligible list.
                PotentialCaseStakeHolderListTable caseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);
                lstEligibleCases.addAll(caseStakeHolderListTable.getStakeholderDetail(
                        appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                EligibleListTable eligibleListTable = new EligibleListTable(myDataBase);
                // The flag argument 1 and the role id are stored with each copied case.
                eligibleListTable.insertToTable(lstEligibleCases, appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, 1, appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                PotentialCaseStakeHolderListTable caseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);

                // Removing the row takes the stakeholder off the potential-case list that this
                // screen was opened from.
                caseStakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                        appSession.getRoleId(), strStakeHolderId);


            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                SyncPotentialCaseStakeholderTable syncPotentialCaseStakeholderTable = new SyncPotentialCaseStakeholderTable(myDataBase);

                // The status text here is "ineligible". The remaining-case branch at the end skips
                // this update.
                syncPotentialCaseStakeholderTable.updateStakeHolderStatus("ineligible", strStakeHolderId, appSession.getUserId());

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                SyncEligibleStakeHolderTable syncEligibleStakeHolderTable = new SyncEligibleStakeHolderTable(myDataBase);
                // Records the move with the form id and a timestamp, so the sync table knows which
                // form decided it.
                syncEligibleStakeHolderTable.insertToTable(appSession.getUserId(), strStakeHolderId,
                        strActivityId, strSubjectId, appSession.getRoleId(), strFormId, SomaarthUtils.getCTimeStamp(), strProjectId);

            } catch (Exception e) {
                e.printStackTrace();
            }


            // The activity closes only when the alert's callback runs, after all the writes above.
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    finish();
                }
            });

        } else if (strMethodName.equalsIgnoreCase("potential") && !isAbove) {

            // The "potential" status with isAbove false moves the case to the pending list. It
            // removes it from the potential cases, sets its sync status to "eligibility", and
            // shows the eligible-case alert, which then generates follow-up and tracking forms.
            List<StakeHolderListModel> lstPendigCases = new ArrayList<>();

            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialCaseStakeHolderListTable caseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);
                lstPendigCases.addAll(caseStakeHolderListTable.getStakeholderDetail(
                        appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Only the first returned row is changed. Example: status "" or "Potential" becomes
            // "pending", and status "closed" is kept as it is.
            if (lstPendigCases.size() > 0 && lstPendigCases.get(0).status != null && (lstPendigCases.get(0).status.equalsIgnoreCase("") || lstPendigCases.get(0).status.equalsIgnoreCase("potential"))) {
                lstPendigCases.get(0).status = "pending";
            }

            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                PendingStakeHolderListTable pendingListTable = new PendingStakeHolderListTable(myDataBase);
                // Inserted with flag 1, the role id and the current timestamp.
                pendingListTable.insertToTable(lstPendigCases, appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, 1, appSession.getRoleId(), SomaarthUtils.getCTimeStamp());

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                PotentialCaseStakeHolderListTable caseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);

                // Deleted after the pending insert, so the case is never absent from both lists at
                // once.
                caseStakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                        appSession.getRoleId(), strStakeHolderId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                SyncPotentialCaseStakeholderTable syncPotentialCaseStakeholderTable = new SyncPotentialCaseStakeholderTable(myDataBase);

                // The sync status text here is "eligibility".
                syncPotentialCaseStakeholderTable.updateStakeHolderStatus("eligibility", strStakeHolderId, appSession.getUserId());

            } catch (Exception e) {
                e.printStackTrace();
            }


            // The follow-up and tracking generation waits for the user to close the alert.
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_eligible_case), new AlertCallBack() {
                @Override
                public void onCallBack() {

                    // Stays null if the pending lookup fails, and null is then passed on to the
                    // generators.
                    StakeHolderListModel stakeHolderListModel = null;

                    try {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        PendingStakeHolderListTable pendingListTable = new PendingStakeHolderListTable(myDataBase);
                        // Reads back the pending row inserted above, with its "pending" status.
                        stakeHolderListModel = pendingListTable.getOnePendingStakeHoldersBy(strStakeHolderId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();


                        FollowUpConfigurationTable dbAdapter = new FollowUpConfigurationTable(myDataBase);
                        // A follow-up configuration for this form decides whether a follow-up form
                        // is generated at all.
                        FollowUpConfigurationModel followUpConfigurationModel = dbAdapter.getFollowUpConfigurationDataByFormId(appSession.getUserId(),
                                strProjectId, strActivityId, strSubjectId,
                                strFormId);

                        // With no configuration the follow-up step is skipped and only tracking is
                        // considered.
                        if (followUpConfigurationModel != null) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            StopFollowUpTable dbAdapter2 = new StopFollowUpTable(myDataBase);

                            // a follow-up is generated only when it has not been stopped
                            if (dbAdapter2.getStopFollowUpbyReferId(appSession.getUserId(),
                                    strSubjectId, strStakeHolderId,
                                    followUpConfigurationModel.form_id, strFormId) == null) {
                                GenerateFollowUpFormUtils generateFormUtils = new GenerateFollowUpFormUtils(mContext, myDataBase);

                                generateFormUtils.generateFollowUp(strProjectId, strActivityId, strSubjectId,
                                        stakeHolderListModel,
                                        followUpConfigurationModel);
                            }

                        }

                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        TrackingActiveDeactiveSettingTable trackingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
                        // A tracking setting for this role and form triggers tracking form
                        // generation.
                        TrackingSettingModel trackingSettingModel = trackingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);

                        if (trackingSettingModel != null) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDataBase);
                            // The tracking generator also gets the project role id from the
                            // session.
                            generateTrackingFormUtils.generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(),
                                    stakeHolderListModel, strFormId);
                        }


                        // With neither generator run, the toast and finish happen at once.
                        // Otherwise they wait 500 ms on a Handler bound to the calling thread's
                        // looper.
                        if (followUpConfigurationModel == null && trackingSettingModel == null) {
                            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // A bare Handler binds to the looper of the thread that creates it,
                            // here the alert callback's thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }, 500);
                        }


                    } catch (Exception e) {
                        // Any failure in generation leaves the activity open with no toast.
                        e.printStackTrace();
                    }
                }
            });


        } else if (!isAbove) {


            // Any other status with isAbove false, which can only be "completed", keeps the case
            // in the potential list. It adds a potential-case entry with flag "1" and a seconds
            // timestamp, resets this form's stored answers for the stakeholder, and finishes with
            // no alert.
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            PotentialCaseListTable potentialCaseListTable = new PotentialCaseListTable(myDataBase);
            // The timestamp is formatted from System.currentTimeMillis to seconds precision by
            // CommonUtils.
            potentialCaseListTable.insertToTable(appSession.getUserId(), strStakeHolderId, strProjectId, strActivityId, strSubjectId, strFormId,
                    "1", CommonUtils.getDateTimeFormatSecond(System.currentTimeMillis()));


            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            PotentialFollowUpQuestionAnswerTable questionAnswerManager2 = new PotentialFollowUpQuestionAnswerTable(myDataBase);
            // Clears the stakeholder's answers for this form and generate id, so the next opening
            // starts blank.
            questionAnswerManager2.getResetAnswer(appSession.getUserId(), strFormId, strStakeHolderId, appSession.getUserLanguageId(),strGenerateId);


            // Finishes directly. Unlike the other branches there is no alert to confirm.
            finish();

        } else {
            // Reached when isAbove is true with status "potential" or "completed". It does the
            // same steps as the eligibility branch, copy, delete, eligible sync entry and
            // not-eligible alert, except that the sync stakeholder status is not set to
            // "ineligible".
            List<StakeHolderListModel> lstEligibleCases = new ArrayList<>();

            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialCaseStakeHolderListTable caseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);
                lstEligibleCases.addAll(caseStakeHolderListTable.getStakeholderDetail(
                        appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                EligibleListTable eligibleListTable = new EligibleListTable(myDataBase);
                eligibleListTable.insertToTable(lstEligibleCases, appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, 1, appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialCaseStakeHolderListTable caseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);
                caseStakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                        appSession.getRoleId(), strStakeHolderId);

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                SyncEligibleStakeHolderTable syncEligibleStakeholderTable = new SyncEligibleStakeHolderTable(myDataBase);
                // Same eligible sync entry as the eligibility branch, with form id, timestamp and
                // project.
                syncEligibleStakeholderTable.insertToTable(appSession.getUserId(), strStakeHolderId,
                        strActivityId, strSubjectId, appSession.getRoleId(), strFormId, SomaarthUtils.getCTimeStamp(), strProjectId);

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Shows the same not-eligible message as the eligibility branch, and closes on its
            // callback.
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    finish();
                }
            });

        }

    }

    /**
     * Fills the question area. It sets the background by type and the title, as an image span when
     * CommonUtils finds a drawable for it and otherwise as HTML text with blank double lines
     * removed. It also loads the question image from the local download table, shows instruction
     * text and image, and sets the add-more buttons. With isSetView it then builds the answer
     * views. Add-more callers pass false and call setView once per saved response.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel, boolean isSetView) {

        // The question key is never shown in preview; every display path hides it here.
        binding.tvQuesKey.setVisibility(View.GONE);
        if (formQuestionDbModel.questionType.equalsIgnoreCase("label"))
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        else
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);

        // CommonUtils.getDrawable sets firstString and secondString as a side effect when it finds
        // a drawable. The span below then uses them.
        if (CommonUtils.getDrawable(this, formQuestionDbModel.questionTitle) != null) {
            ImageSpan span = new ImageSpan(CommonUtils.getDrawable(this, formQuestionDbModel.questionTitle));
            Spannable spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            // The image replaces the last character of firstString. Example: firstString "ab" puts
            // the span over index 1 to 2.
            spannable.setSpan(span, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            binding.tvQuestionTitle.setText(spannable);
        } else {
            // Example: "<p>Age</p>" becomes "Age\n\n" after Html.fromHtml, and removing the double
            // newline leaves "Age".
            String myString = String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle));
            String strString = myString.replaceAll("\n\n", "");
            binding.tvQuestionTitle.setText(strString);
        }

        binding.tvQuestionTitle.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

        // Only a non-empty image name loads a picture.
        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0) {
            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage)).into(binding.ivQuestionImage);


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Recorded for each question displayed, including those rebuilt after add-more.
        currentQuestionId = formQuestionDbModel.questionId;

        if (formQuestionDbModel.helptext != null) {
            // Instruction text shows both the label and the text view. Empty text hides them.
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(this, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan span = new ImageSpan(CommonUtils.getDrawable(this, formQuestionDbModel.helptext.instruction));
                    Spannable spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    spannable.setSpan(span, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    binding.tvInstruction.setText(spannable);
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(formQuestionDbModel.helptext.instruction));
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // The instruction image block runs after the text block and sets the tvInst label
            // visibility again.
            if (formQuestionDbModel.helptext.instruction_file != null && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                    Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file)).into(binding.ivInstructionImage);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // "1" shows the add and remove buttons. Any other value hides them, so ivAddMore is
        // reachable only for questions that allow several answers.
        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }
        // Add-more rebuilds pass false and build each response through setView themselves.
        if (isSetView) {
            setView(formQuestionDbModel, false);
        }
    }

    // add response in list, addView and add child view.
    private void setView(FormQuestionDbModel formQuestionDbModel, boolean addMoreFlag) {
        // Builds the answer views. Every child starts disabled until Edit enables it. With
        // addMoreFlag the group is appended below earlier responses with a 10 px top margin and
        // tracked in addMoreResponse; otherwise the answer area is cleared first. For
        // MultipleFields it then rebuilds llMultiField with one block of five views per subfield.
        // A CustomException from the builder shows an alert and stops the build.
        try {
            // Binds the validator to this question before its views exist. Next uses it for the
            // required check.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel);
            // getView builds the views from the model's type, options and answer, and becomes the
            // current selected view group.
            viewGroup = getViewOnType.getView(formQuestionDbModel);

            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);
                    // Preview mode shows stored answers read-only. Edit re-enables the children
                    // and Verify disables them again.
                    view.setEnabled(false);
                    viewList.add(view);
                }
            }

            // Extra responses are stacked and recorded in addMoreResponse. Next saves them
            // together, and ivSubMore removes them from the end.
            if (addMoreFlag) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(param);
                addMoreResponse.add(viewGroup);

            } else {
                // Removing the old views first keeps a single answer group for a normal question.
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);
            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                // The subfield area is rebuilt from scratch, and viewMultiList is cleared so its
                // positions match this question's subfields.
                binding.llMultiField.removeAllViews();
                viewMultiList.clear();

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialMultifieldAnswerTable potentialMultifieldAnswerTable = new PotentialMultifieldAnswerTable(myDataBase);

                // Cleared so that only this parent's subfields are built.
                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();

                // Loads the stakeholder's subfield rows for this parent question, with their
                // stored answers for the current form.
                arlDBMultiQuestionsList.addAll(potentialMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(),
                        formQuestionDbModel.questionId, appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                // Counts subfields from 1. It gives each subfield group the view id i + 1000, so
                // the first is 1001.
                int i = 0;
                for (FormQuestionDbModel questionDbModel : arlDBMultiQuestionsList) {
                    i++;
                    TextView txtView = new TextView(mContext);
                    TextView txtViewInstruction = new TextView(mContext);
                    ImageView ivExample = new ImageView(mContext);
                    ImageView ivInstruction = new ImageView(mContext);
                    //Multifield Title
                    String strTitle;
                    if (CommonUtils.getDrawable(this, questionDbModel.questionTitle) != null) {
                        ImageSpan span = new ImageSpan(CommonUtils.getDrawable(this, questionDbModel.questionTitle));
                        Spannable spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        // An empty firstString would make the span start at -1, so the span is
                        // placed on the first character instead.
                        if (CommonUtils.firstString.length() > 0)
                            spannable.setSpan(span, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        else
                            spannable.setSpan(span, 0, 1, 0);
                        // toString keeps only the text of the spannable, so the subfield title
                        // TextView gets plain text.
                        strTitle = spannable.toString().trim();
                    } else {
                        String myString = String.valueOf(Html.fromHtml(questionDbModel.questionTitle));
                        strTitle = myString.replaceAll("\n\n", "");
                    }
                    txtView.setText(strTitle);
                    txtView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));


                    //Multifield Image
                    if (questionDbModel.questionImage != null && questionDbModel.questionImage.length() > 0) {
                        try {

                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                            Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(questionDbModel.questionImage)).into(ivExample);


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                    //Multifield Instruction-text
                    if (questionDbModel.helptext != null) {
                        if (questionDbModel.helptext.instruction != null && questionDbModel.helptext.instruction.length() > 0) {

                            String strInstruction;
                            if (CommonUtils.getDrawable(this, questionDbModel.helptext.instruction) != null) {
                                ImageSpan span = new ImageSpan(CommonUtils.getDrawable(this, questionDbModel.helptext.instruction));
                                Spannable spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0)

                                    spannable.setSpan(span, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                else
                                    spannable.setSpan(span, 0, 1, 0);

                                strInstruction = spannable.toString().trim();
                            } else {
                                String myString = String.valueOf(Html.fromHtml(questionDbModel.helptext.instruction));
                                strInstruction = myString.toString().trim();
                            }
                            txtViewInstruction.setText(strInstruction);

                        }

                        //Multifield Instruction-image
                        if (questionDbModel.helptext.instruction_file != null && questionDbModel.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(questionDbModel.helptext.instruction_file)).into(ivInstruction);


                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }


                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionDbModel);
                    // The field viewGroup is reassigned for each subfield. After the loop it
                    // refers to the last subfield's group, which is what ivAddMore stores for a
                    // MultipleFields question.
                    viewGroup = getViewOnType.getView(questionDbModel);
                    viewGroupMultiList.add(viewGroup);

                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int j = 0; j < viewGroup.getChildCount(); j++) {
                            View view = viewGroup.getChildAt(j);
                            view.setEnabled(false);
                            viewMultiList.add(view);
                        }
                    }
                    // Next finds each subfield group by this id through the viewId stored below,
                    // so the id must be set before viewId is taken.
                    viewGroup.setId(i + 1000);
                    txtView.setTextSize(15);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // One params object is shared by the title and instruction views, so both get
                    // the 15 px top margin.
                    params1.setMargins(0, 15, 0, 0);
                    txtView.setLayoutParams(params1);

                    txtViewInstruction.setTextSize(15);
                    txtViewInstruction.setLayoutParams(params1);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 30 px bottom margin separates one subfield block from the next.
                    params.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(params);

                    // Each subfield adds exactly five views in this order: title, example image,
                    // instruction text, instruction image and answer group. ivSubMore relies on
                    // this count when it removes one block.
                    binding.llMultiField.addView(txtView);
                    binding.llMultiField.addView(ivExample);
                    binding.llMultiField.addView(txtViewInstruction);
                    binding.llMultiField.addView(ivInstruction);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    // For these positive ids the replace leaves the text as it is. Example: 1001
                    // gives "1001", which Next parses back for findViewById.
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = questionDbModel;
                    formAnswerDbModel.multiFieldId = formQuestionDbModel.questionId;
                    // The entry is added on every build. Next filters the list by multiFieldId, so
                    // entries from other parents are skipped.
                    arlDBMultiAnswerList.add(formAnswerDbModel);

                    // Only add-more builds record entries in tempDBMultiAnswerList, and the Next
                    // and Back rebuilds read them to restore subfield answers.
                    if (addMoreFlag) {
                        if (tempDBMultiAnswerList.size() > 0) {
                            // skip adding only when every stored answer already belongs to this multi-field
                            boolean isAdd = false;
                            // Example: when every stored entry has multiFieldId 50 and the parent
                            // is 50, isAdd stays false and nothing is added. One entry from parent
                            // 60 sets it true, and the new entry is added.
                            for (FormAnswerDbModel formAnswerDbModelTemp : tempDBMultiAnswerList) {
                                if (!formAnswerDbModelTemp.multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    isAdd = true;
                                }
                            }
                            if (isAdd) {
                                tempDBMultiAnswerList.add(formAnswerDbModel);
                            }
                        } else {
                            tempDBMultiAnswerList.add(formAnswerDbModel);
                        }
                    }


                }
            } else {
                binding.llMultiField.removeAllViews();
            }
        } catch (CustomException ex) {
            // The alert shows the exception text. Views built before the failure stay on screen.
            CommonUtils.showAlert(this, ex.toString());
        }
    }

    /**
     * Changes the question model before display. It replaces a token in the title and options with
     * an answer from a referenced form, and fills the answer from an autofill source. It then
     * computes a type-specific value: level, month calculation, score, dynamic query, calculated
     * or equation value, or relational option key. Only the first matching branch of that chain
     * runs; for example, an integer question runs the month calculation branch even when
     * dynamic_query is "1".
     */
    private void settingFormQuestoin(FormQuestionDbModel model) {

        /**replacement apply code**/
        ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel(); //For replacement data
        // Replacement applies only when the question's replacement_setting is "1".
        if (!TextUtils.isEmpty(model.replacement_setting) && model.replacement_setting.equalsIgnoreCase("1")) {
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                // The lookup is by the intent form id and the question id. A null result skips all
                // replacement.
                replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, model.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each referenced form type reads a different table. A type not listed leaves the
            // value "" and nothing is replaced.
            if (replacementAutoFillModel != null) {
                String strValueOfReplacement = "";
                // Form types are compared case-insensitively with the exact strings used
                // throughout this class, such as "Stack Holder Form".
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strValueOfReplacement = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValueOfReplacement = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValueOfReplacement = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValueOfReplacement = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    // Follow Up and Event forms both read the follow-up answer table, keyed by
                    // this stakeholder.
                    strValueOfReplacement = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                            replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                }else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfReplacement = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                            replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                }
                /**for title replacement**/
                if (!TextUtils.isEmpty(model.title_replacement) && model.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strValueOfReplacement)) {
                    // replaceAll reads replace_token as a regular expression and inserts the
                    // looked-up value literally. Regex metacharacters in the token keep their
                    // special meaning. Title and options are both
                    // rewritten only when the looked-up value is non-empty; otherwise the token
                    // stays as written.
                    model.questionTitle = model.questionTitle.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(strValueOfReplacement));
                }
                /**for option replacement**/
                if (!TextUtils.isEmpty(model.option_replacement) && model.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strValueOfReplacement)) {
                    // The options are changed in place. The new list holds the same objects and
                    // replaces the contents of model.options. Example: token "#X#" with answer
                    // "12" turns "Age #X#" into "Age 12" in both value and key.
                    List<OptionsModel> optionsModelList = new ArrayList<>();
                    if (model.options.size() > 0) {
                        for (int iCount = 0; iCount < model.options.size(); iCount++) {
                            OptionsModel optionsModel = model.options.get(iCount);
                            // The key is rewritten as well as the value, so skip responses and
                            // option keys must also contain the replaced text.
                            optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(strValueOfReplacement));
                            optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(strValueOfReplacement));
                            optionsModelList.add(optionsModel);
                        }
                        model.options.clear();
                        model.options.addAll(optionsModelList);
                    }
                }
            }
        }
        /**replacement apply code end**/
        /**autofill apply code start**/
        ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel(); //For auto-fill data
        // Autofill applies when autofill_setting is "1" and a setting exists for this form and
        // question.
        if (!TextUtils.isEmpty(model.autofill_setting) && model.autofill_setting.equalsIgnoreCase("1")) {
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                autoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, model.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null setting leaves the answer as it was loaded.
            if (autoFillModel != null) {
                String strValueOfAutoFill = "";
                // The stakeholder form reads the setting's reference_question_id and
                // reference_form_id. The other types read the setting's replace_question_id and
                // replacement_form_id.
                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strValueOfAutoFill = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValueOfAutoFill = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id,
                            autoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValueOfAutoFill = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id,
                            autoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValueOfAutoFill = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id,
                            autoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfAutoFill = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id,
                            autoFillModel.replacement_form_id, strStakeHolderId);
                }else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfAutoFill = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id,
                            autoFillModel.replacement_form_id, strStakeHolderId);
                }
                /**fill the answer**/
                if (!TextUtils.isEmpty(strValueOfAutoFill)) {
                    // Only a non-empty source answer overwrites the answer, so a missing source
                    // keeps any answer already stored.
                    model.answer = strValueOfAutoFill;
                }
            }
        }
        /**autofill apply code end**/
        /**Level**/
        if (model.questionType.equalsIgnoreCase("level")) {
            // For a level question, each level setting's referenced answer is compared with its
            // option_answer. A match adds "true" and, if set, the operator; a mismatch adds
            // "false"; an empty answer adds nothing. Example: a match with operator "AND" followed
            // by a mismatch gives ["true","AND","false"], which CommonUtils.getLevelCal evaluates.
            List<LevelModel> levellist = new ArrayList<>();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                // Level settings are read for the model's own form id, not the intent form id.
                levellist.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), model.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> strArrLevel = new ArrayList<>();
            if (levellist.size() > 0) {
                // The settings are visited in table order, and that order sets the order of the
                // true, operator and false list.
                for (LevelModel levelModel : levellist) {
                    String strValueOfLevel = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                        strValueOfLevel = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id,
                                levelModel.form_id, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                        strValueOfLevel = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id,
                                levelModel.form_id, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                        strValueOfLevel = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id,
                                levelModel.form_id, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        strValueOfLevel = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id,
                                levelModel.form_id, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strValueOfLevel = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(),
                                levelModel.question_id,
                                levelModel.form_id, strStakeHolderId);
                    }else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strValueOfLevel = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(),
                                levelModel.question_id,
                                levelModel.form_id, strStakeHolderId);
                    }
                    String strCondition = strValueOfLevel;
                    // An empty referenced answer contributes nothing, so a level can be decided
                    // from the answered settings alone.
                    if (!TextUtils.isEmpty(strCondition)) {
                        /**the operator is only added after a matching answer**/
                        if (strCondition.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            strArrLevel.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator))
                                strArrLevel.add(levelModel.operator.toString().trim());
                        } else
                            strArrLevel.add("false");
                    }
                }
                try {
                    // A true result gives the first setting's level_name, and false gives the text
                    // "No level.". With no entries the answer is left as it was.
                    if (strArrLevel.size() > 0)
                        model.answer = CommonUtils.getLevelCal(strArrLevel) ? levellist.get(0).level_name : "No level.";
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure in evaluation stores an empty answer instead of a stale one.
                    model.answer = "";
                }
            }
        }
        /**level cal**/
        else if (model.questionType.equalsIgnoreCase("integer")) {
            /**For month calculation**/
            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                // Month calculation runs when the question at questionPointer has a
                // month_calculation_status that is not empty and not "0". It reads settings for
                // strFormId when strFrom is "Stack Holder Form", otherwise for strChildFormId;
                // getIntentValues sets both from form_id.
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                List<MonthCalculationModel> monthCalculationModelList = new ArrayList<>();
                // Settings are matched by project, activity, subject, form and the question id at
                // the pointer.
                if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                    monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                } else {
                    monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strChildFormId, arlDBQuestionsList.get(questionPointer).questionId);
                }
                String strMonthMonthAns = "";
                if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                    // Each setting overwrites strMonthMonthAns, so with several settings the last
                    // one decides the value.
                    for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                        String strAppliedDateFormulla = "";/**value the formula is applied to**/
                        // Only settings of type "responce_based", spelled as in the data, compute
                        // a value. Any other type yields "".
                        if (monthCalculationModel.eligiblity_setting_type != null && monthCalculationModel.eligiblity_setting_type.equalsIgnoreCase("responce_based")) {
                            // For the stakeholder form the first value comes from the stakeholder
                            // view details, and when that is empty from the stakeholder activity
                            // answers. The screening form uses its stakeholder-keyed answer, and
                            // other types leave "".
                            if (monthCalculationModel.first_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                                strAppliedDateFormulla = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, strStakeHolderId);
                                // The fallback runs only for an empty result, so an answer in the
                                // view details always takes precedence.
                                if (strAppliedDateFormulla.equalsIgnoreCase("")) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                    strAppliedDateFormulla = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModel.first_question_id,
                                            monthCalculationModel.first_form_id, appSession.getUserLanguageId());
                                }
                            } else if (monthCalculationModel.first_form_type.equalsIgnoreCase("Screening Form")) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                strAppliedDateFormulla = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), monthCalculationModel.first_question_id,
                                        monthCalculationModel.first_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                            }

                            /**formulas that use a second answer**/
                            if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("subtraction") || monthCalculationModel.applied_function.equalsIgnoreCase("addition") || monthCalculationModel.applied_function.equalsIgnoreCase("multiplication") || monthCalculationModel.applied_function.equalsIgnoreCase("devide") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Year") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Month") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                // The second operand comes from stakeholder view details or the
                                // screening form. Any other form type leaves it "", which selects
                                // the branch that has no second value.
                                String strAppliedDateFormullaSecond = "";
                                if (monthCalculationModel.second_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                                    strAppliedDateFormullaSecond = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.second_question_id,
                                            monthCalculationModel.second_form_id, strStakeHolderId);
                                } else if (monthCalculationModel.second_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                    strAppliedDateFormullaSecond = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), monthCalculationModel.second_question_id,
                                            monthCalculationModel.second_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                }

                                /**date calculate code**/
                                //with a second answer; an unknown date ("99-99-9999") leaves the first answer as it is
                                long changeMonth = 0;
                                // With a second value, the date functions give the days, months or
                                // years between the first and second dates, and the arithmetic
                                // functions combine them as integers. A placeholder on either side
                                // leaves the first value unchanged.
                                if (strAppliedDateFormullaSecond != null && !strAppliedDateFormullaSecond.equalsIgnoreCase("")) {
                                    // date_diff and Only Date both give the day count between the
                                    // two dates. age_in_days below does the same.
                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getDaysBetweenDates(strAppliedDateFormulla, strAppliedDateFormullaSecond));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getMonthsBetweenDates(strAppliedDateFormulla, strAppliedDateFormullaSecond));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getYearBetweenDates(strAppliedDateFormulla, strAppliedDateFormullaSecond));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            // Example: first "4" and second "10" give 10 - 4 = 6.
                                            // The second value is the left operand in every
                                            // arithmetic case.
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) - Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) + Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) * Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            // Integer division truncates. Example: second "10" and
                                            // first "4" give 2. A first value of "0" throws
                                            // ArithmeticException.
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) / Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getDaysBetweenDates(strAppliedDateFormulla, strAppliedDateFormullaSecond));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getYearBetweenDates(strAppliedDateFormulla, strAppliedDateFormullaSecond));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getMonthsBetweenDates(strAppliedDateFormulla, strAppliedDateFormullaSecond));
                                    }
                                } else {
                                    // Without a second value, the date functions measure from the
                                    // first date to today's date as formatted by
                                    // CommonUtils.getDateFormate. A placeholder first date gives
                                    // "0".
                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        // Example: with the first date ten days before today,
                                        // date_diff gives "10", and a placeholder gives "0".
                                        if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = "0";
                                        else
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getDaysBetweenDates(strAppliedDateFormulla, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = "0";
                                        else
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getMonthsBetweenDates(strAppliedDateFormulla, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = "0";
                                        else
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getYearBetweenDates(strAppliedDateFormulla, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) - Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) + Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) * Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) / Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = "0";
                                        else
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getDaysBetweenDates(strAppliedDateFormulla, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = "0";
                                        else
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getYearBetweenDates(strAppliedDateFormulla, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = "0";
                                        else
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getMonthsBetweenDates(strAppliedDateFormulla, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    }
                                }
                            }
                            /**for get total day on the bases of date**/
                            if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("addition") || monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("devide") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("Only Month") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                // For the listed functions, a placeholder that is still left
                                // becomes "0". Any other applied function converts the first value
                                // with CommonUtils.getTotalMonthTimestamp.
                                if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                    strAppliedDateFormulla = "0";
                            } else
                                strAppliedDateFormulla = String.valueOf(CommonUtils.getTotalMonthTimestamp(strAppliedDateFormulla));
                        } else
                            strAppliedDateFormulla = "";
                        // Settings that are not response-based still overwrite the result, with
                        // "".
                        strMonthMonthAns = strAppliedDateFormulla;
                    }
                }
                // The computed value fills only an empty answer, so a stored or autofilled answer
                // takes precedence.
                if (model.answer == null || model.answer.equalsIgnoreCase(""))
                    model.answer = String.valueOf(strMonthMonthAns);
            }
        }
        /**month end**/
        /**score apply code start**/
        else if (model.questionType.equalsIgnoreCase("score")) {
            // Score questions sum the option scores over all score-based questions that share
            // model.score_preference for this stakeholder. Each answer is split on "§", and every
            // part matching an option value case-insensitively adds that option's score. Example:
            // answer "A§B" with scores A=2 and B=3 gives 5.
            List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
            // The list is queried with the "score_based_setting" filter and this question's
            // score_preference, so only questions in the same scoring group are counted.
            formQuestionDbModelList.addAll(potentialFollowUpQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId,
                    strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", model.score_preference, strStakeHolderId));
            // Settings are attached to each listed question, but the sum below reads only options
            // and answers.
            for (int iCount = 0; iCount < formQuestionDbModelList.size(); iCount++) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                formQuestionDbModelList.get(iCount).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(
                        appSession.getUserId(), formQuestionDbModelList.get(iCount).formId, formQuestionDbModelList.get(iCount).questionId));
                /**auto fill code**/
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                formQuestionDbModelList.get(iCount).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(
                        appSession.getUserId(), formQuestionDbModelList.get(iCount).formId, formQuestionDbModelList.get(iCount).questionId));

                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(iCount).formId,
                        formQuestionDbModelList.get(iCount).questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), formQuestionDbModelList.get(iCount).formId, formQuestionDbModelList.get(iCount).questionId);
                /**field skip pattern**/
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(iCount).formId, formQuestionDbModelList.get(iCount).questionId);
                formQuestionDbModelList.get(iCount).logic = logicModel;

            }
            // Starts at 0, so a group with no answered options gives the answer "0".
            int iScore = 0;
            for (FormQuestionDbModel formQuestionDbModel : formQuestionDbModelList) {
                if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                    String[] arrAns = formQuestionDbModel.answer.split("\u00a7");
                    if (arrAns.length > 0) {
                        for (String strAns : arrAns) {
                            for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                // Each part is compared with every option, so two options sharing
                                // a value both add their score.
                                if (strAns.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        // A score that is not an integer makes Integer.parseInt
                                        // throw. An empty score is skipped.
                                        int iCounttemp = Integer.parseInt(optionsModel.score);
                                        iScore = iScore + iCounttemp;
                                    }
                                }
                            }
                        }
                    } else { /**single choose**/
                        for (OptionsModel optionsModel : formQuestionDbModel.options) {
                            if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                if (!TextUtils.isEmpty(optionsModel.score)) {
                                    int iCounttemp = Integer.parseInt(optionsModel.score);
                                    iScore = iScore + iCounttemp;
                                }
                            }
                        }
                    }
                }
            }
            // The total always replaces the answer, so a score question's stored answer is
            // recomputed each time it is shown.
            model.answer = String.valueOf(iScore);
        }
        /**score apply code end**/
        /**dynamic query code start**/
        else if (!TextUtils.isEmpty(model.dynamic_query) && model.dynamic_query.equalsIgnoreCase("1")) {
            // A dynamic query reads a from-date and a to-date answer from the configured forms and
            // derives the answer with DynamicCalculationForFormUtil according to
            // dynamic_query_function. A placeholder from-date returns early with the answer
            // unchanged. The age-style functions fall back to the current time in milliseconds
            // when the to-date is missing or a placeholder.
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
                // Looked up by user, intent form id and question id.
                dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, model.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strFromDateTemp = "";
            String strToDateTemp = "";
            // The from-date and the to-date are each resolved from their own form type, so they
            // can come from different forms.
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                strFromDateTemp = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strFromDateTemp = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strFromDateTemp = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strFromDateTemp = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strFromDateTemp = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            }else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strFromDateTemp = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            }

            // A form type that is not listed leaves strToDateTemp as "".
            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                strToDateTemp = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strToDateTemp = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strToDateTemp = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strToDateTemp = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strToDateTemp = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            }else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strToDateTemp = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            }
            /**date between dates**/
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // date_diff needs both dates. A null or placeholder on either side returns,
                // leaving the answer as it was.
                if (strFromDateTemp == null ||
                        strToDateTemp == null ||
                        strFromDateTemp.equalsIgnoreCase("99-99-9999") ||
                        strToDateTemp.equalsIgnoreCase("99-99-9999")) return;
                // Example: from "01-01-2020" to "11-01-2020" gives whatever getDateBetweenDates
                // returns for that span.
                model.answer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromDateTemp, strToDateTemp);
            }
            /**either age on basis of current timestamp or the from and to date**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // With a usable to-date, age is measured between the two dates. Otherwise it is
                // measured from the from-date to now.
                if (strToDateTemp == null ||
                        strToDateTemp.equalsIgnoreCase("99-99-9999") ||
                        strFromDateTemp.equalsIgnoreCase("99-99-9999")) {
                    // A placeholder from-date always returns, whatever the to-date holds.
                    if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                    model.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromDateTemp, String.valueOf(System.currentTimeMillis()));
                } else {
                    model.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromDateTemp, strToDateTemp);
                }
            }
            /**only show year**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date use the from-date alone.
                if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                model.answer = DynamicCalculationForFormUtil.getYearFromDate(strFromDateTemp);
            }
            /**only show month**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                model.answer = DynamicCalculationForFormUtil.getMonthFromDate(strFromDateTemp);
            }
            /**only show date**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                model.answer = DynamicCalculationForFormUtil.getDayFromDate(strFromDateTemp);
            }
            /**only show month age**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                // age_in_month follows the same fallback as age and uses the month helper.
                if (strToDateTemp == null ||
                        strToDateTemp.equalsIgnoreCase("99-99-9999") ||
                        strFromDateTemp.equalsIgnoreCase("99-99-9999")) {
                    if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                    model.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromDateTemp, String.valueOf(System.currentTimeMillis()));
                } else {
                    model.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromDateTemp, strToDateTemp);
                }
            }/**only show year showing**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (strToDateTemp == null ||
                        strToDateTemp.equalsIgnoreCase("99-99-9999") ||
                        strFromDateTemp.equalsIgnoreCase("99-99-9999")) {
                    if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                    model.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromDateTemp, String.valueOf(System.currentTimeMillis()));
                } else {
                    model.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromDateTemp, strToDateTemp);
                }
            }/**Only show day showing**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                // age_in_days follows the same fallback and uses the day helper.
                if (strToDateTemp == null ||
                        strToDateTemp.equalsIgnoreCase("99-99-9999") ||
                        strFromDateTemp.equalsIgnoreCase("99-99-9999")) {
                    if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                    model.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromDateTemp, String.valueOf(System.currentTimeMillis()));
                } else {
                    model.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromDateTemp, strToDateTemp);
                }
            }
        }
        /**dynamic query code end**/
        /**calculated field apply code start**/
        else if (model.questionType.equalsIgnoreCase("calculated-field")) {
            // A calculated field folds its settings into one result in table order. A Date setting
            // passes the running date, its operator, the referenced answer and value_to_be_added
            // to calculateCalendar; any other setting passes the running integer, starting at 0,
            // to calculateMath. A non-empty date result becomes the answer; otherwise the integer
            // does.
            List<CalculatedModel> calculatedModelList = new ArrayList<>(); //For calculation settings
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
                calculatedModelList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(),
                        strFormId, model.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Starting values are 0 and "". A list with no settings gives the answer "0".
            int iCalculationFinalInt = 0;//for set final value
            String strFinalDateCal = "";//for set final date
            // Each setting reads its operand from the form type it names.
            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strValueOfCalculation = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    // These lookups take only the question id and language id. They are not
                    // narrowed by form or stakeholder.
                    strValueOfCalculation = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValueOfCalculation = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValueOfCalculation = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValueOfCalculation = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    // The follow-up lookups here take the user id and question id only.
                    strValueOfCalculation = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                }else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfCalculation = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                }
                // The setting's cal_question_type decides between date and integer handling,
                // whatever the referenced answer looks like.
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    // A null or placeholder date is skipped and leaves the running date unchanged.
                    if (strValueOfCalculation != null && !strValueOfCalculation.equalsIgnoreCase("99-99-9999")) {
                        strFinalDateCal = DynamicCalculationForFormUtil.calculateCalendar(strFinalDateCal, calculatedModel.operator, strValueOfCalculation, calculatedModel.value_to_be_added);
                    }

                } else { /**integer type**/
                    // calculateMath receives the raw referenced answer text, which may be "" when
                    // the form type is not listed.
                    iCalculationFinalInt = DynamicCalculationForFormUtil.calculateMath(iCalculationFinalInt, calculatedModel.operator, strValueOfCalculation, calculatedModel.value_to_be_added);
                }
            }
            // The date result wins whenever it is non-empty, even if integer settings also ran.
            if (TextUtils.isEmpty(strFinalDateCal))
                model.answer = String.valueOf(iCalculationFinalInt);
            else
                model.answer = strFinalDateCal.trim();
        }
        /**calculated field apply code end**/
        else if (model.questionType.equalsIgnoreCase("equation_based")) {
            // Equation-based questions run the same fold as calculated fields, over the same
            // calculated-field settings.
            List<CalculatedModel> calculatedModelList = new ArrayList<>(); //For calculation settings
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
                calculatedModelList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(),
                        strFormId, model.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int iCalculationFinalInt = 0;//for set final value
            String strFinalDateCal = "";//for set final date
            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strValueOfCalculation = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strValueOfCalculation = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValueOfCalculation = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValueOfCalculation = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValueOfCalculation = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfCalculation = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                }else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfCalculation = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strValueOfCalculation != null && !strValueOfCalculation.equalsIgnoreCase("99-99-9999")) {
                        strFinalDateCal = DynamicCalculationForFormUtil.calculateCalendar(strFinalDateCal, calculatedModel.operator, strValueOfCalculation, calculatedModel.value_to_be_added);
                    }

                } else { /**integer type**/
                    iCalculationFinalInt = DynamicCalculationForFormUtil.calculateMath(iCalculationFinalInt, calculatedModel.operator, strValueOfCalculation, calculatedModel.value_to_be_added);
                }
            }
            if (TextUtils.isEmpty(strFinalDateCal))
                model.answer = String.valueOf(iCalculationFinalInt);
            else
                model.answer = strFinalDateCal.trim();
        } else if (!TextUtils.isEmpty(model.relational_field) && model.relational_field.equalsIgnoreCase("1")) {
            // A relational field finds the referenced answer and then the referenced question in
            // this form's list. It stores the key of the option whose value equals that answer in
            // relationalDummyAnswer. Example: answer "Yes" with option Yes→1 gives "1". No match
            // leaves it as it was.
            ReplacementAutoFillModel relationalModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
                // Looked up by intent form id and question id in the relation table.
                relationalModel = relationQuestionTable.getTitleReplaceMentDetails(strFormId, model.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strDummyAnswer = "";
            // The referenced answer is read with the question id only, without form or
            // stakeholder.
            if (relationalModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                strDummyAnswer = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), relationalModel.reference_question_id,
                        appSession.getUserLanguageId());
            } else if (relationalModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strDummyAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), relationalModel.reference_question_id,
                        appSession.getUserLanguageId());
            } else if (relationalModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strDummyAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), relationalModel.reference_question_id,
                        appSession.getUserLanguageId());
            } else if (relationalModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strDummyAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), relationalModel.reference_question_id,
                        appSession.getUserLanguageId());
            } else if (relationalModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strDummyAnswer = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), relationalModel.reference_question_id);
            }else if (relationalModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strDummyAnswer = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), relationalModel.reference_question_id);
            }
            // The search stops at the first question with the referenced id, whether or not one of
            // its options matched.
            for (int iCountCheck = 0; iCountCheck < arlDBQuestionsList.size(); iCountCheck++) {
                if (arlDBQuestionsList.get(iCountCheck).questionId.equalsIgnoreCase(relationalModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(iCountCheck).options != null && arlDBQuestionsList.get(iCountCheck).options.size() > 0) {
                        for (OptionsModel dummyOption : arlDBQuestionsList.get(iCountCheck).options) {
                            // Values are compared case-insensitively, and the first matching
                            // option wins.
                            if (strDummyAnswer.equalsIgnoreCase(dummyOption.value)) {
                                model.relationalDummyAnswer = dummyOption.key;
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Applies a question's field skip rules to rows of the potential follow-up table. The first
     * parameter holds the answer text, which callers pass. The next three are forwarded unchanged
     * to updateSkipQuestion; callers pass the question's form id, the language id and the
     * question's stakeholder id. The answer becomes option keys for each rule's type.
     * isSkipFirstTime is true from Next, which sets skips, and false from Back, which clears them.
     */
    private void skipFields(String strFormId, List<FieldSkipPatternModel> listFieldSkipModel, String strStakeHolderKey, String strSectionId, String strGenerateKey, boolean isSkipFirstTime, List<OptionsModel> strSavedAnswerValue) {
        for (FieldSkipPatternModel model : listFieldSkipModel) {
            // The options argument supplies the value-to-key mapping. A rule's response list holds
            // option keys, not display values.
            List<String> finalAnswer = getFormattedAnswerKey(strFormId, strSavedAnswerValue, model.question_type);
            for (String strAnswer : finalAnswer) {
                // A rule with is_unknown other than "0" reacts only to placeholder answers and
                // ignores the response list.
                if (model.is_unknown != null && !model.is_unknown.equalsIgnoreCase("0")) {
                    // skip_questions is a comma-separated list of question ids.
                    String[] splitSkipQuestion = model.skip_questions.split(",");
                    for (int p = 0; p < splitSkipQuestion.length; p++) {
                        // Placeholder answers that stand for an "unknown" value
                        if (strAnswer.equalsIgnoreCase("9999999999999999")
                                || strAnswer.equalsIgnoreCase("99-99-9999")
                                || strAnswer.equalsIgnoreCase("99:99")
                                || strAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                            // getQuestionSkipFrom returns the id recorded as the source of an
                            // existing skip, or empty when the question is not skipped.
                            String strResult = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitSkipQuestion[p], strStakeHolderId);

                            // A question already skipped by another source is left alone, so the
                            // first source to skip a question stays its owner.
                            if (strResult == null || strResult.equalsIgnoreCase("")) {
                                potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                        splitSkipQuestion[p], strStakeHolderKey, strSectionId, strGenerateKey, 1, strGenerateId, model.question_id);
                            }
                        } else {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                            // Only skips whose recorded source is this rule's question are
                            // cleared, so a skip set by another question survives.
                            if (model.question_id.equalsIgnoreCase(potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom
                                    (appSession.getUserId(), splitSkipQuestion[p], strStakeHolderId))) {
                                potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                        splitSkipQuestion[p], strStakeHolderKey, strSectionId, strGenerateKey, 0, strGenerateId, "");
                            }
                        }
                    }
                } else {
                    // Each response is checked separately. A match skips or clears the listed
                    // questions; a non-match clears them only on Back.
                    for (int i = 0; i < model.response.size(); i++) {
                        String[] splitSkipQuestion = model.skip_questions.split(",");
                        if (strAnswer.trim().equalsIgnoreCase(model.response.get(i))) {
                            for (int k = 0; k < splitSkipQuestion.length; k++) {
                                // Next records model.question_id as the source, which lets Back
                                // and the non-match path clear only their own skips.
                                if (isSkipFirstTime) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                    String strResult = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitSkipQuestion[k], strStakeHolderId);
                                    if (strResult == null || strResult.equalsIgnoreCase("")) {
                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                splitSkipQuestion[k], strStakeHolderKey, strSectionId, strGenerateKey, 1, strGenerateId, model.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                    if (model.question_id.equalsIgnoreCase(potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom
                                            (appSession.getUserId(), splitSkipQuestion[k], strStakeHolderId))) {
                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                splitSkipQuestion[k], strStakeHolderKey, strSectionId, strGenerateKey, 0, strGenerateId, "");

                                    }
                                }
                            }
                        } else {
                            // On Next a non-matching response changes nothing. On Back it clears
                            // skips this question set.
                            if (splitSkipQuestion.length > 0 && !isSkipFirstTime) {
                                for (int k = 0; k < splitSkipQuestion.length; k++) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                    if (model.question_id.equalsIgnoreCase(potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom
                                            (appSession.getUserId(), splitSkipQuestion[k], strStakeHolderId))) {
                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                splitSkipQuestion[k], strStakeHolderKey, strSectionId, strGenerateKey, 0, "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets or clears skip flags on whole stakeholder forms. For each rule whose response matches
     * an option key of the answer, every id in skip_forms gets flag 1 on Next and 0 on Back. A
     * non-matching answer changes nothing. There is no source check, so Back clears a form's flag
     * whichever question set it.
     */
    private void skipForm(String strFormId, List<FormSkipPatternModel> listFormSkipModel, String strStakeHolderKey, List<OptionsModel> strSavedAnswerValue, boolean isSkipFirstTime) {
        // A null or empty rule list does nothing.
        if (listFormSkipModel != null && listFormSkipModel.size() > 0) {
            for (FormSkipPatternModel model : listFormSkipModel) {
                List<String> response = model.response;
                // The first parameter is the answer text; the options argument maps it to keys as
                // in skipFields.
                List<String> finalAnswer = getFormattedAnswerKey(strFormId, strSavedAnswerValue, model.question_type);
                for (String strAnswer : finalAnswer) {
                    for (int r = 0; r < response.size(); r++) {
                        // Both the key and the response are trimmed, and the comparison ignores
                        // case.
                        if (strAnswer.trim().equalsIgnoreCase(response.get(r).trim())) {
                            String[] splitSkipForm = model.skip_forms.split(",");
                            for (int k = 0; k < splitSkipForm.length; k++) {
                                // The third parameter is the stakeholder whose form list row is
                                // updated.
                                if (isSkipFirstTime) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), splitSkipForm[k], strStakeHolderKey, 1);
                                } else {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), splitSkipForm[k], strStakeHolderKey, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Called by the logout timer. It sends the "interact_user" broadcast; the EventBus handler
     * below reacts to a posted string with the same text.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Stores the latest fix as strings. setOfflineData writes them into the sync row.
     */
    @Override
    public void gotLocation(final Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * The system back key does nothing. Leaving goes through the header back arrow, which finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Hands camera, video and file results to a new view helper along with the current view group,
     * so the captured file lands in the question being answered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before any helper is created.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ACTION_TAKE_VIDEO:
                VideoView videoView = new VideoView(this);
                videoView.onActivityResult(requestCode, resultCode, data,
                        getViewOnType.getCurrentSelectedViewGroup());
                break;
            case ACTION_TAKE_FILE:
                FileImportView fileImportView = new FileImportView(this);
                fileImportView.onActivityResult(requestCode, resultCode, data,
                        getViewOnType.getCurrentSelectedViewGroup());
                break;
            // Request codes 1, 2 and 3 all go to PictureView.
            case 1:
            case 2:
            case 3:
                PictureView pictureView = new PictureView(this);
                pictureView.onActivityResult(requestCode, resultCode, data,
                        getViewOnType.getCurrentSelectedViewGroup());
                break;
        }
    }

    /**
     * Dispatches taps. Next validates, records flags and skips, saves the answer and advances, and
     * after the last question it submits. Back undoes the previous question's effects and shows it
     * again. The add and remove buttons manage extra responses.
     */
    @Override
    public void onClick(View v) {
        // Starts valid. Each check below can turn it false, and only a valid answer is saved and
        // advanced past.
        boolean isValid = true;
        switch (v.getId()) {
            //if next tap
            case R.id.tvNext: {
                // With nothing loaded, Next does nothing.
                if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                    return;
                }
                try {
                    // Required questions are validated on the current view group against
                    // formQuestionDbModel. Optional ones pass this step.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    } else {
                        isValid = true;
                    }

                    // For MultipleFields every required subfield of this parent is also validated.
                    // Groups are found by the stored view id, and the first failure stops the
                    // loop.
                    if (isValid && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId) && arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                // viewId holds the numeric id given in setView, such as "1001".
                                ViewGroup llMulti = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                if (validationOfAllView.doValidationOnView(llMulti, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData)) {
                                } else {
                                    isValid = false;
                                    break;
                                }

                            }
                        }
                    }

                    if (isValid) {
                        // The answer is read from the current view group in the format
                        // getAnswerByView produces for the current type.
                        String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                        // A non-empty answer is validated again even when the question is
                        // optional, so a badly formatted optional answer also blocks Next.
                        if (answer.length() > 0) {
                            isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        }

                        // Date questions also run validation conditions that compare the answer
                        // with a date from another question.
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                            List<ValidationConditionModel> validationConditionList = null;
                            // Conditions are looked up by the intent form id and this question's
                            // id.
                            validationConditionList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (validationConditionList != null && validationConditionList.size() > 0) {
                                for (int j = 0; j < validationConditionList.size(); j++) {
                                    // Only conditions whose ID equals this question id are
                                    // evaluated.
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionList.get(j).ID)) {
                                        // The expression's "1" array holds the operator at index
                                        // 1, then the form id, form type, question id and error
                                        // message at indexes 2 to 5. Index 0 is not read here.
                                        JSONObject joExpression = new JSONObject(validationConditionList.get(j).expression);
                                        JSONArray array = (JSONArray) joExpression.get("1");
                                        String checkCondition = "";
                                        String checkFormId = "";
                                        String checkFormType = "";
                                        String checkQuestionId = "";
                                        String error_validaton_message = "";
                                        // An empty array leaves every field "", so the other date
                                        // is looked up with empty ids and the comparison is
                                        // skipped.
                                        if (array != null && array.length() > 0) {
                                            checkCondition = (String) array.get(1);
                                            checkFormId = (String) array.get(2);
                                            checkFormType = (String) array.get(3);
                                            checkQuestionId = (String) array.get(4);
                                            error_validaton_message = (String) array.get(5);
                                        }

                                        String dateTwo = "";
                                        // A condition naming this form reads the other date from
                                        // this form's stored answers for the stakeholder and
                                        // generate id.
                                        if (checkFormId == null || checkFormId.equalsIgnoreCase(strFormId)) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                dateTwo = new PotentialFollowUpQuestionAnswerTable(myDataBase).getNextQuestionById(appSession.getUserId(), checkQuestionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId).answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                dateTwo = "";
                                            }
                                        } else if (checkFormType != null && checkFormType.equalsIgnoreCase("Stack Holder Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                dateTwo = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), checkQuestionId, checkFormId, strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                dateTwo = "";
                                            }
                                            // The fallback runs only for an empty result.
                                            if (dateTwo.equalsIgnoreCase("")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    dateTwo = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), checkQuestionId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (checkFormType != null && checkFormType.equalsIgnoreCase("Screening Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                dateTwo = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), checkQuestionId, checkFormId, strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                dateTwo = "";
                                            }
                                        }

                                        // Placeholders and empty answers leave the date null, and
                                        // a null date skips the comparison, so the answer passes.
                                        SimpleDateFormat format;
                                        Date questionTwo = null, questionOne = null;
                                        if (answer != null && !answer.equalsIgnoreCase("") && !answer.equalsIgnoreCase("99-99-9999") && !answer.equalsIgnoreCase("99-99-9999 99:99") && !answer.equalsIgnoreCase("99:99") && !answer.equalsIgnoreCase("9999999999999999")) {
                                            // Example: "2020-05-12" has a first part longer than
                                            // two characters and is parsed as yyyy-MM-dd, while
                                            // "12-05-2020" is parsed as dd-MM-yyyy.
                                            if (answer.contains("-")) {
                                                // Unparseable text throws ParseException, which the
                                                // outer catch absorbs without changing isValid.
                                                format = new SimpleDateFormat(answer.split("-")[0].length() > 2 ? "yyyy-MM-dd" : "dd-MM-yyyy");
                                                questionOne = format.parse(answer);
                                            } else {
                                                // Text without a dash goes to the Date(String)
                                                // constructor, which throws IllegalArgumentException
                                                // for text it cannot read.
                                                questionOne = new Date(answer);
                                            }
                                        }

                                        if (dateTwo != null && !dateTwo.equalsIgnoreCase("") && !dateTwo.equalsIgnoreCase("99-99-9999") && !dateTwo.equalsIgnoreCase("99-99-9999 99:99") && !dateTwo.equalsIgnoreCase("99:99") && !dateTwo.equalsIgnoreCase("9999999999999999")) {
                                            if (dateTwo.contains("-")) {
                                                format = new SimpleDateFormat(dateTwo.split("-")[0].length() > 2 ? "yyyy-MM-dd" : "dd-MM-yyyy");
                                                questionTwo = format.parse(dateTwo);
                                            } else {
                                                questionTwo = new Date(dateTwo);
                                            }
                                        }

                                        // A check question id that is empty or "none" disables the
                                        // comparison.
                                        if (checkQuestionId != null && !checkQuestionId.equalsIgnoreCase("") && !checkQuestionId.equalsIgnoreCase("none") && questionOne != null && questionTwo != null) {
                                            // questionOne is this answer and questionTwo the other
                                            // date. A failure shows the condition's error toast.
                                            // Each evaluated condition overwrites isValid, so with
                                            // several conditions the last one evaluated decides.
                                            // Example: ">" with 12-05-2020 against 10-05-2020
                                            // passes.
                                            switch (checkCondition) {
                                                case ">":
                                                    if (questionOne.after(questionTwo)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        CommonUtils.showToast(mContext, error_validaton_message, true);
                                                    }
                                                    break;
                                                case "<":
                                                    if (questionOne.before(questionTwo)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        CommonUtils.showToast(mContext, error_validaton_message, true);
                                                    }
                                                    break;
                                                case "=":
                                                    if (questionOne.equals(questionTwo)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        CommonUtils.showToast(mContext, error_validaton_message, true);
                                                    }
                                                    break;
                                                case "!=":
                                                    if (!questionOne.equals(questionTwo)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        CommonUtils.showToast(mContext, error_validaton_message, true);
                                                    }
                                                    break;
                                                case ">=":
                                                    if (questionOne.after(questionTwo) || questionOne.equals(questionTwo)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        CommonUtils.showToast(mContext, error_validaton_message, true);
                                                    }
                                                    break;
                                                case "<=":
                                                    if (questionOne.before(questionTwo) || questionOne.equals(questionTwo)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        CommonUtils.showToast(mContext, error_validaton_message, true);
                                                    }
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in validation keeps isValid at its last value and continues to
                    // the save step.
                    e.printStackTrace();
                }
                // The answer is read again here because the validation block's answer is local to
                // it.
                if (isValid) {
                    String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    String type = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    // Numeric and choice types run the flag and skip rules. Other types go
                    // straight to the skip patterns.
                    if (type.equals("decimal") || type.equals("equation_based") || type.equals("float") || type.equals("calculated-field") || type.equals("score") || type.equals("integer") || type.equals("checkbox") || type.equals("radio") || type.equals("dropdown")) {
                        // Only the first configured rule family runs, in the order month
                        // calculation, dynamic eligibility, range skip setting, option in/out.
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<MonthCalculationModel> monthCalculationList = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationList != null && monthCalculationList.size() > 0) {
                                for (MonthCalculationModel monthCalculation : monthCalculationList) {
                                    if (monthCalculation.range_start != null && monthCalculation.range_end != null) {
                                        int count;
                                        try {
                                            // A non-numeric answer skips this setting and moves on
                                            // to the next one.
                                            count = Integer.parseInt(answer);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }
                                        //if range between start and end value
                                        if (Integer.parseInt(monthCalculation.range_start) <= count && count <= Integer.parseInt(monthCalculation.range_end)) {
                                            // An eligibility setting appends true when its
                                            // eligibility is "0" and false otherwise. Back removes
                                            // the last entry only in the "0" case.
                                            if (monthCalculation.action_type.equalsIgnoreCase("eligibility")) {
                                                if (monthCalculation.eligibility != null && monthCalculation.eligibility.equalsIgnoreCase("0")) {
                                                    listOut.add(true);
                                                } else {
                                                    listOut.add(false);
                                                }
                                            } else if (monthCalculation.action_type.equalsIgnoreCase("potential")) {
                                                // A potential setting appends true when its
                                                // potential is "0".
                                                if (monthCalculation.potential.equalsIgnoreCase("0")) {
                                                    potentialListOut.add(true);
                                                } else {
                                                    potentialListOut.add(false);
                                                }
                                            } else if (monthCalculation.action_type.equalsIgnoreCase("skip_form")) {
                                                // Inside the range, the listed stakeholder forms get
                                                // skip flag 1.
                                                String[] formIds = monthCalculation.skiped_form.split(",");
                                                for (int j = 0; j < formIds.length; j++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 1);
                                                }
                                            } else if (monthCalculation.action_type.equalsIgnoreCase("skip_question")) {
                                                // Skipped questions record this question as source,
                                                // but only when no other source already skipped
                                                // them.
                                                String[] questionIds = monthCalculation.skiped_question.split(",");
                                                for (int j = 0; j < questionIds.length; j++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                    String questionSkipId = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                                    if (questionSkipId == null || questionSkipId.equalsIgnoreCase("")) {
                                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }

                                        } else {
                                            // outside the range the skips set by this question are undone
                                            if (monthCalculation.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] questionIds = monthCalculation.skiped_question.split(",");
                                                for (int j = 0; j < questionIds.length; j++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                    String questionSkipId = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                                    // Outside the range, a listed question is cleared
                                                    // when it is unskipped or its recorded source is
                                                    // this question. Skips owned by other questions
                                                    // stay.
                                                    if (questionSkipId == null || questionSkipId.equalsIgnoreCase("") || formQuestionDbModel.questionId.equalsIgnoreCase(questionSkipId)) {
                                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], "", appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            } else if (monthCalculation.action_type.equalsIgnoreCase("skip_form")) {
                                                // Outside the range, the listed forms get flag 0
                                                // again.
                                                String[] formIds = monthCalculation.skiped_form.split(",");
                                                for (int j = 0; j < formIds.length; j++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 0);
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                            // Dynamic eligibility evaluates a boolean equation written over option
                            // keys.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
                            // Settings are matched by project, activity, subject, form and the
                            // question at the pointer.
                            List<DynamicEligibilitySettingModel> dynamicEligibilityList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilityList != null && dynamicEligibilityList.size() > 0) {
                                for (DynamicEligibilitySettingModel dynamicEligibility : dynamicEligibilityList) {
                                    String equation = dynamicEligibility.equation;
                                    // Selected keys come from the current view, separated by "§".
                                    // Each becomes "true" as a whole word. Example: "1 || 2" with
                                    // key 1 selected becomes "true || 2".
                                    String[] equationArray = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("§");
                                    for (int i = 0; i < equationArray.length; i++) {
                                        dynamicEligibility.equation = dynamicEligibility.equation.replaceAll("\\b" + equationArray[i] + "\\b", "true");
                                    }
                                    // the remaining option numbers were not answered
                                    List<Integer> list = new ArrayList<>();
                                    // Tokens split on spaces that start with a digit are collected
                                    // as the unselected keys and parsed with Integer.parseInt.
                                    for (String part : dynamicEligibility.equation.split(" ")) {
                                        if (part != null && !part.equalsIgnoreCase("") && Character.isDigit(part.charAt(0))) {
                                            list.add(Integer.parseInt(part));
                                        }
                                    }
                                    // Each collected number becomes "false" as a whole word.
                                    // Example: "true || 2" becomes "true || false", which
                                    // evaluates to true.
                                    for (int number : list) {
                                        if (dynamicEligibility.equation.contains(String.valueOf(number))) {
                                            dynamicEligibility.equation = dynamicEligibility.equation.replaceAll("\\b" + String.valueOf(number) + "\\b", "false");
                                        }
                                    }

                                    // CommonUtils.getResultFinal evaluates the rewritten text. The
                                    // setting's equation field stays rewritten, while the local
                                    // copy keeps the text as it was.
                                    if (CommonUtils.getResultFinal(dynamicEligibility.equation)) {
                                        if (dynamicEligibility.action_type.equalsIgnoreCase("eligibility")) {
                                            if (dynamicEligibility.eligibility.equalsIgnoreCase("0")) {
                                                listOut.add(true);
                                            } else {
                                                listOut.add(false);
                                            }
                                        } else if (dynamicEligibility.action_type.equalsIgnoreCase("potential")) {
                                            if (dynamicEligibility.potential.equalsIgnoreCase("0")) {
                                                potentialListOut.add(true);
                                            } else {
                                                potentialListOut.add(false);
                                            }
                                        } else if (dynamicEligibility.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] formIds = dynamicEligibility.skiped_form.split(",");
                                            for (int j = 0; j < formIds.length; j++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 1);
                                            }
                                        } else if (dynamicEligibility.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] questionIds = dynamicEligibility.skiped_question.split(",");
                                            for (int j = 0; j < questionIds.length; j++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                String questionSkipId = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                                if (questionSkipId == null || questionSkipId.equalsIgnoreCase("")) {
                                                    // Questions skipped by the equation record the
                                                    // equation text as their source.
                                                    potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, equation);
                                                }
                                            }
                                        }

                                    }

                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            // Range-based skip settings act only inside start_value to end_value,
                            // inclusive. form_skip ids, read from skip_questions, get form flag 0.
                            // question_skip ids are skipped with this question as source. Answers
                            // outside the range change nothing on Next.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<SkipSettingModel> skipSettingModelList = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                                for (SkipSettingModel skipSetting : skipSettingModelList) {
                                    // Only "range_based" settings are handled. Other values of
                                    // skip_based_on do nothing.
                                    if (skipSetting.skip_based_on != null && skipSetting.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (skipSetting.start_value != null && skipSetting.end_value != null) {
                                            int count;
                                            try {
                                                count = Integer.parseInt(answer);
                                            } catch (NumberFormatException e) {
                                                continue;
                                            }
                                            //if range between start and end value
                                            if (Integer.parseInt(skipSetting.start_value) <= count && count <= Integer.parseInt(skipSetting.end_value)) {
                                                if (skipSetting.action_type.equalsIgnoreCase("form_skip")) {
                                                    // For form_skip actions the form ids are read from
                                                    // the skip_questions field.
                                                    String[] formIds = skipSetting.skip_questions.split(",");
                                                    for (int j = 0; j < formIds.length; j++) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 0);
                                                    }
                                                } else if (skipSetting.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] questionIds = skipSetting.skip_questions.split(",");
                                                    for (int j = 0; j < questionIds.length; j++) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                        String questionSkipId = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                                        if (questionSkipId == null || questionSkipId.equalsIgnoreCase("")) {
                                                            potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                            // Each option appends one entry to listOut, true only for the option
                            // whose value equals the answer and whose in_out is "0". It also
                            // appends one to potentialListOut, true for the matching option whose
                            // potential_in_out is "1". Example: answer "No" with three options,
                            // where No has in_out "0", appends [false,true,false].
                            for (OptionsModel options : arlDBQuestionsList.get(questionPointer).options) {
                                if (options != null) {
                                    if (options.value != null && options.in_out != null) {
                                        if (options.value.equalsIgnoreCase(answer) && options.in_out.equals("0")) {
                                            listOut.add(true);
                                        } else {
                                            listOut.add(false);
                                        }
                                    }
                                    if (options.value != null && options.potential_in_out != null) {
                                        // The potential test uses "1" where the eligibility test
                                        // uses "0".
                                        if (options.value.equalsIgnoreCase(answer) && options.potential_in_out.equals("1")) {
                                            potentialListOut.add(true);
                                        } else {
                                            potentialListOut.add(false);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The list entry's cached field skip pattern is used when present. The answer
                    // goes in as the first argument and true marks this as a Next pass.
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                        skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                    } else {
                        LogicModel logicModel = new LogicModel();
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // A missing pattern is queried once and cached on the list entry, so later
                        // Next or Back taps reuse it.
                        logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (logicModel.field_skip_pattern != null) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                        }
                    }

                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                        // Form-level skips use the stakeholder id as the key of the form list
                        // rows.
                        skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    } else {
                        LogicModel logicModel = new LogicModel();
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // The cache is kept only for a non-empty pattern list, so an empty result
                        // is queried again on the next pass.
                        logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (logicModel.form_skip_pattern != null && logicModel.form_skip_pattern.size() > 0) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                        }
                    }

                    // save the answers of the single fields of a multiple fields question
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            // Only subfield entries whose multiFieldId is this parent's question
                            // id are saved. Entries left from other parents are passed over.
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                if (!arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId))
                                    continue;
                                // Each subfield group is found by its stored id and read with its
                                // own subfield type.
                                ViewGroup llMulti = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String multiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, llMulti, arlDBMultiAnswerList.get(i).questionData);
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PotentialMultifieldAnswerTable potentialMultifieldAnswerTable = new PotentialMultifieldAnswerTable(myDataBase);
                                    // Example: "  " is saved with isAnswered "0", and "5" with
                                    // "1".
                                    String isAnswered = multiAnswer.trim().length() != 0 ? "1" : "0";
                                    potentialMultifieldAnswerTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, multiAnswer, isAnswered, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // save the answer, for add more all responses together
                    try {
                        // Without extra responses the single answer is saved. With them, all
                        // responses are saved together as one list.
                        if (addMoreResponse.size() <= 0) {
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1");
                        } else {
                            List<String> answerList = new ArrayList<>();
                            String firstAnswer = "";
                            if (firstAddMoreAnswer != null) {
                                // When firstAddMoreAnswer is set, its answer is put at the head of
                                // the list.
                                firstAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                            }
                            if (!TextUtils.isEmpty(firstAnswer)) {
                                answerList.add(firstAnswer);
                            }
                            for (ViewGroup group : addMoreResponse) {
                                answerList.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), group, arlDBQuestionsList.get(questionPointer)));
                            }
                            // The list is remembered per question, so revisiting rebuilds one
                            // group per saved response. The counters and groups then reset for the
                            // next question.
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, answerList);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            firstAddMoreAnswer = null;
                            // List.toString stores the text "[a, b]" for two responses a and b.
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answerList.toString(), "1");
                        }
                        // Clears the application's per-question temporary data after each save.
                        hbncApplication.resetData();
                        if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // move to the next question that is not skipped
                    while (true) {
                        // The outer loop repeats only when a reference-form skip rule hides the
                        // candidate question. The inner loop moves the pointer past rows marked
                        // skipped. Reaching maxQuestions sets isLastQuestion and leaves the
                        // pointer equal to maxQuestions.
                        try {
                            FormQuestionDbModel nextQuestionById = null;
                            boolean isLastQuestion = false;
                            do {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                // The pointer moves forward before the bounds check, so after the
                                // last question it equals maxQuestions.
                                questionPointer = questionPointer + 1;
                                // At the end, the loop stops before reading a row for an index
                                // past the list.
                                if (questionPointer >= maxQuestions) {
                                    isLastQuestion = true;
                                    break;
                                }
                                // The fetched row, with its skip flag and stored answer, is the
                                // one that gets displayed.
                                nextQuestionById = potentialFollowUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                                // formQuestionDbModel is set to the list entry, which holds the
                                // loaded settings; nextQuestionById holds the stored answer.
                                formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
                                if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {

                                }
                                // The Edit and Verify buttons show the stored correctness mark of
                                // each question visited, including skipped ones.
                                if (formQuestionDbModel.isInCorrect == 1) {
                                    binding.rbCorrect.setChecked(false);
                                    binding.rbIncorrect.setChecked(true);
                                } else {
                                    binding.rbCorrect.setChecked(true);
                                    binding.rbIncorrect.setChecked(false);
                                }
                            } while (nextQuestionById != null && nextQuestionById.skipQuestion == 1);

                            // At the end the method submits or stops. It does not move further.
                            if (isLastQuestion) {
                                // Submission needs the pointer exactly at maxQuestions and the
                                // button text "Submit", in any letter case.
                                if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                    boolean isOut = false;
                                    // Any true entry puts the case out. Example: [false,true]
                                    // gives true.
                                    for (int i = 0; i < listOut.size(); i++) {
                                        if (listOut.get(i)) {
                                            isOut = true;
                                        }
                                    }
                                    boolean isPotentialOut = false;
                                    for (int i = 0; i < potentialListOut.size(); i++) {
                                        if (potentialListOut.get(i)) {
                                            isPotentialOut = true;
                                        }
                                    }

                                    // eligibility settings of the form
                                    if (!isOut) {
                                        // The form's eligibility settings are read only when no
                                        // answer flagged the case out. A matching setting breaks
                                        // the loop, so its in_out decides. A setting that
                                        // evaluates true for a different level sets the opposite
                                        // value and the next setting can still change it.
                                        List<EligibilitySettingModel> eligibilityList = new ArrayList<>();
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            eligibilityList.addAll(new EligibilitySettingTable(myDataBase).getEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        for (EligibilitySettingModel eligibilitySetting : eligibilityList) {
                                            // Level-based settings rebuild the level result from
                                            // referenced answers, the same way settingFormQuestoin
                                            // builds it for level questions.
                                            if (eligibilitySetting.eligibility_setting_type != null && eligibilitySetting.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                                List<LevelModel> levelList = new ArrayList<>();
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    levelList.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), strFormId));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // A form with no level rows skips this setting.
                                                if (levelList.size() <= 0) {
                                                    continue;
                                                }
                                                List<String> levelResult = new ArrayList<>();
                                                for (LevelModel level : levelList) {
                                                    String levelAnswer;
                                                    if (level.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        // For the stakeholder form, the level answer here
                                                        // comes from the stakeholder view details for this
                                                        // stakeholder.
                                                        levelAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), level.question_id, level.form_id, strStakeHolderId);
                                                    } else if (level.form_type.equalsIgnoreCase("Study Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Tracking Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Screening Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), level.question_id, level.form_id, strStakeHolderId);
                                                    } else if (level.form_type.equalsIgnoreCase("Event Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), level.question_id, level.form_id, strStakeHolderId);
                                                    } else {
                                                        levelAnswer = "";
                                                    }
                                                    if (!TextUtils.isEmpty(levelAnswer)) {
                                                        if (levelAnswer.equalsIgnoreCase(level.option_answer.trim())) {
                                                            levelResult.add("true");
                                                            if (!TextUtils.isEmpty(level.operator)) {
                                                                levelResult.add(level.operator.toString().trim());
                                                            }
                                                        } else {
                                                            levelResult.add("false");
                                                        }
                                                    }
                                                }
                                                try {
                                                    // Example: levelResult ["true"], getLevelCal true, a
                                                    // setting level equal to the first level_name and
                                                    // in_out "1" give isOut false and stop the loop.
                                                    if (levelResult.size() > 0 && CommonUtils.getLevelCal(levelResult)) {
                                                        if (eligibilitySetting.level.equalsIgnoreCase(levelList.get(0).level_name)) {
                                                            if (eligibilitySetting.in_out.equalsIgnoreCase("1")) {
                                                                isOut = false;
                                                            } else if (eligibilitySetting.in_out.equalsIgnoreCase("0")) {
                                                                isOut = true;
                                                            }
                                                            break;
                                                        }
                                                        // A true level result for another level name sets
                                                        // the opposite: in_out "1" puts the case out.
                                                        if (eligibilitySetting.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySetting.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // An evaluation failure counts as in.
                                                    isOut = false;
                                                }
                                            } else if (eligibilitySetting.eligibility_setting_type != null && eligibilitySetting.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                                // Score-based settings recompute the score over the
                                                // group named by
                                                // formQuestionDbModel.score_preference. That is the
                                                // last question the advance loop assigned.
                                                List<FormQuestionDbModel> questionList = new ArrayList<>();
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                // Same score-based query as settingFormQuestoin, for
                                                // this stakeholder.
                                                questionList.addAll(new PotentialFollowUpQuestionAnswerTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference, strStakeHolderId));
                                                for (int k = 0; k < questionList.size(); k++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    questionList.get(k).replacement_setting_data.addAll(new QuestionTitleReplacementTable(myDataBase).getFormTitle(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId));
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    questionList.get(k).autofill_setting_data.addAll(new AutoFillQuestionTable(myDataBase).getFormTitle(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId));
                                                    LogicModel logicModel = new LogicModel();
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId);
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId);
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId);
                                                    questionList.get(k).logic = logicModel;
                                                }
                                                // Same summing rule as the score question: "§" parts
                                                // matched against option values, with the scores
                                                // added.
                                                int score = 0;
                                                for (FormQuestionDbModel question : questionList) {
                                                    if (question.options != null && question.options.size() > 0 && !TextUtils.isEmpty(question.answer)) {
                                                        String[] answerKeys = question.answer.split("§");
                                                        if (answerKeys.length > 0) {
                                                            for (String answerKey : answerKeys) {
                                                                for (OptionsModel option : question.options) {
                                                                    if (answerKey.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                                        score += Integer.parseInt(option.score);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            for (OptionsModel option : question.options) {
                                                                if (question.answer.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                                    score += Integer.parseInt(option.score);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Example: score 7 with operator ">=" and score "5"
                                                // matches, and in_out then decides and stops the
                                                // loop. An operator not listed leaves isMatched null
                                                // and changes nothing.
                                                if (eligibilitySetting.operator != null) {
                                                    Boolean isMatched = null;
                                                    if (eligibilitySetting.operator.equalsIgnoreCase(">")) {
                                                        isMatched = score > Integer.parseInt(eligibilitySetting.score.trim());
                                                    } else if (eligibilitySetting.operator.equalsIgnoreCase("<")) {
                                                        isMatched = score < Integer.parseInt(eligibilitySetting.score.trim());
                                                    } else if (eligibilitySetting.operator.equalsIgnoreCase("=")) {
                                                        isMatched = score == Integer.parseInt(eligibilitySetting.score.trim());
                                                    } else if (eligibilitySetting.operator.equalsIgnoreCase(">=")) {
                                                        isMatched = score >= Integer.parseInt(eligibilitySetting.score.trim());
                                                    } else if (eligibilitySetting.operator.equalsIgnoreCase("<=")) {
                                                        isMatched = score <= Integer.parseInt(eligibilitySetting.score.trim());
                                                    }
                                                    // A failed comparison sets the opposite of in_out,
                                                    // so a later matching setting can still override it.
                                                    if (isMatched != null) {
                                                        if (isMatched) {
                                                            if (eligibilitySetting.in_out.equalsIgnoreCase("1")) {
                                                                isOut = false;
                                                            } else if (eligibilitySetting.in_out.equalsIgnoreCase("0")) {
                                                                isOut = true;
                                                            }
                                                            break;
                                                        }
                                                        if (eligibilitySetting.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySetting.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // potential case settings of the form
                                    if (!isPotentialOut) {
                                        // Potential-case settings are read only when no answer
                                        // flagged potential. The mapping is reversed from
                                        // eligibility: a match with potential_in_out "1" marks the
                                        // case potential.
                                        List<EligibilitySettingModel> potentialList = new ArrayList<>();
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            potentialList.addAll(new PotentialCaseSettingTable(myDataBase).getPotentialCaseSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        for (EligibilitySettingModel potentialSetting : potentialList) {
                                            // Level-based potential settings use the same level
                                            // list as the eligibility block.
                                            if (potentialSetting.eligibility_setting_type != null && potentialSetting.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                                List<LevelModel> levelList = new ArrayList<>();
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    levelList.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), strFormId));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (levelList.size() <= 0) {
                                                    continue;
                                                }
                                                List<String> levelResult = new ArrayList<>();
                                                for (LevelModel level : levelList) {
                                                    String levelAnswer;
                                                    if (level.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        // For the stakeholder form, the level answer here
                                                        // comes from the stakeholder activity answers, not
                                                        // the view details.
                                                        levelAnswer = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Study Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Tracking Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Screening Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), level.question_id, level.form_id, strStakeHolderId);
                                                    } else if (level.form_type.equalsIgnoreCase("Event Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), level.question_id, level.form_id, strStakeHolderId);
                                                    } else {
                                                        levelAnswer = "";
                                                    }
                                                    if (!TextUtils.isEmpty(levelAnswer)) {
                                                        if (levelAnswer.equalsIgnoreCase(level.option_answer.trim())) {
                                                            levelResult.add("true");
                                                            if (!TextUtils.isEmpty(level.operator)) {
                                                                levelResult.add(level.operator.toString().trim());
                                                            }
                                                        } else {
                                                            levelResult.add("false");
                                                        }
                                                    }
                                                }
                                                try {
                                                    // Example: a matching level with potential_in_out
                                                    // "1" sets isPotentialOut true and stops.
                                                    if (levelResult.size() > 0 && CommonUtils.getLevelCal(levelResult)) {
                                                        if (potentialSetting.level.equalsIgnoreCase(levelList.get(0).level_name)) {
                                                            if (potentialSetting.potential_in_out.equalsIgnoreCase("1")) {
                                                                isPotentialOut = true;
                                                            } else if (potentialSetting.potential_in_out.equalsIgnoreCase("0")) {
                                                                isPotentialOut = false;
                                                            }
                                                            break;
                                                        }
                                                        // A true result for another level name sets the
                                                        // opposite value.
                                                        if (potentialSetting.potential_in_out.equalsIgnoreCase("1")) {
                                                            isPotentialOut = false;
                                                        } else if (potentialSetting.potential_in_out.equalsIgnoreCase("0")) {
                                                            isPotentialOut = true;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    isPotentialOut = false;
                                                }
                                            } else if (potentialSetting.eligibility_setting_type != null && potentialSetting.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                                List<FormQuestionDbModel> questionList = new ArrayList<>();
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                // The score group again follows
                                                // formQuestionDbModel.score_preference.
                                                questionList.addAll(new PotentialFollowUpQuestionAnswerTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference, strStakeHolderId));
                                                for (int k = 0; k < questionList.size(); k++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    questionList.get(k).replacement_setting_data.addAll(new QuestionTitleReplacementTable(myDataBase).getFormTitle(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId));
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    questionList.get(k).autofill_setting_data.addAll(new AutoFillQuestionTable(myDataBase).getFormTitle(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId));
                                                    LogicModel logicModel = new LogicModel();
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId);
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId);
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId);
                                                    questionList.get(k).logic = logicModel;
                                                }
                                                int score = 0;
                                                for (FormQuestionDbModel question : questionList) {
                                                    if (question.options != null && question.options.size() > 0 && !TextUtils.isEmpty(question.answer)) {
                                                        String[] answerKeys = question.answer.split("§");
                                                        if (answerKeys.length > 0) {
                                                            for (String answerKey : answerKeys) {
                                                                for (OptionsModel option : question.options) {
                                                                    if (answerKey.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                                        score += Integer.parseInt(option.score);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            for (OptionsModel option : question.options) {
                                                                if (question.answer.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                                    score += Integer.parseInt(option.score);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // The same operators as the eligibility scores. A
                                                // match decides and stops, and a mismatch sets the
                                                // opposite.
                                                if (potentialSetting.operator != null) {
                                                    Boolean isMatched = null;
                                                    if (potentialSetting.operator.equalsIgnoreCase(">")) {
                                                        isMatched = score > Integer.parseInt(potentialSetting.score.trim());
                                                    } else if (potentialSetting.operator.equalsIgnoreCase("<")) {
                                                        isMatched = score < Integer.parseInt(potentialSetting.score.trim());
                                                    } else if (potentialSetting.operator.equalsIgnoreCase("=")) {
                                                        isMatched = score == Integer.parseInt(potentialSetting.score.trim());
                                                    } else if (potentialSetting.operator.equalsIgnoreCase(">=")) {
                                                        isMatched = score >= Integer.parseInt(potentialSetting.score.trim());
                                                    } else if (potentialSetting.operator.equalsIgnoreCase("<=")) {
                                                        isMatched = score <= Integer.parseInt(potentialSetting.score.trim());
                                                    }
                                                    if (isMatched != null) {
                                                        if (isMatched) {
                                                            if (potentialSetting.potential_in_out.equalsIgnoreCase("1")) {
                                                                isPotentialOut = true;
                                                            } else if (potentialSetting.potential_in_out.equalsIgnoreCase("0")) {
                                                                isPotentialOut = false;
                                                            }
                                                            break;
                                                        }
                                                        if (potentialSetting.potential_in_out.equalsIgnoreCase("1")) {
                                                            isPotentialOut = false;
                                                        } else if (potentialSetting.potential_in_out.equalsIgnoreCase("0")) {
                                                            isPotentialOut = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // A non-cancelable confirmation. Ok gathers every answer,
                                    // refreshes the location when permission and a provider allow
                                    // it, and submits with a status. Cancel puts the pointer back
                                    // on the last question.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    // With cancel disabled, the dialog closes only through Ok or
                                    // Cancel.
                                    builder.setCancelable(false);
                                    builder.setMessage(getString(R.string.msg_submition));
                                    // Final copies let the anonymous listener read the flags
                                    // computed above.
                                    final boolean finalOut = isOut;
                                    final boolean finalPotentialOut = isPotentialOut;
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            List<FormQuestionDbModel> questionAnswerList = new ArrayList<>();
                                            // Answers are reloaded from the database, so every
                                            // saved answer, including multi-field arrays, is
                                            // submitted.
                                            questionAnswerList.addAll(getAllDataFromDatabase());
                                            // With location permission and GPS or network enabled,
                                            // a new update is requested and the coordinates kept
                                            // in LocationSession are used.
                                            if (CommonUtils.checkPermission(mContext)) {
                                                if (((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER) || ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                                    locationTracker.onUpdateLocation();
                                                    LocationSession locationSession = new LocationSession(mContext);
                                                    // The session values are read right after the update
                                                    // request, so they are whatever LocationSession
                                                    // holds at that moment.
                                                    latitude = locationSession.getLatitude();
                                                    longitude = locationSession.getLongitude();
                                                } else {
                                                    // With no provider enabled, the dialog offers the
                                                    // location settings screen. setOfflineData below
                                                    // still runs at once.
                                                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                            startActivityForResult(intent, AppConstant.REQUEST_CODE_LOCATION);
                                                        }
                                                    });
                                                }
                                            } else {
                                                // Without permission a request is made, and
                                                // submission continues without fresh coordinates.
                                                CommonUtils.requestPermission(mContext);
                                            }
                                            // Eligibility takes precedence over potential, and
                                            // potential over completed. Example: isOut false and
                                            // isPotentialOut true give "potential".
                                            String status;
                                            if (finalOut) {
                                                status = "eligibility";
                                            } else if (finalPotentialOut) {
                                                status = "potential";
                                            } else {
                                                status = "completed";
                                            }
                                            // setOfflineData saves the answers and closes the
                                            // activity through its alert or finish.
                                            setOfflineData(questionAnswerList, status);
                                        }
                                    });
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel returns the pointer to the last question and
                                            // enables tvNext again so Submit can be tapped once more.
                                            questionPointer = maxQuestions - 1;
                                            // tvNext is enabled here; the last question stays on
                                            // screen.
                                            binding.tvNext.setEnabled(true);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                                // Leaves the advance loop whether or not the dialog opened.
                                break;
                            }

                            // skip the question when an answer of a referenced form asks for it
                            boolean isSkipped = false;
                            // Before showing the candidate question, single-question skip rules
                            // that point at it from other forms are checked.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // getSingleSkippedQuestion lists the rules whose targets include
                            // nextQuestionById. A null candidate row throws here, and the catch
                            // below stops the advance.
                            for (FieldSkipPatternModel skipPattern : new FieldSkipPatternTable(myDataBase).getSingleSkippedQuestion(appSession.getUserId(), nextQuestionById.questionId)) {
                                FormQuestionDbModel referenceQuestion = null;
                                if (skipPattern.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    String answerStakeholder;
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        answerStakeholder = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), skipPattern.question_id, strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        answerStakeholder = "";
                                    }
                                    // An empty stakeholder answer leaves referenceQuestion null,
                                    // so the rule is ignored.
                                    if (!answerStakeholder.equalsIgnoreCase("")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            // The referenced question is loaded for its options,
                                            // and the answer is taken from the sync table.
                                            referenceQuestion = new StakeHolderActivityQuestionsTable(myDataBase).getNextQuestionById(appSession.getUserId(), skipPattern.question_id, skipPattern.formId, appSession.getUserLanguageId());
                                            if (referenceQuestion != null) {
                                                referenceQuestion.answer = answerStakeholder;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            referenceQuestion = null;
                                        }
                                    }
                                } else if (skipPattern.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        // The screening form row supplies both the options and the
                                        // stakeholder's answer.
                                        referenceQuestion = new ScreeningFormActivityQuetionTable(myDataBase).getNextQuestionById(appSession.getUserId(), skipPattern.question_id, skipPattern.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        referenceQuestion = null;
                                    }
                                }

                                // Rules whose referenced answer is empty are ignored.
                                if (referenceQuestion != null && referenceQuestion.answer != null && !referenceQuestion.answer.equalsIgnoreCase("")) {
                                    // The referenced answer becomes option keys using the rule's
                                    // question type.
                                    for (String answerKey : getFormattedAnswerKey(referenceQuestion.answer, referenceQuestion.options, skipPattern.question_type)) {
                                        for (int j = 0; j < skipPattern.response.size(); j++) {
                                            String[] questionIds = skipPattern.skip_questions.split(",");
                                            if (answerKey.trim().equalsIgnoreCase(skipPattern.response.get(j))) {
                                                for (String questionId : questionIds) {
                                                    // isSkipped ensures the candidate is skipped only
                                                    // once, even if several responses match.
                                                    if (!isSkipped && questionId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                        String questionSkipId = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionId, strStakeHolderId);
                                                        if (questionSkipId == null || questionSkipId.equalsIgnoreCase("")) {
                                                            potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, nextQuestionById.questionId);
                                                        }
                                                        // The skip is recorded with the candidate's id as
                                                        // source, and the outer loop then moves on.
                                                        isSkipped = true;
                                                    }
                                                }
                                            } else {
                                                for (String questionId : questionIds) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                    // A non-matching response clears skips that this
                                                    // candidate recorded on the listed questions.
                                                    if (nextQuestionById.questionId.equalsIgnoreCase(potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionId, strStakeHolderId))) {
                                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A skipped candidate restarts the outer loop, whose inner loop
                            // advances the pointer again.
                            if (isSkipped) {
                                continue;
                            }

                            // Questions without saved add-more answers get their derived values
                            // computed, are displayed, and record the pointer on their row.
                            if (!mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                settingFormQuestoin(nextQuestionById);
                                setValueToScreen(nextQuestionById, true);
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                // Stores the current pointer on the question's row, and Back
                                // clears it again.
                                new PotentialFollowUpQuestionAnswerTable(myDataBase).updatePointer(arlDBQuestionsList.get(questionPointer).questionId, strStakeHolderId, questionPointer);
                            } else {
                                // Add more
                                setValueToScreen(formQuestionDbModel, false);
                                // Each saved response is rebuilt as its own group, and the count
                                // restores the add-more limit.
                                binding.llAnswer.removeAllViews();
                                List<String> answerList = mapAddMore.get(formQuestionDbModel.questionId);
                                // With the count equal to the saved responses, ivAddMore only
                                // allows the remaining number of groups.
                                countMoreResponse = answerList.size();
                                for (String answer1 : answerList) {
                                    formQuestionDbModel.answer = answer1;
                                    setView(formQuestionDbModel, true);
                                }
                                // For MultipleFields, stored subfield answer arrays are put back
                                // into the rebuilt groups.
                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            String answer1 = new PotentialMultifieldAnswerTable(myDataBase).getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(i).questionData.questionId, strGenerateId);
                                            // Only answers that look like a JSON array are spread
                                            // over the groups.
                                            if (answer1.contains("[")) {
                                                // if multiple answer contain
                                                List<String> listDta = new Gson().fromJson(answer1, ArrayList.class);
                                                int j = 0;
                                                for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                                    // Groups are matched by id in child order. The j-th
                                                    // array element goes to the first EditText of the
                                                    // j-th matching group.
                                                    if (binding.llMultiField.getChildAt(k).getId() != 0 && binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(tempDBMultiAnswerList.get(i).viewId)) {
                                                        ViewGroup ll = (ViewGroup) binding.llMultiField.getChildAt(k);
                                                        if (ll != null && ll.getChildCount() > 0) {
                                                            if (ll.getChildAt(0) instanceof EditText) {
                                                                ((EditText) ll.getChildAt(0)).setText(listDta.get(j));
                                                            }
                                                            j += 1;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The last question gets the Submit label that the submission check
                            // reads.
                            if (questionPointer == maxQuestions - 1) {
                                binding.tvNext.setText(getString(R.string.submit));
                            }
                            binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            // Leaves the outer loop after showing one question.
                            break;
                        } catch (Exception e) {
                            // Any failure ends the advance. The pointer stays wherever the inner
                            // loop left it.
                            e.printStackTrace();
                            break;
                        }
                    }
                }

                break;
            }

            // save multi response
            case R.id.ivAddMore:
                // The first tap stores the current answer group as the first response.
                if (!isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }

                // Example: multiple_number_answer "3" allows the count to go 0→1→2, so two extra
                // groups make three answers in all, and the third tap shows the toast.
                if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                    countMoreResponse = countMoreResponse + 1;
                    setView(formQuestionDbModel, true);
                } else {
                    // The toast is the only effect at the limit; no view is added.
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                }
                break;

            //remove multi response
            case R.id.ivSubMore:
                // Removes the newest extra response. It does nothing when none exist.
                if (addMoreResponse.size() > 0) {
                    countMoreResponse = countMoreResponse - 1;
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        // Five matches the views setView adds per subfield. With five or fewer
                        // children nothing is removed, so the first block stays.
                        if (binding.llMultiField.getChildCount() > 5) {
                            // number of views of one response
                            int forms = 5;
                            // Example: 12 children remove indexes 11 down to 7, which is the last
                            // subfield block.
                            int index = binding.llMultiField.indexOfChild((ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1));
                            for (int i = 0; i <= forms - 1; i++) {
                                binding.llMultiField.removeViewAt(index);
                                index--;
                            }
                        }
                    } else
                        if (binding.llAnswer.getChildCount() > 0) {
                            // For other types the last answer group is removed.
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                        }

                    // remove value from list of view group
                    addMoreResponse.remove(addMoreResponse.size() - 1);
                }
                break;
            //if tap on back arrow
            case R.id.iv_back:
                // Closes the screen without saving the current answer.
                finish();
                break;
            //if tap on back
            case R.id.tvBackQuestion: {
                // Back clears the current question's stored pointer, steps back past skipped rows,
                // and undoes the flags and skips that Next derived from the previous question's
                // stored answer. It then shows that question again.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                // At maxQuestions there is no current row whose pointer could be cleared.
                if (questionPointer < maxQuestions)
                    potentialFollowUpQuestionAnswerTable.updatePointer(arlDBQuestionsList.get(questionPointer).questionId, strStakeHolderId, 0);
                FormQuestionDbModel previousQuestion;
                // Kept so that a Back tap on the first question can put the pointer and model
                // back.
                int startPointer = questionPointer;
                FormQuestionDbModel startModel = formQuestionDbModel;
                // Each pass moves one step back until it reaches a row that is not skipped.
                while (true) {
                    // The pointer can equal maxQuestions after Next passes the last question, so
                    // the first step back lands on the last index.
                    questionPointer = questionPointer - 1;
                    // With no earlier question the tap ends without changing the screen, and the
                    // pointer and current question return to the ones shown.
                    if (questionPointer < 0) {
                        questionPointer = startPointer;
                        formQuestionDbModel = startModel;
                        return;
                    }
                    // Only a pointer more than one past the end stays out of range after the
                    // decrement.
                    if (questionPointer >= maxQuestions) {
                        return;
                    }
                    // The display model is read from the child form without a generate id. The
                    // skip decision uses previousQuestion.
                    formQuestionDbModel = potentialFollowUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strChildFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);
                    if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {

                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // The row read with the generate id decides whether the question is skipped
                    // and provides the answer used to undo its effects.
                    previousQuestion = new PotentialFollowUpQuestionAnswerTable(myDataBase).getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                    if (formQuestionDbModel.isInCorrect == 1) {
                        binding.rbCorrect.setChecked(false);
                        binding.rbIncorrect.setChecked(true);
                    } else {
                        binding.rbCorrect.setChecked(true);
                        binding.rbIncorrect.setChecked(false);
                    }

                    // Skipped rows are passed over, just as Next passes over them.
                    if (previousQuestion.skipQuestion != 1) {
                        break;
                    }
                }

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Records the pointer on the row now being shown again.
                new PotentialFollowUpQuestionAnswerTable(myDataBase).updatePointer(previousQuestion.questionId, strStakeHolderId, questionPointer);
                String answerText = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                // Undo uses the stored answer, the same one Next evaluated.
                String answerData = previousQuestion.answer;
                // Undo covers integer, checkbox, radio and dropdown questions.
                if (answerText.equals("integer") || answerText.equals("checkbox") || answerText.equals("radio") || answerText.equals("dropdown")) {
                    // month to calculation
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0") && answerData != null && !answerData.equalsIgnoreCase("")) {
                        // Month calculation undo runs only for a non-empty stored answer.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<MonthCalculationModel> monthCalculationList = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (monthCalculationList != null && monthCalculationList.size() > 0) {
                            for (MonthCalculationModel monthCalculation : monthCalculationList) {
                                if (monthCalculation.range_start != null && monthCalculation.range_end != null) {
                                    int count;
                                    try {
                                        // A non-numeric answer skips this setting, as on Next.
                                        count = Integer.parseInt(answerData);
                                    } catch (NumberFormatException e) {
                                        continue;
                                    }
                                    //if range between start and end value
                                    if (Integer.parseInt(monthCalculation.range_start) <= count && count <= Integer.parseInt(monthCalculation.range_end)) {
                                        if (monthCalculation.action_type.equalsIgnoreCase("eligibility")) {
                                            if (monthCalculation.eligibility != null && monthCalculation.eligibility.equalsIgnoreCase("0")) {
                                                // Only the "0" case removes an entry, which matches
                                                // the entries Next appended as true.
                                                listOut.remove(listOut.size() - 1);
                                            }
                                        } else if (monthCalculation.action_type.equalsIgnoreCase("potential")) {
                                            if (monthCalculation.potential.equalsIgnoreCase("0")) {
                                                potentialListOut.remove(potentialListOut.size() - 1);
                                            }
                                        } else if (monthCalculation.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] formIds = monthCalculation.skiped_form.split(",");
                                            for (int j = 0; j < formIds.length; j++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                // Forms skipped by this range get flag 0 again.
                                                new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 0);
                                            }
                                        } else if (monthCalculation.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] questionIds = monthCalculation.skiped_question.split(",");
                                            for (int j = 0; j < questionIds.length; j++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                String questionSkip = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                                // A question is cleared only when its recorded
                                                // source is this question.
                                                if (questionSkip != null && !questionSkip.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkip)) {
                                                    potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                }
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        // Dynamic eligibility undo re-evaluates the equation against the stored
                        // answer.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
                        List<DynamicEligibilitySettingModel> dynamicEligibilityList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (dynamicEligibilityList != null && dynamicEligibilityList.size() > 0) {
                            for (DynamicEligibilitySettingModel dynamicEligibility : dynamicEligibilityList) {
                                String equation = dynamicEligibility.equation;
                                // A new, unattached view is built from the model to read the
                                // stored answer's keys. It shadows the viewGroup field.
                                ViewGroup viewGroup = null;
                                try {
                                    // A build failure leaves the view null, and the key lookup
                                    // then runs on a null group.
                                    viewGroup = getViewOnType.getView(formQuestionDbModel);
                                } catch (CustomException e) {
                                    e.printStackTrace();
                                }
                                String[] equationArray = null;
                                if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)) != null) {
                                    equationArray = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)).split("§");
                                }
                                // Selected keys become "true" as whole words, as on Next.
                                if (equationArray != null && equationArray.length > 0) {
                                    for (int i = 0; i < equationArray.length; i++) {
                                        dynamicEligibility.equation = dynamicEligibility.equation.replaceAll("\\b" + equationArray[i] + "\\b", "true");
                                    }
                                }
                                // Every number still left is an unselected key and becomes "false", each
                                // number as a whole word, so 12 is not taken as 1 and 2.
                                dynamicEligibility.equation = dynamicEligibility.equation.replaceAll("\\b\\d+\\b", "false");

                                // When the equation holds, the action Next took is reversed.
                                if (CommonUtils.getResultFinal(dynamicEligibility.equation)) {
                                    if (dynamicEligibility.action_type.equalsIgnoreCase("eligibility")) {
                                        if (dynamicEligibility.eligibility.equalsIgnoreCase("0")) {
                                            listOut.remove(listOut.size() - 1);
                                        }
                                    } else if (dynamicEligibility.action_type.equalsIgnoreCase("potential")) {
                                        if (dynamicEligibility.potential.equalsIgnoreCase("0")) {
                                            potentialListOut.remove(potentialListOut.size() - 1);
                                        }
                                    } else if (dynamicEligibility.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] formIds = dynamicEligibility.skiped_form.split(",");
                                        for (int j = 0; j < formIds.length; j++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 0);
                                        }
                                    } else if (dynamicEligibility.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] questionIds = dynamicEligibility.skiped_question.split(",");
                                        for (int j = 0; j < questionIds.length; j++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                            String questionSkip = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                            // Here a question is cleared whenever any source is
                                            // recorded.
                                            if (questionSkip != null && !questionSkip.equalsIgnoreCase("")) {
                                                potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                        // Range skip undo: inside the range, form_skip ids get flag 0, and
                        // question_skip ids whose source is this question are cleared.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<SkipSettingModel> skipSettingModelList = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                            for (SkipSettingModel skipSetting : skipSettingModelList) {
                                if (skipSetting.skip_based_on != null && skipSetting.skip_based_on.equalsIgnoreCase("range_based")) {
                                    if (skipSetting.start_value != null && skipSetting.end_value != null) {
                                        int count;
                                        try {
                                            count = Integer.parseInt(answerData);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }
                                        //if range between start and end value
                                        if (Integer.parseInt(skipSetting.start_value) <= count && count <= Integer.parseInt(skipSetting.end_value)) {
                                            if (skipSetting.action_type.equalsIgnoreCase("form_skip")) {
                                                String[] formIds = skipSetting.skip_questions.split(",");
                                                for (int j = 0; j < formIds.length; j++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    // Sets the same flag 0 as Next does for these ids.
                                                    new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 0);
                                                }
                                            } else if (skipSetting.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] questionIds = skipSetting.skip_questions.split(",");
                                                for (int j = 0; j < questionIds.length; j++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                    String questionSkip = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                                    if (questionSkip != null && !questionSkip.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkip)) {
                                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                        // Each option that matches the stored answer with the flagging value
                        // removes one entry from the end of its list.
                        for (OptionsModel options : arlDBQuestionsList.get(questionPointer).options) {
                            if (options != null) {
                                if (options.value != null && options.in_out != null) {
                                    // The stored answer is compared with each option value. A
                                    // match with in_out "0", or with potential_in_out "1", removes
                                    // the last entry of that list.
                                    if (options.value.equalsIgnoreCase(answerData) && options.in_out.equals("0")) {
                                        // Example: a stored answer "No" with in_out "0" removes
                                        // the last listOut entry.
                                        listOut.remove(listOut.size() - 1);
                                    }
                                }
                                if (options.value != null && options.potential_in_out != null) {
                                    if (options.value.equalsIgnoreCase(answerData) && options.potential_in_out.equals("1")) {
                                        potentialListOut.remove(potentialListOut.size() - 1);
                                    }
                                }
                            }
                        }
                    }
                }

                // Field skip patterns run with false, so skips this question set are cleared.
                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                } else {
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // A missing pattern is loaded and cached as on Next.
                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    if (logicModel.field_skip_pattern != null && logicModel.field_skip_pattern.size() > 0) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                        skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);

                    }

                }

                // Form skips run with false, which sets flag 0 for matching forms.
                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                    skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                } else {
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    if (logicModel.form_skip_pattern != null && logicModel.form_skip_pattern.size() > 0) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                        skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                    }
                }

                // auto fill functions
                if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                    // Replacement is applied again to the model read back from the table, with the
                    // stakeholder answer taken from the view details.
                    ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                    String answerId = "";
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
                        if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // For the stakeholder form the value comes from this stakeholder's
                            // view details.
                            answerId = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            answerId = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            answerId = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            answerId = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            answerId = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            answerId = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        }


                        // The title token is replaced only with a non-empty value.
                        if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(answerId)) {
                                formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(answerId));
                            }
                        }
                        if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(answerId)) {
                                List<OptionsModel> replaceOptions = new ArrayList<>();
                                if (formQuestionDbModel.options.size() > 0) {
                                    for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                        OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                                        optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(answerId));
                                        optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(answerId));
                                        replaceOptions.add(optionsModel);
                                    }
                                    formQuestionDbModel.options.clear();
                                    formQuestionDbModel.options.addAll(replaceOptions);
                                }
                            }
                        }
                    }
                }

                // A question with no add-more record starts with no extra groups.
                if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    countMoreResponse = 0;
                    addMoreResponse.clear();
                }
                //getting data for back
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    // A question with saved add-more answers is rebuilt one group per response,
                    // and stored subfield arrays are put back as on Next.
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> answerList = mapAddMore.get(formQuestionDbModel.questionId);
                    // Restoring the count keeps the add-more limit consistent with the groups
                    // shown.
                    countMoreResponse = answerList.size();
                    for (String answer1 : answerList) {
                        formQuestionDbModel.answer = answer1;
                        setView(formQuestionDbModel, true);
                    }
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    String answer1 = new PotentialMultifieldAnswerTable(myDataBase).getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(i).questionData.questionId, strGenerateId);
                                    if (answer1.contains("[")) {
                                        // if multiple answer contain
                                        List<String> listDta = new Gson().fromJson(answer1, ArrayList.class);
                                        int j = 0;
                                        for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                            if (binding.llMultiField.getChildAt(k).getId() != 0 && binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(tempDBMultiAnswerList.get(i).viewId)) {
                                                ViewGroup ll = (ViewGroup) binding.llMultiField.getChildAt(k);
                                                if (ll != null && ll.getChildCount() > 0) {
                                                    if (ll.getChildAt(0) instanceof EditText) {
                                                        ((EditText) ll.getChildAt(0)).setText(listDta.get(j));
                                                    }
                                                    j += 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // normal answer for not add more
                } else {
                    // A normal question is redisplayed from the table row without
                    // settingFormQuestoin, so derived values are not recomputed on Back.
                    setValueToScreen(formQuestionDbModel, true);
                }

                // The first question hides Back again.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }
                // Any question but the last shows the Next label.
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.next));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Order matters: the binding must exist before the view setup, the session before the intent
     * and database reads, and the intent values before the header, footer and query methods use
     * them. Location tracking starts before callApi loads the first question.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view access in this class goes through this binding.
        binding = (ActivityPreviewQuestionsBinding) DataBindingUtil.setContentView(this, R.layout.activity_preview_questions);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = PreviewPotentialFormActivity.this;
        appSession = new AppSession(mContext);
        // Registered here and unregistered in onDestroy, so string events reach onEventMainThread
        // only while the activity lives.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Opens the shared handle that every method reopens when needed.
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        // Fills the ids that getFormVersion and callApi query with.
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        // This activity is the LocationResult, so fixes arrive in gotLocation.
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        // Loads the questions and shows the first one that is not skipped.
        callApi();


    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the re-enter-password dialog when the string "interact_user" is posted.
     */
    @Subscribe
    public void onEventMainThread(String message) {
        if (message != null && message.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, PreviewPotentialFormActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cookie of 0 marks the session as paused, and the logout timer stops while the activity
        // is hidden.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        // Only the first result is checked, which is enough for a single permission request.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.",
                    Snackbar.LENGTH_LONG).show();
            // Request code 1 reloads the questions. callApi keeps questionPointer, so the reload
            // shows the question at or after the current position.
            if (requestCode == 1) {
                callApi();
            }
        } else {
            Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.",
                    Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stamps the resume time and restarts the logout timer.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch restarts the logout timer, so logout comes only after a full timeout without
        // interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
}
