/*
 * Replays a saved follow-up form one question at a time so the reviewer can mark each stored
 * answer as verified or edited, then writes the reviewed answers as one completed follow-up sync
 * record. onCreate reads the intent, opens the database and calls callApi, which loads the
 * question list with its logic settings and shows the first question whose skip flag is not set.
 * Next and Back run small AsyncTasks whose onPostExecute validates, saves, applies or undoes skip
 * rules and moves questionPointer through arlDBQuestionsList. On the final Submit,
 * getAllDataFromDatabaseStudyForm feeds setOfflineDataStudyForm, which for the collector role also
 * creates, extends or stops follow-ups.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpPlanSettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.LogicModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import com.google.gson.Gson;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.OptionsModel;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.JsonObject;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpSettingTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncFollowUpTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowStopModel;
import org.bralaza.model.FollowUpFormSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.GenerateTrackingFormUtils;
import android.text.Html;
import android.text.Spanned;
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
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.RelationQuestionTable;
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
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldScreenFormQuestionTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.utils.LocationSession;

/**
 * The activity is its own click listener for Next, Back, the back arrow and the add or remove
 * response buttons. It is also its own LocationResult receiver through gotLocation and its own
 * LogOutListener, so the logout timer can call doLogout. Every table helper it creates wraps the
 * single myDatabase field, which is reopened through DbHelper wherever a call site finds it
 * closed.
 */
public class PreviewQuestionFollowUpActivity extends AppCompatActivity implements
        View.OnClickListener, LocationResult,
        LogOutTimerUtil.LogOutListener {
    private static final String TAG = PreviewQuestionFollowUpActivity.class.getSimpleName();
    private static final char CHAR_NEXT_LINE = '\n';
    /**
     * Request code for video capture results; onActivityResult hands results with this code to
     * VideoView together with the view group currently selected in getViewOnType.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    /**
     * Request code for file import results, routed by onActivityResult to FileImportView. Codes 0
     * to 3 are used for pictures and barcodes and 6 for the confirmation screen, so this value and
     * the video code must stay distinct from them.
     */
    private static final int ACTION_TAKE_FILE = 201;

    /**
     * Questions of the form in display order, loaded by checkValueOfInsertionsStudyForm with
     * replacement, autofill and logic data attached to each entry. questionPointer indexes this
     * list, and the skip rules, relational lookups and save calls read the entry at that index, so
     * the list must not be reordered while the form is open.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-questions of the MultipleFields question currently rendered; setView clears and refills
     * it from FollowUpMultifieldAnswerTable each time it builds such a question.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per rendered sub-field, pairing the view id given in setView with its sub-question
     * and its parent question id. Entries are only appended in the shown code, so readers filter
     * by multiFieldId to pick the entries of the current question.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * The current question as read back from FollowUpQuestionAnswerTable, carrying the stored
     * answer, skip flag, start date and isInCorrect mark. The Next and Back tasks replace it as
     * they move, and the add-more buttons and validation read it.
     */
    private FormQuestionDbModel formQuestionDbModel;
    private MediaRecorder myAudioRecorder;
    private Activity mContext;
    /**
     * questionPointer indexes arlDBQuestionsList; maxQuestions is the list size set after loading.
     * A pointer equal to maxQuestions means Next has moved past the last question, which is the
     * state that triggers the submit dialog.
     */
    private int questionPointer = 0, maxQuestions;
    /**
     * Ids and labels of the record under review, mostly copied from intent extras in
     * getIntentValues. strFormId is also overwritten with the form id of each question examined
     * while loading, and the answer queries use these values.
     */
    private String strFormName, strFormId, strActivityId, strBatchId, strRecordId,
            strStakeHolderId, strLocationName, strLocationId, strProjectId, currentQuestionId,
            startDate, strGenerateId, strClusterId, clusterId, strSubjectId, clusterName, strFrom,
            strActionType, strQcType;
    /**
     * Progress dialog shared by both AsyncTasks: each onPreExecute assigns a new one and the
     * matching onPostExecute dismisses it.
     */
    private ProgressDialog progressDialogBack;
    /**
     * Builds the answer views and remembers the type and view group of the last view it built,
     * which validation, answer reading and media results rely on. callApi replaces it, so a reload
     * drops that state.
     */
    private GetViewOnType getViewOnType;
    private String outputFile = null;
    /**
     * Last view group built by setView. For a MultipleFields question the loop over sub-fields
     * reassigns it, so it ends as the last sub-field's group; the Edit and Verify handlers and
     * ivAddMore read it.
     */
    private ViewGroup viewGroup;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private LocationManager mlocManager;
    /**
     * Coordinates stored with the sync record as text. gotLocation fills them, and the submit path
     * reloads them from LocationSession just before showing the confirm dialog.
     */
    private String latitude, longitude;
    private boolean isFromQC;
    private HBNCApplication hbncApplication;
    /**
     * Writable database shared by all table helpers in this class; code reopens it through
     * DbHelper whenever it is found closed.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Validator for the question being shown, recreated for each view setView builds. After a
     * MultipleFields render it belongs to the last sub-field, while the Next task passes each
     * sub-question explicitly when it validates required sub-fields.
     */
    private ValidationOfAllView validationOfAllView;
    private List<View> viewList = new ArrayList<>();
    /**
     * Child views of every sub-field group of the current MultipleFields question, in the order
     * they were built. The Verify handler writes stored answer i into element i, so this order
     * must match the order of the stored answer array.
     */
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private AppSession appSession;
    private ActivityPreviewQuestionsBinding binding;
    /**
     * Keyed by question id. ivAddMore stores false the first time it is pressed for a question,
     * which adds the base view group to addMoreResponse only once; after Next saves the repeated
     * answers the value becomes true.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Question id to the answers given in its repeated response groups, saved when Next stores an
     * add-more question. When Next or Back later reaches that question, one view per stored answer
     * is rebuilt from this list.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * View groups holding the current question's repeated responses, in screen order. Next reads
     * an answer from each, saves them together, then clears the list.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Number of extra response groups added for the current question. ivAddMore caps it at
     * multiple_number_answer minus one, and revisiting an add-more question resets it to the
     * number of stored responses.
     */
    private int countMoreResponse = 0;

    /**
     * Sub-field entries recorded while rebuilding add-more MultipleFields groups; the Next and
     * Back tasks use their view ids to put stored answers back into the matching EditText fields.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * Singleton tracker created in onCreate with this activity as callback; the submit path asks
     * it for a fresh location before reading coordinates from LocationSession.
     */
    private LocationTracker locationTracker;

    /**
     * Starts or restarts loading; a fresh GetViewOnType is needed because the loader builds views
     * through it. onCreate calls this once, and onRequestPermissionsResult calls it again after a
     * grant with request code 1, which reloads the form from its first question.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertionsStudyForm();
    }

    /**
     * Returns true only when Verify or Edit is checked. The Next task calls this first and saves
     * nothing when it fails.
     */
    private boolean checkValidation() {
        if (!binding.rbCorrect.isChecked()) {
            if (!binding.rbIncorrect.isChecked()) {
                CommonUtils.setSnackbar(binding.llMainView, "Please select correct or incorrect option.");
                return false;
            }
        }
        return true;
    }

    /**
     * Loads the question list, attaches per-question settings and shows the first question whose
     * skip flag is not set. The list and pointer are reset first, so a second call after a
     * permission grant starts the review over instead of appending to the old list.
     */
    private void checkValueOfInsertionsStudyForm() {
        arlDBQuestionsList.clear();
        questionPointer = 0;
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            FollowUpQuestionAnswerTable followUpForm = new FollowUpQuestionAnswerTable(myDatabase);
            // Project, activity and subject come from the session here, while later queries use
            // the intent values; the stakeholder id and generate id tie the list to the follow-up
            // instance under review. A failed read leaves the list empty.
            arlDBQuestionsList.addAll(followUpForm.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each entry gets its replacement settings, autofill settings and a LogicModel, appended
        // with addAll; the logic built here is read later when the Next and Back tasks apply skip
        // patterns.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                //to get setting data
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                //to get autofill data
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                //to get logic data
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

                arlDBQuestionsList.get(i).logic = logicModel;

            }

            // Only set when questions were found; with an empty list maxQuestions keeps its
            // earlier value and the loop below stops at once because the list size check fails.
            maxQuestions = arlDBQuestionsList.size();

        }
        // Walks forward until it finds a question whose skip flag is not 1, shows it and stops. It
        // also stops when the pointer reaches maxQuestions or the answer table returns null,
        // leaving nothing rendered.
        while (true) {
            if (questionPointer == maxQuestions || arlDBQuestionsList.size() <= 0) {
                break;
            }
            // The question's own form id becomes strFormId, so later queries in the activity use
            // the form id stored with the questions rather than only the intent value.
            strFormId = arlDBQuestionsList.get(questionPointer).formId;

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FollowUpQuestionAnswerTable followUpForm = new FollowUpQuestionAnswerTable(myDatabase);
            // Re-reads the question from the answer table so its skip flag and stored answer are
            // current; the "QC1" argument is passed unchanged on the Next and Back paths as well.
            formQuestionDbModel = followUpForm.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
            if (formQuestionDbModel == null) {
                break;
            }
            // A skipped question only advances the pointer, so several skipped questions in a row
            // are passed over before anything is shown.
            if (formQuestionDbModel.skipQuestion == 1) {
                questionPointer++;
            } else {
                // On the first question Back is hidden and a fresh start timestamp is taken; later
                // questions reuse the start date stored with their answer, which
                // saveValueOfAnswerInDatabase writes back on Next.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    startDate = SomaarthUtils.getCTimeStamp();
                } else {
                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                    startDate = formQuestionDbModel.startDate;
                }

                // When the shown question is the last one, the Next button reads Submit at once;
                // the Next task and getAllDataFromDatabaseStudyForm compare the label text to
                // decide whether this is the final step.
                if (questionPointer == maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.submit));
                }

                // settingFormQuestion must run first because it rewrites the title, options and
                // answer that setValueToScreen and setView then display.
                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel, true);
                break;
            }
        }
    }


    /**
     * Builds the follow-up that comes after generateFollowUpModel for the form in
     * followUpConfigurationModel and inserts it unless one already exists for the stakeholder,
     * form and start date. The new row gets status "0", an empty generate id and the next count
     * number.
     */
    private void generateSingleFollowUp(GenerateFollowUpModel generateFollowUpModel, FollowUpConfigurationModel followUpConfigurationModel, boolean isFrmEnd, int allowDays, boolean isFollowUpCreated) {
        GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();
        // count_no is a numeric string: "2" becomes "3". A non-numeric value throws
        // NumberFormatException, which nothing in this method catches.
        followUpModel.count_no = String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1);
        followUpModel.status = "0";
        followUpModel.generateId = "";
        String strStartDate;
        // The start date is chosen one of three ways. Period with isFrmEnd uses the previous start
        // plus the interval_type step in days. Date uses the form answer. Anything else uses today.
        if (isFrmEnd && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            strStartDate = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, CommonUtils.getIntervalDays(followUpConfigurationModel.interval_type));
            followUpModel.start_date = strStartDate;
        } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            strStartDate = getAnswerForFollow(followUpConfigurationModel);
            if (strStartDate != null && !strStartDate.equalsIgnoreCase("")) {
                // A Date answer without a dash is read as a day count added to the previous start,
                // so "10" gives a start ten days after the previous one. A dashed value is used as
                // the date itself, and a non-numeric undashed answer throws.
                if (!strStartDate.contains("-")) {
                    strStartDate = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(strStartDate));
                }
                followUpModel.start_date = strStartDate;
            }
        } else {
            strStartDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
            followUpModel.start_date = strStartDate;
        }
        followUpModel.subject = strSubjectId;
        followUpModel.stakeholder_id = generateFollowUpModel.stakeholder_id;
        followUpModel.form_id = followUpConfigurationModel.form_id;

        // isFollowUpCreated maps to passed "1"; every caller in this class passes false, so these
        // rows start with passed "0".
        if (isFollowUpCreated)
            followUpModel.passed = "1";
        else
            followUpModel.passed = "0";

        // Each branch sets the end date to the start plus allowed_days, so a start with
        // allowed_days "7" ends seven days later; the Date branch does this only when a start date
        // exists.
        if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

        } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {

            if (followUpModel.start_date != null && !followUpModel.start_date.equalsIgnoreCase("")) {
                followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
            }
        } else {
            followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

        }
        // Only rows with a start date are stored, so a Date setting whose answer is empty ends
        // here with nothing inserted. The existence check uses strStakeHolderId from the intent,
        // not the stakeholder id copied from the base model.
        if (followUpModel.start_date != null && !followUpModel.start_date.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpModel.form_id, followUpModel.start_date))
                    generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides which follow-ups to create when a completed form extends an existing follow-up
     * chain. Primary configurations respect the total count limit and may create several entries
     * depending on elapsed time; other hierarchies create the next one directly or follow the plan
     * table. A null configuration does nothing.
     */
    private void generatedPassedSwitch(GenerateFollowUpModel generateFollowUpModel, FollowUpConfigurationModel followUpConfigurationModel) {
        if (followUpConfigurationModel != null) {
            if (followUpConfigurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                // Both counts are numeric strings; with count_no "3" and nooffollowup "3" no new
                // follow-up is created, while "2" against "3" continues to the setting type
                // checks.
                if (Integer.parseInt(generateFollowUpModel.count_no) >= Integer.parseInt(followUpConfigurationModel.nooffollowup)) {
                    return;
                } else {
                    if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {

                        switch (followUpConfigurationModel.interval_type) {
                            // Daily: nothing happens when the previous follow-up starts today.
                            // Otherwise the loop runs once per day elapsed since that start; each
                            // call passes the same base model and isFrmEnd true, so each computes
                            // the same next start from interval_type, and the existence check in
                            // generateSingleFollowUp decides whether a row is written.
                            case "Daily":
                                if (CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))
                                        .equalsIgnoreCase(generateFollowUpModel.start_date)) {


                                } else {
                                    // The day count is taken between the previous start date and
                                    // today, both as formatted date strings.
                                    long days = CommonUtils.getDaysBetweenDates(generateFollowUpModel.start_date, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                                    for (int i = 1; i <= days; i++) {
                                        generateSingleFollowUp(generateFollowUpModel, followUpConfigurationModel, true, i, false);
                                    }
                                }

                                break;


                            // Weekly applies once today is on or after the previous start plus 7
                            // days. The loop count is the elapsed days divided by 7 with integer
                            // division: 15 days give 2 iterations, and 6 days would not reach this
                            // branch.
                            case "Weekly":
                                if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateFollowUpModel.start_date, 7))) ||
                                        CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateFollowUpModel.start_date, 7)))) {
                                    long days = CommonUtils.getDaysBetweenDates(generateFollowUpModel.start_date, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));

                                    for (int i = 1; i <= days / 7; i++) {
                                        generateSingleFollowUp(generateFollowUpModel, followUpConfigurationModel, true, i, false);
                                    }

                                }
                                break;


                            // Monthly treats a month as 30 days: today must be on or after the
                            // previous start plus 30, and 65 elapsed days give 65 / 30 = 2
                            // iterations.
                            case "Monthly":
                                if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateFollowUpModel.start_date, 30))) ||
                                        CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateFollowUpModel.start_date, 30)))) {
                                    long days = CommonUtils.getDaysBetweenDates(generateFollowUpModel.start_date, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                                    for (int i = 1; i <= days / 30; i++) {
                                        generateSingleFollowUp(generateFollowUpModel, followUpConfigurationModel, true, i, false);
                                    }
                                }

                                break;
                        }

                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                        // The configured date question's answer is used only when it contains a
                        // dash, that is when it is a date rather than a day count, and only once
                        // that date is today or earlier.
                        String strDate = getAnswerForFollow(followUpConfigurationModel);
                        if (strDate != null && !strDate.equalsIgnoreCase("")) {
                            if (strDate.contains("-")) {
                                if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(strDate)) ||
                                        CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(strDate))) {
                                    generateSingleFollowUp(generateFollowUpModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                                }
                            }
                        }


                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                        // Plan settings come from the plan table for this subject and target form;
                        // a failed read leaves the list empty and nothing is created.
                        List<FollowUpPlanSettingModel> planSettingList = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDatabase);
                            planSettingList.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, followUpConfigurationModel.form_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < planSettingList.size(); i++) {
                            // Only the plan row numbered one past the current count applies. With
                            // count_no "2" the row whose follow_up_number is "3" is used, the new
                            // start is the previous start plus its occurance_no_of_days, and the
                            // end is that start plus allowed_days.
                            if (planSettingList.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1))) {
                                GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();
                                followUpModel.count_no = String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1);
                                followUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(planSettingList.get(i).occurance_no_of_days));
                                followUpModel.status = "0";
                                followUpModel.generateId = "";
                                followUpModel.subject = strSubjectId;
                                followUpModel.stakeholder_id = generateFollowUpModel.stakeholder_id;
                                followUpModel.form_id = followUpConfigurationModel.form_id;
                                followUpModel.passed = "0";
                                followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                    if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpModel.form_id, followUpModel.start_date))
                                        generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            } else {


                // Non-primary configurations have no count limit here; Period creates the next
                // follow-up straight away through generateSingleFollowUp.
                if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {

                    generateSingleFollowUp(generateFollowUpModel, followUpConfigurationModel, true, 0, false);


                } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                    // Non-primary Date settings compare today against the answer from the
                    // configured start form, read by getAnswerForStart, rather than the follow-up
                    // date question.
                    String dateMax = getAnswerForStart(followUpConfigurationModel);
                    if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(dateMax)) ||
                            CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(dateMax))) {
                        generateSingleFollowUp(generateFollowUpModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);

                    }

                } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                    // Same plan lookup and row construction as the primary branch, applied without
                    // the count limit.
                    List<FollowUpPlanSettingModel> planSettingList = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDatabase);
                        planSettingList.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, followUpConfigurationModel.form_id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < planSettingList.size(); i++) {
                        if (planSettingList.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1))) {
                            GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();
                            followUpModel.count_no = String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1);
                            followUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(planSettingList.get(i).occurance_no_of_days));
                            followUpModel.status = "0";
                            followUpModel.generateId = "";
                            followUpModel.subject = strSubjectId;
                            followUpModel.stakeholder_id = generateFollowUpModel.stakeholder_id;
                            followUpModel.form_id = followUpConfigurationModel.form_id;
                            followUpModel.passed = "0";
                            followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpModel.form_id, followUpModel.start_date))
                                    generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Header title and project bar colours; onCreate calls this after the listeners are set.
     */
    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.form);
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext,R.color.light_blue));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext,R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext,R.color.white));
    }

    /**
     * Applies fonts and footer text and relabels the radio pair. From here on rbIncorrect means
     * Edit and rbCorrect means Verify, and saveValueOfAnswerInDatabase stores m_type 1 when Edit
     * is checked.
     */
    private void getIds(){

        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setVisibility(View.GONE);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in)+" "+appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        //Adding edit instead of incorrect
        binding.rbIncorrect.setText(getString(R.string.edit));
        //Adding verify instead of correct
        binding.rbCorrect.setText(getString(R.string.verify));
    }

    /**
     * Copies each extra only when present, so fields keep their earlier values for missing extras.
     * The batch id is read from the "btach_id" key as spelled.
     */
    private void getIntentValues() {

        if (getIntent().getStringExtra("form_id") != null){
            strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("form_name") != null){
            strFormName = getIntent().getStringExtra("form_name");
        }

        if (getIntent().getStringExtra("project_id") != null){
            strProjectId = getIntent().getStringExtra("project_id");
        }

        if (getIntent().getStringExtra("activity_id") != null){
            strActivityId = getIntent().getStringExtra("activity_id");
        }

        if (getIntent().getStringExtra("subject_id") != null){
            strSubjectId = getIntent().getStringExtra("subject_id");
        }

        if (getIntent().getStringExtra("stakeholder_id") != null){
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }

        // qc_type is taken only when non-empty, so an empty extra leaves strQcType null.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0){
            strQcType = getIntent().getStringExtra("qc_type");
        }

        if (getIntent().getStringExtra("btach_id") != null){
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("record_id") != null){
            strRecordId = getIntent().getStringExtra("record_id");
        }
        if (getIntent().getStringExtra("generate_id") != null){
            strGenerateId = getIntent().getStringExtra("generate_id");
        }
        if (getIntent().getStringExtra("action_type") != null){
            strActionType = getIntent().getStringExtra("action_type");
        }
        // Defaults to false when the extra is missing.
        isFromQC = getIntent().getBooleanExtra("isQCasDC",false);
    }



    private void setListeners() {

        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

        // Edit: for ordinary questions the answer widgets are enabled and resetAnswerByView clears
        // the shown answer so the reviewer can enter a new one. For MultipleFields only the
        // sub-field views are enabled and their text is kept. Nothing happens before questions are
        // loaded or when no view group is selected.
        binding.rbIncorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arlDBQuestionsList.size() > 0){
                    if (getViewOnType.getCurrentSelectedViewGroup() != null){
                        try {
                            // The branch is chosen by the list entry's type, so a MultipleFields
                            // question uses the sub-field views collected in viewMultiList rather
                            // than viewGroup.
                            if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        viewGroup.getChildAt(i).setEnabled(true);
                                    }
                                }
                                // The reset goes through the current type and selected group
                                // stored in getViewOnType, so it acts on the last view built,
                                // which is the shown question for non-multi types.
                                getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                            }else {
                                for (View view1 : viewMultiList){
                                    view1.setEnabled(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Verify: restores the stored answer into the widgets. For MultipleFields each stored
        // sub-answer is written back into its EditText and the sub-fields are then disabled again;
        // any parsing error is printed and the widgets stay as they were.
        binding.rbCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arlDBQuestionsList.size() > 0){
                    if (getViewOnType.getCurrentSelectedViewGroup() != null){
                        try {
                            if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        viewGroup.getChildAt(i).setEnabled(true);
                                    }
                                }

                                // The widget children were enabled just above; the stored answer
                                // is then put back through getViewOnType for the current type.
                                getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                            }else{
                                FormQuestionDbModel formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
                                String formatted_txt_answer = formQuestionDbModel.answer;
                                Gson gson = new Gson();
                                // The stored answer is a JSON array with one entry per sub-field.
                                // Element i is written into viewMultiList element i, so an array
                                // longer than the view list throws and is caught below; only
                                // EditText views receive text.
                                ArrayList<Object> arrayList = gson.fromJson(formatted_txt_answer, ArrayList.class);
                                for (int i=0;i<arrayList.size();i++){
                                    Gson gson1 = new Gson();
                                    Object item = arrayList.get(i);
                                    // Elements may be JSON text or objects already parsed into
                                    // maps; a map is serialized again so both cases decode into
                                    // AnswerForm the same way.
                                    String itemJson = item instanceof String ? (String) item : gson1.toJson(item);
                                    AnswerForm answerForm = gson1.fromJson(itemJson,AnswerForm.class);
                                    if (viewMultiList.get(i) instanceof EditText) {
                                        ((EditText) viewMultiList.get(i)).setText(answerForm.question_answer);
                                    }
                                }
                                for (View view1 : viewMultiList){
                                    view1.setEnabled(false);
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

    /**
     * Shows the form version in the footer. The version from ProjectFormVersionTable is compared,
     * ignoring case, with the value stored in preferences under the project id; a match appends
     * "(OK)", a mismatch appends "(UPDATE)" with the word coloured red.
     */
    private void getFormVersion(){

        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            String strVersion = new ProjectFormVersionTable(myDatabase).getFormVersion(
                    appSession.getUserId(),
                    strProjectId);
            String strPreviousVersion = CommonUtils.getPreferencesString(mContext, strProjectId);

            if (strPreviousVersion.equalsIgnoreCase(strVersion)){
                String text1 = "Form Version: "+strVersion+"(OK)";
                String text = getResources().getString(R.string.logged_in)+" "+appSession.getFirstName()+"\n"+text1;
                binding.llFooter.tvLogin.setText(text);

            }else{
                String text1 = "Form Version: "+strVersion+" (UPDATE)";
                String text = getResources().getString(R.string.logged_in)+" "+appSession.getFirstName()+"\n"+text1;

                Spannable spannable = new SpannableString(text);

                // The text is split on spaces to find the "(UPDATE)" token; its inner word
                // "UPDATE" is then located in the full text with indexOf. For "Form Version: 7
                // (UPDATE)" the span covers the six letters inside the brackets, and an earlier
                // "UPDATE" in the text would take the colour instead.
                String[] parts = text.split(" ");

                // Colours the word UPDATE red
                for (int i=0;i< parts.length;i++){

                    if (parts[i].equalsIgnoreCase("(UPDATE)")){
                        String[] bracketContent = parts[i].split("\\(")[1].split("\\)");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), text.indexOf(bracketContent[0]), text.indexOf(bracketContent[0]) + bracketContent[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored follow-up answer to the configuration's date question for this
     * stakeholder and generate id. It returns an empty string when no question is configured or
     * the read fails, and callers treat empty as no date.
     */
    private String getAnswerForFollow(FollowUpConfigurationModel followUpConfigurationModel) {
        String answer = "";
        if (followUpConfigurationModel.follow_up_date_question != null && !followUpConfigurationModel.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(),
                        followUpConfigurationModel.follow_up_date_question, followUpConfigurationModel.form_id, strStakeHolderId,strGenerateId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return answer;
    }

    /**
     * Reads the start answer from the table matching start_form_type, using question_id and
     * skip_form_id. The types are distinct literals, so at most one branch runs; an unknown type,
     * a null model or a failed read returns an empty string.
     */
    private String getAnswerForStart(FollowUpConfigurationModel followUpConfigurationModel) {
        String answer = "";
        try {
            if (followUpConfigurationModel != null && followUpConfigurationModel.start_form_type != null && !followUpConfigurationModel.start_form_type.equalsIgnoreCase("")){
                if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Stack Holder Form")){
                    if (!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new StakeHolderActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                            appSession.getUserId(),followUpConfigurationModel.question_id,followUpConfigurationModel.skip_form_id,appSession.getUserLanguageId()
                    );
                }
                if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Study Form")){
                    if (!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                            appSession.getUserId(),followUpConfigurationModel.question_id,followUpConfigurationModel.skip_form_id,appSession.getUserLanguageId()
                    );
                }
                if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Screening Form")){
                    if (!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionId(
                            appSession.getUserId(),followUpConfigurationModel.question_id,followUpConfigurationModel.skip_form_id,appSession.getUserLanguageId()
                    );
                }
                if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Reporting Form")){
                    if (!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new DailyReportFormNewTable(myDatabase).getAnswerOfQuestionId(
                            appSession.getUserId(),followUpConfigurationModel.question_id,followUpConfigurationModel.skip_form_id,appSession.getUserLanguageId()
                    );
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return answer;
    }

    /**
     * Saves the answer of the current question with its answered flag, the Edit mark, the current
     * position and the start date. Callers pass the user id as quesKey and "1" as formattedAnswer.
     */
    private void saveValueOfAnswerInDatabase(String questionId, String quesKey, String ans, String formattedAnswer) {

        if (!myDatabase.isOpen()){
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        int m_type = 0;
        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);

        // A whitespace-only answer is stored as unanswered: "  " gives flag "0", while "Yes" gives
        // "1".
        String answerFlag = "0";
        if (ans.trim().length() == 0){
            answerFlag = "0";
        }else{
            answerFlag = "1";
        }
        // m_type records whether the reviewer chose Edit for this question; the Next and Back
        // tasks later read it back as isInCorrect to preset the radio pair.
        m_type = binding.rbIncorrect.isChecked() ? 1 : 0;
        // questionPointer and startDate are stored with the answer, so a later visit can restore
        // the start date through the question model.
        followUpQuestionAnswerTable.submitAnswerByQuestion(quesKey, questionId,ans,answerFlag, formattedAnswer, strFormId,
                appSession.getUserLanguageId(), m_type,questionPointer,strStakeHolderId,startDate,strGenerateId);
    }

    /**
     * Collects every question with its answer for the final save. When the Next label reads Submit
     * the getAllQuestionAnswerListTwo query is used, otherwise getAllQuestionAnswerList; in both
     * cases a MultipleFields answer is replaced by its sub-answers. Any failure returns what was
     * collected so far.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabaseStudyForm() {

        List<FormQuestionDbModel> listOfQuesForm = new ArrayList<>();

        boolean isDone = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isDone) {

                if (!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // The submit path reaches this method with the label set to Submit, so this is the
                // branch used at submit time.
                listOfQuesForm.addAll(new FollowUpQuestionAnswerTable(myDatabase).getAllQuestionAnswerListTwo(appSession.getUserId(),
                        strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId,strGenerateId));

                for (int iCount = 0; iCount < listOfQuesForm.size(); iCount++) {
                    // Sub-answers are read from FollowUpMultifieldAnswerTable by the parent
                    // question id and stored as a JSON array of strings, so sub-answers "4" and
                    // "Yes" give ["4","Yes"]. The break ends the scan after the first
                    // MultipleFields question it fills.
                    if(listOfQuesForm.get(iCount).questionType.equalsIgnoreCase("MultipleFields")){
                        try {
                            if (!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<FormQuestionDbModel> multiFieldAnswerTableList = new FollowUpMultifieldAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(),listOfQuesForm.get(iCount).questionId,
                                    strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),strStakeHolderId);
                            List<String> arrayListValue = new ArrayList<>();
                            for (int i=0;i<multiFieldAnswerTableList.size();i++){
                                arrayListValue.add(multiFieldAnswerTableList.get(i).getAnswer());

                            }
                            listOfQuesForm.get(iCount).answer = new Gson().toJson(arrayListValue);
                            break;
                        }catch (Exception e){
                            e.printStackTrace();

                        }
                    }
                }

            } else {
                if (!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Same collection through the other query, used when the label does not read
                // Submit.
                listOfQuesForm.addAll(new FollowUpQuestionAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(),
                        strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId,strGenerateId));

                for (int iCount = 0; iCount < listOfQuesForm.size(); iCount++) {
                    if(listOfQuesForm.get(iCount).questionType.equalsIgnoreCase("MultipleFields")){
                        try {
                            if (!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<FormQuestionDbModel> multiFieldAnswerTableList = new FollowUpMultifieldAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(),listOfQuesForm.get(iCount).questionId,
                                    strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),strStakeHolderId);
                            List<String> arrayListValue = new ArrayList<>();
                            for (int i=0;i<multiFieldAnswerTableList.size();i++){
                                arrayListValue.add(multiFieldAnswerTableList.get(i).getAnswer());

                            }
                            listOfQuesForm.get(iCount).answer = new Gson().toJson(arrayListValue);
                            break;
                        }catch (Exception e){
                            e.printStackTrace();

                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listOfQuesForm;
    }

    /**
     * Turns an answer into the keys compared against skip rule responses. The type string is
     * mapped to a small internal code: choice types look up option keys by value, while date, time
     * and numeric types yield a fixed placeholder, so skip rules for those types match on the
     * placeholder rather than on the answer text.
     */
    private List<String> getFormattedAnswerKey(String answer_value, List<OptionsModel> model_list_response, String typeString) {

        List<String> arlAnswerKeyList = new ArrayList<>();
        int type = -1;
        // Case is ignored through toLowerCase; a type not listed keeps -1 and falls to the default
        // branch. A null type string throws.
        switch (typeString.toLowerCase()){
            case "radio":
                type = 2;
                break;
            case "checkbox":
                type = 1;
                break;
            case "multiple":
                type = 0;
                break;
            case "dropdown":
                type = 3;
                break;
            case "boolean":
                type = 4;
                break;
            case "date":
                type = 5;
                break;
            case "time":
                type = 6;
                break;
            case "date_and_time":
                type = 7;
                break;
            case "dateandtime":
                type = 8;
                break;
            case "float":
                type = 9;
                break;
            case "decimal":
                type = 10;
                break;
            case "numericid":
                type = 11;
                break;
            case "integer":
                type = 12;
                break;
        }

        switch (type){
            case 0:
            case 1:
            case 2:
                // Multi-choice answers are comma separated
                if (answer_value.length() > 0) {
                    // Multi-choice answers are split on commas and each trimmed part is matched
                    // case-insensitively against option values. With options {key "1", value
                    // "Yes"} and {key "2", value "No"}, the answer "Yes, No" gives ["1", "2"];
                    // parts with no matching option add nothing.
                    String[] arr = answer_value.split(",");
                    for (int i = 0; i < arr.length; i++) {
                        for (int j = 0; j < model_list_response.size(); j++) {
                            if (arr[i].trim().equalsIgnoreCase(model_list_response.get(j).value.trim())) {
                                arlAnswerKeyList.add(model_list_response.get(j).key);
                            }
                        }
                    }
                } else {
                    // An empty answer only matches options whose trimmed value is empty, so it
                    // normally yields no keys.
                    for (int j = 0; j < model_list_response.size(); j++) {
                        if (answer_value.trim().equalsIgnoreCase(model_list_response.get(j).value.trim())) {
                            arlAnswerKeyList.add(model_list_response.get(j).key);
                        }
                    }
                }
                break;
            // Date, time and numeric types ignore the answer text and return their single
            // placeholder, which skipFieldsStudyForm treats as an unknown value.
            case 5:
                arlAnswerKeyList.add("99-99-9999");
                break;
            case 6:
                arlAnswerKeyList.add("99:99");
                break;
            case 7:
            case 8:
                arlAnswerKeyList.add("99-99-9999 99:99");
                break;

            case 9:
            case 10:
            case 11:
            case 12:
                arlAnswerKeyList.add("9999999999999999");
                break;
            default:
                // Dropdown, boolean and unlisted types land here: the whole answer is matched as
                // one value, so "Yes,No" matches only an option whose value is exactly that text.
                String[] singleValue = new String[]{answer_value};
                for (int i = 0; i < singleValue.length; i++) {
                    for (int j = 0; j < model_list_response.size(); j++) {
                        if (singleValue[i].trim().equalsIgnoreCase(model_list_response.get(j).value.trim())) {
                            arlAnswerKeyList.add(model_list_response.get(j).key);
                        }
                    }
                }
                break;

        }
        return arlAnswerKeyList;
    }

    /**
     * Turns the reviewed questions into AnswerFormData rows, stores them as one completed
     * SyncFollowUpTable record and marks the stakeholder form completed. For the collector role it
     * then closes the current generated follow-up, applies follow-up settings triggered by answers
     * and may generate tracking forms. It ends by opening FormConfirmationActivity with request
     * code 6.
     */
    private void setOfflineDataStudyForm(List<FormQuestionDbModel> list) {

        List<AnswerFormData> answerForm = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AnswerFormData data = new AnswerFormData();
                data.question_id = list.get(i).questionId;
                // A null answer becomes an empty string; the media and multi-field branches below
                // may overwrite this value.
                data.question_answer = list.get(i).answer != null ? list.get(i).answer : "";
                data.question_key = list.get(i).questionKey;
                data.question_title = list.get(i).questionTitle;
                data.question_type = list.get(i).questionType;


                // Image, audio and signature go to the last branch, video and file to the first
                // branch here. Both store the answer path in AllAnswerImagesTable keyed by
                // stakeholder, question and generate id, and both copy the answer as is, null
                // included.
                if (!list.get(i).questionType.equalsIgnoreCase("image") && !list.get(i).questionType.equalsIgnoreCase("audio") && !list.get(i).questionType.equalsIgnoreCase("signature")) {
                    if (list.get(i).questionType.equalsIgnoreCase("video") || list.get(i).questionType.equalsIgnoreCase("file")) {
                        try {
                            data.question_answer = list.get(i).answer;
                            if (list.get(i).answer != null && !list.get(i).answer.equalsIgnoreCase("")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllAnswerImagesTable table = new AllAnswerImagesTable(myDatabase);
                                table.updateAns(appSession.getUserId(), strStakeHolderId, list.get(i).questionId, list.get(i).answer,strGenerateId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (list.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        // MultipleFields: saved sub-answers from the table fill multifield_answer
                        // and question_answer becomes their JSON; then the answer built by
                        // getAllDataFromDatabaseStudyForm is parsed as a list of JSON object
                        // strings and each becomes another AnswerForm in multifield_answer.
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpMultifieldAnswerTable table = new FollowUpMultifieldAnswerTable(myDatabase);
                        // The multi-field answers are filtered by session project, activity and
                        // subject plus the form, stakeholder, question and generate id.
                        List<AnswerForm> answerForms = table.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, list.get(i).questionId, strGenerateId);
                        if (answerForms != null) {
                            for (AnswerForm answerForm1 : answerForms) {
                                data.multifield_answer.add(answerForm1);
                            }
                            data.question_answer = (new Gson().toJsonTree(data.multifield_answer)).toString();
                        }

                        try {
                            List<String> jsonObjects = (new Gson()).fromJson(list.get(i).answer, ArrayList.class);
                            if (jsonObjects != null) {
                                for (int j = 0; j < jsonObjects.size(); j++) {
                                    // Each element must be a JSON object with question_id,
                                    // question_key, question_title, question_type and
                                    // question_answer; a missing key or a non-object element
                                    // throws, which the catch below prints, stopping the remaining
                                    // elements.
                                    JsonObject jsonObject = (new Gson()).fromJson(jsonObjects.get(j), JsonObject.class);
                                    AnswerForm answerForm1 = new AnswerForm();

                                    answerForm1.question_id = jsonObject.get("question_id").getAsString();
                                    answerForm1.question_key = jsonObject.get("question_key").getAsString();
                                    answerForm1.question_title = jsonObject.get("question_title").getAsString();
                                    answerForm1.question_type = jsonObject.get("question_type").getAsString();
                                    // For image, audio and signature sub-answers a missing answer
                                    // becomes an empty string; for video and file a failed read
                                    // leaves the field unset; other types let the exception reach
                                    // the outer catch.
                                    if (answerForm1.question_type.equalsIgnoreCase("image") || answerForm1.question_type.equalsIgnoreCase("audio") || answerForm1.question_type.equalsIgnoreCase("signature")) {
                                        try {
                                            answerForm1.question_answer = jsonObject.get("question_answer").getAsString();
                                        } catch (Exception e) {
                                            answerForm1.question_answer = "";
                                            e.printStackTrace();
                                        }
                                    } else if (answerForm1.question_type.equalsIgnoreCase("video") || answerForm1.question_type.equalsIgnoreCase("file")) {
                                        try {
                                            answerForm1.question_answer = jsonObject.get("question_answer").getAsString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        answerForm1.question_answer = jsonObject.get("question_answer").getAsString();
                                    }
                                    data.multifield_answer.add(answerForm1);
                                }
                            }

                            Log.e("Data", list.get(i).answer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        data.question_answer = list.get(i).answer != null ? list.get(i).answer : "";
                    }
                } else {
                    // Image, audio and signature answers are stored as given and their path
                    // recorded in AllAnswerImagesTable; a failure clears the answer in the row.
                    try {
                        data.question_answer = list.get(i).answer;
                        if (list.get(i).answer != null && !list.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable table = new AllAnswerImagesTable(myDatabase);
                            table.updateAns(appSession.getUserId(), strStakeHolderId, list.get(i).questionId, list.get(i).answer,strGenerateId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        data.question_answer = "";
                    }
                }
                // Each input question adds exactly one row, in input order, whichever branch
                // filled it.
                answerForm.add(data);
            }

        }

        // The record is stored with status "completed", the current timestamp as end time,
        // startDate, the batch id and the coordinates read at submit.
        if(strQcType!=null){

        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        SyncFollowUpTable syncTableActivity = new SyncFollowUpTable(myDatabase);
        syncTableActivity.insertToTable(answerForm, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        updateFormList("completed");

        }
        else {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncFollowUpTable syncTableActivity = new SyncFollowUpTable(myDatabase);
            syncTableActivity.insertToTable(answerForm, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
            updateFormList("completed");

        }
        // Follow-up generation runs only for the collector role; other roles only save and
        // confirm.
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateFollowUpTable table = new GenerateFollowUpTable(myDatabase);
                // Marks the follow-up instance identified by strGenerateId as done with status
                // "1".
                table.updateStatusGeneratedFollowUp(appSession.getUserId(), strStakeHolderId, strGenerateId, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<FollowUpFormSettingModel> list1 = new ArrayList<>();
            try {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpSettingTable table = new FollowUpSettingTable(myDatabase);
                // Follow-up settings of this form state which option of which question triggers
                // which action on which follow-up form; a failed read leaves the list empty and
                // the loop below does nothing.
                list1 = table.getFollowUpFormSetting(appSession.getUserId(), strSubjectId, strFormId);

            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // For each answered question and each setting on that question, the options are
            // searched for one whose value equals the answer and whose key equals the setting's
            // option_id. Action "1" creates or extends the target follow-up, "2" records a stop,
            // and any other action moves on to the next option.
            for (FormQuestionDbModel model : list) {
                for (FollowUpFormSettingModel followUpModel : list1) {
                    if (followUpModel.question_id != null && followUpModel.question_id.equalsIgnoreCase(model.questionId)) {
                        if (model.options != null && model.options.size() > 0) {
                            for (OptionsModel optionsModel : model.options) {
                                if (model.answer != null && model.answer.equalsIgnoreCase(optionsModel.value) && followUpModel.option_id.equalsIgnoreCase(optionsModel.key)) {
                                    if (followUpModel.followup_action != null && followUpModel.followup_action.equalsIgnoreCase("1")) {
                                        try {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            GenerateFollowUpTable table = new GenerateFollowUpTable(myDatabase);
                                            // Marks existing generated follow-ups of this form as
                                            // passed before the target form's chain is extended.
                                            table.updatePassedGeneratedFollowUp(appSession.getUserId(), strStakeHolderId, strFormId, "1");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // vmodel is the configuration of the target follow-up
                                        // form; configurationModel is loaded for the form of the
                                        // latest generated follow-up found for that target, and
                                        // the two are used on different paths below.
                                        FollowUpConfigurationModel vmodel = new FollowUpConfigurationModel();
                                        FollowUpConfigurationModel configurationModel = new FollowUpConfigurationModel();
                                        try {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                                            vmodel = table.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, followUpModel.followup_form_id);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                                        try {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                            // The latest generated follow-up of the target form
                                            // for this stakeholder decides whether a new chain
                                            // starts or an existing one continues.
                                            generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, followUpModel.followup_form_id);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                                            configurationModel = table.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, generateFollowUpModel.form_id);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // When no earlier follow-up with a start date is found for
                                        // the target form, a first one with count "1" starting
                                        // today is created and linked back through
                                        // reference_form_id and reference_id; otherwise the
                                        // existing chain is extended by generatedPassedSwitch.
                                        if (generateFollowUpModel == null || generateFollowUpModel.start_date == null || vmodel == null) {
                                            try {
                                                GenerateFollowUpModel followUpModel1 = new GenerateFollowUpModel();
                                                followUpModel1.count_no = "1";
                                                followUpModel1.status = "0";
                                                followUpModel1.generateId = "";
                                                followUpModel1.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                followUpModel1.subject = strSubjectId;
                                                followUpModel1.stakeholder_id = strStakeHolderId;
                                                followUpModel1.form_id = followUpModel.followup_form_id;
                                                followUpModel1.reference_form_id = strFormId;
                                                followUpModel1.reference_id = strGenerateId;
                                                followUpModel1.passed = "0";
                                                // Period moves the start forward by the days of
                                                // interval_type before computing the end; Date and
                                                // other types keep today as start. In every case the
                                                // end is the start plus allowed_days.
                                                if (vmodel.followup_setting_type.equalsIgnoreCase("Period")) {
                                                    followUpModel1.start_date = CommonUtils.getAddDayDate(followUpModel1.start_date, CommonUtils.getIntervalDays(vmodel.interval_type));
                                                    followUpModel1.end_date = CommonUtils.getAddDayDate(followUpModel1.start_date, Integer.parseInt(vmodel.allowed_days));
                                                } else if (vmodel.followup_setting_type.equalsIgnoreCase("Date")) {
                                                    followUpModel1.end_date = CommonUtils.getAddDayDate(followUpModel1.start_date, Integer.parseInt(vmodel.allowed_days));

                                                } else {
                                                    followUpModel1.end_date = CommonUtils.getAddDayDate(followUpModel1.start_date, Integer.parseInt(vmodel.allowed_days));

                                                }
                                                try {

                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    GenerateFollowUpTable table = new GenerateFollowUpTable(myDatabase);
                                                    // Insert only if no follow-up exists for this form on the same start date
                                                    if (!table.isAlreadyExistByDate(strStakeHolderId, followUpModel1.form_id, followUpModel1.start_date)) {
                                                        table.insertSingleTable(followUpModel1, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // The existing chain is extended with the
                                            // configuration of its own form, following hierarchy
                                            // and setting type.
                                            generatedPassedSwitch(generateFollowUpModel,configurationModel);

                                        }
                                    } else if (followUpModel.followup_action != null && followUpModel.followup_action.equalsIgnoreCase("2")) {

                                        // Action "2" stores a stop entry for this stakeholder,
                                        // subject and form with the current time in milliseconds.
                                        FollowStopModel followStopModel = new FollowStopModel();
                                        followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                                        followStopModel.stakeholder_id = strStakeHolderId;
                                        followStopModel.subject_id = strSubjectId;
                                        followStopModel.form_id = strFormId;
                                        try {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StopFollowUpTable table = new StopFollowUpTable(myDatabase);
                                            table.insertTableSingle(followStopModel, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, "0");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        continue;
                                    }
                                    // Only the first matching option per setting is handled; the
                                    // break leaves the option loop for this setting.
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            StakeHolderListModel listModel = null;
            try {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                // The pending stakeholder record, if any, is passed to tracking generation; a
                // failed lookup passes null.
                listModel = pendingStakeHolderListTable.getOnePendingStakeHoldersBy(strStakeHolderId);

            }
            catch (Exception e) {
                e.printStackTrace();
            }

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            TrackingActiveDeactiveSettingTable activeDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDatabase);
            // Tracking forms are generated only when a tracking setting exists for this user, role
            // and form.
            if (activeDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId) != null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDatabase);
                generateTrackingFormUtils.generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), listModel, strFormId);
            }
        }

        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(PreviewQuestionFollowUpActivity.this, FormConfirmationActivity.class);
        // The result of this request comes back to onActivityResult, whose last branch passes the
        // common_result value on to the caller and finishes.
        startActivityForResult(i, 6);
    }

    /**
     * Sets the value to screen.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel, boolean setView) {

        // Shows the question text, image, help text and add-more buttons. With setView false the
        // caller builds the answer views itself, as the add-more rebuild on Next and Back does.
        binding.tvQuesKey.setVisibility(View.GONE);
        // Label questions get a distinct background, all other types the white card.
        if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {

            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }
        CharSequence s;
        // When CommonUtils.getDrawable finds an image for the title, the displayed text comes from
        // CommonUtils.firstString and secondString with the image placed over the last character
        // of firstString, not from questionTitle directly.
        if (CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, formQuestionDbModel.questionTitle) != null) {
            ImageSpan is = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, formQuestionDbModel.questionTitle));
            // Intialize a new SpannableString and append
            // the text
            SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            ss.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);

            s = ss;
            binding.tvQuestionTitle.setText(s);
        } else {
            // Plain titles are rendered from HTML and the blank lines Html.fromHtml adds between
            // paragraphs are removed.
            s = String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", "");
            binding.tvQuestionTitle.setText(s);
        }
        // The database is reopened here only when the question has an image, yet the local image
        // lookup below runs for every question; Picasso loads the returned path as a file URI.
        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0 && !myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
        Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage)).into(binding.ivQuestionImage);

        currentQuestionId = formQuestionDbModel.questionId;
        // The instruction text controls tvInstruction; the instruction file check below runs
        // afterwards, so its result decides the final visibility of the tvInst heading.
        if (formQuestionDbModel.helptext != null) {
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                Spanned instruction;
                if (CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, formQuestionDbModel.helptext.instruction) != null) {


                    ImageSpan is = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, formQuestionDbModel.helptext.instruction));
                    // Intialize a new SpannableString and append
                    // the text
                    SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    ss.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);

                    instruction = ss;
                    binding.tvInstruction.setText(instruction);
                } else {

                    instruction = Html.fromHtml(formQuestionDbModel.helptext.instruction);
                    binding.tvInstruction.setText(instruction);
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }
            if (formQuestionDbModel.helptext.instruction_file != null && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AllDownloadedImageTable instructionImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                Picasso.with(mContext).load("file://" + instructionImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file)).into(binding.ivInstructionImage);
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // multiple_answers "1" shows the add and remove response buttons that ivAddMore and
        // ivSubMore handle in onClick.
        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);

        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }
        // Callers that rebuild repeated responses pass false and call setView once per stored
        // response instead.
        if (setView) {
            setView(formQuestionDbModel, false);
        }
    }

    /**
     * Dynamic view
     */
    private void setView(FormQuestionDbModel formQuestionDbModel, boolean addMore) {
        // Builds the answer widgets for a question through getViewOnType and adds them to
        // llAnswer. With addMore the new group is appended with a top margin and recorded in
        // addMoreResponse; otherwise llAnswer is cleared first. MultipleFields questions also get
        // their sub-fields rebuilt in llMultiField, and a CustomException from view building shows
        // an alert instead.
        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel);
            viewGroup = getViewOnType.getView(formQuestionDbModel);

            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    // Widgets start disabled so the stored answer is read-only until the reviewer
                    // chooses Edit or Verify, whose handlers enable them again.
                    viewGroup.getChildAt(i).setEnabled(false);
                    viewList.add(viewGroup.getChildAt(i));
                }
            }
            if (addMore) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(params);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);
            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                // The sub-field area and viewMultiList are rebuilt from scratch on every call, so
                // only the sub-fields of the latest render remain.
                binding.llMultiField.removeAllViews();
                viewMultiList.clear();
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpMultifieldAnswerTable formMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();
                arlDBMultiQuestionsList.addAll(formMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), formQuestionDbModel.questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                // i numbers the sub-fields from 1 and each group gets id i + 1000, so the first
                // sub-field is 1001. The ids restart on every call, and the Next task finds each
                // group by this id through findViewById on llMultiField.
                int i = 0;
                for (FormQuestionDbModel multiFields : arlDBMultiQuestionsList) {
                    i++;
                    TextView tvQuestionTitle = new TextView(mContext);
                    TextView tvInsttruction = new TextView(mContext);
                    ImageView ivQuestionImage = new ImageView(mContext);
                    ImageView ivInsttructionImage = new ImageView(mContext);
                    CharSequence s;
                    if (CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, multiFields.questionTitle) != null) {
                        ImageSpan is = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, multiFields.questionTitle));

                        SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        // An empty firstString puts the image span over the first character
                        // instead of index -1.
                        if (CommonUtils.firstString.length() > 0)
                            ss.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        else
                            ss.setSpan(is, 0, 1, 0);
                        // toString keeps only the text, so the image span is not shown for
                        // sub-field titles.
                        s = ss.toString().trim();
                        tvQuestionTitle.setText(s);
                    } else {
                        s = String.valueOf(Html.fromHtml(multiFields.questionTitle)).replaceAll("\n\n", "");
                        tvQuestionTitle.setText(s);
                    }
                    if (multiFields.questionImage != null && multiFields.questionImage.length() > 0) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                        Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(multiFields.questionImage)).into(ivQuestionImage);
                    }
                    if (multiFields.helptext != null) {
                        if (multiFields.helptext.instruction != null && multiFields.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, multiFields.helptext.instruction) != null) {
                                ImageSpan is = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionFollowUpActivity.this, multiFields.helptext.instruction));

                                SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0)
                                    ss.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                else
                                    ss.setSpan(is, 0, 1, 0);
                                String instruction = ss.toString().trim();
                                tvInsttruction.setText(instruction);

                            } else {
                                String instruction = Html.fromHtml(multiFields.helptext.instruction).toString().trim();
                                tvInsttruction.setText(instruction);
                            }

                        }
                        if (multiFields.helptext.instruction_file != null && multiFields.helptext.instruction_file.length() > 0) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(multiFields.helptext.instruction_file)).into(ivInsttructionImage);
                        }
                    }
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, multiFields);
                    // viewGroup is reassigned per sub-field; after the loop it refers to the last
                    // one, which the Edit and Verify handlers and ivAddMore then read.
                    viewGroup = getViewOnType.getView(multiFields);
                    viewGroupMultiList.add(viewGroup);
                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int j = 0; j < viewGroup.getChildCount(); j++) {
                            viewGroup.getChildAt(j).setEnabled(false);
                            viewMultiList.add(viewGroup.getChildAt(j));
                        }
                    }
                    viewGroup.setId(i + 1000);
                    tvQuestionTitle.setTextSize(15);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(0, 15, 0, 0);
                    tvQuestionTitle.setLayoutParams(params);
                    tvInsttruction.setTextSize(15);
                    tvInsttruction.setLayoutParams(params);
                    LinearLayout.LayoutParams paramsViewGroup = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    paramsViewGroup.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(paramsViewGroup);
                    // Five views are added per sub-question in this order: title, question image,
                    // instruction, instruction image, answer group. ivSubMore removes responses in
                    // blocks of five, which depends on this count.
                    binding.llMultiField.addView(tvQuestionTitle);
                    binding.llMultiField.addView(ivQuestionImage);
                    binding.llMultiField.addView(tvInsttruction);
                    binding.llMultiField.addView(ivInsttructionImage);

                    binding.llMultiField.addView(viewGroup);


                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    // The id is stored as text; removing "-" only matters for negative ids, and
                    // these ids are positive.
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = multiFields;
                    formAnswerDbModel.multiFieldId = formQuestionDbModel.questionId;
                    arlDBMultiAnswerList.add(formAnswerDbModel);
                    if (addMore) {


                        // Added only when some stored answer belongs to another multi-field question
                        boolean isvaliaed = true;
                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel model : tempDBMultiAnswerList) {
                                if (!model.multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    isvaliaed = false;
                                }
                            }
                            if (!isvaliaed) {
                                tempDBMultiAnswerList.add(formAnswerDbModel);
                            }
                        } else {
                            tempDBMultiAnswerList.add(formAnswerDbModel);
                        }

                    }
                }

            } else {
                // Other question types clear any sub-fields left from a previous MultipleFields
                // question.
                binding.llMultiField.removeAllViews();
            }


        } catch (CustomException e) {
            CommonUtils.showAlert(PreviewQuestionFollowUpActivity.this, e.toString());
        }
    }

    /**
     * Applies title/option replacement and autofill to a question and computes its answer
     * for level, score, dynamic query, calculated-field and relational questions.
     */
    private void settingFormQuestion(FormQuestionDbModel formDbQuestionModel) {
        // Shared reference reused by the "Follow Up Form" and "Event Form" branches below.
        FollowUpQuestionAnswerTable followUpQuestionAnswerTable;
        String titleAnswer = "";
        // Replacement runs only when replacement_setting is "1". The source answer is read from
        // the table matching replacement_form_type; "Follow Up Form" and "Event Form" both read
        // the follow-up answer table, and an unknown type leaves titleAnswer empty.
        if (!TextUtils.isEmpty(formDbQuestionModel.replacement_setting)) {
            if (formDbQuestionModel.replacement_setting.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                    replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formDbQuestionModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (replacementAutoFillModel != null) {
                    if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        titleAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        titleAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        titleAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        titleAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        titleAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        titleAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                    }
                }
                // With token "AGE" and answer "12", the title "Age is AGE years" becomes "Age is
                // 12 years"; an empty answer leaves the title unchanged.
                if (!TextUtils.isEmpty(formDbQuestionModel.title_replacement)) {
                    if (formDbQuestionModel.title_replacement.equalsIgnoreCase("1")) {
                        if (!TextUtils.isEmpty(titleAnswer)) {
                            // String.replaceAll reads replace_token as a regular expression, so
                            // regex metacharacters in the token match as patterns. The answer is
                            // quoted and inserted as literal text.
                            formDbQuestionModel.questionTitle = formDbQuestionModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, Matcher.quoteReplacement(titleAnswer));
                        }
                    }
                }
                // Both the value and the key of every option have the token replaced. The option
                // objects are changed in place, then the options list is refilled with the same
                // objects.
                if (!TextUtils.isEmpty(formDbQuestionModel.option_replacement)) {
                    if (formDbQuestionModel.option_replacement.equalsIgnoreCase("1")) {
                        if (!TextUtils.isEmpty(titleAnswer)) {
                            List<OptionsModel> replaceModelList = new ArrayList<>();
                            if (formDbQuestionModel.options.size() > 0) {
                                for (int j = 0; j < formDbQuestionModel.options.size(); j++) {
                                    OptionsModel optionsModel = formDbQuestionModel.options.get(j);
                                    optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, Matcher.quoteReplacement(titleAnswer));
                                    optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, Matcher.quoteReplacement(titleAnswer));
                                    replaceModelList.add(optionsModel);
                                }
                                formDbQuestionModel.options.clear();
                                formDbQuestionModel.options.addAll(replaceModelList);
                            }
                        }
                    }
                }
            }
        }
        // Autofill copies an answer from the referenced form into this question's answer, choosing
        // the source table like the replacement branches.
        String autoFillAnswer = "";
        if (!TextUtils.isEmpty(formDbQuestionModel.autofill_setting)) {
            if (formDbQuestionModel.autofill_setting.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                    replacementAutoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, formDbQuestionModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (replacementAutoFillModel != null) {
                    if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        autoFillAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                    } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        autoFillAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        autoFillAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        autoFillAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        autoFillAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                    } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        autoFillAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                    }
                }
                // An empty lookup keeps the stored answer instead of blanking it.
                if (!TextUtils.isEmpty(autoFillAnswer)) {
                    formDbQuestionModel.answer = autoFillAnswer;
                }
            }
        }
        // Level questions: each level setting reads an answer from its source form and compares it
        // with option_answer. A match adds "true" plus the setting's operator, a mismatch adds
        // "false", and an empty answer adds nothing. A match with operator "AND" followed by a
        // mismatch gives getLevelCal ["true", "AND", "false"].
        if (formDbQuestionModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arlLevelSettingModel = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                arlLevelSettingModel.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), formDbQuestionModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> arlString = new ArrayList<>();
            if (arlLevelSettingModel.size() > 0) {
                for (LevelModel levelModel : arlLevelSettingModel) {
                    String levelAnswer = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        levelAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        levelAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        levelAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        levelAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        levelAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        levelAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }

                    if (!TextUtils.isEmpty(levelAnswer)) {
                        if (levelAnswer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            arlString.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                arlString.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            arlString.add("false");
                        }
                    }
                }
                try {
                    if (arlString.size() > 0) {
                        // A true result stores the first setting's level_name as the answer and a
                        // false one stores "No level."; an error clears the answer. With no
                        // answers found the answer is left unchanged.
                        boolean getStatus = CommonUtils.getLevelCal(arlString);
                        if (getStatus) {
                            formDbQuestionModel.answer = arlLevelSettingModel.get(0).level_name;
                        } else {
                            formDbQuestionModel.answer = "No level.";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    formDbQuestionModel.answer = "";
                }
            }
        } else if (formDbQuestionModel.questionType.equalsIgnoreCase("score")) {
            // Score questions load the questions covered by score_preference for this stakeholder
            // and follow-up, attach the same settings the main loader attaches, then sum the
            // scores of the chosen options.
            List<FormQuestionDbModel> dbQuestionsList = new ArrayList<>();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
            dbQuestionsList.addAll(questionAnswerTable.getAllQuestionAnswerListWithIn(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, formDbQuestionModel.score_preference, strGenerateId));
            for (int i = 0; i < dbQuestionsList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                dbQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), dbQuestionsList.get(i).formId, dbQuestionsList.get(i).questionId));
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                dbQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), dbQuestionsList.get(i).formId, dbQuestionsList.get(i).questionId));
                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), dbQuestionsList.get(i).formId, dbQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), dbQuestionsList.get(i).formId, dbQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), dbQuestionsList.get(i).formId, dbQuestionsList.get(i).questionId);
                dbQuestionsList.get(i).logic = logicModel;
            }
            int score = 0;
            for (FormQuestionDbModel questionDbModel : dbQuestionsList) {
                if (questionDbModel.options != null) {
                    if (questionDbModel.options.size() > 0) {
                        if (!TextUtils.isEmpty(questionDbModel.answer)) {
                            // Stored multi-choice answers are split on "§". For answer "A§B" with
                            // option A scored "2" and B scored "3", the score is 5; options with
                            // an empty score add nothing.
                            final String[] arr = questionDbModel.answer.split("§");
                            if (arr.length > 0) {
                                for (String value : arr) {
                                    for (OptionsModel optionsModel : questionDbModel.options) {
                                        if (value.equalsIgnoreCase(optionsModel.value)) {
                                            if (!TextUtils.isEmpty(optionsModel.score)) {
                                                score = score + Integer.parseInt(optionsModel.score);
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (OptionsModel optionsModel : questionDbModel.options) {
                                    if (questionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                        if (!TextUtils.isEmpty(optionsModel.score)) {
                                            score = score + Integer.parseInt(optionsModel.score);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The total replaces the stored answer as text, so a question with no chosen options
            // scores "0".
            formDbQuestionModel.answer = String.valueOf(score);
        } else {
            // Dynamic query: reads a from answer and a to answer from their configured forms and
            // computes a value with the named function. "99-99-9999" is treated as an unknown
            // date, and the age functions fall back to the current time in milliseconds when only
            // the to answer is unknown.
            if (!TextUtils.isEmpty(formDbQuestionModel.dynamic_query) && formDbQuestionModel.dynamic_query.equalsIgnoreCase("1")) {
                DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDatabase);
                    dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formDbQuestionModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String mAnswer = "";
                if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    mAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
                } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    mAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    mAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    mAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    mAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
                } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    mAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
                }

                String tAnswer = "";
                if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    tAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
                } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    tAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    tAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    tAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    tAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
                } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    tAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
                }

                // date_diff needs both dates known; otherwise the stored answer is kept.
                if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                    if (mAnswer != null && !mAnswer.equalsIgnoreCase("99-99-9999")) {
                        if (tAnswer != null && !tAnswer.equalsIgnoreCase("99-99-9999")) {
                            formDbQuestionModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(mAnswer, tAnswer);
                        }
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                    if (tAnswer != null && !tAnswer.equalsIgnoreCase("99-99-9999") && !mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(mAnswer, tAnswer);
                    } else if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(mAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                    // The year, month and day functions use only the from answer.
                    if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getYearFromDate(mAnswer);
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                    if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(mAnswer);
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                    if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getDayFromDate(mAnswer);
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                    if (tAnswer != null && !tAnswer.equalsIgnoreCase("99-99-9999") && !mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(mAnswer, tAnswer);
                    } else if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(mAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                    if (tAnswer != null && !tAnswer.equalsIgnoreCase("99-99-9999") && !mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(mAnswer, tAnswer);
                    } else if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(mAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                    if (tAnswer != null && !tAnswer.equalsIgnoreCase("99-99-9999") && !mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(mAnswer, tAnswer);
                    } else if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(mAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                }
            } else if (formDbQuestionModel.questionType.equalsIgnoreCase("calculated-field")) {
                // Calculated field: each setting reads an answer by question id and stakeholder.
                // Date settings are chained through calculateCalendar into calculator; other
                // settings fold into tempData, which starts at 0, with their operator and
                // value_to_be_added.
                List<CalculatedModel> arlCalculatedModel = new ArrayList<>();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                    arlCalculatedModel.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formDbQuestionModel.questionId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int tempData = 0;
                String calculator = "";
                for (CalculatedModel calculatedModel : arlCalculatedModel) {
                    String calculatedAnswer = "";
                    if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        calculatedAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        calculatedAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        calculatedAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        calculatedAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        calculatedAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        calculatedAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                    }

                    if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {

                        if (calculatedAnswer != null && !calculatedAnswer.equalsIgnoreCase("99-99-9999")) {
                            calculator = (DynamicCalculationForFormUtil.calculateCalendar(calculator, calculatedModel.operator, calculatedAnswer, calculatedModel.value_to_be_added));
                        }

                    } else {
                        tempData = (DynamicCalculationForFormUtil.calculateMath(tempData, calculatedModel.operator, calculatedAnswer, calculatedModel.value_to_be_added));
                    }
                }
                // A non-empty date result wins over the numeric total; without date settings the
                // answer is the total as text.
                if (!TextUtils.isEmpty(calculator)) {
                    formDbQuestionModel.answer = calculator.trim();
                } else {
                    formDbQuestionModel.answer = String.valueOf(tempData);
                }
            } else if (!TextUtils.isEmpty(formDbQuestionModel.relational_field)) {
                // Relational field: reads the referenced answer, finds that question in the loaded
                // list and stores the key of the option whose value matches in
                // relationalDummyAnswer. With option {key "2", value "No"} and answer "No", the
                // key "2" is stored; with no match the field is left as it was.
                if (formDbQuestionModel.relational_field.equalsIgnoreCase("1")) {
                    ReplacementAutoFillModel relationalQuestionModel = new ReplacementAutoFillModel();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDatabase);
                        relationalQuestionModel = relationQuestionTable.getTitleReplaceMentDetails(strFormId, formDbQuestionModel.questionId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String relationAnswer = "";
                    if (relationalQuestionModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        relationAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), relationalQuestionModel.reference_question_id, strStakeHolderId);
                    } else if (relationalQuestionModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        relationAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationalQuestionModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (relationalQuestionModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        relationAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationalQuestionModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (relationalQuestionModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        relationAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), relationalQuestionModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (relationalQuestionModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        relationAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), relationalQuestionModel.reference_question_id, strStakeHolderId);
                    } else if (relationalQuestionModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        relationAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), relationalQuestionModel.reference_question_id, strStakeHolderId);
                    }
                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                        if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(relationalQuestionModel.reference_question_id)) {
                            if (arlDBQuestionsList.get(i).options != null) {
                                if (arlDBQuestionsList.get(i).options.size() > 0) {
                                    for (OptionsModel model : arlDBQuestionsList.get(i).options) {
                                        if (relationAnswer.equalsIgnoreCase(model.value)) {
                                            formDbQuestionModel.relationalDummyAnswer = model.key;
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the field skip rules of one question to the follow-up answer table. Both callers
     * pass the answer as the first argument, named formId, the question's form id as questionId,
     * the language id as userId and the question's stakeholder id as stakeholderId; those values
     * go to updateSkipQuestion in the same positions. isMandatory is true moving forward and false
     * moving back.
     */
    private void skipFieldsStudyForm(String formId, List<FieldSkipPatternModel> fieldSkipPatternModel, String questionId, String userId, String stakeholderId, boolean isMandatory, List<OptionsModel> options) {
        for (FieldSkipPatternModel model : fieldSkipPatternModel) {
            List<String> lstSkipManual = model.response;
            // Keys are computed from the answer with the rule's own question type, so a date rule
            // always yields its placeholder.
            List<String> answerKeys = getFormattedAnswerKey(formId, options, model.question_type);
            for (String strSkipManual : answerKeys) {
                // Rules marked is_unknown act on every listed question: a placeholder key for an
                // unknown value sets the skip flag with the rule's question id as its source, and
                // any other key clears the flag.
                if (model.is_unknown != null && !model.is_unknown.equalsIgnoreCase("0")) {
                    final String[] arrayToSkip = model.skip_questions.split(",");
                    for (int k = 0; k < arrayToSkip.length; k++) {
                        // Sentinel answers mark an unknown value and skip the listed questions
                        if (strSkipManual.equalsIgnoreCase("9999999999999999")
                                || strSkipManual.equalsIgnoreCase("99-99-9999")
                                || strSkipManual.equalsIgnoreCase("99:99")
                                || strSkipManual.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FollowUpQuestionAnswerTable followUpAnswerTable=new FollowUpQuestionAnswerTable(myDatabase);
                            followUpAnswerTable.updateSkipQuestion(appSession.getUserId(),arrayToSkip[k],questionId,userId,stakeholderId,1,strGenerateId,model.question_id);
                        } else {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FollowUpQuestionAnswerTable followUpAnswerTable=new FollowUpQuestionAnswerTable(myDatabase);
                            followUpAnswerTable.updateSkipQuestion(appSession.getUserId(),arrayToSkip[k],questionId,userId,stakeholderId,0,strGenerateId,"");
                        }
                    }
                } else {
                    // Other rules act only when a key equals one of the rule's response values.
                    // Moving forward, a listed question is skipped only if the table records no
                    // source for it yet; moving back, the flag is cleared only when this rule's
                    // question is the recorded source, so two rules skipping the same question do
                    // not undo each other.
                    for (int j = 0; j < lstSkipManual.size(); j++) {
                        if (!strSkipManual.equalsIgnoreCase(lstSkipManual.get(j)))
                            continue;
                        final String[] arrayToSkip = model.skip_questions.split(",");
                        for (int k = 0; k < arrayToSkip.length; k++) {
                            if (isMandatory) {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                FollowUpQuestionAnswerTable followUpAnswerTable=new FollowUpQuestionAnswerTable(myDatabase);
                                String skipQuestionId=followUpAnswerTable.getQuestionSkipFrom(appSession.getUserId(),arrayToSkip[k],strStakeHolderId,strGenerateId);
                                if (skipQuestionId == null || skipQuestionId.equalsIgnoreCase(""))
                                    followUpAnswerTable.updateSkipQuestion(appSession.getUserId(),arrayToSkip[k],questionId,userId,stakeholderId,1,strGenerateId,model.question_id);

                            } else {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                final String skipFromQuestionId = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), arrayToSkip[k], strStakeHolderId, strGenerateId);
                                if (model.question_id.equalsIgnoreCase(skipFromQuestionId)) {
                                    followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),arrayToSkip[k],questionId,userId,stakeholderId,0,strGenerateId,"");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies form skip rules: for every key that equals a response value, each listed form is
     * flagged skipped (1) moving forward or cleared (0) moving back. The third argument is named
     * questionId but both callers pass strStakeHolderId, and the first, named formId, receives the
     * answer.
     */
    private void skipForm(String formId, List<FormSkipPatternModel> formSkipPatternModels, String questionId,
                          List<OptionsModel> options, boolean isMandatory) {
        if (formSkipPatternModels != null && formSkipPatternModels.size() > 0) {
            for (FormSkipPatternModel model : formSkipPatternModels) {
                List<String> lstSkipManual = model.response;
                // Unlike the field rules, keys and responses are both trimmed before comparison.
                List<String> answerKeys = getFormattedAnswerKey(formId, options, model.question_type);

                for (String strSkipManual : answerKeys) {
                    for (int j = 0; j < lstSkipManual.size(); j++) {
                        if (!strSkipManual.trim().equalsIgnoreCase(lstSkipManual.get(j).trim()))
                            continue;

                        final String[] arrayToSkip = model.skip_forms.split(",");
                        for (int k = 0; k < arrayToSkip.length; k++) {
                            if (isMandatory) {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), arrayToSkip[k], questionId,1);
                            } else {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), arrayToSkip[k], questionId,0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the stakeholder form entry for strFormId to the given status; failures are printed and
     * ignored.
     */
    private void updateFormList(String status) {
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
            stakeHolderFormListTable.updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId,1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set-up order matters: the binding must exist before any view is touched, intent values must
     * be read before getFormVersion and callApi query with them, and the database is opened before
     * either runs. The EventBus registration is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview_questions);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        EventBus.getDefault().register(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        // The tracker reports through gotLocation; the submit path also requests an update and
        // reads LocationSession.
        locationTracker = LocationTracker.getInstance(mContext, this);
        callApi();
    }

    /**
     * The "interact_user" event opens the dialog asking for the password again; other strings are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(String dummy) {
        if (dummy != null && dummy.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(PreviewQuestionFollowUpActivity.this, this);
        }
    }

    /**
     * Any touch restarts the inactivity timer, whose expiry calls doLogout.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * On timeout a broadcast with action "interact_user" is sent.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session cookie holds the resume time while the screen is visible and 0 while paused.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Stores coordinates as text for the sync record.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Handles Next. The background step only sleeps 100 ms so the progress dialog can appear; all
     * validation, saving and navigation run in onPostExecute on the main thread.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (checkValidation()) {
                boolean isQuestionValidSuccess = true;
                // Nothing loaded: the dialog is closed and nothing is saved.
                if (arlDBQuestionsList.size() == 0) {
                    if (progressDialogBack != null) {
                        progressDialogBack.dismiss();
                    }
                    return;
                }
                try {
                    // Required questions are validated first; the answer check below validates
                    // again whenever an answer is present, and its result replaces this one.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isQuestionValidSuccess = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    if (answer.length() > 0) {
                        isQuestionValidSuccess = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    // Each required sub-field of the current MultipleFields question is validated
                    // through the view with its stored id; the first failure stops the loop.
                    if (isQuestionValidSuccess && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId) && arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                ViewGroup viewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                isQuestionValidSuccess = validationOfAllView.doValidationOnView(viewGroup, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                if (!isQuestionValidSuccess)
                                    break;
                            }
                        }
                    }


                    //Date Validation
                    if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                        // Date questions also check validation conditions whose ID matches the
                        // question. The expression is JSON whose key "1" holds an array: index 1
                        // the operator, 2 the form id, 3 the form type, 4 the referenced question
                        // id and 5 the message shown on failure.
                        List<ValidationConditionModel> validationModalList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (validationModalList != null && validationModalList.size() > 0) {
                            for (int i = 0; i < validationModalList.size(); i++) {
                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationModalList.get(i).ID)) {
                                    JSONObject obj2 = new JSONObject(validationModalList.get(i).expression);
                                    JSONArray array1 = (JSONArray) obj2.get("1");
                                    String operator = "";
                                    String preview_question_id = "";
                                    String form_id = "";
                                    String filled_question_id = "";
                                    String op_msg = "";
                                    String question_data = "";

                                    if (array1 != null && array1.length() > 0) {
                                        operator = (String) array1.get(1);
                                        form_id = (String) array1.get(2);
                                        question_data = (String) array1.get(3);
                                        preview_question_id = (String) array1.get(4);
                                        op_msg = (String) array1.get(5);
                                    }
                                    // A referenced question in another form is read from the table
                                    // for its form type; for a stakeholder form an empty answer
                                    // falls back to the stakeholder creation sync table. Unknown
                                    // types leave it empty.
                                    if (form_id != null && !form_id.equalsIgnoreCase(strFormId)) {
                                        if (question_data != null && question_data.equalsIgnoreCase("Stack Holder Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                filled_question_id = new StakeHolderActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), preview_question_id, form_id, appSession.getUserLanguageId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (filled_question_id.equalsIgnoreCase("")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    filled_question_id = new SyncCreateStakeHolderTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), preview_question_id, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (question_data != null && question_data.equalsIgnoreCase("Screening Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                filled_question_id = new SyncScreeningFormTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), preview_question_id, form_id, strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (question_data != null && question_data.equalsIgnoreCase("Potential Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                filled_question_id = new PotentialFollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), preview_question_id, form_id, strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (question_data != null && question_data.equalsIgnoreCase("Study Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                filled_question_id = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), preview_question_id, form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (question_data != null && question_data.equalsIgnoreCase("Tracking Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                filled_question_id = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), preview_question_id, form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (question_data != null && question_data.equalsIgnoreCase("Medical Report Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                filled_question_id = new MedicalFormQuestionAnswerTable(myDatabase, mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), preview_question_id, form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // A question in the same form is read from this
                                        // follow-up's stored answers.
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            filled_question_id = new FollowUpQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), preview_question_id, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId).answer;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Both answers are parsed with the Date(String) constructor;
                                    // an empty answer leaves its date null.
                                    Date preview_date1 = null, preview_date2 = null;
                                    if (answer != null && !answer.equalsIgnoreCase("")) {
                                        preview_date1 = new Date(answer);
                                    }
                                    if (filled_question_id != null && !filled_question_id.equalsIgnoreCase("")) {
                                        preview_date2 = new Date(filled_question_id);
                                    }
                                    // Comparison only happens when a referenced question is set
                                    // and is not "none".
                                    if (preview_question_id != null && !preview_question_id.equalsIgnoreCase("") && !preview_question_id.equalsIgnoreCase("none")) {
                                        // The answer is compared with the referenced date: "<"
                                        // passes when the answer is earlier, ">" when later, "="
                                        // when equal, "!=" when different, and ">=" and "<=" also
                                        // accept equality. A failure shows op_msg and blocks the
                                        // move; other operators leave the result unchanged.
                                        switch (operator) {
                                            case "<":
                                                if (preview_date1.before(preview_date2)) {
                                                    isQuestionValidSuccess = true;
                                                } else {
                                                    Toast.makeText(mContext, op_msg, Toast.LENGTH_SHORT).show();
                                                    isQuestionValidSuccess = false;
                                                }
                                                break;

                                            case ">":
                                                if (preview_date1.after(preview_date2)) {
                                                    isQuestionValidSuccess = true;
                                                } else {
                                                    Toast.makeText(mContext, op_msg, Toast.LENGTH_SHORT).show();
                                                    isQuestionValidSuccess = false;
                                                }
                                                break;

                                            case "=":
                                                if (preview_date1.equals(preview_date2)) {
                                                    isQuestionValidSuccess = true;
                                                } else {
                                                    Toast.makeText(mContext, op_msg, Toast.LENGTH_SHORT).show();
                                                    isQuestionValidSuccess = false;
                                                }
                                                break;


                                            case "!=":
                                                if (preview_date1.equals(preview_date2)) {
                                                    Toast.makeText(mContext, op_msg, Toast.LENGTH_SHORT).show();
                                                    isQuestionValidSuccess = false;
                                                } else {
                                                    isQuestionValidSuccess = true;
                                                }
                                                break;

                                            case ">=":
                                                if (preview_date1.equals(preview_date2) || preview_date1.after(preview_date2)) {
                                                    isQuestionValidSuccess = true;
                                                } else {
                                                    Toast.makeText(mContext, op_msg, Toast.LENGTH_SHORT).show();
                                                    isQuestionValidSuccess = false;
                                                }
                                                break;

                                            case "<=":
                                                if (preview_date1.equals(preview_date2) || preview_date1.before(preview_date2)) {
                                                    isQuestionValidSuccess = true;
                                                } else {
                                                    Toast.makeText(mContext, op_msg, Toast.LENGTH_SHORT).show();
                                                    isQuestionValidSuccess = false;
                                                }
                                                break;
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After validation passes, the answer is read again from the widgets and drives
                // skip settings, skip patterns and saving.
                if (isQuestionValidSuccess) {
                    String currentAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();

                    // Month calculation, dynamic eligibility and skip settings apply only to these
                    // numeric, computed and choice types, checked in that order, so a question
                    // with month calculation enabled never reaches the other two.
                    switch (questionType) {
                        case "decimal":
                        case "equation_based":
                        case "float":
                        case "calculated-field":
                        case "score":
                        case "integer":
                        case "checkbox":
                        case "radio":
                        case "dropdown":
                            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                // Month calculation settings for this question, each with an
                                // inclusive range and an action.
                                List<MonthCalculationModel> ls = new MonthCalculationTable(myDatabase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (ls != null && ls.size() > 0) {
                                    for (MonthCalculationModel model : ls) {
                                        if (model.range_start != null && model.range_end != null) {
                                            int field_val;
                                            try {
                                                field_val = Integer.parseInt(currentAnswer);
                                            } catch (NumberFormatException e) {
                                                continue;
                                            }
                                            // The range is inclusive at both ends. Example:
                                            // range_start 3 and range_end 6 match answers 3, 4, 5
                                            // and 6 but not 7. Both bounds must parse as integers,
                                            // and a non-integer answer skips the rule.
                                            if (Integer.parseInt(model.range_start) <= field_val && field_val <= Integer.parseInt(model.range_end)) {
                                                // skip_form marks every listed form skipped for this
                                                // stakeholder; skip_question skips each listed
                                                // question only when it has no recorded source yet.
                                                if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                    String arr[] = model.skiped_form.split(",");
                                                    for (int i = 0; i < arr.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), arr[i], strStakeHolderId, 1);
                                                    }
                                                } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                    String arr[] = model.skiped_question.split(",");
                                                    for (int i = 0; i < arr.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FollowUpQuestionAnswerTable tableQ = new FollowUpQuestionAnswerTable(myDatabase);
                                                        String ans = tableQ.getQuestionSkipFrom(appSession.getUserId(), arr[i], strStakeHolderId, strGenerateId);
                                                        if (ans == null || ans.equalsIgnoreCase("")) {
                                                            tableQ.updateSkipQuestion(appSession.getUserId(), arr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                                // Dynamic eligibility: the selected answer keys, split on "§",
                                // become "true" inside the equation, every remaining number
                                // becomes "false", and getResultFinal evaluates the result.
                                // Equation "1 AND 3" with key 1 selected becomes "true AND false".
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                List<DynamicEligibilitySettingModel> ls = new DynamicEligibilityTable(myDatabase).getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (ls != null && ls.size() > 0) {
                                    for (DynamicEligibilitySettingModel model : ls) {
                                        String arrAnswerKey[] = null;
                                        if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                            arrAnswerKey = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("§");
                                        }
                                        if (arrAnswerKey != null && arrAnswerKey.length > 0) {
                                            for (int i = 0; i < arrAnswerKey.length; i++) {
                                                model.equation = model.equation.replaceAll("\\b" + arrAnswerKey[i] + "\\b", "true");
                                            }
                                        }

                                        List<Integer> listRemainingNumbers = new ArrayList<>();
                                        // Numbers are collected from space-separated tokens that
                                        // start with a digit; Integer.parseInt needs the whole
                                        // token to be digits.
                                        String arrEq[] = model.equation.split(" ");
                                        for (String s : arrEq) {
                                            if (s != null && !s.equalsIgnoreCase("")) {
                                                char ch = s.charAt(0);
                                                if (Character.isDigit(ch))
                                                    listRemainingNumbers.add(Integer.parseInt(s));
                                            }
                                        }
                                        // Each collected number is replaced as a whole word, so 12
                                        // stays distinct from 1 and 2.
                                        for (int suf : listRemainingNumbers) {
                                            if (model.equation.contains(String.valueOf(suf))) {
                                                model.equation = model.equation.replaceAll("\\b" + String.valueOf(suf) + "\\b", "false");
                                            }
                                        }
                                        // When the equation holds, listed forms are skipped, or
                                        // listed questions are skipped unless already skipped from
                                        // elsewhere.
                                        if (CommonUtils.getResultFinal(model.equation)) {
                                            if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                String arr[] = model.skiped_form.split(",");
                                                for (int i = 0; i < arr.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), arr[i], strStakeHolderId, 1);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                String arr[] = model.skiped_question.split(",");
                                                for (int i = 0; i < arr.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FollowUpQuestionAnswerTable tableQ = new FollowUpQuestionAnswerTable(myDatabase);
                                                    String ans = tableQ.getQuestionSkipFrom(appSession.getUserId(), arr[i], strStakeHolderId, strGenerateId);
                                                    if (ans == null || ans.equalsIgnoreCase("")) {
                                                        tableQ.updateSkipQuestion(appSession.getUserId(), arr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                                // Range-based skip settings use the inclusive range start_value to
                                // end_value; both form_skip and question_skip read their ids from
                                // skip_questions, and a non-integer answer skips the setting.
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                List<SkipSettingModel> ls = new SkipSettingTable(myDatabase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (ls != null && ls.size() > 0) {
                                    for (SkipSettingModel model : ls) {
                                        if (model.skip_based_on != null) {
                                            if (model.skip_based_on.equalsIgnoreCase("range_based")) {

                                                if (model.start_value != null && model.end_value != null) {
                                                    int field_val;
                                                    try {
                                                        field_val = Integer.parseInt(currentAnswer);
                                                    } catch (NumberFormatException e) {
                                                        continue;
                                                    }
                                                    if (Integer.parseInt(model.start_value) <= field_val && field_val <= Integer.parseInt(model.end_value)) {
                                                        if (model.action_type.equalsIgnoreCase("form_skip")) {
                                                            String arr[] = model.skip_questions.split(",");
                                                            for (int i = 0; i < arr.length; i++) {
                                                                if (!myDatabase.isOpen()) {
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), arr[i], strStakeHolderId, 1);
                                                            }
                                                        } else if (model.action_type.equalsIgnoreCase("question_skip")) {
                                                            String arr[] = model.skip_questions.split(",");
                                                            for (int i = 0; i < arr.length; i++) {
                                                                if (!myDatabase.isOpen()) {
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                FollowUpQuestionAnswerTable tableQ = new FollowUpQuestionAnswerTable(myDatabase);
                                                                String ans = tableQ.getQuestionSkipFrom(appSession.getUserId(), arr[i], strStakeHolderId, strGenerateId);
                                                                if (ans == null || ans.equalsIgnoreCase("")) {
                                                                    tableQ.updateSkipQuestion(appSession.getUserId(), arr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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


                            break;
                        default:
                            break;
                    }

                    // Field skip patterns are applied with isMandatory true, so matching rules set
                    // skip flags on later questions.
                    skipFieldsStudyForm(currentAnswer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);

                    // Form skip patterns are applied forward as well, setting skip flags on the
                    // listed forms.
                    skipForm(currentAnswer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);


                    // Saves every sub-field answer of the current MultipleFields question, found
                    // through the view id stored in setView; a blank answer is saved with flag
                    // "0".
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            if (!arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId))
                                continue;
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));

                            String answer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(i).questionData);
                            try {
                                String flag = answer.trim().length() == 0 ? "0" : "1";
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                new FollowUpMultifieldAnswerTable(myDatabase).submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, answer, flag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    try {
                        // With repeated responses, each group's answer is read and the list is
                        // saved as one string in List.toString form, such as "[3, 5]", and also
                        // kept in mapAddMore for later visits. Otherwise the single answer is
                        // saved.
                        if (addMoreResponse.size() > 0) {
                            List<String> answerAddMoreSubmit = new ArrayList<>();
                            for (ViewGroup vgAddMore : addMoreResponse) {
                                answerAddMoreSubmit.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), vgAddMore, arlDBQuestionsList.get(questionPointer)));
                            }
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, answerAddMoreSubmit);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            countMoreResponse = 0;
                            addMoreResponse.clear();

                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answerAddMoreSubmit.toString(), "1");
                        } else {
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), currentAnswer, "1");
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Advance past skipped questions until a question is shown or the end is reached
                        while (true) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDatabase);
                            // The pointer advances before fetching; when it reaches maxQuestions
                            // nothing is fetched and the loop ends, leaving the submit check below
                            // to act.
                            questionPointer = questionPointer + 1;
                            if (questionPointer < maxQuestions) {
                                formQuestionDbModel = table.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                                // The radio pair is preset from the stored Edit mark before the
                                // skip check, so it reflects the last question fetched even when
                                // that question is skipped.
                                if(formQuestionDbModel.isInCorrect==1){
                                    binding.rbCorrect.setChecked(false);
                                    binding.rbIncorrect.setChecked(true);
                                }else {
                                    binding.rbCorrect.setChecked(true);
                                    binding.rbIncorrect.setChecked(false);
                                }

                                if(formQuestionDbModel.skipQuestion==1){
                                    continue;
                                }

                                // A question with stored repeated responses is rebuilt from
                                // mapAddMore, one view per response, without running
                                // settingFormQuestion again; other questions go through the normal
                                // setting and display path.
                                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();
                                    List<String> listAddMoreResponse = mapAddMore.get(formQuestionDbModel.questionId);

                                    countMoreResponse = listAddMoreResponse.size();
                                    for (String str : listAddMoreResponse) {
                                        formQuestionDbModel.answer = str;
                                        setView(formQuestionDbModel, true);
                                    }
                                    // For add-more MultipleFields questions, stored sub-answers
                                    // come from the stakeholder or screening multi-field table
                                    // depending on strFrom, and a JSON array answer fills the
                                    // matching groups' EditText fields in order.
                                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                            for (int x = 0; x < tempDBMultiAnswerList.size(); x++) {
                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                    String answer = "";
                                                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (tempDBMultiAnswerList.get(x).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            answer = new MultiFieldStackHolderQuestionTable(myDatabase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(x).questionData.questionId);
                                                        }
                                                    } else {
                                                        if (tempDBMultiAnswerList.get(x).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            answer = new MultiFieldScreenFormQuestionTable(myDatabase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(x).questionData.questionId);
                                                        }
                                                    }
                                                    if (answer.contains("[")) {
                                                        List<String> storedAnswers = new Gson().fromJson(answer, ArrayList.class);
                                                        // j counts matched groups: the first group whose id
                                                        // equals the entry's view id gets element 0, the
                                                        // next element 1, and so on.
                                                        for (int i = 0, j = 0; i < binding.llMultiField.getChildCount(); i++) {
                                                            if (binding.llMultiField.getChildAt(i).getId() != 0 && binding.llMultiField.getChildAt(i).getId() == (Integer.parseInt(tempDBMultiAnswerList.get(x).viewId))) {
                                                                ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(i);

                                                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                    if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                        ((EditText) viewGroup.getChildAt(0)).setText(storedAnswers.get(j));
                                                                    }
                                                                    j++;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (formQuestionDbModel != null) {
                                    settingFormQuestion(formQuestionDbModel);
                                    setValueToScreen(formQuestionDbModel, true);
                                }

                                // Reaching the last question switches the label to Submit; Back is
                                // visible on every question after the first.
                                if (questionPointer == maxQuestions - 1) {
                                    binding.tvNext.setText(R.string.submit);
                                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                } else {
                                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                }
                            }
                            // The loop ends after one question is shown or the end is reached.
                            break;
                        }

                        // Submit happens only after the pointer has moved past the last question
                        // and the label reads "Submit", compared ignoring case.
                        if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                            if (progressDialogBack != null) {
                                progressDialogBack.dismiss();
                            }
                            // Submitting needs the location permission and an enabled GPS or network
                            // provider, so coordinates can be read from LocationSession before the
                            // data is saved.
                            if (CommonUtils.checkPermission(mContext)) {
                                // Location must be allowed and the GPS or network provider
                                // enabled; the tracker is asked for an update and the coordinates
                                // stored in LocationSession are used.
                                LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                    locationTracker.onUpdateLocation();
                                    LocationSession locationSession = new LocationSession(mContext);
                                    latitude = locationSession.getLatitude();
                                    longitude = locationSession.getLongitude();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setCancelable(false);

                                    builder.setMessage(getString(R.string.msg_submition));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Confirming reads every answer and saves the
                                            // completed record; setOfflineDataStudyForm then opens
                                            // the confirmation screen.
                                            List<FormQuestionDbModel> listDBQuestionAnswer = new ArrayList<>();
                                            listDBQuestionAnswer.addAll(getAllDataFromDatabaseStudyForm());
                                            setOfflineDataStudyForm(listDBQuestionAnswer);
                                        }
                                    });
                                    // Cancelling keeps the pointer at maxQuestions, so Back from
                                    // there returns to the last question.
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            binding.tvNext.setEnabled(true);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();

                                } else {
                                    // With providers off the reviewer is sent to the system
                                    // location settings and nothing is saved.
                                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, AppConstant.REQUEST_CODE_LOCATION);
                                        }
                                    });
                                }
                            } else {
                                // Without permission it is requested and nothing is saved on this
                                // press.
                                CommonUtils.requestPermission(mContext);
                            }
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
            else {

                    CommonUtils.setSnackbar(binding.llMainView, "Please mark correct or incorrect option." );

            }

            // The dialog is closed on every path, including after validation failures.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared dialog reference with a new one.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }}

    /**
     * Only successful results are handled. Picture, video, file and barcode results go to the
     * matching helper with the view group currently selected in getViewOnType; any other request,
     * such as the confirmation screen, passes common_result 1 or 2 back to the caller and
     * finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1-3: picture requests, 200: video, 201: file import, 0: barcode scan
            if (requestCode == 1
                    || requestCode == 2
                    || requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_FILE) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            }
            else {
                // Values 1 and 2 are returned unchanged to the caller; other values leave this
                // screen open.
                if(data.getIntExtra("common_result",0)==1){
                    Intent intent=new Intent();
                    intent.putExtra("common_result",1);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                else if(data.getIntExtra("common_result",0)==2){
                    Intent intent=new Intent();
                    intent.putExtra("common_result",2);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvNext:
                // Next and Back run through AsyncTasks so the progress dialog shows before the
                // work in onPostExecute.
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tvBackQuestion:
                new AsyncTaskBackQuestion().execute();
                break;
            case R.id.ivAddMore:
                // The current view group is recorded only when the question id has no map
                // entry yet.
                if (!isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    // The base group then counts as the first response, so Next saves one answer
                    // per group, the original included.
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }
                // multiple_number_answer is the total number of responses. With "3",
                // countMoreResponse goes 0 to 1 to 2 over two presses, giving the base plus two
                // added groups, and a third press shows the toast.
                if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                    countMoreResponse++;
                    setView(formQuestionDbModel, true);
                } else {
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivSubMore:
                // Nothing happens when no response groups exist; otherwise the count drops by one
                // and the last group's views are removed along with its addMoreResponse entry.
                if (addMoreResponse.size() > 0) {
                    countMoreResponse--;
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        // For MultipleFields the last five children, one sub-question block as
                        // built in setView, are removed, but only when more than five exist.
                        if(binding.llMultiField.getChildCount() > 5) {
                            // Remove the last group of five views added for one more response
                            ViewGroup llView = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int pos = binding.llMultiField.indexOfChild(llView);
                            // Starting at the last index, five removals walk backwards; with 10
                            // children they remove indexes 9 down to 5.
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(pos);
                                pos--;
                            }
                        }
                    } else {
                        // Other types drop the last view in llAnswer.
                        if (binding.llAnswer.getChildCount() > 0) {
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                        }
                    }
                    addMoreResponse.remove(addMoreResponse.size() - 1);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; a grant with request code 1 reloads the form from the
        // first question through callApi.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(binding.llHeader.tvHeader,"Permission Granted.", Snackbar.LENGTH_LONG).show();
            if (requestCode == 1) {
                callApi();
            }

        } else {
            Snackbar.make(binding.llHeader.tvHeader,"Permission Denied.", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Handles Back: finds the nearest earlier question that is not skipped, undoes the skip
     * effects that question's answer caused, and shows it. If none exists the pointer returns to
     * where it was.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(100L);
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

            // Saved so the pointer can be restored when the loop runs off the front.
            final int pointerBeforeBack = questionPointer;
            // The pre-decrement moves first, so a pointer already past the end moves to the last
            // question.
            while ((--questionPointer) >= 0) {
                if (questionPointer >= maxQuestions) {
                    break;
                }
                if (strFrom!=null&&strFrom.equalsIgnoreCase("Stack Holder Form")){
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable answerDB = new FollowUpQuestionAnswerTable(myDatabase);
                    formQuestionDbModel = answerDB.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1",strStakeHolderId);
                } else {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                  FollowUpQuestionAnswerTable  answerDB = new FollowUpQuestionAnswerTable(myDatabase);
                    formQuestionDbModel = answerDB.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1",strStakeHolderId);

                }
                // The radio pair follows the stored Edit mark of each question fetched, including
                // ones that turn out to be skipped.
                if (formQuestionDbModel.isInCorrect == 1) {
                    binding.rbCorrect.setChecked(false);
                    binding.rbIncorrect.setChecked(true);
                } else {
                    binding.rbCorrect.setChecked(true);
                    binding.rbIncorrect.setChecked(false);
                }

                if (formQuestionDbModel.skipQuestion == 1) {
                    continue;
                }

                /*
                 * Skip Question
                 * */
                String strOptionSelect = formQuestionDbModel.answer;
                // The stored answer of the question being returned to is run back through its
                // rules with isMandatory false, so skips it caused are cleared before the reviewer
                // answers it again.
                String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                // Only integer and the three choice types are undone here, a smaller set than the
                // Next task applies.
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
                                    // An answer that is empty or not a whole number skips the
                                    // setting.
                                    int iAnswerOpt;
                                    try {
                                        iAnswerOpt = Integer.parseInt(strOptionSelect);
                                    } catch (NumberFormatException e) {
                                        continue;
                                    }
                                    // Inclusive range as on Next; a match clears the skip flag of
                                    // the listed forms, and of listed questions only when this
                                    // question is their recorded source.
                                    if (Integer.parseInt(model.range_start) <= iAnswerOpt
                                            && iAnswerOpt <= Integer.parseInt(model.range_end)) {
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
                                                String questionSkipFrom = tableAnswer.getQuestionSkipFrom(appSession.getUserId(), idQuestion[j], strStakeHolderId, strGenerateId);
                                                if (questionSkipFrom != null
                                                        && !questionSkipFrom.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom)) {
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
                                        // A view is rebuilt from the stored question only to read
                                        // its answer keys; if building fails the view stays null.
                                        view = getViewOnType.getView(formQuestionDbModel);

                                    } catch (CustomException e) {
                                        e.printStackTrace();
                                    }
                                    if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)) != null) {
                                        strAnswerKey = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)).split("§");
                                    }
                                    if (strAnswerKey != null && strAnswerKey.length > 0) {
                                        for (int i = 0; i < strAnswerKey.length; i++) {
                                            model.equation = model.equation.replaceAll("\\b" + strAnswerKey[i] + "\\b", "true");
                                        }

                                    }
                                    // Every number still left is an unselected key and becomes "false", each
                                    // number as a whole word, so 12 is not taken as 1 and 2.
                                    model.equation = model.equation.replaceAll("\\b\\d+\\b", "false");

                                    // A true equation clears skips on the listed forms, and on
                                    // listed questions only where this question is the recorded
                                    // source.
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
                                List<SkipSettingModel> list = table.getSkipSetting(appSession.getUserId(), appSession.getProjectId()
                                        , appSession.getActivityId()
                                        , appSession.getSubjectId()
                                        , strFormId
                                        , arlDBQuestionsList.get(questionPointer).questionId);
                                if (list != null && list.size() > 0) {
                                    for (SkipSettingModel model : list) {
                                        if (model.skip_based_on != null && model.skip_based_on.equalsIgnoreCase("range_based")) {
                                            if (model.start_value != null && model.end_value != null) {
                                                int iAnswerOpt;
                                                try {
                                                    iAnswerOpt = Integer.parseInt(strOptionSelect);
                                                } catch (NumberFormatException e) {
                                                    continue;
                                                }
                                                if (Integer.parseInt(model.start_value) <= iAnswerOpt
                                                        && iAnswerOpt <= Integer.parseInt(model.end_value)) {
                                                    // form_skip and question_skip both read their ids
                                                    // from skip_questions, mirroring the Next path but
                                                    // clearing flags.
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

                // Field skip rules are replayed with isMandatory false, so only skips recorded
                // from this rule's question are cleared.
                skipFieldsStudyForm(formQuestionDbModel.answer
                        , arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern
                        , arlDBQuestionsList.get(questionPointer).formId
                        , appSession.getUserLanguageId()
                        , arlDBQuestionsList.get(questionPointer).stakeHolderId
                        , false
                        , arlDBQuestionsList.get(questionPointer).options);

                // Form skip rules use the answer held in arlDBQuestionsList, captured when the
                // list was loaded, and clear the listed forms.
                skipForm(arlDBQuestionsList.get(questionPointer).answer
                        , arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern
                        , strStakeHolderId
                        , arlDBQuestionsList.get(questionPointer).options
                        , false);


                // Add-more questions are rebuilt from mapAddMore as on Next; others are shown
                // normally without settingFormQuestion.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> listResponse = mapAddMore.get(formQuestionDbModel.questionId);
                    countMoreResponse = listResponse.size();
                    for (String strResponse : listResponse) {
                        formQuestionDbModel.answer = strResponse;
                        setView(formQuestionDbModel, true);
                    }

                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                        for (int j = 0; j < tempDBMultiAnswerList.size(); j++) {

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
                                    // isViewSet counts matched groups, so the nth matching group
                                    // receives element n of the stored array.
                                    if (answerMulti.contains("[")) {
                                        Gson gson = new Gson();
                                        List<String> myList = gson.fromJson(answerMulti, ArrayList.class);
                                        int isViewSet = 0;
                                        for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                                            if (binding.llMultiField.getChildAt(i).getId() == 0) {
                                                continue;
                                            }

                                            if (binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(tempDBMultiAnswerList.get(j).viewId)) {
                                                ViewGroup vwGroup = (ViewGroup) binding.llMultiField.getChildAt(i);
                                                if (vwGroup != null && vwGroup.getChildCount() > 0) {
                                                    if (vwGroup.getChildAt(0) instanceof EditText) {
                                                        ((EditText) vwGroup.getChildAt(0)).setText(myList.get(isViewSet));
                                                    }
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

                // The first question hides Back.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }

                // Any question but the last resets the label to Next. Returning from past the end
                // after a cancelled submit lands on the last question and keeps Submit.
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(R.string.next);
                }
                // One visible question is shown per press.
                break;
            }

           // When every earlier question was skipped the loop ends at -1 and the pointer returns
           // to its value before Back, for example 2, so the screen keeps showing that question.
           if (questionPointer < 0) {
               questionPointer = pointerBeforeBack;
           }
           if(progressDialogBack != null) {
               progressDialogBack.dismiss();
           }
        }}
}
