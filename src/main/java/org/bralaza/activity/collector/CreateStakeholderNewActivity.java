/*
 * Collects answers for a new stakeholder one question at a time and stores them in local SQLite
 * tables. onCreate reads the intent and draws a random stakeholder id. Once audio permission is
 * held, callApi copies the form list and checkValueOfInsertions shows the first question not
 * flagged as skipped. Next and Back run AsyncTaskNextQuestion and AsyncTaskBackQuestion. These
 * move the shared questionPointer, apply or undo skip and eligibility rules through listOut and
 * potentialListOut, and save answers. After the last question the collected flags choose a status,
 * submitData asks for confirmation, and offlineData writes the sync, list and detail rows, then
 * finishes with common_result 2.
 */
package org.bralaza.activity.collector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.AlertOkCancelActivity;
import org.bralaza.activity.common.PreviewQuestionsActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.ClusterStackCountTable;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.EligibleListTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.PotentialCaseSettingTable;
import org.bralaza.database.PotentialCaseStakeHolderListTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderIdsTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncEligibleStakeHolderTable;
import org.bralaza.database.SyncPotentialCaseStakeholderTable;
import org.bralaza.database.SyncStakeholderFormListTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityCreatestakeholderNewBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.fragment.collector.PreviewQuestionDialog;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.ClusterStackCountModel;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.EligibilitySettingModel;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AlertCallBack;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import org.bralaza.utils.EvaluateString;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen that hosts the form: it handles its own clicks, receives location fixes through
 * gotLocation and logout timeouts through doLogout. Every database step first checks
 * myDataBase.isOpen() and reopens the handle through DbHelper.getInstanceDC, so each step runs on
 * an open connection even if the shared handle was closed in between.
 */
public class CreateStakeholderNewActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    /**
     * Tag for the Log calls in onActivityResult and onRequestPermissionsResult.
     */
    private static String TAG = CreateStakeholderNewActivity.class.getSimpleName();

    private static final char CHAR_NEXT_LINE = '\n';

    /**
     * Data-binding root for activity_createstakeholder_new; every view is reached through it,
     * including the included header (llHeader) and footer (llFooter).
     */
    private ActivityCreatestakeholderNewBinding binding;
    /**
     * Session store for user id, role, language, names and the project, activity and subject ids
     * that some setting queries use in place of the intent ids.
     */
    private AppSession appSession;
    /**
     * Rebuilt by setView for each answer view it creates, so after a MultipleFields question it
     * belongs to the last sub-question built. Its doValidationOnView receives the view and model
     * explicitly at each call.
     */
    private ValidationOfAllView validationOfAllView;
    /**
     * viewGroup holds the answer view setView built last. firstAddMoreAnswer holds the view that
     * was current when the first extra response was added; the next task reads its answer as the
     * first entry of an add-more list.
     */
    private ViewGroup viewGroup, firstAddMoreAnswer;
    private Context mContext;
    /**
     * One progress dialog shared by both async tasks; each onPreExecute replaces it and each
     * onPostExecute dismisses it.
     */
    private ProgressDialog progressDialogBack;
    /**
     * Writable database handle shared by every table helper in the activity; opened in onCreate
     * and reopened on demand before each use.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Ids taken from the intent in getIntentValues; they stay null when the extra is missing.
     */
    private String strProjectId, strActivityId, strSubjectId,
            strStudyId, strClusterId;
    /**
     * Intent value; "0" hides the household button in getIds and again whenever a new question is
     * shown.
     */
    private String strHouseHoldStatus;
    /**
     * Random id from CommonUtils.getRandomInt, set in onCreate before callApi; it keys the form
     * list, answers, media rows and every list table written on submit.
     */
    private String stakeholderId;
    /**
     * Set in offlineData from the first location in arrLocation, or "" when there is none.
     */
    private String clusterId;

    /**
     * Created in callApi before any view is built. It makes answer views per question type and
     * remembers the selected view group and type that answers and validation are read from.
     */
    private GetViewOnType getViewOnType;
    /**
     * Number of top-level questions; questionPointer == maxQuestions means the pointer has moved
     * past the last question and the submit check may run.
     */
    private int maxQuestions;
    private LocationTracker locationTracker;
    /**
     * The question on screen, read fresh from StakeHolderActivityQuestionsTable with its field
     * skip patterns attached; derived answers are written into it before it is shown.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Form id of the question at questionPointer when the questions were loaded; used for answer
     * saves, settings queries and the stored records.
     */
    private String strFormId;
    /**
     * arlDBQuestionsList is the ordered list of top-level questions loaded once in
     * checkValueOfInsertions; arlDBMultiQuestionsList holds the sub-questions of the
     * MultipleFields question shown last.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>(),
            arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * arlDBMultiAnswerList has one entry per sub-question view that setView built last, with the
     * view id used to find it again. tempDBMultiAnswerList keeps such entries from add-more builds
     * so later visits can refill the fields.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>(),
            tempDBMultiAnswerList = new ArrayList<>();
    /**
     * Index into arlDBQuestionsList of the question on screen; advanced by the next task, lowered
     * by the back task and by the Cancel buttons in submitData.
     */
    private int questionPointer;
    /**
     * Read from the intent and kept here.
     */
    private String strTransferOut = "";
    /**
     * Locations passed in as a serializable list; the first gives the cluster id and name, the
     * last gives the joined location id and name strings in offlineData.
     */
    private List<LocationModel> arrLocation = new ArrayList<>();
    /**
     * Extra answer views added with the add-more button, in the order added; cleared after their
     * answers are saved.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Becomes true when firstAddMoreAnswer is captured, so the original view is stored once per
     * screen.
     */
    private boolean isFirsTimeAdd = false;
    /**
     * Question id to the answers saved for an add-more question; when that question is shown
     * again, one view is rebuilt per stored answer.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Question ids whose add-more answers have been saved; created in onCreate. Its presence
     * switches ivAddMore and ivSubMore to counting by addMoreResponse.
     */
    private Map<String, Boolean> isFirstTimeAddMap;
    /**
     * Number of extra views added for a question without saved add-more answers; set to the saved
     * count when the back task restores answers.
     */
    private int countMoreResponse = 0;
    /**
     * Request code for the barcode scanner, used both for its activity result and for its camera
     * permission result.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Path of the current audio recording, built by getOutputMediaFile.
     */
    private String outputFile = null;
    /**
     * One flag per evaluated eligibility rule, appended on Next and removed again on Back; if any
     * entry is true at submit, the case counts as out of eligibility.
     */
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * Timestamp taken the first time question 0 is shown; kept once set and stored as the start
     * time of the sync row.
     */
    private String startDate = "";
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    /**
     * Recorder started after an audio question is answered; released in stopRecoding.
     */
    private MediaRecorder myAudioRecorder;
    /**
     * Same as listOut for the potential-case rules; any true entry at submit marks the case as
     * potential.
     */
    private List<Boolean> potentialListOut = new ArrayList<>();
    /**
     * Subject name from the intent, shown in tvProjectName.
     */
    String strSubjectname;
    /**
     * Comma-joined ids and names of the last location in arrLocation, built in offlineData.
     */
    private String strLocationName, strLocationId;
    private String clusterName;

    /**
     * Copies the subject's form list to the new stakeholder and then loads the questions. It needs
     * getIntentValues and stakeholderId done first, so onCreate calls it after those, or
     * onRequestPermissionsResult calls it once the permission for request code 1 is granted.
     */
    private void callApi(){
        // The view factory must exist before checkValueOfInsertions reaches setView, which builds
        // the first answer view through it.
        getViewOnType = new GetViewOnType((Activity) mContext);
        List<FormListModel> formListModels = new ArrayList<>();

        // Reads the form list stored for this user, project, activity, subject and role with "-1"
        // as one argument, then writes it again under the new stakeholderId.
        formListModels.addAll(new StakeHolderFormListTable(mContext).getFormList(appSession.getUserId(), strProjectId, strActivityId,
                strSubjectId, "-1",appSession.getRoleId()));
        /* Insert the form list for the stakeholder */
        new StakeHolderFormListTable(mContext).insertToTable(formListModels,
                appSession.getUserId(),
                stakeholderId, 1, appSession.getRoleId(), 0);

        // The same forms are also queued in the sync form list for this stakeholder.
        new SyncStakeholderFormListTable(mContext).insertToTable(formListModels,
                appSession.getUserId(), stakeholderId);
        // Runs after both inserts, so the form rows exist before any skip rule marks forms as
        // skipped.
        checkValueOfInsertions();

    }

    // Loads the questions with their skip patterns and shows the first one that is not skipped
    private void checkValueOfInsertions() {
        // The question load below uses the shared handle, which may have been closed since
        // onCreate.
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        /*Get the list from Form Questions*/
        StakeHolderActivityQuestionsTable formQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
        // The false flag is passed to getAllQuestionAnswerList here; getAllDataFromDatabase passes
        // true. If the read throws, the list stays empty, maxQuestions stays 0 and nothing is
        // shown.
        try {
            arlDBQuestionsList.addAll(formQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId,
                    strSubjectId, appSession.getUserLanguageId(), false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arlDBQuestionsList.size(); i++) {
            // Reset the skip flag of the question
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Clears the skip flag and its source question for every loaded question, so skip
            // state left from an earlier entry does not hide questions now. The form id passed is
            // that of the question at questionPointer, which is 0 during this load.
            new StakeHolderActivityQuestionsTable(myDataBase).updateSkipQuestion(
                    appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBQuestionsList.get(questionPointer).formId,
                    appSession.getUserLanguageId(), 0, "");

            // A MultipleFields answer is rebuilt as a JSON array of its sub-answers; for example,
            // sub-answers "a" and "b" give ["a","b"].
            if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MultiFieldStackHolderQuestionTable multiFieldStackQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                    List<FormQuestionDbModel> tempMultiFiledQuestionList = new ArrayList<>();
                    tempMultiFiledQuestionList.addAll(multiFieldStackQuestionTable.getAllQuestionAnswerList(appSession.getUserId(),
                            arlDBQuestionsList.get(i).questionId, strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(),
                            true));
                    List<String> multiFileldAnswerList = new ArrayList<>();
                    for (int j = 0; j < tempMultiFiledQuestionList.size(); j++) {
                        multiFileldAnswerList.add(tempMultiFiledQuestionList.get(j).getAnswer());
                    }
                    arlDBQuestionsList.get(i).answer = new com.google.gson.Gson().toJson(multiFileldAnswerList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Attaches the field and form skip patterns so the next task can apply them to the
            // answer of this question.
            LogicModel logicModel = new LogicModel();
            // Field skip pattern
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDataBase);
            logicModel.field_skip_pattern = skipPatternTable.getFormSkipPattern(appSession.getUserId(),
                    arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);

            // Form skip pattern
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                    arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);

            // The logic model is stored on the list entry, which is what the next and back tasks
            // read for skip patterns.
            arlDBQuestionsList.get(i).logic = logicModel;
        }
        // With exactly one question the first screen is also the last, so the button reads Submit
        // at once.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
            if (arlDBQuestionsList.size() == 1) {
                binding.tvNext.setText(getString(R.string.submit));
            }
        }
        // Walks forward from questionPointer until a question is found whose stored skip flag is
        // not 1, shows it and stops; pointer and maxQuestions equal means nothing is left to show.
        while (questionPointer != maxQuestions) {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeHolderActivityQuestionsTable activityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                // Clears the stored answers for this project, activity and subject, so the new
                // stakeholder starts with a blank form.
                activityQuestionsTable.resetAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                        appSession.getUserLanguageId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeHolderActivityQuestionsTable activityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                // The form id comes from the first question visited here and is then used for the
                // whole session.
                strFormId = arlDBQuestionsList.get(questionPointer).formId;
                // Reads the question row again by id so the skip flag and answer come from the
                // table rather than from the loaded list.
                formQuestionDbModel = activityQuestionsTable.getNextQuestionById(appSession.getUserId(),
                        arlDBQuestionsList.get(questionPointer).questionId,
                        strFormId,
                        appSession.getUserLanguageId());

                if (formQuestionDbModel != null) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDataBase);
                    LogicModel logicModel = new LogicModel();
                    logicModel.field_skip_pattern = skipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            formQuestionDbModel.formId, formQuestionDbModel.questionId);
                    formQuestionDbModel.logic = logicModel;
                }

                // A question flagged as skipped is passed over and the loop tries the next index.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer++;
                } else {
                    if (formQuestionDbModel != null) {
                        // On the first question there is nothing to go back to, and the form start
                        // time is recorded the first time it is shown.
                        if (questionPointer == 0) {
                            binding.tvBackQuestion.setVisibility(View.GONE);
                            if (startDate.equalsIgnoreCase("")) {
                                startDate = SomaarthUtils.getCTimeStamp();
                            }
                        }
                        // showView true makes setValueToScreen build the answer view as well.
                        setValueToScreen(formQuestionDbModel, true);
                    }
                    break;
                }
            } else {
                // An empty question list leaves the loop with nothing shown.
                break;
            }
        }
    }

    /**
     * Reads every question with its current answer for saving or handing to another screen;
     * offlineData and the household button use it. It attaches only field skip patterns, and for
     * MultipleFields it fills both a display string and a JSON answer.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        StakeHolderActivityQuestionsTable formQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
        List<FormQuestionDbModel> arlQuestionsList = new ArrayList<>();
        try {
            // The true flag is passed here; the initial load passes false.
            arlQuestionsList.addAll(formQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId,
                    strSubjectId, appSession.getUserLanguageId(), true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arlQuestionsList.size(); i++) {
            if (arlQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MultiFieldStackHolderQuestionTable multiFieldQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                    List<FormQuestionDbModel> tempMultiFiledQuestionList = new ArrayList<>();
                    tempMultiFiledQuestionList.addAll(multiFieldQuestionTable.getAllQuestionAnswerList(appSession.getUserId(),
                            arlQuestionsList.get(i).questionId, strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(),
                            false));
                    List<String> multiFileldAnswerList = new ArrayList<>();
                    // Joins the non-empty sub-answers with commas for display. For sub-answers
                    // "A", "" and "B", answer_view is "A,B" and answer is ["A","","B"]. If the
                    // first sub-answer is empty, the text begins with a comma, for example ",B".
                    String multiAnswerView = "";
                    for (int j = 0; j < tempMultiFiledQuestionList.size(); j++) {
                        multiFileldAnswerList.add(tempMultiFiledQuestionList.get(j).getAnswer());
                        if (tempMultiFiledQuestionList.get(j).answer != null
                                && !tempMultiFiledQuestionList.get(j).answer.equalsIgnoreCase("")) {
                            if (j == 0) {
                                multiAnswerView = tempMultiFiledQuestionList.get(j).answer;
                            } else {
                                multiAnswerView = multiAnswerView + "," + tempMultiFiledQuestionList.get(j).answer;
                            }

                        }
                    }
                    arlQuestionsList.get(i).answer_view = multiAnswerView;
                    arlQuestionsList.get(i).answer = new com.google.gson.Gson().toJson(multiFileldAnswerList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only the field skip pattern is attached here; form skip patterns are not read.
            LogicModel logicModel = new LogicModel();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDataBase);
            logicModel.field_skip_pattern = skipPatternTable.getFormSkipPattern(appSession.getUserId(),
                    arlQuestionsList.get(i).formId, arlQuestionsList.get(i).questionId);
            arlQuestionsList.get(i).logic = logicModel;
        }
        return arlQuestionsList;
    }

    /**
     * Shows the logged-in name and the form version in the footer. The version counts as current
     * when it equals the preference stored under the project id; otherwise "(UPDATE)" is appended
     * and the word UPDATE is coloured red.
     */
    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            String strFormVersionNumber =
                    new ProjectFormVersionTable(myDataBase).getFormVersion(appSession.getUserId(), strProjectId);
            // The preference key is the project id itself, so each project keeps its own last seen
            // version.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strFormVersionNumber)) {
                String strPendingFormVersion = getResources().getString(R.string.logged_in) + " "
                        + appSession.getFirstName() + "\nForm Version: " +
                        strFormVersionNumber + "(OK)";
                binding.llFooter.tvLogin.setText(strPendingFormVersion);
            } else {
                String strPendingFormVersion = getResources().getString(R.string.logged_in) + " "
                        + appSession.getFirstName() + "\nForm Version: " +
                        strFormVersionNumber + " (UPDATE)";
                Spannable spannable = new SpannableString(strPendingFormVersion);
                // The text is split on spaces. The token "(UPDATE)" splits on "(" into "" and
                // "UPDATE)", then on ")" into "UPDATE". The red span starts at the first index of
                // "UPDATE" in the full text and is six characters long.
                String[] strHighlight = strPendingFormVersion.split(" ");
                for (int k = 0; k < strHighlight.length; k++) {
                    if (strHighlight[k].equalsIgnoreCase("(UPDATE)")) {
                        String[] spannableString = strHighlight[k].split("\\(");
                        String[] strSpannable = spannableString[1].split("\\)");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), strPendingFormVersion
                                .indexOf(strSpannable[0]), (strPendingFormVersion
                                .indexOf(strSpannable[0]) + strSpannable[0].length()),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                binding.llFooter.tvLogin.setText(spannable);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits choice answers on the "§" separator: "A§B" gives ["A","B"]. Other types, and an empty
     * choice answer, return the answer as one element.
     */
    private String[] getFormattedAnswer(String strAnswer, String strQuestionType) {
        String[] answer = {strAnswer};
        switch (strQuestionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                if (strAnswer.length() > 0) {
                    answer = strAnswer.split("§");
                }
                break;
        }
        return answer;
    }

    /**
     * Turns an answer into option keys for the skip rules. For choice types, each "§"-separated
     * part is matched against option values, trimmed and ignoring case. Date, time and number
     * types return one fixed placeholder string whatever the answer. Any other type matches the
     * whole answer against the option values.
     */
    private List<String> getFormattedAnswerKey(String strOriginalAnswer,
                                               List<OptionsModel> optionsModelList,
                                               String strQuestionType) {
        List<String> answerKey = new ArrayList<>();
        String[] strAnswerKey = {strOriginalAnswer};
        switch (strQuestionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                // Example: "Yes§No" with options (key 1, value Yes) and (key 2, value No) returns
                // ["1","2"]; a part that matches no option adds nothing.
                if (strOriginalAnswer.length() > 0) {
                    strAnswerKey = strOriginalAnswer.split("§");
                    for (int k = 0; k < strAnswerKey.length; k++) {
                        for (int i = 0; i < optionsModelList.size(); i++) {
                            if (strAnswerKey[k].trim().equalsIgnoreCase(optionsModelList.get(i).value.trim())) {
                                answerKey.add(optionsModelList.get(i).key);
                            }
                        }
                    }
                    return answerKey;
                }
                // An empty choice answer skips the split and reaches the loop below with [""], so
                // it can match only an option whose value is blank after trimming.
                break;
            // For these types skipFields only ever receives the placeholder, which is what its
            // is_unknown branch compares against.
            case "date":
                answerKey.add("99-99-9999");
                return answerKey;
            case "time":
                answerKey.add("99:99");
                return answerKey;
            case "date_and_time":
            case "dateandtime":
                answerKey.add("99-99-9999 99:99");
                return answerKey;
            case "float":
            case "numericid":
            case "decimal":
            case "integer":
                answerKey.add("9999999999999999");
                return answerKey;
        }

        // Text, dropdown and other types land here: the whole answer is one part, matched against
        // option values the same way.
        for (int k = 0; k < strAnswerKey.length; k++) {
            for (int i = 0; i < optionsModelList.size(); i++) {
                if (strAnswerKey[k].trim().equalsIgnoreCase(optionsModelList.get(i).value.trim())) {
                    answerKey.add(optionsModelList.get(i).key);
                }
            }
        }
        return answerKey;
    }

    /**
     * Applies fonts and fills the header and footer. It reads strSubjectname and
     * strHouseHoldStatus, so it must run after getIntentValues.
     */
    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvHouseHold.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(strSubjectname);
        // Only the exact value "0" hides the household button; null or any other value leaves it
        // visible.
        if (strHouseHoldStatus != null && strHouseHoldStatus.equalsIgnoreCase("0")) {
            binding.tvHouseHold.setVisibility(View.GONE);
        }
    }

    /**
     * Copies intent extras into fields. Each extra overwrites a field only when present, so
     * missing ones keep their defaults: null ids, "" for transfer_out and an empty location list.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }

        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }

        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }

        if (getIntent().getStringExtra("cluster_id") != null) {
            strClusterId = getIntent().getStringExtra("cluster_id");
        }

        if (getIntent().getStringExtra("study_id") != null) {
            strStudyId = getIntent().getStringExtra("study_id");
        }


        if (getIntent().getStringExtra("transfer_out") != null) {
            strTransferOut = getIntent().getStringExtra("transfer_out");
        }

        if (getIntent().getStringExtra("household_status") != null) {
            strHouseHoldStatus = getIntent().getStringExtra("household_status");
        }

        // The list is cast unchecked; a serializable extra of another type would fail at this
        // cast.
        if (getIntent().getSerializableExtra("location_array") != null) {
            arrLocation = (List<LocationModel>) getIntent().getSerializableExtra("location_array");
        }

        // The presence check goes through getSerializableExtra and the value is read with
        // getStringExtra; a String extra satisfies both.
        if (getIntent().getSerializableExtra("subject_name") != null) {
            strSubjectname = getIntent().getStringExtra("subject_name");
        }

    }

    /**
     * Builds the recording path under SomaarthUtils.getPath(1). The name is made from the
     * session's project, activity and subject ids, the form id and the user id, then "_" with the
     * date as yyyyMMdd, and ends in ".3gp".
     */
    private String getOutputMediaFile() {
        Date date = new Date();
        // here SimpleDateFormat() is used for formatting the date as string as showing below
        SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault());
        // Now format the date
        String strDate = sdf.format(date.getTime());
        // The ids here come from appSession, not from the intent fields used elsewhere in the
        // activity.
        File mediaFile = new File(SomaarthUtils.getPath(1) + File.separator
                + "bckgrd_p_id_" + appSession.getProjectId()
                + "_a_id_" + appSession.getActivityId() + "_sub_id_" + appSession.getSubjectId()
                + "_stk_id_-1_f_id_" + strFormId
                + "_u_id_" + appSession.getUserId() + strDate + ".3gp");
        return mediaFile.getAbsolutePath();
    }

    /**
     * Parses a JSON array of strings; '["1","2"]' gives [1, 2]. Malformed JSON is printed and
     * returns whatever was read before the error, which is an empty list when the text does not
     * parse at all.
     */
    private ArrayList<String> getSkipResponse(String strSkipResponse) {
        ArrayList<String> listSkip = new ArrayList<>();
        try {
            JSONArray jsonSkipArray = new JSONArray(strSkipResponse);
            for (int k = 0; k < jsonSkipArray.length(); k++) {
                listSkip.add(jsonSkipArray.getString(k));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listSkip;
    }

    /*
     * Saves the answers of the form to the local database, stores the location and
     * case identifiers, and then decides which follow-up screen or message to show.
     */
    private void offlineData(String mResult) {
        // One AnswerFormData per question, in question order; this list becomes the stored
        // stakeholder detail.
        List<AnswerFormData> stackholder_detail = new ArrayList<>();
        List<FormQuestionDbModel> arrayList = new ArrayList<>();
        // Answers are read back from the table rather than from the views, so they are the values
        // the next task saved.
        arrayList.addAll(getAllDataFromDatabase());
        String lastCaseId = "";
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            // The new case id is the stored last case id plus one, or 1 when there is none; it
            // must parse as an integer, or parseInt throws out of offlineData.
            lastCaseId = new CollectorActivitySubjectTable(myDataBase).getLastCaseId(appSession.getUserId(), strSubjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                AnswerFormData data = new AnswerFormData();
                data.question_id = arrayList.get(i).questionId;
                data.question_answer = arrayList.get(i).answer;
                data.question_key = arrayList.get(i).questionKey;
                data.question_title = arrayList.get(i).questionTitle;
                data.question_type = arrayList.get(i).questionType;
                // Media types keep their answer and are also recorded in AllAnswerImagesTable with
                // the combination key; an empty answer writes no media row.
                if (arrayList.get(i).questionType.equalsIgnoreCase("image") || arrayList.get(i).questionType.equalsIgnoreCase("video") ||
                        arrayList.get(i).questionType.equalsIgnoreCase("audio") || arrayList.get(i).questionType.equalsIgnoreCase("signature") ||
                        arrayList.get(i).questionType.equalsIgnoreCase("file")) {
                    String combinationKey = "";
                    // Example: study "S", user "U", subject "9" and last case "4" give the key
                    // "S-U-9-5", the same id stored in StakeholderIdsTable below.
                    if (lastCaseId != null && !lastCaseId.equalsIgnoreCase(""))
                        combinationKey = strStudyId + "-" + appSession.getUserId() + "-" + strSubjectId + "-" + (Integer.parseInt(lastCaseId) + 1);
                    else
                        combinationKey = strStudyId + "-" + appSession.getUserId() + "-" + strSubjectId + "-" + 1;
                    data.question_answer = arrayList.get(i).answer;
                    if (data.question_answer != null && !data.question_answer.equalsIgnoreCase("")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId,
                                strSubjectId, stakeholderId, strFormId, arrayList.get(i).questionId, arrayList.get(i).answer, null,
                                combinationKey);
                    }
                } else if (arrayList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    // For MultipleFields, each sub-question becomes an AnswerForm in
                    // multifield_answer, while data.question_answer keeps the JSON array from
                    // getAllDataFromDatabase.
                    List<FormQuestionDbModel> multifeild = new ArrayList<>();
                    try {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                        multifeild.addAll(multiFieldStackHolderQuestionTable.getAllQuestionAnswerList(appSession.getUserId(), arrayList.get(i).questionId, strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true));
                        if (multifeild.size() > 0) {
                            for (int l = 0; l < multifeild.size(); l++) {
                                AnswerForm form = new AnswerForm();
                                form.question_id = multifeild.get(l).questionId;
                                form.question_key = multifeild.get(l).questionKey;
                                form.question_title = multifeild.get(l).questionTitle;
                                form.question_type = multifeild.get(l).questionType;
                                // For image, audio and signature sub-answers, a failure clears the
                                // answer sent with the form.
                                if (form.question_type.equalsIgnoreCase("image") || form.question_type.equalsIgnoreCase("audio")
                                        || form.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        String combinationKey = "";
                                        if (lastCaseId != null && !lastCaseId.equalsIgnoreCase(""))
                                            combinationKey = strStudyId + "-" + appSession.getUserId() + "-" + strSubjectId + "-" + (Integer.parseInt(lastCaseId) + 1);
                                        else
                                            combinationKey = strStudyId + "-" + appSession.getUserId() + "-" + strSubjectId + "-" + 1;
                                        form.question_answer = multifeild.get(l).answer;
                                        if (form.question_answer != null && !form.question_answer.equalsIgnoreCase("")) {
                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId, strSubjectId, stakeholderId,
                                                    strFormId, multifeild.get(l).questionId, multifeild.get(l).answer, null, combinationKey);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        form.question_answer = "";
                                    }
                                } else if (form.question_type.equalsIgnoreCase("video") || form.question_type.equalsIgnoreCase("file")) {
                                    // on failure the answer is kept as far as it was set
                                    try {
                                        String combinationKey = "";
                                        if (lastCaseId != null && !lastCaseId.equalsIgnoreCase(""))
                                            combinationKey = strStudyId + "-" + appSession.getUserId() + "-" + strSubjectId + "-" + (Integer.parseInt(lastCaseId) + 1);
                                        else
                                            combinationKey = strStudyId + "-" + appSession.getUserId() + "-" + strSubjectId + "-" + 1;
                                        form.question_answer = multifeild.get(l).answer;
                                        if (form.question_answer != null && !form.question_answer.equalsIgnoreCase("")) {
                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId, strSubjectId, stakeholderId,
                                                    strFormId, multifeild.get(l).questionId, multifeild.get(l).answer, null, combinationKey);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Non-media sub-answers are copied as stored.
                                    form.question_answer = multifeild.get(l).answer;
                                }
                                data.multifield_answer.add(form);
                            }
                        }
                        Log.e("Data", arrayList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    data.question_answer = arrayList.get(i).answer;
                }
                stackholder_detail.add(data);
            }
        }

        // Cluster id and name come from the first location, or are blank when there is none.
        if (arrLocation != null && arrLocation.size() > 0) {
            clusterId = arrLocation.get(0).clusterId;
            clusterName = arrLocation.get(0).clusterName;
        } else {
            clusterId = "";
            clusterName = "";
        }
        // The loop overwrites on each pass, so the last location wins. For example, one location
        // gives strLocationId "c,f,s,d,b,v,u" built from its cluster, facility, state, district,
        // block, village and subunit ids. With no locations both strings stay null.
        for (int i = 0; i < arrLocation.size(); i++) {
            strLocationId = arrLocation.get(i).clusterId + "," + arrLocation.get(i).facilityId + ","
                    + arrLocation.get(i).stateId + "," + arrLocation.get(i).districtId + "," + arrLocation.get(i).blockId + ","
                    + arrLocation.get(i).villageId + "," + arrLocation.get(i).subunitId;
            strLocationName =  arrLocation.get(i).clusterName+ "," + arrLocation.get(i).facilityName + "," + arrLocation.get(i).stateName + "," +
                    arrLocation.get(i).districtName + "," + arrLocation.get(i).blockName + "," + arrLocation.get(i).villageName + "," +
                    arrLocation.get(i).subunitName;
        }

        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Queues the whole answer set for sync with the location strings, role, form start time
        // and two current timestamps.
        new SyncCreateStakeHolderTable(myDataBase).insertToTable(stackholder_detail, appSession.getUserId(), strProjectId,
                strActivityId, strSubjectId, strFormId, SomaarthUtils.getCTimeStamp(), stakeholderId, 0,
                "", strLocationId, strLocationName, appSession.getRoleId(), startDate,
                SomaarthUtils.getCTimeStamp());
        try {
            // Records the case id for this stakeholder. With last case "4" the new case id is "5"
            // and the combinational id is study-user-subject-5.
            StakeHolderListModel.StakeHolderCombinationIds combinationIdModel = new StakeHolderListModel.StakeHolderCombinationIds();
            if (lastCaseId != null && !lastCaseId.equalsIgnoreCase("")) {
                combinationIdModel.created_on = SomaarthUtils.getCTimeStamp();
                combinationIdModel.user_id = appSession.getUserId();
                combinationIdModel.role_id = appSession.getRoleId();
                combinationIdModel.stakeholder_id = stakeholderId;
                combinationIdModel.subject_id = strSubjectId;
                combinationIdModel.case_id = String.valueOf(Integer.parseInt(lastCaseId.trim()) + 1);
                combinationIdModel.combinational_id = strStudyId + "-" + combinationIdModel.user_id + "-" + combinationIdModel.subject_id + "-" + combinationIdModel.case_id;
            } else {
                combinationIdModel.created_on = SomaarthUtils.getCTimeStamp();
                combinationIdModel.user_id = appSession.getUserId();
                combinationIdModel.role_id = appSession.getRoleId();
                combinationIdModel.stakeholder_id = stakeholderId;
                combinationIdModel.subject_id = strSubjectId;
                combinationIdModel.case_id = "1";
                combinationIdModel.combinational_id = strStudyId + "-" + combinationIdModel.user_id + "-" + combinationIdModel.subject_id + "-" + combinationIdModel.case_id;
            }
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Stores the new case id as the subject's last case id, so the next stakeholder
                // gets the following number; a failure here is printed and the id record below is
                // still written.
                new CollectorActivitySubjectTable(myDataBase).updateLastCaseId(appSession.getUserId(), strSubjectId, combinationIdModel.case_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            new StakeholderIdsTable(myDataBase).insertToTable(combinationIdModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Writes the list and detail rows for the status given in mResult and returns the model
        // that follow-up and tracking generation use.
        StakeHolderListModel createStackHolder = setStakeholderDetail(stackholder_detail, stakeholderId, strLocationId, strLocationName, mResult);

        // A not-eligible case shows a message; its OK callback sets common_result 2 and closes the
        // screen.
        if (mResult.equalsIgnoreCase("eligibility")) {
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else if (mResult.equalsIgnoreCase("potential")) {
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_potential_case), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Completed cases check for a follow-up configuration for this form; a follow-up
                // is generated only when no stop-follow-up record exists for this stakeholder and
                // form pair.
                FollowUpConfigurationModel followupData = new FollowUpConfigurationTable(myDataBase).getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
                if (followupData != null) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    if (new StopFollowUpTable(myDataBase).getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId, stakeholderId, followupData.form_id, strFormId) == null) {
                        GenerateFollowUpFormUtils generateFollowUpFormUtils = new GenerateFollowUpFormUtils(mContext, myDataBase);
                        generateFollowUpFormUtils.generateFollowUp(strProjectId, strActivityId, strSubjectId, createStackHolder, followupData);
                    }
                }

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // A tracking setting for this role and form generates tracking entries for the
                // stakeholder.
                TrackingSettingModel trackingSettingModelFromDb = new TrackingActiveDeactiveSettingTable(myDataBase).getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);
                if (trackingSettingModelFromDb != null) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDataBase);
                    generateTrackingFormUtils.generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), createStackHolder, strFormId);

                }
                // With neither follow-up nor tracking the screen closes at once; otherwise it
                // closes after 500 ms, once the generation calls have returned.
                if (followupData == null && trackingSettingModelFromDb == null) {
                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("common_result", 2);
                            setResult(Activity.RESULT_OK, intent);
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
   * Saves one answer for the current question. The answered flag is "1" when the trimmed answer is
   * non-empty, so "  " is stored with "0". Callers pass the user id as the second argument.
   */
  private void saveValueOfAnswerInDatabase(String question_id, String language_Id, String answer_value, String valueOfAnswer, FormQuestionDbModel formQuestionDbModel) {
    if (!this.myDataBase.isOpen()) {
      this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
    }
    new StakeHolderActivityQuestionsTable(this.myDataBase).submitAnswerByQuestion(language_Id, question_id, answer_value, answer_value.trim().length() != 0 ? "1" : "0", valueOfAnswer, strFormId, appSession.getUserLanguageId());
  }

  /**
   * Header title and green project bar for the create-stakeholder screen.
   */
  private void setHeader() {
    binding.llHeader.tvHeader.setText(R.string.create_stakeholder);
    binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(this.mContext, R.color.white));
    binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this.mContext, R.color.light_green));
  }

  /**
   * Every clickable control goes to onClick, which switches on the view id.
   */
  private void setListeners() {
    binding.tvQuestionTitle.setOnClickListener(this);
    binding.tvNext.setOnClickListener(this);
    binding.llHeader.ivBack.setOnClickListener(this);
    binding.tvBackQuestion.setOnClickListener(this);
    binding.tvHouseHold.setOnClickListener(this);
    binding.ivAddMore.setOnClickListener(this);
    binding.ivSubMore.setOnClickListener(this);
    binding.ivView.setOnClickListener(this);
  }

  /**
   * Builds the list model for the new stakeholder and writes it to the tables for its status:
   * "eligibility", "potential", or pending for any other type. Each write sits in its own try, so
   * one failing table does not stop the later writes.
   */
  private StakeHolderListModel setStakeholderDetail(List<AnswerFormData> list, String stakeholderId, String locationId, String locationName, String type) {
    ArrayList<StakeHolderListModel> stackholderList = new ArrayList<StakeHolderListModel>();
    StakeHolderListModel stackholder = new StakeHolderListModel();
    stackholder.form_id = strFormId;
    stackholder.stackholder_id = stakeholderId;
    stackholder.stackholder_detail = list;
    stackholder.locationId = locationId != null ? locationId : "";
    stackholder.locationName = locationName != null ? locationName : "";
    if (type.equalsIgnoreCase("eligibility")) {
      stackholder.status = "eligibility";
    } else if (type.equalsIgnoreCase("potential")) {
      stackholder.status = "potential";
    } else {
      stackholder.status = "pending";
    }
    String SOURCE_CALL = "";
    // For a potential case, the stored answer of question id "2505" becomes potential_start_date
    // and is also passed to the potential sync row.
    if (type.equalsIgnoreCase("potential")) {
      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        SOURCE_CALL = new StakeHolderActivityQuestionsTable(this.myDataBase).getAnswerOfQuestionId(this.appSession.getUserId(), "2505", this.appSession.getUserLanguageId());
        stackholder.potential_start_date = SOURCE_CALL;
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Follow-up start is the current time, passed through CommonUtils.getDateFormate.
    stackholder.followup_start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
    String nameString = "";
    int i = 0;
    // Header text uses entries at index 0 to 2 whose answers are non-empty, one "key : answer"
    // line each. For entries Name=A, (empty), Age=30, X=y the header is "Name : A\nAge : 30\n".
    // The index counts empty entries too, so X is left out.
    while (i < list.size()) {
      if (list.get(i).question_answer != null && list.get(i).question_answer.length() > 0) {
        if (i < 3) {
          // Multi-field answers in the header are rewritten in the list itself as
          // "key:answer,key:answer", and the detail tables written below receive that rewritten
          // text.
          if (list.get(i).multifield_answer != null && list.get(i).multifield_answer.size() > 0) {
            list.get(i).question_answer = "";
            for (AnswerForm model : list.get(i).multifield_answer) {
              list.get(i).question_answer = list.get(i).question_answer.equalsIgnoreCase("") ? list.get(i).question_answer + model.question_key + ":" + model.question_answer : list.get(i).question_answer + "," + model.question_key + ":" + model.question_answer;
            }
          }
          nameString = nameString + list.get(i).question_key + " : " + list.get(i).question_answer + '\n';
          stackholder.headerValue = nameString;
        }
      } else {
        nameString = nameString + "";
        stackholder.headerValue = nameString;
      }
      ++i;
    }
    stackholderList.add(stackholder);

    // Not-eligible cases go to EligibleListTable and the pending detail table, are queued for
    // eligible sync, and replace the stakeholder's view-detail rows.
    if (type.equalsIgnoreCase("eligibility")) {
      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        new EligibleListTable(this.myDataBase).insertToTable(stackholderList, this.appSession.getUserId(), this.strProjectId, this.strActivityId, this.strSubjectId, 1, this.appSession.getRoleId());
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        // The detail rows get the first comma part of the location name, which is the cluster
        // name; an empty location name gives "".
        new PendingStakholderDetailsTable(this.myDataBase).insertToTable(stackholder.stackholder_detail, stackholder.stackholder_id, stackholder.locationName.split(",")[0]);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        new SyncEligibleStakeHolderTable(this.myDataBase).insertToTable(this.appSession.getUserId(), this.stakeholderId, this.strActivityId, this.strSubjectId, this.appSession.getRoleId(), this.strFormId, SomaarthUtils.getCTimeStamp(), this.strProjectId);
      }
      catch (Exception e) {
        e.printStackTrace();
      }


      if (!this.myDataBase.isOpen()) {
        this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
      }
      StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(this.myDataBase);
      try {
        // Delete then insert, so the view-detail table holds one set of rows for this stakeholder.
        stakeholderViewDetailTable.deleteItems(this.appSession.getUserId(), stakeholderId, this.appSession.getRoleId());
        stakeholderViewDetailTable.insertToTable(list, this.appSession.getUserId(), "", stakeholderId, this.strFormId, locationId, locationName, this.appSession.getUserLanguageId(), this.appSession.getRoleId());
      }
      catch (Exception error) {
        error.printStackTrace();
      }
    }


    /*for potential cases*/
    else if (type.equalsIgnoreCase("potential")) {

      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        // Potential cases use the potential-case list and sync tables instead of the eligible
        // ones.
        new PotentialCaseStakeHolderListTable(this.myDataBase).insertToTable(stackholderList, this.appSession.getUserId(), this.strProjectId, this.strActivityId, this.strSubjectId, 1, this.appSession.getRoleId());
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        new PendingStakholderDetailsTable(this.myDataBase).insertToTable(stackholder.stackholder_detail, stackholder.stackholder_id, stackholder.locationName.split(",")[0]);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        // The potential sync row also carries the answer read above and the literal "potential".
        new SyncPotentialCaseStakeholderTable(this.myDataBase).insertToTable(this.appSession.getUserId(), this.stakeholderId, this.strActivityId, this.strSubjectId, this.appSession.getRoleId(), this.strFormId, SomaarthUtils.getCTimeStamp(), this.strProjectId, SOURCE_CALL, "potential");
      }
      catch (Exception e) {
        e.printStackTrace();
      }




      if (!this.myDataBase.isOpen()) {
        this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
      }
      StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(this.myDataBase);
      try {
        stakeholderViewDetailTable.deleteItems(this.appSession.getUserId(), stakeholderId, this.appSession.getRoleId());
        stakeholderViewDetailTable.insertToTable(list, this.appSession.getUserId(), "", stakeholderId, this.strFormId, locationId, locationName, this.appSession.getUserLanguageId(), this.appSession.getRoleId());
      }
      catch (Exception error) {
        error.printStackTrace();
      }
    }

    /*for Pending Cases*/
    else {
      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        // Pending cases are listed with the current time in milliseconds as an extra value.
        new PendingStakeHolderListTable(this.myDataBase).insertToTable(stackholderList, this.appSession.getUserId(), this.strProjectId, this.strActivityId, this.strSubjectId, 1, this.appSession.getRoleId(), String.valueOf(System.currentTimeMillis()));
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        new PendingStakholderDetailsTable(this.myDataBase).insertToTable(stackholder.stackholder_detail, stackholder.stackholder_id, stackholder.locationName.split(",")[0]);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      try {
        // Counts the stakeholder under the cluster id from the intent with the "pending" state.
        ClusterStackCountModel model = new ClusterStackCountModel();
        model.stackHolderId = stakeholderId;
        model.clusterId = strClusterId;

        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        new ClusterStackCountTable(this.myDataBase).insertToTable(model, "pending", appSession.getUserId());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      if (!this.myDataBase.isOpen()) {
        this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
      }
      StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(this.myDataBase);
      try {
        stakeholderViewDetailTable.deleteItems(this.appSession.getUserId(), stakeholderId, this.appSession.getRoleId());
        stakeholderViewDetailTable.insertToTable(list, this.appSession.getUserId(), "", stakeholderId, this.strFormId, locationId, locationName, this.appSession.getUserLanguageId(), this.appSession.getRoleId());
      }
      catch (Exception error) {
        error.printStackTrace();
      }
    }

    // The returned model is what offlineData passes to follow-up and tracking generation.
    return stackholder;
  }

  /**
   * Shows a question's title, images, instructions and add-more buttons. With showView true it
   * also builds the answer view through setView; callers pass false when they rebuild the answer
   * views themselves, as the add-more restore does.
   */
  private void setValueToScreen(FormQuestionDbModel model, boolean showView) {
    this.binding.tvQuesKey.setVisibility(View.GONE);
    // Label questions get a different background from answerable ones.
    if (model.questionType.equalsIgnoreCase("label")) {
      this.binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
    } else {
      this.binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
    }
    // Question id "3065" gets special rendering: the word "mother?" is located and the first
    // occurrence of "mother" in the text is coloured red and made bold.
    if (model.questionId.equalsIgnoreCase("3065")) {
      String formattedString = String.valueOf(Html.fromHtml(model.questionTitle)).replaceAll("\n\n", "");
      SpannableString wordToSpan = new SpannableString(formattedString);
      String[] strArray = formattedString.split(" ");
      for (int i = 0; i < strArray.length; ++i) {
        if (!strArray[i].equalsIgnoreCase("mother?")) continue;
        // Splitting "mother?" on "?" leaves "mother", so the question mark is not styled.
        String[] secondString = strArray[i].split("\\?");
        wordToSpan.setSpan(new ForegroundColorSpan(Color.RED), formattedString.indexOf(secondString[0]), formattedString.indexOf(secondString[0]) + secondString[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), formattedString.indexOf(secondString[0]), formattedString.indexOf(secondString[0]) + secondString[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      this.binding.tvQuestionTitle.setText(wordToSpan);
    } else if (CommonUtils.getDrawable(this, model.questionTitle) != null) {
      ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, model.questionTitle));
      SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
      if (CommonUtils.firstString.length() > 0) {
        // The image span covers the last character of CommonUtils.firstString, or the first
        // character of the text when firstString is empty.
        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      } else {
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      }
      this.binding.tvQuestionTitle.setText(spannableString);
    } else {
      // HTML is converted to text and every double newline is removed, so two paragraphs "a" and
      // "b" are shown as "ab".
      this.binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(model.questionTitle)).replaceAll("\n\n", ""));
    }
    if (model.questionImage != null && model.questionImage.length() > 0) {
      this.binding.ivQuestionImage.setVisibility(View.VISIBLE);
      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(this.mContext, this.myDataBase);
        Picasso.with(this.mContext).load("file://" + allDownloadedImageTable.getLocalImage(model.questionImage)).into(this.binding.ivQuestionImage);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      this.binding.ivQuestionImage.setVisibility(View.GONE);
    }
    // When helptext is null the instruction views keep the visibility the previous question left
    // them in.
    if (model.helptext != null) {
      if (model.helptext.instruction == null || model.helptext.instruction.length() <= 0) {
        this.binding.tvInst.setVisibility(View.GONE);
        this.binding.tvInstruction.setVisibility(View.GONE);
      } else {
        this.binding.tvInst.setVisibility(View.VISIBLE);
        this.binding.tvInstruction.setVisibility(View.VISIBLE);
        if (CommonUtils.getDrawable(this, model.helptext.instruction) != null) {
          ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, model.helptext.instruction));
          SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
          if (CommonUtils.firstString.length() > 0) {
            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          } else {
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          }
          this.binding.tvInstruction.setText(spannableString);
        } else {
          this.binding.tvInstruction.setText(Html.fromHtml(model.helptext.instruction).toString().trim());
        }
      }
      // This block runs after the instruction text block; tvInst stays shown while either the
      // instruction text or instruction_file is there.
      if (model.helptext.instruction_file == null || model.helptext.instruction_file.length() <= 0) {
        if (model.helptext.instruction == null || model.helptext.instruction.length() <= 0) {
          this.binding.tvInst.setVisibility(View.GONE);
        }
        this.binding.ivInstructionImage.setVisibility(View.GONE);
      } else {
        this.binding.tvInst.setVisibility(View.VISIBLE);
        this.binding.ivInstructionImage.setVisibility(View.VISIBLE);
        try {
          if (!this.myDataBase.isOpen()) {
            this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
          }
          AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(this.mContext, this.myDataBase);
          Picasso.with(this.mContext).load("file://" + allDownloadedImageTable.getLocalImage(model.helptext.instruction_file)).into(this.binding.ivInstructionImage);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // Add and remove buttons appear only when multiple_answers is "1"; the field must not be null.
    if (model.multiple_answers.equalsIgnoreCase("1")) {
      this.binding.ivAddMore.setVisibility(View.VISIBLE);
      this.binding.ivSubMore.setVisibility(View.VISIBLE);
    } else {
      this.binding.ivAddMore.setVisibility(View.GONE);
      this.binding.ivSubMore.setVisibility(View.GONE);
    }
    if (showView) {
      this.setView(model, false);
    }
  }

    /**
     * Builds the answer view for a question. For a normal show it replaces llAnswer's content; for
     * an add-more response it appends the view with a 10 px top margin and records it in
     * addMoreResponse. For MultipleFields it also rebuilds llMultiField from the sub-questions.
     */
    private void setView(FormQuestionDbModel formSection, boolean isAddMoreQuestion) {
        try {
            validationOfAllView = new ValidationOfAllView((Activity) mContext, getViewOnType, formSection);
            // getView throws CustomException for a question it cannot build, which the catch at
            // the end turns into an alert.
            viewGroup = getViewOnType.getView(formSection);

            if(isAddMoreQuestion) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }

            binding.llAnswer.addView(viewGroup);

            if (formSection.questionType.equalsIgnoreCase("MultipleFields")) {
                // The sub-question area is cleared on every call, including add-more calls, so it
                // holds one set of sub-question views.
                binding.llMultiField.removeAllViews();

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MultiFieldStackHolderQuestionTable multiFields = new MultiFieldStackHolderQuestionTable(myDataBase);

                // The sub-questions are reread with their current answers and field skip patterns
                // each time.
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                arlDBMultiQuestionsList.addAll(multiFields.getAllQuestionAnswerList(appSession.getUserId(), formSection.questionId, strProjectId, strActivityId,
                        strSubjectId, appSession.getUserLanguageId(), true));

                for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    LogicModel logicModel = new LogicModel();
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBMultiQuestionsList.get(i).formId,
                            arlDBMultiQuestionsList.get(i).questionId);
                    arlDBMultiQuestionsList.get(i).logic = logicModel;
                }

                // A new list each call, so it describes only the views built now; the next task
                // uses it to find and save each sub-answer.
                arlDBMultiAnswerList = new ArrayList<>();

                int qNo = 0;

                for (FormQuestionDbModel mQuestion : arlDBMultiQuestionsList) {
                    // Numbers from 1 give view ids 1001, 1002 and so on, which later lookups use
                    // to find a sub-question's answer view.
                    qNo++;

                    TextView textView = new TextView(mContext);

                    TextView helpTextView = new TextView(mContext);
                    ImageView imgQuestionImage = new ImageView(mContext);
                    ImageView imgHelpTextImage = new ImageView(mContext);
                    CharSequence questionTitle;
                    // When the title resolves to a drawable, the text shown is
                    // CommonUtils.firstString plus secondString, image kept. The span covers the last
                    // character of firstString, or the first character when firstString is empty.
                    if (CommonUtils.getDrawable(this, mQuestion.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(CreateStakeholderNewActivity.this, mQuestion.questionTitle));
                        SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            ss.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            ss.setSpan(imageSpan, 0, 1, 0);
                        }
                        questionTitle = ss;
                    } else {
                        questionTitle = String.valueOf(Html.fromHtml(mQuestion.questionTitle)).replaceAll("\n\n", "");
                    }
                    textView.setText(questionTitle);
                    textView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

                    if (mQuestion.questionImage != null && mQuestion.questionImage.length() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable allImage = new AllDownloadedImageTable(mContext, myDataBase);
                            Picasso.with(mContext).load("file://" + allImage.getLocalImage(mQuestion.questionImage)).into(imgQuestionImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (mQuestion.helptext != null) {
                        if (mQuestion.helptext.instruction != null && mQuestion.helptext.instruction.length() > 0) {
                            CharSequence instruction;
                            if (CommonUtils.getDrawable(this, mQuestion.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(CreateStakeholderNewActivity.this, mQuestion.helptext.instruction));
                                SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    ss.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    ss.setSpan(imageSpan, 0, 1, 0);
                                }
                                instruction = ss;
                            } else {
                                instruction = String.valueOf(Html.fromHtml(mQuestion.helptext.instruction)).trim();
                            }
                            helpTextView.setText(instruction);
                        }

                        if (mQuestion.helptext.instruction_file != null && mQuestion.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable allImage = new AllDownloadedImageTable(mContext, myDataBase);
                                Picasso.with(mContext).load("file://" + allImage.getLocalImage(mQuestion.helptext.instruction_file)).into(imgHelpTextImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    validationOfAllView = new ValidationOfAllView((Activity) mContext, getViewOnType, mQuestion);
                    viewGroup = getViewOnType.getView(mQuestion);
                    viewGroup.setId(qNo + 1000);

                    textView.setTextSize(15);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 15, 0, 0);
                    textView.setLayoutParams(layoutParams);

                    helpTextView.setTextSize(15);
                    helpTextView.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams layoutParamsViewGroup = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParamsViewGroup.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(layoutParamsViewGroup);

                    // Five views per sub-question, in this order: title, question image, help
                    // text, help image, answer view. The remove button strips five children for
                    // that reason.
                    binding.llMultiField.addView(textView);
                    binding.llMultiField.addView(imgQuestionImage);
                    binding.llMultiField.addView(helpTextView);
                    binding.llMultiField.addView(imgHelpTextImage);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel mFormAnswerDbModel = new FormAnswerDbModel();
                    // Example: id 1001 becomes "1001"; the minus sign is stripped before the
                    // string is stored and later parsed.
                    mFormAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    mFormAnswerDbModel.questionData = mQuestion;
                    mFormAnswerDbModel.multiFieldId = formSection.questionId;
                    arlDBMultiAnswerList.add(mFormAnswerDbModel);

                    // For add-more builds the entry is also kept in tempDBMultiAnswerList. It is
                    // added when the list is empty, or when some stored entry belongs to another
                    // multi-field question; if every stored entry belongs to this question,
                    // nothing is added.
                    if(isAddMoreQuestion) {
                        boolean  isExist = true;
                        if(tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel answerDbModel : tempDBMultiAnswerList) {
                                if (!answerDbModel.multiFieldId.equalsIgnoreCase(formSection.questionId)) {
                                    isExist = false;
                                }
                            }
                            if(!isExist) {
                                tempDBMultiAnswerList.add(mFormAnswerDbModel);
                            }
                        } else {
                            tempDBMultiAnswerList.add(mFormAnswerDbModel);
                        }
                    }
                }
            } else {
                binding.llMultiField.removeAllViews();
            }
        } catch (CustomException e) {
            // The exception text is shown to the user; no answer view is built for that question.
            CommonUtils.showAlert(CreateStakeholderNewActivity.this, "" + e.toString());
        }
    }

    /* Skip Fields*/
    private void skipFields(String strAnswer, List<FieldSkipPatternModel> skipSkipPattern, String projectId, String formId, boolean isHide,
                            List<OptionsModel> logicModelOption) {
        for (FieldSkipPatternModel formSkipPattern : skipSkipPattern) {
            // Answers become option keys first; a date or number question yields its placeholder,
            // whatever was typed.
            List<String> answers = getFormattedAnswerKey(strAnswer, logicModelOption, formSkipPattern.question_type);
            for (String answer : answers) {
                // Patterns with is_unknown set act on the placeholder: it skips the listed
                // questions, and any other key unskips those this pattern skipped. isHide has no
                // effect in this branch.
                if (formSkipPattern.is_unknown != null && !formSkipPattern.is_unknown.equalsIgnoreCase("0")) {
                    String[] sQuestions = formSkipPattern.skip_questions.split(",");
                    for (int i = 0; i < sQuestions.length; i++) {
                        // placeholder answers that stand for an unknown value
                        if (answer.equalsIgnoreCase("9999999999999999") || answer.equalsIgnoreCase("99-99-9999") || answer.equalsIgnoreCase("99:99") ||
                                answer.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                            String isQuestionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), sQuestions[i]);
                            if (isQuestionSkipFrom == null || isQuestionSkipFrom.equalsIgnoreCase("")) {
                                // A question already skipped by some question keeps that source
                                // and is not overwritten.
                                table.updateSkipQuestion(appSession.getUserId(), sQuestions[i], projectId, formId, 1, formSkipPattern.question_id);
                            }
                        } else {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                            String isQuestionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), sQuestions[i]);
                            if (formSkipPattern.question_id.equalsIgnoreCase(isQuestionSkipFrom)) {
                                table.updateSkipQuestion(appSession.getUserId(), sQuestions[i], projectId, formId, 0, "");
                            }
                        }
                    }
                } else {
                    // Example: responses ["1"], skip_questions "10,11" and answer key "1" flag
                    // questions 10 and 11 as skipped by the pattern's question when isHide is
                    // true, or unskip them when false.
                    for (int j = 0; j < formSkipPattern.response.size(); j++) {
                        if (answer.trim().equalsIgnoreCase(formSkipPattern.response.get(j))) {
                            String[] sQuestions = formSkipPattern.skip_questions.split(",");
                            for (int i = 0; i < sQuestions.length; i++) {
                                if (isHide) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                    String isQuestionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), sQuestions[i]);
                                    if (isQuestionSkipFrom == null || isQuestionSkipFrom.equalsIgnoreCase("")) {
                                        table.updateSkipQuestion(appSession.getUserId(), sQuestions[i], projectId, formId, 1, formSkipPattern.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                    String isQuestionSkipFrom = table.getQuestionSkipFrom(appSession.getUserId(), sQuestions[i]);
                                    if (formSkipPattern.question_id.equalsIgnoreCase(isQuestionSkipFrom)) {
                                        table.updateSkipQuestion(appSession.getUserId(), sQuestions[i], projectId, formId, 0, "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /* Skip Fields*/

    /* Skip Form*/
    private void skipForm(String strAnswer, List<FormSkipPatternModel> skipLogic, String projectId, List<OptionsModel> logicModelOption, boolean isSkipForm) {
        for (FormSkipPatternModel mFormSkipPatternModel : skipLogic) {
            List<String> mResponse = mFormSkipPatternModel.response;
            List<String> answers = getFormattedAnswerKey(strAnswer, logicModelOption, mFormSkipPatternModel.question_type);
            for (String answer : answers) {
                for (int j = 0; j < mResponse.size(); j++) {
                    if (answer.trim().equalsIgnoreCase(mResponse.get(j).trim())) {
                        String[] sForms = mFormSkipPatternModel.skip_forms.split(",");
                        for (int i = 0; i < sForms.length; i++) {
                            // action_type "0" sets the listed forms' skip flag to 1; any other
                            // action type sets it to 0.
                            if (mFormSkipPatternModel.action_type.equalsIgnoreCase("0")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable table = new StakeHolderFormListTable(myDataBase);
                                table.updateSkipForm(appSession.getUserId(), sForms[i], projectId, 1);
                            } else {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                StakeHolderFormListTable table = new StakeHolderFormListTable(myDataBase);
                                table.updateSkipForm(appSession.getUserId(), sForms[i], projectId, 0);
                            }
                        }
                    } else {
                        // A response that does not match sets the listed forms' flag to 0.
                        String[] sForms = mFormSkipPatternModel.skip_forms.split(",");
                        for (int i = 0; i < sForms.length; i++) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            StakeHolderFormListTable table = new StakeHolderFormListTable(myDataBase);
                            table.updateSkipForm(appSession.getUserId(), sForms[i], projectId, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a background audio recording after an audio question is answered. Without the record
     * permission it only requests it, and nothing is recorded.
     */
    private void startRecoding() {
        if (AppMarshMallowPermission.checkPermission((Activity) mContext, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE))) {
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
            // MediaRecorder requires the source before the output format, and the format before
            // the output file and encoder; changing this order makes the recorder throw.
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startRecord();
        } else {
            AppMarshMallowPermission.requestPermission((Activity) mContext, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE), AppMarshMallowPermission.RECORD_PERMISSION_CODE);
        }
    }

    /**
     * prepare must come before start; a failure in either is printed and no recording runs.
     */
    private void startRecord() {
        try {
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops, resets and releases the recorder and drops the reference. With no recorder, as when
     * recording never started, it does nothing.
     */
    private void stopRecoding() {
        try {
            if (myAudioRecorder != null) {
                myAudioRecorder.stop();
                myAudioRecorder.reset();
                myAudioRecorder.release();
                myAudioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called through LogOutTimerUtil.LogOutListener when the logout timer fires; it broadcasts
     * "interact_user".
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void gotLocation(Location location) {
        appSession.setLongitude(String.valueOf(location.getLongitude()));
        appSession.setLatitude(String.valueOf(location.getLatitude()));

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result code other than RESULT_OK does nothing. The request codes below are 1 to 3
        // for pictures, 200 for video, 201 for file import and 0 for the barcode scanner; each
        // goes to the view group selected now.
        if (resultCode != RESULT_OK) {
        } else if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            new PictureView(this).onActivityResult(requestCode, resultCode, intent, this.getViewOnType.getCurrentSelectedViewGroup());
        } else if (requestCode == ACTION_TAKE_VIDEO) {
            new VideoView(this).onActivityResult(requestCode, resultCode, intent, this.getViewOnType.getCurrentSelectedViewGroup());
        } else if (requestCode == ACTION_TAKE_FILE) {
            new FileImportView(this).onActivityResult(requestCode, resultCode, intent, this.getViewOnType.getCurrentSelectedViewGroup());
        } else if (requestCode == REQUEST_CAMERA) {
            new BarCodeScanner(this).onActivityResult(requestCode, resultCode, intent, this.getViewOnType.getCurrentSelectedViewGroup());
        } else if (requestCode == 103) {
            Log.e(TAG, "intValue 1 : " + intent.getIntExtra("common_result", 0));
            Intent intent2 = new Intent();
            intent2.putExtra("common_result", 2);
            setResult(RESULT_OK, intent2);
            finish();
        } else if (intent != null && intent.getIntExtra("common_result", 0) == 1) {
            Log.e(TAG, "intValue 1 : " + intent.getIntExtra("common_result", 0));
            Intent intent3 = new Intent();
            intent3.putExtra("common_result", 2);
            setResult(RESULT_OK, intent3);
            finish();
        }
    }

    /**
     * Dispatches clicks by view id; each case returns on its own.
     */
    public void onClick(View view) {
        int i = 0;
        switch (view.getId()) {
            case R.id.ivAddMore:
                // For a question with saved add-more answers, the count comes from
                // addMoreResponse: with multiple_number_answer 3, views are added while the list
                // holds 0, 1 or 2. The value must parse as an integer.
                if (this.isFirstTimeAddMap != null && this.isFirstTimeAddMap.containsKey(this.formQuestionDbModel.questionId)) {
                    // Only the value changes; the key stays, so this question keeps the
                    // saved-answers path.
                    this.isFirstTimeAddMap.put(this.formQuestionDbModel.questionId, Boolean.valueOf(false));
                    if (this.addMoreResponse.size() - 1 < Integer.parseInt(this.formQuestionDbModel.multiple_number_answer) - 1) {
                        if (!this.isFirsTimeAdd) {
                            this.firstAddMoreAnswer = this.getViewOnType.getCurrentSelectedViewGroup();
                            this.isFirsTimeAdd = true;
                        }
                        setView(this.formQuestionDbModel, true);
                    } else {
                        Toast.makeText(this.mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                } else if (this.countMoreResponse < Integer.parseInt(this.formQuestionDbModel.multiple_number_answer) - 1) {
                    this.countMoreResponse++;
                    if (!this.isFirsTimeAdd) {
                        this.firstAddMoreAnswer = this.getViewOnType.getCurrentSelectedViewGroup();
                        this.isFirsTimeAdd = true;
                    }
                    setView(this.formQuestionDbModel, true);
                } else {
                    Toast.makeText(this.mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                }
                return;
            // Removes the last extra response when one exists.
            case R.id.ivSubMore:
                if (this.addMoreResponse.size() > 0) {
                    if (this.isFirstTimeAddMap != null && this.isFirstTimeAddMap.containsKey(this.formQuestionDbModel.questionId)) {
                        ViewGroup viewGroup = null;
                        int childCount = 0;
                        // With more than five children, the last five views, one sub-question set
                        // as setView adds them, are removed from the end.
                        if (this.formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && this.binding.llMultiField.getChildCount() > 5) {
                            viewGroup = (ViewGroup) this.binding.llMultiField.getChildAt(this.binding.llMultiField.getChildCount() - 1);
                            childCount = this.binding.llMultiField.indexOfChild(viewGroup);
                            while (i <= 4) {
                                this.binding.llMultiField.removeViewAt(childCount);
                                childCount--;
                                i++;
                            }
                        }
                        // On the saved-answers path one view is always kept in addMoreResponse:
                        // removal runs only while it holds two or more.
                        if (this.addMoreResponse.size() - 1 > 0) {
                            this.addMoreResponse.remove(this.addMoreResponse.size() - 1);
                            if (this.binding.llAnswer.getChildCount() > 0) {
                                this.binding.llAnswer.removeViewAt(this.binding.llAnswer.getChildCount() - 1);
                            }
                        }
                    } else {
                        if (this.formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && this.binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup2 = (ViewGroup) this.binding.llMultiField.getChildAt(this.binding.llMultiField.getChildCount() - 1);
                            int childCount2 = this.binding.llMultiField.indexOfChild(viewGroup2);

                            for (int i2 = 0; i2 <= 4; i2++) {
                                this.binding.llMultiField.removeViewAt(childCount2);
                                childCount2--;
                            }
                        }
                        // On the counter path removal follows countMoreResponse and lowers it.
                        if (this.countMoreResponse > 0) {
                            this.addMoreResponse.remove(this.addMoreResponse.size() - 1);
                            if (this.binding.llAnswer.getChildCount() > 0) {
                                this.binding.llAnswer.removeViewAt(this.binding.llAnswer.getChildCount() - 1);
                            }
                            this.countMoreResponse--;
                        }
                    }
                    return;
                }
                return;
            case R.id.iv_back:
                // Closes without setting a result, so the caller gets RESULT_CANCELED.
                finish();
                return;
            case R.id.iv_view:
                // No preview before the second question; the dialog lists questions up to
                // questionPointer.
                if (this.questionPointer <= 0) {
                    CommonUtils.showAlert((Activity) this.mContext, getString(R.string.no_previous_question));
                    return;
                }
                PreviewQuestionDialog.getInstance(myDataBase, strProjectId, strActivityId, strSubjectId, strFormId, "Registration Form", "Stack Holder Form", stakeholderId, arlDBQuestionsList, questionPointer).show(getSupportFragmentManager(), "dialog");
                return;
            case R.id.tvBackQuestion:
                // The button stays disabled until AsyncTaskBackQuestion re-enables it, so a second
                // tap cannot start another back step.
                this.binding.tvBackQuestion.setEnabled(false);
                new AsyncTaskBackQuestion().execute(new Void[0]);
                return;
            case R.id.tvHouseHold:
                ArrayList<AnswerFormData> answerList = new ArrayList<>();
                ArrayList<FormQuestionDbModel> questionList = new ArrayList<>();
                try {
                    // Collects every answer so far and hands it to AlertOkCancelActivity as
                    // "household_lock"; its result comes back through onActivityResult.
                    questionList.addAll(getAllDataFromDatabase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (questionList.size() > 0) {
                    for (int i3 = 0; i3 < questionList.size(); i3++) {
                        AnswerFormData answerFormData = new AnswerFormData();
                        answerFormData.question_id = questionList.get(i3).questionId;
                        answerFormData.question_answer = questionList.get(i3).answer;
                        answerFormData.question_key = questionList.get(i3).questionKey;
                        answerFormData.question_title = questionList.get(i3).questionTitle;
                        answerFormData.question_type = questionList.get(i3).questionType;
                        answerList.add(answerFormData);
                    }
                    Intent intent = new Intent(this.mContext, AlertOkCancelActivity.class);
                    intent.putExtra("alertType", "household_lock");
                    intent.putExtra("project_id", this.strProjectId);
                    intent.putExtra("activity_id", this.strActivityId);
                    intent.putExtra("subject_id", this.strSubjectId);
                    intent.putExtra("form_id", this.strFormId);
                    intent.putExtra("Tag", "createStakeHolder");
                    intent.putExtra("stakeholder_array", answerList);
                    intent.putExtra("location_array", (Serializable) this.arrLocation);
                    startActivityForResult(intent, 6);
                    return;
                }
                // With no questions loaded, only a snackbar is shown.
                CommonUtils.setSnackbar(this.binding.llMainView, "Form is blank.!");
                return;
            case R.id.tvNext:
                // Disabled until the next task ends or submit is cancelled.
                this.binding.tvNext.setEnabled(false);
                new AsyncTaskNextQuestion().execute(new Void[0]);
                return;
            default:
                return;
        }
    }

    /**
     * Asks for confirmation before saving; str is the status computed at the end of the next task.
     * When the table reports preview on, OK opens the preview screen, the neutral button saves
     * directly and Cancel returns to the last question.
     */
    private void submitData(final String str) {
        CommonUtils.hide_keyboard((Activity) this.mContext);

        int isPreview = 0;
        try {
            if (!this.myDataBase.isOpen()) {
                this.myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(this.myDataBase);
            // isPreview stays 0 if the query fails, which gives the plain confirmation dialog.
            isPreview = stakeHolderActivityQuestionsTable.isPreview(appSession.getUserId(), strProjectId, strActivityId, strSubjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder;

        if (isPreview != 0) {
            builder = new AlertDialog.Builder(this.mContext);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.msg_preview));
            builder.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(CreateStakeholderNewActivity.this.mContext, PreviewQuestionsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("stakeholder_id", CreateStakeholderNewActivity.this.stakeholderId);
                    intent.putExtra("project_id", CreateStakeholderNewActivity.this.strProjectId);
                    intent.putExtra("study_id", CreateStakeholderNewActivity.this.strStudyId);
                    intent.putExtra("activity_id", CreateStakeholderNewActivity.this.strActivityId);
                    intent.putExtra("subject_id", CreateStakeholderNewActivity.this.strSubjectId);
                    intent.putExtra("cluster_id", CreateStakeholderNewActivity.this.strClusterId);
                    intent.putExtra("common_result", 2);
                    intent.putExtra("location_array", (Serializable) CreateStakeholderNewActivity.this.arrLocation);
                    intent.putExtra("addMoreResponse", (Serializable) CreateStakeholderNewActivity.this.addMoreResponse);
                    intent.putExtra("isFirstTimeAddMap", (Serializable) CreateStakeholderNewActivity.this.isFirstTimeAddMap);
                    intent.putExtra("mapAddMore", (Serializable) CreateStakeholderNewActivity.this.mapAddMore);
                    intent.putExtra("from", "Stack Holder Form");
                    // Started with 103, whose OK result closes this screen in onActivityResult.
                    CreateStakeholderNewActivity.this.startActivityForResult(intent, 103);
                }
            });
            builder.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The next task had moved the pointer to maxQuestions; with 10 questions,
                    // Cancel sets it back to 9 so Next reprocesses the last question.
                    questionPointer = questionPointer - 1;
                    binding.tvNext.setEnabled(true);
                    dialogInterface.dismiss();
                }
            });
            builder.setNeutralButton(R.string.tobe_continue_without_preview,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Saves without preview.
                            offlineData(str);
                        }
                    });
        } else {
            builder = new AlertDialog.Builder(this.mContext);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.msg_submition));
            builder.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // OK saves with the status chosen on submit.
                    offlineData(str);

                }
            });
            builder.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    questionPointer -= 1;
                    binding.tvNext.setEnabled(true);
                    dialogInterface.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * Sets up the screen in a fixed order: binding, context, session, location updates, EventBus
     * registration and database; then the random stakeholder id; then intent values, views,
     * listeners and header, before any question is loaded.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = (ActivityCreatestakeholderNewBinding) DataBindingUtil.setContentView(this, R.layout.activity_createstakeholder_new);
        mContext = this;
        appSession = new AppSession(this);
        isFirstTimeAddMap = new HashMap();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();

        // Registers for the string events handled in onEventMainThread; onDestroy unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        // A fresh id for each screen; every record written for this stakeholder uses it.
        stakeholderId = CommonUtils.getRandomInt(mContext);

        getIntentValues();
        getIds();
        setListeners();
        setHeader();

        // Questions load only once RECORD_AUDIO is held; otherwise loading waits for the
        // permission result, which calls callApi for request code 1.
        if (AppMarshMallowPermission.checkPermission(this, android.Manifest.permission.RECORD_AUDIO)) {
            callApi();
        } else {
            AppMarshMallowPermission.requestPermission(this, android.Manifest.permission.RECORD_AUDIO, AppMarshMallowPermission.RECORD_PERMISSION_CODE);
        }
        // Runs whether or not the questions loaded.
        getFormVersion();

    }

    /**
     * EventBus delivers strings here; "interact_user" opens the dialog that asks for the password
     * again.
     */
    @Subscribe
    public void onEventMainThread(String str) {
        if (str != null && str.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    /**
     * The session cookie is set to 0 and the logout timer stopped while the screen is not in
     * front.
     */
    protected void onPause() {
        super.onPause();
        this.appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * Results other than the camera request show a snackbar; a grant for request code 1 loads the
     * questions.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the camera permission for barcode scanning and is passed on to
        // BarCodeScanner.
        if (requestCode == REQUEST_CAMERA) {
            Log.i(TAG, "Received response for Camera permission request.");
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");

                try {
                    new BarCodeScanner((Activity) mContext).onRequestPermissionsResult(requestCode, permissions, grantResults);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                try {
                    Toast.makeText(this.mContext, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // An empty result array, as from a cancelled request, counts as denied.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
                if (requestCode == 1) {
                    callApi();
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores the resume time as the session cookie and restarts the logout timer.
     */
    protected void onResume() {
        super.onResume();
        this.appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);

    }

    @Override
    protected void onDestroy() {
        // Stops any recording before the screen goes away, then leaves the event bus.
        stopRecoding();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each touch restarts the logout timer.
     */
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Handles Next. The background step only waits 100 ms; validation, rule evaluation, saving and
     * moving to the next question all run in onPostExecute on the main thread while the progress
     * dialog is shown.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... voidArr) {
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
            // The dialog is stored in the shared field so onPostExecute or submitData's path can
            // dismiss it.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);

            // With no questions loaded there is nothing to save.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (progressDialogBack != null) {
                    progressDialogBack.dismiss();
                }
                binding.tvNext.setEnabled(true);
                return;
            }

            // Past the last question nothing is left to validate.
            if (questionPointer == maxQuestions) {
                if (progressDialogBack != null) {
                    progressDialogBack.dismiss();
                }
                binding.tvNext.setEnabled(true);
                return;
            }

            // b carries the validation result through every stage; false stops saving and
            // re-enables Next.
            boolean b = true;

            // Validation of the current answer; a failure here only logs and keeps the last result
            try {
                // Only a required question ("1") is validated here; the check uses the current
                // view group and type.
                if (arlDBQuestionsList.get(questionPointer).required != null) {
                    if (arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1"))
                        b = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    else
                        b = true;
                } else {
                    b = true;
                }

                if (b) {
                    // Each required sub-question of the shown multi-field question is checked in
                    // its own view, found by the id setView gave it; the first failure stops the
                    // loop.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                    if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {

                                        ViewGroup multiLayout = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));

                                        b = validationOfAllView.doValidationOnView(multiLayout, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);

                                        if (!b)
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }


                if (b) {
                    // A non-empty answer is validated even for an optional question, so typed
                    // values must still pass the view's checks.
                    String enteredAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    if (enteredAnswer.length() > 0)
                        b = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);

                    // Date questions may carry a comparison against another question's stored
                    // date.
                    if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                        List<ValidationConditionModel> validationConditionModelList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (validationConditionModelList != null && validationConditionModelList.size() > 0) {

                            for (int i = 0; i < validationConditionModelList.size(); i++) {
                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionModelList.get(i).ID)) {

                                    String operator = "";
                                    String value = "";
                                    String errorMessage = "";
                                    String skipId = "";
                                    String questionNo = "";

                                    JSONObject jsonObjectSkip = null;
                                    jsonObjectSkip = new JSONObject(validationConditionModelList.get(i).expression);

                                    // The expression keeps its rule under key "1": index 1 is the
                                    // operator, 4 the other question id and 5 the error message.
                                    // For example, ["x","<","","","12","Too late"] compares
                                    // against question 12's answer.
                                    JSONArray jsonArrayList = (JSONArray) jsonObjectSkip.get("1");

                                    if (jsonArrayList != null && jsonArrayList.length() > 0) {
                                        operator = (String) jsonArrayList.get(1);
                                        value = (String) jsonArrayList.get(2);
                                        skipId = (String) jsonArrayList.get(3);
                                        questionNo = (String) jsonArrayList.get(4);
                                        errorMessage = (String) jsonArrayList.get(5);
                                    }

                                    Date enteredDate = null;
                                    Date databaseDate = null;

                                    // Placeholders and empty answers leave enteredDate null, which
                                    // disables the comparison. A first dash part longer than two
                                    // characters means yyyy-MM-dd, otherwise dd-MM-yyyy; text
                                    // without a dash goes through the Date(String) constructor.
                                    if (enteredAnswer != null && !enteredAnswer.equalsIgnoreCase("") && !enteredAnswer.equalsIgnoreCase("99-99-9999") && !enteredAnswer.equalsIgnoreCase("99-99-9999 99:99") && !enteredAnswer.equalsIgnoreCase("99:99") && !enteredAnswer.equalsIgnoreCase("9999999999999999"))
                                        if (enteredAnswer.contains("-")) {
                                            SimpleDateFormat sdf = null;
                                            if (enteredAnswer.split("-")[0].length() > 2)
                                                sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            else
                                                sdf = new SimpleDateFormat("dd-MM-yyyy");
                                            enteredDate = sdf.parse(enteredAnswer);
                                        } else {
                                            enteredDate = new Date(enteredAnswer);
                                        }
                                    String answerNew = "";
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        StakeHolderActivityQuestionsTable formQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                        // The other date is the stored answer of question
                                        // questionNo in the same form; a failure leaves it empty
                                        // and skips the comparison.
                                        FormQuestionDbModel formQuestionDbModelNew = formQuestionsTable.getNextQuestionById(appSession.getUserId(), questionNo, strFormId, appSession.getUserLanguageId());
                                        if (formQuestionDbModelNew != null) {
                                            LogicModel formSkipPattern = new LogicModel();
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            formSkipPattern.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelNew.formId, formQuestionDbModelNew.questionId);
                                            formQuestionDbModelNew.logic = formSkipPattern;
                                            answerNew = formQuestionDbModelNew.answer;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        answerNew = "";
                                    }

                                    if (answerNew != null && !answerNew.equalsIgnoreCase("") && !answerNew.equalsIgnoreCase("99-99-9999") && !answerNew.equalsIgnoreCase("99-99-9999 99:99") && !answerNew.equalsIgnoreCase("99:99") && !answerNew.equalsIgnoreCase("9999999999999999"))
                                        if (answerNew.contains("-")) {
                                            SimpleDateFormat sdf = null;
                                            if (answerNew.split("-")[0].length() > 2)
                                                sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            else
                                                sdf = new SimpleDateFormat("dd-MM-yyyy");
                                            databaseDate = sdf.parse(answerNew);
                                        } else {
                                            databaseDate = new Date(answerNew);
                                        }

                                    // The comparison runs only when a target question is named, is
                                    // not "none", and both dates parsed. A failed comparison shows
                                    // the configured message and blocks the move.
                                    if (questionNo != null && !questionNo.equalsIgnoreCase("") && !questionNo.equalsIgnoreCase("none") && enteredDate != null && databaseDate != null) {

                                        // An operator outside these six leaves b as it was.
                                        switch (operator) {
                                            case "<":
                                                b = false;
                                                if (enteredDate.before(databaseDate)) {
                                                    b = true;
                                                } else {
                                                    b = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                            case ">":
                                                b = false;
                                                if (enteredDate.after(databaseDate)) {
                                                    b = true;
                                                } else {
                                                    b = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                            case "=":
                                                b = false;
                                                if (enteredDate.equals(databaseDate)) {
                                                    b = true;
                                                } else {
                                                    b = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                            case "!=":
                                                b = false;
                                                if (enteredDate.equals(databaseDate)) {
                                                    b = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                } else {
                                                    b = true;
                                                }
                                                break;
                                            case "<=":
                                                b = false;
                                                if (enteredDate.equals(databaseDate) || enteredDate.before(databaseDate)) {
                                                    b = true;
                                                } else {
                                                    b = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                            case ">=":
                                                b = false;
                                                if (enteredDate.equals(databaseDate) || enteredDate.after(databaseDate)) {
                                                    b = true;
                                                } else {
                                                    b = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (b) {
                // Rule evaluation below uses the answer read from the current view.
                String type = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();

                String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                // Month calculation, dynamic eligibility, skip settings and option based in/out flags
                switch (type) {
                    case "integer":
                    case "float":
                    case "decimal":
                    case "score":
                    case "equation_based":
                    case "calculated-field":
                    case "checkbox":
                    case "dropdown":
                    case "radio":

                        // The four rule sources are tried in order: month calculation, dynamic
                        // eligibility, skip setting, option flags. The first one configured is the
                        // only one applied.
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                            List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                                for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        // Both range ends are exclusive: with start 0 and end 12,
                                        // an answer of 12 does not match. The answer must be an
                                        // integer string here, or parseInt throws.
                                        if (Integer.parseInt(monthCalculationModel.range_start) < Integer.parseInt(answer) && Integer.parseInt(answer) < Integer.parseInt(monthCalculationModel.range_end)) {
                                            // A matching eligibility setting adds one entry: true
                                            // when eligibility is "0", which marks the case out.
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                                if (monthCalculationModel.eligibility != null && monthCalculationModel.eligibility.equalsIgnoreCase("0"))
                                                    listOut.add(true);
                                                else
                                                    listOut.add(false);

                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("potential")) {

                                                if (monthCalculationModel.potential.equalsIgnoreCase("0"))
                                                    potentialListOut.add(true);
                                                else
                                                    potentialListOut.add(false);

                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {

                                                String[] formList = monthCalculationModel.skiped_form.split(",");
                                                for (int i = 0; i < formList.length; i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }

                                                    StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
                                                    // Forms are flagged as skipped for this stakeholder;
                                                    // the back task clears the same flags.
                                                    formListTable.updateSkipForm(appSession.getUserId(), formList[i], stakeholderId, 1);

                                                }

                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {

                                                String[] questionList = monthCalculationModel.skiped_question.split(",");
                                                for (int i = 0; i < questionList.length; i++) {

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }

                                                    StakeHolderActivityQuestionsTable formQuestionsTable1 = new StakeHolderActivityQuestionsTable(myDataBase);
                                                    String skippedBy = formQuestionsTable1.getQuestionSkipFrom(appSession.getUserId(), questionList[i]);

                                                    if (skippedBy == null || skippedBy.equalsIgnoreCase("")) {
                                                        // The question is skipped with the shown question as
                                                        // its source, unless another question already
                                                        // skipped it.
                                                        formQuestionsTable1.updateSkipQuestion(appSession.getUserId(), questionList[i], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId);
                                                    }

                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            DynamicEligibilityTable table = new DynamicEligibilityTable(myDataBase);
                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = table.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
                                for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModelList) {

                                    // Dynamic rules turn the equation into a boolean expression.
                                    // Each selected answer key, as a whole word, becomes "true";
                                    // every remaining space-separated token that starts with a
                                    // digit becomes "false". CommonUtils.getResultFinal then
                                    // evaluates the text.
                                    String answerKey = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                                    String[] answerKeySeparete = answerKey.split("§");

                                    for (int i = 0; i < answerKeySeparete.length; i++) {
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + answerKeySeparete[i] + "\\b", "true");
                                    }

                                    List<Integer> integers = new ArrayList<>();

                                    // Example: equation "1 || 2" with key "2" selected becomes "1
                                    // || true" and then "false || true". A token that starts with
                                    // a digit must be a whole number, as "1)" would make parseInt
                                    // throw.
                                    for (String keyDecoded : dynamicEligibilitySettingModel.equation.split(" ")) {
                                        if (keyDecoded != null && !keyDecoded.equalsIgnoreCase("")) {
                                            if (Character.isDigit(keyDecoded.charAt(0))) {

                                                integers.add(Integer.parseInt(keyDecoded));
                                            }
                                        }
                                    }

                                    for (int key : integers) {
                                        if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(key))) {
                                            dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + String.valueOf(key) + "\\b", "false");
                                        }
                                    }

                                    boolean isTrue = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                                    if (isTrue) {
                                        if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("eligibility")) {
                                            if (dynamicEligibilitySettingModel.eligibility.equalsIgnoreCase("0"))
                                                listOut.add(true);
                                            else
                                                listOut.add(false);

                                        } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("potential")) {

                                            if (dynamicEligibilitySettingModel.potential.equalsIgnoreCase("0"))
                                                potentialListOut.add(true);
                                            else
                                                potentialListOut.add(false);

                                        } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {

                                            String[] formList = dynamicEligibilitySettingModel.skiped_form.split(",");
                                            for (int i = 0; i < formList.length; i++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
                                                formListTable.updateSkipForm(appSession.getUserId(), formList[i], stakeholderId, 1);

                                            }

                                        } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {

                                            String[] questionList = dynamicEligibilitySettingModel.skiped_question.split(",");

                                            for (int i = 0; i < questionList.length; i++) {

                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderActivityQuestionsTable formQuestionsTable1 = new StakeHolderActivityQuestionsTable(myDataBase);
                                                String skippedBy = formQuestionsTable1.getQuestionSkipFrom(appSession.getUserId(), questionList[i]);
                                                if (skippedBy == null || skippedBy.equalsIgnoreCase("")) {
                                                    formQuestionsTable1.updateSkipQuestion(appSession.getUserId(), questionList[i], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
                            // Skip settings are queried with the session's project, activity and
                            // subject ids.
                            List<SkipSettingModel> skipSettingList = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (skipSettingList != null && skipSettingList.size() > 0) {
                                for (SkipSettingModel skipSettingFirst : skipSettingList) {
                                    if (skipSettingFirst.skip_based_on != null && skipSettingFirst.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (skipSettingFirst.start_value != null && skipSettingFirst.end_value != null) {
                                            // Here the range is inclusive: start 3 and end 5 match
                                            // 3, 4 and 5.
                                            int answerExact = Integer.parseInt(answer);

                                            if (Integer.parseInt(skipSettingFirst.start_value) <= answerExact && answerExact <= Integer.parseInt(skipSettingFirst.end_value)) {
                                                if (skipSettingFirst.action_type.equalsIgnoreCase("form_skip")) {

                                                    // For form_skip, the skip_questions field holds form
                                                    // ids.
                                                    String[] formList = skipSettingFirst.skip_questions.split(",");
                                                    for (int i = 0; i < formList.length; i++) {

                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
                                                        formListTable.updateSkipForm(appSession.getUserId(), formList[i], stakeholderId, 1);

                                                    }

                                                } else if (skipSettingFirst.action_type.equalsIgnoreCase("question_skip")) {

                                                    String[] questionList = skipSettingFirst.skip_questions.split(",");

                                                    for (int i = 0; i < questionList.length; i++) {

                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderActivityQuestionsTable formQuestionsTable1 = new StakeHolderActivityQuestionsTable(myDataBase);
                                                        String skippedBy = formQuestionsTable1.getQuestionSkipFrom(appSession.getUserId(), questionList[i]);
                                                        if (skippedBy == null || skippedBy.equalsIgnoreCase("")) {
                                                            formQuestionsTable1.updateSkipQuestion(appSession.getUserId(), questionList[i], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                            // Adds one entry per option that has a value and an in_out flag. An
                            // entry is true only for the option equal to the answer whose flag is
                            // "0", so three options where the matching one has flag "0" add false,
                            // true, false.
                            for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                if (optionsModel != null) {
                                    if (optionsModel.value != null && optionsModel.in_out != null) {
                                        if (optionsModel.value.equalsIgnoreCase(answer) && optionsModel.in_out.equals("0"))
                                            listOut.add(true);
                                        else
                                            listOut.add(false);
                                    }

                                    if (optionsModel.value != null && optionsModel.potential_in_out != null) {
                                        if (optionsModel.value.equalsIgnoreCase(answer) && optionsModel.potential_in_out.equals("0"))
                                            potentialListOut.add(true);
                                        else
                                            potentialListOut.add(false);
                                    }
                                }
                            }
                        }

                        break;
                }

                // Field skip patterns are applied only when dynamic_eligibility_status is exactly
                // "0"; null, empty or other values leave them unapplied.
                if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                    skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), true, arlDBQuestionsList.get(questionPointer).options);
                }

                // Form skip patterns run for every question that has them; the last argument is
                // true on this path and false on the back path.
                if (arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern.size() > 0) {
                    skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, stakeholderId, arlDBQuestionsList.get(questionPointer).options, true);
                }

                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {

                            // With multiple_answers "1", a sub-question's answers from every
                            // matching view are stored as a JSON array; for example, two views
                            // give ["a","b"]. Even no match gives "[]", which is non-empty text,
                            // so the answered flag is "1".
                            if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {

                                List<String> answers = new ArrayList<>();

                                for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                    if (binding.llMultiField.getChildAt(j).getId() != 0) {
                                        if (binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {

                                            ViewGroup multiLayout = (ViewGroup) binding.llMultiField.getChildAt(j);

                                            answers.add(getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, multiLayout, arlDBMultiAnswerList.get(i).questionData));
                                        }
                                    }
                                }

                                String str = new Gson().toJson(answers).toString();

                                try {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldStackHolderQuestionTable table = new MultiFieldStackHolderQuestionTable(myDataBase);

                                    String isAnswered = "1";

                                    if (str.trim().length() == 0)
                                        isAnswered = "0";

                                    table.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, str, isAnswered, "1", strFormId, appSession.getUserLanguageId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Otherwise each sub-question has one view, found by its id, and
                                // its single answer is stored.
                                ViewGroup multiLayout = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String answerTemp = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, multiLayout, arlDBMultiAnswerList.get(i).questionData);

                                try {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldStackHolderQuestionTable table = new MultiFieldStackHolderQuestionTable(myDataBase);

                                    String isAnswered = "1";

                                    if (answerTemp.trim().length() == 0)
                                        isAnswered = "0";

                                    table.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, answerTemp, isAnswered, "1", strFormId, appSession.getUserLanguageId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }


                try {

                    // With extra responses, the first view's answer (when not empty) comes first,
                    // then one answer per extra view. The list is saved through List.toString, so
                    // "a", "b" and "c" are stored as "[a, b, c]", and mapAddMore keeps them for
                    // later visits.
                    if (addMoreResponse.size() > 0) {
                        List<String> temp = new ArrayList<>();
                        String ans = "";
                        if (firstAddMoreAnswer != null)
                            ans = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                        if (!TextUtils.isEmpty(ans))
                            temp.add(ans);
                        for (ViewGroup v : addMoreResponse) {
                            String answer_2 = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), v, arlDBQuestionsList.get(questionPointer));
                            temp.add(answer_2);
                        }

                        mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, temp);

                        isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);

                        // The counters and views are reset so the next question starts without
                        // extra responses.
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                        firstAddMoreAnswer = null;

                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), temp.toString(), "1", arlDBQuestionsList.get(questionPointer));

                    } else {
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1", arlDBQuestionsList.get(questionPointer));
                    }

                    // An audio question starts a background recording once its answer is saved; it
                    // runs until stopRecoding, on failure or in onDestroy.
                    if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                        try {
                            startRecoding();
                        } catch (Exception e) {
                            e.printStackTrace();
                            stopRecoding();
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {

                    // Moves forward past questions flagged as skipped, rereading each from the
                    // table. For example, from 3 with questions 4 and 5 skipped, the pointer ends
                    // at 6. It ends at maxQuestions when every remaining question is skipped.
                    do {
                        questionPointer++;

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeHolderActivityQuestionsTable formQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                        if (questionPointer < maxQuestions) {
                            formQuestionDbModel = formQuestionsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId());
                            if (formQuestionDbModel != null) {
                                LogicModel formSkipPattern = new LogicModel();
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                formSkipPattern.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModel.formId, formQuestionDbModel.questionId);
                                formQuestionDbModel.logic = formSkipPattern;
                            }
                        }
                    }
                    while (questionPointer < maxQuestions && formQuestionDbModel.skipQuestion == 1);

                    // Past the last question nothing is shown, only the submit check below runs
                    if (questionPointer < maxQuestions) {

                        // For a question with saved add-more answers, the answers are restored:
                        // each saved value is put in the model before setView builds its view.
                        if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                            setValueToScreen(formQuestionDbModel, false);
                            binding.llAnswer.removeAllViews();

                            List<String> ans = mapAddMore.get(formQuestionDbModel.questionId);

                            countMoreResponse = 0;
                            for (String str : ans) {
                                formQuestionDbModel.answer = str;
                                setView(formQuestionDbModel, true);
                            }

                            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {

                                if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {

                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {

                                            if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                                String str_multipleAnswers = "";

                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MultiFieldStackHolderQuestionTable multiFieldQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                                                str_multipleAnswers = multiFieldQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);

                                                // The stored sub-answer is a JSON array; its values
                                                // go in order into the EditTexts of the
                                                // sub-question's matching views, and index advances
                                                // for each view that has children.
                                                if (str_multipleAnswers.contains("[")) {

                                                    Gson gson = new Gson();
                                                    List<String> multipleAnswers = gson.fromJson(str_multipleAnswers, ArrayList.class);

                                                    int index = 0;
                                                    for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                        if (binding.llMultiField.getChildAt(j).getId() != 0) {
                                                            if (binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(tempDBMultiAnswerList.get(i).viewId)) {

                                                                ViewGroup view = (ViewGroup) binding.llMultiField.getChildAt(j);

                                                                if (view != null && view.getChildCount() > 0) {
                                                                    View viewAt = view.getChildAt(0);

                                                                    if (viewAt instanceof EditText) {
                                                                        ((EditText) viewAt).setText(multipleAnswers.get(index));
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
                            }

                        } else {

                            // Replacement swaps replace_token in the title and/or option values
                            // and keys for an answer from the named form. replaceAll treats the
                            // token as a regular expression and the answer as a replacement
                            // string, so "$" or "\" in them act specially.
                            if (formQuestionDbModel.replacement_setting != null && !TextUtils.isEmpty(formQuestionDbModel.replacement_setting)) {
                                if (formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                                    ReplacementAutoFillModel skipReplacementQuestionModel = new ReplacementAutoFillModel();
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        QuestionTitleReplacementTable replacementByQuestionId = new QuestionTitleReplacementTable(myDataBase);
                                        skipReplacementQuestionModel = replacementByQuestionId.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (skipReplacementQuestionModel != null) {
                                        String str_answer = "";
                                        if (skipReplacementQuestionModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                            str_answer = table.getAnswerOfQuestionId(appSession.getUserId(), skipReplacementQuestionModel.replace_question_id, skipReplacementQuestionModel.replacement_form_id, appSession.getUserLanguageId());
                                        } else if (skipReplacementQuestionModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                                            str_answer = table.getAnswerOfQuestionId(appSession.getUserId(), skipReplacementQuestionModel.replace_question_id, skipReplacementQuestionModel.replacement_form_id, appSession.getUserLanguageId());
                                        } else if (skipReplacementQuestionModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                                            str_answer = table.getAnswerOfQuestionId(appSession.getUserId(), skipReplacementQuestionModel.replace_question_id, skipReplacementQuestionModel.replacement_form_id, appSession.getUserLanguageId());
                                        } else if (skipReplacementQuestionModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                                            str_answer = table.getAnswerOfQuestionId(appSession.getUserId(), skipReplacementQuestionModel.replace_question_id, skipReplacementQuestionModel.replacement_form_id, appSession.getUserLanguageId());

                                        } else if (skipReplacementQuestionModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                            str_answer = table.getAnswerById(appSession.getUserId(), skipReplacementQuestionModel.replace_question_id, skipReplacementQuestionModel.replacement_form_id, stakeholderId);
                                        } else if (skipReplacementQuestionModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                            str_answer = table.getAnswerById(appSession.getUserId(), skipReplacementQuestionModel.replace_question_id, skipReplacementQuestionModel.replacement_form_id, stakeholderId);
                                        }

                                        if (formQuestionDbModel.title_replacement != null && !TextUtils.isEmpty(formQuestionDbModel.title_replacement)) {
                                            if (formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                                if (!TextUtils.isEmpty(str_answer)) {
                                                    // Example: title "How old is TOKEN?" with token
                                                    // "TOKEN" and answer "X" becomes "How old is X?". An
                                                    // empty answer leaves the title as it is.
                                                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(skipReplacementQuestionModel.replace_token, str_answer);
                                                }
                                            }
                                        }

                                        if (formQuestionDbModel.option_replacement != null && !TextUtils.isEmpty(formQuestionDbModel.option_replacement)) {

                                            if (formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {

                                                if (!TextUtils.isEmpty(str_answer)) {

                                                    List<OptionsModel> options = new ArrayList<>();
                                                    if (formQuestionDbModel.options.size() > 0) {
                                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                                            // The option objects are changed in place and the
                                                            // list is refilled with the same objects.
                                                            OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                                                            optionsModel.value = optionsModel.value.replaceAll(skipReplacementQuestionModel.replace_token, str_answer);
                                                            optionsModel.key = optionsModel.key.replaceAll(skipReplacementQuestionModel.replace_token, str_answer);
                                                            options.add(optionsModel);
                                                        }

                                                        formQuestionDbModel.options.clear();
                                                        formQuestionDbModel.options.addAll(options);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Autofill prefills the answer from the named form; an empty reference
                            // answer keeps the stored answer.
                            if (!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {

                                ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();

                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                                    autoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, formQuestionDbModel.questionId);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (autoFillModel != null) {

                                    String str_answer = "";

                                    if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        StakeHolderActivityQuestionsTable formQuestionsTable1 = new StakeHolderActivityQuestionsTable(myDataBase);
                                        str_answer = formQuestionsTable1.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, appSession.getUserLanguageId());


                                    } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FormActivityQuestionsTable formQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                        str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, appSession.getUserLanguageId());


                                    } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        TrackingQuestionAnswerTable formQuestionsTable = new TrackingQuestionAnswerTable(myDataBase);
                                        str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, appSession.getUserLanguageId());


                                    } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        ScreeningFormActivityQuetionTable formQuestionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                        str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, appSession.getUserLanguageId());


                                    } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpQuestionAnswerTable formQuestionsTable = new FollowUpQuestionAnswerTable(myDataBase);
                                        str_answer = formQuestionsTable.getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, stakeholderId);


                                    } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpQuestionAnswerTable formQuestionsTable = new FollowUpQuestionAnswerTable(myDataBase);
                                        str_answer = formQuestionsTable.getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, stakeholderId);

                                    }

                                    if (!TextUtils.isEmpty(str_answer)) {
                                        formQuestionDbModel.answer = str_answer;
                                    }

                                }

                            }

                            // Level questions compute their answer from level settings. Each row
                            // whose referenced answer is not empty adds "true" and its operator
                            // when it equals option_answer, or "false" otherwise.
                            if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
                                List<String> options = new ArrayList<>();
                                List<LevelModel> levelModelList = new ArrayList<>();
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                                    levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                List<String> value_to_compare = new ArrayList<>();
                                if (levelModelList.size() > 0) {
                                    for (LevelModel levelModel : levelModelList) {
                                        String str_Answer = "";
                                        if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                            str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                        } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                                            str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                        } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                                            str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                        } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                                            str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                        } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                            str_Answer = table.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, stakeholderId);
                                        } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                            str_Answer = table.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, stakeholderId);
                                        }
                                        boolean isAnswer = TextUtils.isEmpty(str_Answer);
                                        if (!isAnswer) {
                                            if (str_Answer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                value_to_compare.add("true");
                                                if (!TextUtils.isEmpty(levelModel.operator))
                                                    value_to_compare.add(levelModel.operator.toString().trim());
                                            } else {
                                                value_to_compare.add("false");
                                            }
                                        }
                                    }
                                    try {
                                        if (value_to_compare.size() > 0) {
                                            // When CommonUtils.getLevelCal accepts the list, the
                                            // answer is the first row's level name, otherwise "No
                                            // level."; with no usable rows the answer is left
                                            // unchanged.
                                            if (CommonUtils.getLevelCal(value_to_compare)) {
                                                formQuestionDbModel.answer = levelModelList.get(0).level_name;
                                            } else {
                                                formQuestionDbModel.answer = "No level.";
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        formQuestionDbModel.answer = "No level.";
                                    }
                                }
                            } else if (formQuestionDbModel.questionType.equalsIgnoreCase("integer")) {
                                // Integer answers derived from response based month calculation settings
                                String str_month_answer = "";

                                if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                                    // Each setting overwrites str_month_answer, so the last
                                    // setting in the list decides; a setting that is not
                                    // "responce_based" sets it to "".
                                    List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                                    if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                                        for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                            if (monthCalculationModel.eligiblity_setting_type != null && monthCalculationModel.eligiblity_setting_type.equalsIgnoreCase("responce_based")) {

                                                String answer_first = "";
                                                if (monthCalculationModel.first_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_first = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, appSession.getUserLanguageId());
                                                } else if (monthCalculationModel.first_form_type.equalsIgnoreCase("Screening Form")) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_first = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, appSession.getUserLanguageId());
                                                }

                                                String function = monthCalculationModel.applied_function;
                                                // Functions in this list combine a second answer
                                                // with the first; any other function turns the first
                                                // answer into a month total through
                                                // CommonUtils.getTotalMonthTimestamp.
                                                boolean isFunction = function.equalsIgnoreCase("date_diff") || function.equalsIgnoreCase("subtraction") || function.equalsIgnoreCase("addition") || function.equalsIgnoreCase("multiplication") || function.equalsIgnoreCase("devide") || function.equalsIgnoreCase("Only Year") || function.equalsIgnoreCase("Only Month") || function.equalsIgnoreCase("Only Date") || function.equalsIgnoreCase("age_in_days") || function.equalsIgnoreCase("age_in_year") || function.equalsIgnoreCase("age_in_month");

                                                if (isFunction) {
                                                    String answer_second = "";
                                                    if (monthCalculationModel.second_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        answer_second = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModel.second_question_id, monthCalculationModel.second_form_id, appSession.getUserLanguageId());
                                                    } else if (monthCalculationModel.second_form_type.equalsIgnoreCase("Screening Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        answer_second = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModel.second_question_id, monthCalculationModel.second_form_id, appSession.getUserLanguageId());
                                                    }

                                                    if (!answer_first.equalsIgnoreCase("99-99-9999") && answer_second != null && !answer_second.equalsIgnoreCase("") && !answer_second.equalsIgnoreCase("99-99-9999")) {
                                                        if (function.equalsIgnoreCase("date_diff") || function.equalsIgnoreCase("Only Date")) {
                                                            answer_first = String.valueOf(CommonUtils.getDaysBetweenDates(answer_first, answer_second));
                                                        } else if (function.equalsIgnoreCase("Only Month")) {
                                                            answer_first = String.valueOf(CommonUtils.getMonthsBetweenDates(answer_first, answer_second));
                                                        } else if (function.equalsIgnoreCase("Only Year")) {
                                                            answer_first = String.valueOf(CommonUtils.getYearBetweenDates(answer_first, answer_second));
                                                        } else if (function.equalsIgnoreCase("subtraction")) {
                                                            // The arithmetic parses both answers as integers,
                                                            // second then first: subtraction with 10 and 4 gives
                                                            // "6", devide with 10 and 4 gives "2", and a first
                                                            // answer of 0 for devide throws.
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) - Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("addition")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) + Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("multiplication")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) * Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("devide")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) / Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("age_in_days")) {
                                                            answer_first = String.valueOf(CommonUtils.getDaysBetweenDates(answer_first, answer_second));
                                                        } else if (function.equalsIgnoreCase("age_in_year")) {
                                                            answer_first = String.valueOf(CommonUtils.getYearBetweenDates(answer_first, answer_second));
                                                        } else if (function.equalsIgnoreCase("age_in_month")) {
                                                            answer_first = String.valueOf(CommonUtils.getMonthsBetweenDates(answer_first, answer_second));
                                                        }
                                                    } else if (!answer_first.equalsIgnoreCase("99-99-9999")) {
                                                        // Without a second date the current date is used
                                                        if (function.equalsIgnoreCase("date_diff") || function.equalsIgnoreCase("Only Date")) {
                                                            answer_first = String.valueOf(CommonUtils.getDaysBetweenDates(answer_first, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                                        } else if (function.equalsIgnoreCase("Only Month")) {
                                                            answer_first = String.valueOf(CommonUtils.getMonthsBetweenDates(answer_first, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                                        } else if (function.equalsIgnoreCase("Only Year")) {
                                                            answer_first = String.valueOf(CommonUtils.getYearBetweenDates(answer_first, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                                        } else if (function.equalsIgnoreCase("subtraction")) {
                                                            // Here the second answer is missing or a
                                                            // placeholder, so parseInt on it throws and the
                                                            // outer catch re-enables Next.
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) - Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("addition")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) + Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("multiplication")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) * Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("devide")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) / Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("age_in_days")) {
                                                            answer_first = String.valueOf(CommonUtils.getDaysBetweenDates(answer_first, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                                        } else if (function.equalsIgnoreCase("age_in_year")) {
                                                            answer_first = String.valueOf(CommonUtils.getYearBetweenDates(answer_first, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                                        } else if (function.equalsIgnoreCase("age_in_month")) {
                                                            answer_first = String.valueOf(CommonUtils.getMonthsBetweenDates(answer_first, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                                        }
                                                    }

                                                    // The placeholder gives "0"; otherwise dashes are
                                                    // removed, so "5-2" would become "52".
                                                    str_month_answer = answer_first.equalsIgnoreCase("99-99-9999") ? "0" : answer_first.replace("-", "");
                                                } else {
                                                    str_month_answer = String.valueOf(CommonUtils.getTotalMonthTimestamp(answer_first));
                                                }
                                            } else {
                                                str_month_answer = "";
                                            }
                                        }
                                    }
                                }

                                formQuestionDbModel.answer = str_month_answer;
                            } else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {
                                List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                formQuestionDbModelList.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));

                                int score_value = 0;
                                // Inside this loop the name refers to each listed question; the
                                // assignment after it goes to the shown question.
                                for (FormQuestionDbModel formQuestionDbModel : formQuestionDbModelList) {
                                    if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                        if (formQuestionDbModel.answer.split("§").length > 0) {
                                            for (String str_answer : formQuestionDbModel.answer.split("§")) {
                                                for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                    if (str_answer.equalsIgnoreCase(optionsModel.value)) {
                                                        if (!TextUtils.isEmpty(optionsModel.score))
                                                            score_value += Integer.parseInt(optionsModel.score);
                                                    }
                                                }
                                            }
                                        } else {
                                            for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                                    if (!TextUtils.isEmpty(optionsModel.score))
                                                        score_value += Integer.parseInt(optionsModel.score);
                                                }
                                            }
                                        }
                                    }

                                }

                                formQuestionDbModel.answer = String.valueOf(score_value);
                            } else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {

                                DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();

                                DynamicQueryModel dynamicQuerySettingModel = dynamicQueryModel;
                                String answer_from = "";
                                String answer_to = "";

                                try {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
                                    dynamicQuerySettingModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_from = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.from_question_id, dynamicQuerySettingModel.from_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.from_form_type.equalsIgnoreCase("Study Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_from = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.from_question_id, dynamicQuerySettingModel.from_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_from = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.from_question_id, dynamicQuerySettingModel.from_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_from = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.from_question_id, dynamicQuerySettingModel.from_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_from = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), dynamicQuerySettingModel.from_question_id, dynamicQuerySettingModel.from_form_id, stakeholderId);
                                } else if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.from_form_type.equalsIgnoreCase("Event Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_from = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), dynamicQuerySettingModel.from_question_id, dynamicQuerySettingModel.from_form_id, stakeholderId);
                                }


                                if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.to_form_type != null && dynamicQuerySettingModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_to = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.to_question_id, dynamicQuerySettingModel.to_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.to_form_type != null && dynamicQuerySettingModel.to_form_type.equalsIgnoreCase("Study Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_to = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.to_question_id, dynamicQuerySettingModel.to_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.to_form_type != null && dynamicQuerySettingModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_to = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.to_question_id, dynamicQuerySettingModel.to_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.to_form_type != null && dynamicQuerySettingModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_to = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.to_question_id, dynamicQuerySettingModel.to_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.to_form_type != null && dynamicQuerySettingModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_to = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), dynamicQuerySettingModel.to_question_id, dynamicQuerySettingModel.to_form_id, stakeholderId);
                                } else if (dynamicQuerySettingModel.to_form_type != null && dynamicQuerySettingModel.to_form_type.equalsIgnoreCase("Event Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_to = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), dynamicQuerySettingModel.to_question_id, dynamicQuerySettingModel.to_form_id, stakeholderId);
                                }
                                if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("99-99-9999") && (answer_to != null && !answer_to.equalsIgnoreCase("99-99-9999")))
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(answer_from, answer_to);
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("age")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999") && (answer_to != null && !answer_to.equalsIgnoreCase("") && !answer_to.equalsIgnoreCase("99-99-9999"))) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer_from, answer_to);
                                    } else {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer_from, String.valueOf(System.currentTimeMillis()));
                                    }
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999")) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getYearFromDate(answer_from);
                                    }
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999")) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(answer_from);
                                    }
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999")) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDayFromDate(answer_from);
                                    }
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999") && (answer_to != null && !answer_to.equalsIgnoreCase("") && !answer_to.equalsIgnoreCase("99-99-9999"))) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(answer_from, answer_to);
                                    } else if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999")) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(answer_from, String.valueOf(System.currentTimeMillis()));
                                    }
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999") && (answer_to != null && !answer_to.equalsIgnoreCase("") && !answer_to.equalsIgnoreCase("99-99-9999"))) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(answer_from, answer_to);
                                    } else if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999")) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(answer_from, String.valueOf(System.currentTimeMillis()));
                                    }
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999") && (answer_to != null && !answer_to.equalsIgnoreCase("") && !answer_to.equalsIgnoreCase("99-99-9999"))) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer_from, answer_to);
                                    } else {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer_from, String.valueOf(System.currentTimeMillis()));
                                    }
                                }
                            } else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
                                List<CalculatedModel> calculatedModelList = new ArrayList<>();
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
                                    calculatedModelList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String str_answer_date = "";
                                int ans_calculated = 0;

                                for (CalculatedModel calculatedModel : calculatedModelList) {

                                    String calculatedAnswer = "";

                                    if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculatedAnswer = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());
                                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculatedAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());
                                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculatedAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());
                                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculatedAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());
                                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculatedAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculatedAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                                    }
                                    if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                                        str_answer_date = DynamicCalculationForFormUtil.calculateCalendar(str_answer_date, calculatedModel.operator, calculatedAnswer, calculatedModel.value_to_be_added);
                                    } else {
                                        ans_calculated = DynamicCalculationForFormUtil.calculateMath(ans_calculated, calculatedModel.operator, calculatedAnswer, calculatedModel.value_to_be_added);
                                    }
                                }

                                if (!TextUtils.isEmpty(str_answer_date)) {
                                    formQuestionDbModel.answer = str_answer_date.trim();
                                } else {
                                    formQuestionDbModel.answer = String.valueOf(ans_calculated);
                                }
                            } else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
                                String equation = formQuestionDbModel.equation;
                                String regex = "Q_\\w+";
                                Pattern p = Pattern.compile(regex);
                                Matcher m = p.matcher(equation);
                                while (m.find()) {
                                    String question_id = m.group().replace("Q_", "");
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable formQuestionsTable1 = new StakeHolderActivityQuestionsTable(myDataBase);
                                    String str_value = formQuestionsTable1.getAnswerOfQuestionId(appSession.getUserId(), question_id, strFormId, appSession.getUserLanguageId());
                                    if (str_value != null && !str_value.equalsIgnoreCase("")) {
                                        equation = equation.replace("Q_" + question_id, str_value);
                                    }
                                }

                                formQuestionDbModel.answer = String.valueOf(EvaluateString.evaluate(equation));
                            } else if (!TextUtils.isEmpty(formQuestionDbModel.relational_field) && formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {

                                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();

                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
                                    replacementAutoFillModel = relationQuestionTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String str_answer = "";

                                if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable formQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                    str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId());


                                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FormActivityQuestionsTable formQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                    str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId());


                                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    TrackingQuestionAnswerTable formQuestionsTable = new TrackingQuestionAnswerTable(myDataBase);
                                    str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId());


                                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ScreeningFormActivityQuetionTable formQuestionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                    str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId());


                                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable formQuestionsTable = new FollowUpQuestionAnswerTable(myDataBase);
                                    str_answer = formQuestionsTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.reference_question_id);


                                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable formQuestionsTable = new FollowUpQuestionAnswerTable(myDataBase);
                                    str_answer = formQuestionsTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.reference_question_id);

                                }


                                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacementAutoFillModel.reference_question_id)) {
                                        if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                                            for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                                                if (str_answer.equalsIgnoreCase(optionsModel.value)) {
                                                    formQuestionDbModel.relationalDummyAnswer = optionsModel.key;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }

                            }

                            // The question is shown with the derived answers filled in.
                            setValueToScreen(formQuestionDbModel, true);

                        }

                        // The last question shows Submit; every later question shows the back
                        // button.
                        if (questionPointer == maxQuestions - 1) {
                            binding.tvNext.setText(getString(R.string.submit));
                            binding.tvBackQuestion.setVisibility(View.VISIBLE);

                            if (strHouseHoldStatus != null && strHouseHoldStatus.equalsIgnoreCase("0"))
                                binding.tvHouseHold.setVisibility(View.GONE);

                        } else {

                            if (strHouseHoldStatus != null && strHouseHoldStatus.equalsIgnoreCase("0"))
                                binding.tvHouseHold.setVisibility(View.GONE);

                            binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        }
                    }

                    // Runs once the pointer is past the last question and the button reads
                    // "Submit".
                    if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {

                        binding.tvNext.setEnabled(false);

                        boolean outOfEligibility = false;
                        boolean outOfPotential = false;

                        // A single true entry from any rule puts the case out of eligibility, so
                        // the eligibility settings below are checked only when none did.
                        if (listOut.size() > 0) {
                            for (int i = 0; i < listOut.size(); i++) {
                                if (listOut.get(i)) {
                                    outOfEligibility = true;
                                }
                            }
                        }

                        if (potentialListOut.size() > 0) {
                            for (int i = 0; i < potentialListOut.size(); i++) {
                                if (potentialListOut.get(i)) {
                                    outOfPotential = true;
                                }
                            }
                        }

                        if (!outOfEligibility) {
                            List<EligibilitySettingModel> eligibilitySettingModelList = new ArrayList<>();
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                EligibilitySettingTable eligibilitySettingTable = new EligibilitySettingTable(myDataBase);
                                eligibilitySettingModelList.addAll(eligibilitySettingTable.getEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (EligibilitySettingModel eligibilitySettingModel : eligibilitySettingModelList) {
                                // Level settings use the same true/operator/false list as level
                                // questions. A match for this setting's level uses in_out: "1"
                                // keeps the case in, "0" puts it out. A match for another level
                                // inverts that. A failure counts as in.
                                if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                    List<LevelModel> levelModelList = new ArrayList<>();
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                                        levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), strFormId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    List<String> value_to_compare = new ArrayList<>();
                                    if (levelModelList.size() > 0) {
                                        for (LevelModel levelModel : levelModelList) {
                                            String str_Answer = "";
                                            if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                                str_Answer = table.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, stakeholderId);
                                            } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                                str_Answer = table.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, stakeholderId);
                                            }
                                            boolean isAnswer = TextUtils.isEmpty(str_Answer);
                                            if (!isAnswer) {
                                                if (str_Answer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                    value_to_compare.add("true");
                                                    if (!TextUtils.isEmpty(levelModel.operator))
                                                        value_to_compare.add(levelModel.operator.toString().trim());
                                                } else {
                                                    value_to_compare.add("false");
                                                }
                                            }
                                        }
                                        // A matching level decides eligibility and ends the check
                                        boolean checked = false;
                                        try {
                                            if (value_to_compare.size() > 0 && CommonUtils.getLevelCal(value_to_compare)) {
                                                if (eligibilitySettingModel.level.equalsIgnoreCase(levelModelList.get(0).level_name)) {
                                                    if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                        outOfEligibility = false;
                                                    else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                        outOfEligibility = true;
                                                    checked = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = false;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            outOfEligibility = false;
                                        }
                                        if (checked) {
                                            break;
                                        }
                                    }
                                } else if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("score_based")) {

                                    List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                    // Score settings rescore the questions selected by the shown
                                    // question's score_preference, with the same per-option rule
                                    // as score questions.
                                    formQuestionDbModelList.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));

                                    for (int i = 0; i < formQuestionDbModelList.size(); i++) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        QuestionTitleReplacementTable replacementQuestionTable = new QuestionTitleReplacementTable(myDataBase);
                                        formQuestionDbModelList.get(i).replacement_setting_data.addAll(replacementQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                                        formQuestionDbModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));

                                        LogicModel formSkipPattern = new LogicModel();
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        formSkipPattern.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        formSkipPattern.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        formSkipPattern.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                        formQuestionDbModelList.get(i).logic = formSkipPattern;
                                    }

                                    int score_value = 0;
                                    // The name again refers to each listed question inside this
                                    // loop.
                                    for (FormQuestionDbModel formQuestionDbModel : formQuestionDbModelList) {
                                        if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                            if (formQuestionDbModel.answer.split("§").length > 0) {
                                                for (String str_answer : formQuestionDbModel.answer.split("§")) {
                                                    for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                        if (str_answer.equalsIgnoreCase(optionsModel.value)) {
                                                            if (!TextUtils.isEmpty(optionsModel.score))
                                                                score_value += Integer.parseInt(optionsModel.score);
                                                        }
                                                    }
                                                }
                                            } else {
                                                for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                    if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                                        if (!TextUtils.isEmpty(optionsModel.score))
                                                            score_value += Integer.parseInt(optionsModel.score);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // A met score condition decides eligibility and ends the check
                                    if (eligibilitySettingModel.operator != null) {
                                        // A met condition applies in_out and stops the settings
                                        // loop. An unmet one applies the opposite and continues,
                                        // so a later setting may decide. For example, ">=" with
                                        // score "10": a score of 12 with in_out "1" stays in and
                                        // stops, while 8 with in_out "1" counts as out.
                                        if (eligibilitySettingModel.operator.equalsIgnoreCase(">")) {
                                            if (score_value > Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = false;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<")) {
                                            if (score_value < Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = false;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase("=")) {
                                            if (score_value == Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = false;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase(">=")) {
                                            if (score_value >= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = false;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<=")) {
                                            if (score_value <= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = false;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Potential settings repeat the eligibility logic with
                        // PotentialCaseSettingTable and potential_in_out.
                        if (!outOfPotential) {
                            List<EligibilitySettingModel> eligibilitySettingModelList = new ArrayList<>();
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                PotentialCaseSettingTable table = new PotentialCaseSettingTable(myDataBase);
                                eligibilitySettingModelList.addAll(table.getPotentialCaseSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            for (EligibilitySettingModel eligibilitySettingModel : eligibilitySettingModelList) {
                                if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                    List<LevelModel> levelModelList = new ArrayList<>();
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                                        levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), strFormId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    List<String> value_to_compare = new ArrayList<>();
                                    if (levelModelList.size() > 0) {
                                        for (LevelModel levelModel : levelModelList) {
                                            String str_Answer = "";
                                            if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                                str_Answer = table.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, stakeholderId);
                                            } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                                str_Answer = table.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, stakeholderId);
                                            }
                                            boolean isAnswer = TextUtils.isEmpty(str_Answer);
                                            if (!isAnswer) {
                                                if (str_Answer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                    value_to_compare.add("true");
                                                    if (!TextUtils.isEmpty(levelModel.operator))
                                                        value_to_compare.add(levelModel.operator.toString().trim());
                                                } else {
                                                    value_to_compare.add("false");
                                                }
                                            }
                                        }
                                        // A matching level decides the potential status and ends the check
                                        boolean checked = false;
                                        try {
                                            if (value_to_compare.size() > 0 && CommonUtils.getLevelCal(value_to_compare)) {
                                                if (eligibilitySettingModel.level.equalsIgnoreCase(levelModelList.get(0).level_name)) {
                                                    if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                        outOfPotential = false;
                                                    else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                        outOfPotential = true;
                                                    checked = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = false;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            outOfPotential = false;
                                        }
                                        if (checked) {
                                            break;
                                        }
                                    }
                                } else if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("score_based")) {

                                    List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                    formQuestionDbModelList.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));

                                    for (int i = 0; i < formQuestionDbModelList.size(); i++) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        QuestionTitleReplacementTable replacementQuestionTable = new QuestionTitleReplacementTable(myDataBase);
                                        formQuestionDbModelList.get(i).replacement_setting_data.addAll(replacementQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                                        formQuestionDbModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));

                                        LogicModel formSkipPattern = new LogicModel();
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        formSkipPattern.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        formSkipPattern.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        formSkipPattern.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                        formQuestionDbModelList.get(i).logic = formSkipPattern;
                                    }

                                    int score_value = 0;
                                    for (FormQuestionDbModel formQuestionDbModel : formQuestionDbModelList) {
                                        if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                            if (formQuestionDbModel.answer.split("§").length > 0) {
                                                for (String str_answer : formQuestionDbModel.answer.split("§")) {
                                                    for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                        if (str_answer.equalsIgnoreCase(optionsModel.value)) {
                                                            if (!TextUtils.isEmpty(optionsModel.score))
                                                                score_value += Integer.parseInt(optionsModel.score);
                                                        }
                                                    }
                                                }
                                            } else {
                                                for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                    if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                                        if (!TextUtils.isEmpty(optionsModel.score))
                                                            score_value += Integer.parseInt(optionsModel.score);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // A met score condition decides the potential status and ends the check
                                    if (eligibilitySettingModel.operator != null) {
                                        if (eligibilitySettingModel.operator.equalsIgnoreCase(">")) {
                                            if (score_value > Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = false;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<")) {
                                            if (score_value < Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = false;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase("=")) {
                                            if (score_value == Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = false;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase(">=")) {
                                            if (score_value >= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = false;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<=")) {
                                            if (score_value <= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = false;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        try {

                            if (progressDialogBack != null) {
                                progressDialogBack.dismiss();
                            }

                            // Both flags false give "completed"; potential wins over eligibility
                            // when both are set, so both true give "potential".
                            String status = "";
                            if (!outOfEligibility && !outOfPotential)
                                status = "completed";
                            else if (outOfPotential) {
                                status = "potential";
                            } else {
                                status = "eligibility";
                            }

                            // submitData shows the dialog after the progress dialog is gone; Next
                            // stays disabled until the user cancels.
                            submitData(status);
                        } catch (Exception e) {
                            binding.tvNext.setEnabled(true);

                            e.printStackTrace();
                        }

                    } else
                        binding.tvNext.setEnabled(true);

                } catch (Exception ex) {
                    // Any failure while saving or moving on re-enables Next and leaves the pointer
                    // where the failure left it.
                    binding.tvNext.setEnabled(true);

                    ex.printStackTrace();
                }
            } else {
                binding.tvNext.setEnabled(true);
            }

            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }

    /**
     * Handles Back on the main thread after a 100 ms wait. It steps the pointer back past skipped
     * questions, undoes the eligibility, potential and skip effects of the question it returns to,
     * and shows that question again.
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Each pass moves one question back; a skipped question continues the loop and a shown
            // one breaks out.
            do {
                questionPointer = questionPointer - 1;
                // Below 0 there is nothing to return to; the loop ends and the dialog is
                // dismissed.
                if (questionPointer < 0)
                    break;
                if (questionPointer < maxQuestions) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // The question is reread from the table so its saved answer and skip flag are
                    // current.
                    formQuestionDbModel = new StakeHolderActivityQuestionsTable(myDataBase).getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId());


                    if (formQuestionDbModel.skipQuestion == 1) {
                        continue;
                    }


                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    String answer = formQuestionDbModel.answer;

                    // Undo runs for these four types only, a narrower set than the forward path
                    // evaluates.
                    if (questionType.equals("integer") || questionType.equals("checkbox")
                            || questionType.equals("radio") || questionType.equals("dropdown")) {

                        if (!TextUtils.isEmpty(arlDBQuestionsList.get(questionPointer).month_calculation_status) && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            List<MonthCalculationModel> list = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (MonthCalculationModel isoObject : list) {
                                    if (isoObject.range_start != null && isoObject.range_end != null) {

                                        // The saved answer must be an integer string, or parseInt
                                        // throws.
                                        int ansCount = Integer.parseInt(answer);

                                        // The range is exclusive at both ends, as on the forward
                                        // path: with range 3..5, only 4 matches.
                                        if (Integer.parseInt(isoObject.range_start) < ansCount && ansCount < Integer.parseInt(isoObject.range_end)) {

                                            if (isoObject.action_type.equalsIgnoreCase("eligibility")) {

                                                String roleEditStatus = isoObject.eligibility;

                                                if (roleEditStatus != null && roleEditStatus.equalsIgnoreCase("0")) {
                                                    // Removes the last entry in listOut, on the
                                                    // assumption that the forward path added it for this
                                                    // question.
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

                                                    // The forms this rule had skipped are shown again
                                                    // for the stakeholder.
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

                                                    // A listed question is unskipped only when this
                                                    // question skipped it.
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
                                        // The answer keys are read from a view rebuilt from the
                                        // stored answer, since the original view is gone.
                                        view = getViewOnType.getView(formQuestionDbModel);
                                    } catch (CustomException e) {
                                        e.printStackTrace();
                                    }
                                    String[] valuesId = null;
                                    if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)) != null) {
                                        valuesId = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                    }
                                    if (valuesId != null && valuesId.length > 0) {
                                        for (int x = 0; x < valuesId.length; x++) {
                                            isoObject.equation = isoObject.equation.replaceAll("\\b" + valuesId[x] + "\\b", "true");
                                        }
                                    }

                                    // Every number still left is an unselected key and becomes "false", each
                                    // number as a whole word, so 12 is not taken as 1 and 2.
                                    isoObject.equation = isoObject.equation.replaceAll("\\b\\d+\\b", "false");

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

                            List<SkipSettingModel> list = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (SkipSettingModel isoObject : list) {
                                    String skip_based_on = isoObject.skip_based_on;

                                    if (skip_based_on != null && skip_based_on.equalsIgnoreCase("range_based")) {

                                        String startValue = isoObject.start_value;

                                        if (startValue != null && isoObject.end_value != null) {

                                            int ansCount = Integer.parseInt(answer);

                                            // Inclusive range, as on the forward path.
                                            if (Integer.parseInt(isoObject.start_value) <= ansCount && ansCount <= Integer.parseInt(isoObject.end_value)) {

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

                            // An option equal to the saved answer with a flag of "0" removes the
                            // last entry from each list it affected.
                            for (OptionsModel isoObject : arlDBQuestionsList.get(questionPointer).options) {

                                if (isoObject != null) {
                                    if (isoObject.value != null && isoObject.in_out != null) {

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

                    // isHide false lifts the response-based field skips this question had set;
                    // is_unknown patterns act as on the forward path.
                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), false, arlDBQuestionsList.get(questionPointer).options);

                    if (arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern.size() > 0) {
                        skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, stakeholderId, arlDBQuestionsList.get(questionPointer).options, false);
                    }


                    // The replacement is applied again, since the question was reread with its raw
                    // title and options.
                    if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                        // Replacements
                        ReplacementAutoFillModel details = new ReplacementAutoFillModel();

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
                                answerString = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), details.replace_question_id, details.replacement_form_id, stakeholderId);

                            } else if (details.replacement_form_type.equalsIgnoreCase("Event Form")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                answerString = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), details.replace_question_id, details.replacement_form_id, stakeholderId);
                            }


                            if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                if (!TextUtils.isEmpty(answerString)) {
                                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(details.replace_token, answerString);
                                }
                            }

                            if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                                if (!TextUtils.isEmpty(answerString)) {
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

                    // A question without saved add-more answers starts with no extra responses.
                    if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                    }
                    // Saved add-more answers are rebuilt one view each, and countMoreResponse is
                    // set to their number.
                    if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {

                        setValueToScreen(formQuestionDbModel, false);
                        binding.llAnswer.removeAllViews();
                        List<String> listValue = mapAddMore.get(formQuestionDbModel.questionId);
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
                                        // The stored JSON array fills the EditTexts of the
                                        // matching sub-question views in order; count advances for
                                        // each view that has children.
                                        if (crit.contains("[")) {
                                            ArrayList<String> list = new Gson().fromJson(crit, ArrayList.class);

                                            for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                                if (binding.llMultiField.getChildAt(k).getId() != 0) {
                                                    if (binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(tempDBMultiAnswerList.get(j).viewId)) {
                                                        ViewGroup viewGroup = ((ViewGroup) binding.llMultiField.getChildAt(k));
                                                        if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                            if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                EditText etAnswer = ((EditText) viewGroup.getChildAt(0));
                                                                etAnswer.setText(list.get(count));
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
                    } else {
                        // A plain question drops stale extra views and is shown normally.
                        if (addMoreResponse.size() > 0) {
                            addMoreResponse.clear();
                        }
                        setValueToScreen(formQuestionDbModel, true);
                    }
                    // For these four types, listOut loses one more entry per option that has both
                    // a value and an in_out flag, or one entry when the question has no options;
                    // the size check stops removal on an empty list.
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
                    // The first question has no back button.
                    if (questionPointer == 0)
                        binding.tvBackQuestion.setVisibility(View.GONE);
                    // Any question before the last gets the Next label back.
                    if (questionPointer == (maxQuestions - 1)) {
                    } else {
                        binding.tvNext.setText(getString(R.string.next));
                    }
                    // One unskipped question was shown, so the loop ends.
                    break;
                }
                // A pointer at or past maxQuestions also ends the loop.
                break;
            } while (true);
            if (progressDialogBack != null) progressDialogBack.dismiss();
            // Re-enables Back, which onClick disabled before starting the task.
            binding.tvBackQuestion.setEnabled(true);

        }
    }

}
