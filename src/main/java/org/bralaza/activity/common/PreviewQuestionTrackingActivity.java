/*
 * Walks the user through the stored answers of one tracking form for one stakeholder, one question
 * at a time, with a verify or edit choice on each. onCreate reads intent extras, sets up the views
 * and calls callApi, which loads the questions with their replacement, autofill, skip and
 * validation settings and shows the first one not flagged skipped. Next and back run AsyncTasks
 * whose onPostExecute moves the shared questionPointer, saves the shown answer and sets or clears
 * skip flags. Past the last question, a confirmed submit writes every answer to the sync table,
 * updates status tables and opens the confirmation screen.
 */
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
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;
import com.google.gson.JsonObject;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncTrackingFormTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.database.TrackingStakeHolderStatusTable;
import org.bralaza.database.TrackingStakeHolderTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.GenerateFollowUpFormUtils;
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
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeholderViewDetailTable;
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
import java.text.SimpleDateFormat;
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
 * Serves as the click listener handed to the header back, title, partial-submit, next and back
 * views in setListeners. It is also the LocationResult callback that stores coordinates for the
 * submitted row, and the LogOutListener whose doLogout the inactivity timer calls. The two radio
 * buttons get their own anonymous listeners instead.
 */
public class PreviewQuestionTrackingActivity extends AppCompatActivity implements View.OnClickListener,
        LocationResult, LogOutTimerUtil.LogOutListener {
    private static final String TAG = PreviewQuestionTrackingActivity.class.getSimpleName();
    // Activity
    private Activity mContext;
    /**
     * Cast from getApplicationContext in onCreate. Its only use here is resetData, which the next
     * task calls right after each answer is written.
     */
    private HBNCApplication hbncApplication;
    /**
     * Session store that supplies the user, language, role, project and last-sync values for
     * queries and footer text; onPause and onResume also write its cookie timestamp. Some queries
     * pass the session's project, activity and subject ids, while others pass strProjectId,
     * strActivityId and strSubjectId from the intent.
     */
    private AppSession appSession;
    // Bind View
    private ActivityPreviewQuestionsBinding binding;
    /**
     * Answer view most recently built by setView. For a MultipleFields question the sub-field loop
     * reassigns it, so it ends up holding the last sub-field's group. The radio handlers enable
     * its children, and ivAddMore stores it into addMoreResponse.
     */
    private ViewGroup viewGroup;
    /**
     * Answer view built by a fresh draw of the current question, that is setView with isSetFromDB
     * false. setValueToScreen clears it just before building, and the next task clears it after
     * saving a multi-answer list. When extra views exist, its non-empty answer becomes the first
     * element of the saved list.
     */
    private ViewGroup firstAddMoreAnswer;

    /**
     * Progress dialog shared by both navigation tasks. Each onPreExecute replaces it with a new
     * dialog and each onPostExecute dismisses it; the null checks cover a task that returns before
     * a dialog was ever shown.
     */
    private ProgressDialog progressDialogBack;
    // Database
    private SQLiteDatabase myDatabase;
    // ArrayList
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-questions of the MultipleFields question being drawn. setView clears it and reloads it
     * from MultiFieldTrackingQuestionAnswerTable each time such a question is built.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * Sub-field answer slots recorded while saved add-more answers are rebuilt (setView with
     * isSetFromDB true). Navigation reads each slot's viewId and sub-question id to fill the
     * rebuilt EditTexts from the stored multi-field answer.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * Collects the children of each answer view built by setView, and each child is disabled as it
     * is added. Every build appends to it.
     */
    private List<View> viewList = new ArrayList<>();

    /**
     * Children of every sub-field view of the current MultipleFields question, in build order,
     * cleared whenever such a question is drawn. The edit and verify handlers switch their enabled
     * state, and the verify handler pairs index i of the stored answer list with index i of this
     * list.
     */
    private List<View> viewMultiList = new ArrayList<>();
    /**
     * Every sub-field view group built for MultipleFields questions, appended in build order.
     */
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    /**
     * Extra answer views of a question that allows several answers. A non-empty list makes the
     * next task save the answers as one list string instead of a single answer. The list is
     * cleared after that save, and ivSubMore removes its last entry.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Maps a question id to a flag that becomes true after a multi-answer list is saved for that
     * question. ivAddMore only tests whether the key exists; it then moves the current view into
     * addMoreResponse and stores false.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Maps a question id to the answers saved for it as a list. When navigation reaches a question
     * that has an entry, it draws the header without an answer view and then builds one read-only
     * view per saved answer.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Number of extra response views shown for the current question. ivAddMore adds a view only
     * while this is below multiple_number_answer minus one: with a limit of '3' it can rise 0, 1,
     * 2, and the third tap shows the 'No more answer' toast. A rebuild sets it to the saved list
     * size, and a save resets it to 0.
     */
    private int countMoreResponse = 0;
    // Model
    private FormQuestionDbModel formQuestionDbModel;
    // IntentValue
    private String strProjectId, strFormId, strSubjectId, strActivityId, strLocationId, strLocationName, strFormName, strGenerateSchedule, clusterId, clusterName;
    /**
     * Further intent values. strStakeHolderId keys the question, answer, skip and status queries.
     * strBatchId, strGenerateId and strGenerateSchedule go into the sync row, the media answer
     * records and the schedule update. strFrom chooses between two multi-field answer tables when
     * saved answers are refilled.
     */
    private String strStakeHolderId, strBatchId, strRecordId, strGenerateId, strActionType, strClusterId, strFrom;
    // Common
    private static final int ACTION_TAKE_VIDEO = 200;
    /**
     * Request codes that onActivityResult routes to the video view and the file import view. Codes
     * 0 to 3 go to the barcode scanner and picture views instead.
     */
    private static final int ACTION_TAKE_FILE = 201;
    private static final char CHAR_NEXT_LINE = '\n';
    /**
     * Read from the 'isQCasDC' boolean extra, false when the extra is absent.
     */
    private boolean isFromQC = false;
    /**
     * Id of the question last drawn by setValueToScreen.
     */
    private String currentQuestionId;
    /**
     * Start time of the visit. It is a fresh timestamp when the first question is shown, and
     * otherwise the stored startDate of the question on screen. It is passed with every saved
     * answer and as the start time of the submitted sync row.
     */
    private String startDate;
    /**
     * Coordinates sent with the submitted row. gotLocation fills them, and LocationSession fills
     * them again just before the submit dialog; they stay null until one of those runs.
     */
    private String latitude;
    private String longitude;
    private MediaRecorder myAudioRecorder;

    /**
     * Builds the answer view for a question's type, and reads, resets and restores answers from
     * such views. callApi creates it, so it must exist before any setView call and before either
     * radio handler does anything.
     */
    private GetViewOnType getViewOnType;
    /**
     * Validator for the question last built. setView creates a new one per question and per
     * sub-field, so after a MultipleFields build it refers to the last sub-field's question. The
     * next task validates the main answer with it.
     */
    private ValidationOfAllView validationOfAllView;

    /**
     * Creates the view factory first and then loads and draws the questions; this order is
     * required because the first question is drawn with getViewOnType. onCreate runs it, and it
     * runs again when the permission request with code 1 is granted, which reloads the list from
     * the first question.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertionsStudyForm();
    }

    /**
     * Returns true only when the verify or edit radio is checked; otherwise it shows a snackbar
     * and returns false. When it fails, the next task skips validation and saving entirely.
     */
    private boolean checkValidation() {
        boolean isValid = true;
        if (!binding.rbCorrect.isChecked() && !binding.rbIncorrect.isChecked()) {
            CommonUtils.setSnackbar(binding.llMainView, "Please select correct or incorrect option.");
            isValid = false;
        }
        return isValid;
    }


    /**
     * Rebuilds arlDBQuestionsList from TrackingQuestionAnswerTable, attaches per-question
     * settings, sets maxQuestions and draws the first question whose stored row is not flagged
     * skipped. questionPointer is reset to 0 first, so calling this again restarts the walk from
     * the top.
     */
    private void checkValueOfInsertionsStudyForm() {
        // ArrayList
        arlDBQuestionsList.clear();
        questionPointer = 0;
        try {
            // A closed handle is replaced from the DbHelper singleton before the table wrapper is
            // built; the same guard comes before each table access in the class.
            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            TrackingQuestionAnswerTable questionTrackingAnswer = new TrackingQuestionAnswerTable(myDatabase);
            // All questions of the form for this user, language and stakeholder; the walk follows
            // the order of this list.
            arlDBQuestionsList.addAll(questionTrackingAnswer.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),strStakeHolderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each question gets its title-replacement rows, its autofill rows, and a LogicModel
        // holding its form skip patterns, validation conditions and field skip patterns, all
        // looked up by user, form and question id.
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
                // The next task reads field_skip_pattern from this LogicModel. The back task reads
                // both field_skip_pattern and form_skip_pattern from it directly, so every loaded
                // question carries one.
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // Set only when questions were found. With none, maxQuestions keeps its earlier value,
            // which is 0 on the first load, so the loop below ends at once and nothing is drawn.
            maxQuestions = arlDBQuestionsList.size();
        }
        // Moves questionPointer past questions whose stored row has skipQuestion 1 and draws the
        // first one that is not skipped. If every question is skipped, questionPointer ends equal
        // to maxQuestions and nothing is drawn.
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList.size() > 0) {
                // strFormId is overwritten with the formId of the question being checked, so later
                // queries use that question's own form id.
                strFormId = arlDBQuestionsList.get(questionPointer).formId;
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                TrackingQuestionAnswerTable formQuestionSkipTag = new TrackingQuestionAnswerTable(myDatabase);
                // The stored row is fetched again with the 'QC1' argument, so the skip flag, start
                // date and answer come from the table and not from the list entry. The question
                // that gets drawn is this fresh row.
                formQuestionDbModel = formQuestionSkipTag.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(),"QC1",strStakeHolderId);
                if (formQuestionDbModel == null) {
                    // A missing row ends the search with nothing drawn, and questionPointer stays
                    // at that index.
                    break;
                } else if (formQuestionDbModel.skipQuestion == 1) {
                    ++questionPointer;
                } else {
                    // The first question hides the back button and starts a new visit timestamp. A
                    // later first-visible question shows back and keeps the start date stored with
                    // its row.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                        startDate = SomaarthUtils.getCTimeStamp();
                    } else {
                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        startDate = formQuestionDbModel.startDate;
                    }
                    // If the first shown question is already the last one, the next button reads
                    // Submit at once. The next task decides whether to submit by reading this
                    // label.
                    if (questionPointer == maxQuestions - 1) {
                        binding.tvNext.setText(getString(R.string.submit));
                    }
                    // Settings run before drawing, so replaced titles and options, autofilled or
                    // computed answers and relational keys are in place when the view is built.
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
        // Builds the list passed to setOfflineDataStudyForm on submit. The next button's label
        // selects the query: getAllQuestionAnswerListTwo when it reads the submit string,
        // getAllQuestionAnswerList otherwise. MultipleFields rows have their answer replaced by a
        // Gson array of their sub-field answers. Errors are printed, and the rows gathered so far
        // are returned.
        List<FormQuestionDbModel> arlAllQuestionAnswerList = new ArrayList<>();
        // Compared, ignoring case, with the localized submit string that the next task sets on the
        // last question.
        boolean isSubmit = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isSubmit) {
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                TrackingQuestionAnswerTable questionTrackingAnswer = new TrackingQuestionAnswerTable(myDatabase);
                arlAllQuestionAnswerList.addAll(questionTrackingAnswer.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),strStakeHolderId));
                // For Multiple Fields
                for (int i = 0; i < arlAllQuestionAnswerList.size(); i++) {
                    // Only MultipleFields rows are rewritten; every other row keeps the answer the
                    // query returned.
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
                            // Sub-field answers are serialized in table order, so sub-answers '12'
                            // and 'yes' become ["12","yes"].
                            arlAllQuestionAnswerList.get(i).answer = (new Gson().toJson(arlFieldsValue));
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
                            arlAllQuestionAnswerList.get(i).answer = (new Gson().toJson(arlFieldsValue));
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
        return arlAllQuestionAnswerList;
    }


    // Show Form Version In Footer, Marking It When An Update Is Pending
    private void getFormVersion() {
        // Compares the form version stored for the project with the version kept in preferences
        // under the project id, ignoring case. A match shows the version followed by '(OK)';
        // otherwise ' (UPDATE)' is appended and that word is coloured. onCreate calls this after
        // getIds, so this text replaces the plain login line set there.
        try {
            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String formVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                String loginText = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + formVersion + "(OK)";
                binding.llFooter.tvLogin.setText(loginText);
            } else {
                String loginText = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + formVersion + " (UPDATE)";
                Spannable spannable = new SpannableString(loginText);
                // Splitting on spaces isolates '(UPDATE)' as its own word, because the text built
                // above puts a space before it.
                String[] words = loginText.split(" ");
                for (int i = 0; i < words.length; i++) {
                    if (words[i].equalsIgnoreCase("(UPDATE)")) {
                        // Splitting '(UPDATE)' on '(' gives an empty string and 'UPDATE)';
                        // splitting the second part on ')' leaves 'UPDATE'. The span then covers
                        // the first occurrence of that word in the whole line.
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
        // Choice types map each comma-separated answer value to the key of every option whose
        // trimmed value matches it, ignoring case. For example, answer 'Yes, No' with options
        // Yes→'1' and No→'2' gives ['1', '2']. An empty choice answer drops through to the
        // single-value match below. Date, time, date-time and numeric types return only their
        // nines mask, whatever the answer.
        ArrayList<String> answerKeys = new ArrayList<>();
        switch (questionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                if (answer.length() > 0) {
                    // Values are split on commas only, so an option value that itself contains a
                    // comma cannot match as a whole.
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
            case "date":
                // The masks returned here are the same nines strings that skipFieldsStudyForm
                // treats as unknown values, so skip rules for these types compare against the mask
                // and not against the typed value.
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
        // Each extra is copied only when present, so an absent extra leaves its field null.
        // qc_type must also be non-empty before it is kept.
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
        // A missing 'isQCasDC' extra gives false.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
    }


    // Get Ids and Connect With Xml
    private void getIds() {
        // Applies the custom fonts, hides the partial-submit button, fills the footer with the
        // last sync time and the user's first name, shows the project title, and relabels the
        // radios: rbCorrect becomes verify and rbIncorrect becomes edit.
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        // The partial-submit button is hidden, so this screen offers only full submission at the
        // end.
        binding.tvSubmitPartially.setVisibility(View.GONE);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) +
                " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // rbIncorrect stands for edit: its handler re-enables the answer views, and a save stores
        // 1 as the correction flag while it is checked.
        binding.rbIncorrect.setText(getString(R.string.edit));
        binding.rbCorrect.setText(getString(R.string.verify));

    }



    /**
     * Saves one answer row through TrackingQuestionAnswerTable.submitAnswerByQuestion, together
     * with the current questionPointer and startDate. isAnswer is '1' for a value that is not
     * blank after trimming, so '  ' gives '0'. The correction flag is 1 when the edit radio is
     * checked and 0 for verify. A null answerValue throws on trim.
     */
    private void saveValueOfAnswerInDatabase(String answerKey, String questionId, String answerValue, String answerType) {
        if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        TrackingQuestionAnswerTable questionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
        String isAnswer = answerValue.trim().length() != 0 ? "1" : "0";
        int isCorrect = binding.rbIncorrect.isChecked() ? 1 : 0;
        questionAnswerTable.submitAnswerByQuestion(questionId, answerKey, answerValue, isAnswer, answerType, strFormId, appSession.getUserLanguageId(),
                isCorrect, questionPointer, strStakeHolderId, startDate);
    }


    /**
     * Index in arlDBQuestionsList of the question on screen, shared by the load, next and back
     * paths. The next path may move it to maxQuestions and then back to the shown index when
     * submit is offered.
     */
    private int questionPointer = 0;
    /**
     * Number of loaded questions, set in checkValueOfInsertionsStudyForm; the last index is
     * maxQuestions minus one.
     */
    private int maxQuestions;

    /**
     * Non-null only when a non-empty 'qc_type' extra was passed; setOfflineDataStudyForm branches
     * on it.
     */
    private String strQcType;
    private String outputFile = null;
    private List<LocationModel> arrLocation = new ArrayList<>();
    /**
     * Obtained in onCreate with this activity as its result callback. The next task asks it for a
     * fresh fix just before showing the submit dialog.
     */
    private LocationTracker locationTracker;
    private LocationManager mlocManager;

    /**
     * One slot per sub-field of the current MultipleFields question, holding the view id as text,
     * the sub-question and the parent question id. It is cleared and refilled whenever such a
     * question is built. The next task finds each sub-field view by the stored id to validate and
     * save it.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();

    /**
     * Sets the header title and paints the project bar pink, with white id and project-name text.
     */
    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.form);
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.solid_pink));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * The title, partial-submit, header back, next and back views share this activity's onClick,
     * but only the header back, next and back ids have cases there. The two radios get anonymous
     * handlers below.
     */
    private void setListeners() {
        binding.tvSubmitPartially.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        // Edit handler, which acts only after a question has been drawn. For MultipleFields it
        // enables every sub-field child. For other types it enables the answer view's children and
        // passes the view and the list entry to resetAnswerByView. Exceptions are printed and
        // ignored.
        binding.rbIncorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            for (View v1 : viewMultiList) {
                                v1.setEnabled(true);
                            }
                        } else {
                            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                    viewGroup.getChildAt(i).setEnabled(true);
                                }
                            }
                            getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Verify handler. For MultipleFields it parses the stored answer as a JSON list, writes
        // element i's question_answer into viewMultiList[i] when that child is an EditText, and
        // then disables every sub-field child. For other types it enables the children and puts
        // the stored answer back through setPreviousAnswerAnswerByView.
        binding.rbCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            // The source is the answer held by the list entry from the initial
                            // load.
                            List<?> list = new Gson().fromJson(arlDBQuestionsList.get(questionPointer).answer, ArrayList.class);
                            for (int i = 0; i < list.size(); i++) {
                                AnswerForm answerForm = new Gson().fromJson(list.get(i).toString(), AnswerForm.class);
                                // Index i of the stored list pairs with index i of viewMultiList,
                                // so both must follow the same sub-field order. A child that is
                                // not an EditText is left unchanged.
                                if (viewMultiList.get(i) instanceof EditText) {
                                    ((EditText) viewMultiList.get(i)).setText(answerForm.question_answer);
                                }
                            }
                            for (View v1 : viewMultiList) {
                                v1.setEnabled(false);
                            }
                        } else {
                            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                    viewGroup.getChildAt(i).setEnabled(true);
                                }
                            }
                            getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Submit path. It turns each answer row into an AnswerFormData, records media answers, writes
     * one 'completed' row to SyncTrackingFormTable and marks the form in the stakeholder form
     * list. For collectors it also updates the status tables. It may generate follow-up and
     * tracking schedules, and after 500 ms it shows a toast, opens FormConfirmationActivity and
     * finishes. Each table access reopens the shared handle first if it was closed.
     */
    private void setOfflineDataStudyForm(List<FormQuestionDbModel> arl) {
        List<AnswerFormData> arlAnswerData = new ArrayList<>();
        // An empty list still leads to a sync row being written, with no answers in it.
        if (arl.size() > 0) {
            for (int i = 0; i < arl.size(); i++) {
                AnswerFormData answerData = new AnswerFormData();
                answerData.question_id = arl.get(i).questionId;
                // A null answer is sent as an empty string; the type branches below may set it
                // again.
                answerData.question_answer = arl.get(i).answer != null ? arl.get(i).answer : "";
                answerData.question_key = arl.get(i).questionKey;
                answerData.question_title = arl.get(i).questionTitle;
                answerData.question_type = arl.get(i).questionType;
                // Image, audio and signature answers keep the raw answer, so a null stays null
                // here. A non-empty answer is recorded in AllAnswerImagesTable under this user,
                // stakeholder, question and generate id. An exception in that step sends an empty
                // answer instead.
                if (arl.get(i).questionType.equalsIgnoreCase("image") || arl.get(i).questionType.equalsIgnoreCase("audio")
                        || arl.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerData.question_answer = arl.get(i).answer;
                        if (arl.get(i).answer != null && !arl.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper
                                        .getInstanceDC(mContext)
                                        .getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDatabase).updateAns(appSession.getUserId(),strStakeHolderId,arl.get(i).questionId,arl.get(i).answer,strGenerateId);
                        }
                    } catch (Exception e) {
                        answerData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (arl.get(i).questionType.equalsIgnoreCase("video") || arl.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerData.question_answer = arl.get(i).answer;
                        if (arl.get(i).answer != null && !arl.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper
                                        .getInstanceDC(mContext)
                                        .getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDatabase).updateAns(appSession.getUserId(),strStakeHolderId,arl.get(i).questionId,arl.get(i).answer,strGenerateId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (arl.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper
                                .getInstanceDC(mContext)
                                .getWritableDatabase();
                    }
                    List<AnswerForm> list = new MultiFieldTrackingQuestionAnswerTable(myDatabase).getAllAnswer(appSession.getUserId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                            strFormId, strStakeHolderId, arl.get(i).questionId,strGenerateId);
                    if (list != null) {
                        for (AnswerForm answerForm : list) {
                            answerData.multifield_answer.add(answerForm);
                        }
                        // question_answer is set to the JSON of the table sub-answers before the
                        // stored-answer entries are appended below, so it holds only the table
                        // rows.
                        answerData.question_answer = new Gson().toJsonTree(answerData.multifield_answer).toString();
                    }
                    try {
                        // The stored answer is read as a JSON array whose elements are themselves
                        // JSON object strings carrying question_id, question_key, question_title,
                        // question_type and question_answer. A missing question_answer on a
                        // non-media type throws, which ends the parse at the outer catch and drops
                        // the remaining elements.
                        List<String> strList = new Gson().fromJson(arl.get(i).answer, ArrayList.class);
                        if (strList != null) {
                            for (int j = 0; j < strList.size(); j++) {
                                JsonObject jsonObj = new Gson().fromJson(strList.get(j), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();
                                answerForm.question_id = jsonObj.get("question_id").getAsString();
                                answerForm.question_key = jsonObj.get("question_key").getAsString();
                                answerForm.question_title = jsonObj.get("question_title").getAsString();
                                answerForm.question_type = jsonObj.get("question_type").getAsString();
                                if (answerForm.question_type.equalsIgnoreCase("image") || answerForm.question_type.equalsIgnoreCase("audio")
                                        || answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        // Image, audio and signature elements fall back to an
                                        // empty answer, while video and file elements leave
                                        // question_answer unset when reading it fails.
                                        answerForm.question_answer = jsonObj.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm.question_answer = jsonObj.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answerForm.question_answer = jsonObj.get("question_answer").getAsString();
                                }
                                answerData.multifield_answer.add(answerForm);
                            }
                        }
                        Log.e("Data", arl.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerData.question_answer = arl.get(i).answer != null ? arl.get(i).answer : "";
                }
                arlAnswerData.add(answerData);
            }
        }
        if (strQcType != null) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper
                        .getInstanceDC(mContext)
                        .getWritableDatabase();
            }
            // One sync row carries the whole answer list, together with the text 'completed', 0,
            // the batch, coordinate, activity, subject and generate ids, startDate and two current
            // timestamps.
            new SyncTrackingFormTable(myDatabase).insertToTable(arlAnswerData, appSession.getUserId(), strProjectId
                    , appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        } else {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper
                        .getInstanceDC(mContext)
                        .getWritableDatabase();
            }
            new SyncTrackingFormTable(myDatabase).insertToTable(arlAnswerData, appSession.getUserId(), strProjectId
                    , appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        }

        // Forwards 'completed' to updateFormList, which passes it with the form and stakeholder
        // ids and 1 to StakeHolderFormListTable.updateStatus.
        updateFormList("completed");
        // Only the collector role updates the stakeholder status, schedule and
        // tracking-stakeholder tables. Each update has its own try block, so a failure in one
        // still lets the others run.
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
            // update stakeHolderStatus
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper
                            .getInstanceDC(mContext)
                            .getWritableDatabase();
                }
                // The stakeholder's status for this form becomes 'completed'.
                new TrackingStakeHolderStatusTable(mContext, myDatabase).updateStatusActiveDeactive(appSession.getUserId(), strStakeHolderId, strFormId, "completed");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // update GenerateTracking Table
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper
                            .getInstanceDC(mContext)
                            .getWritableDatabase();
                }
                // strGenerateSchedule, taken from the intent, picks which schedule entry is marked
                // completed.
                new GenerateTrackingTable(myDatabase).updateStatusSchedule(appSession.getUserId(),strProjectId,strActivityId,
                        strSubjectId,strStakeHolderId,"completed","1",strFormId,strGenerateSchedule);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // update TrackingStakeHolderTable table
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper
                            .getInstanceDC(mContext)
                            .getWritableDatabase();
                }
                // The tracking stakeholder row for this form is marked 'completed' with '1'.
                new TrackingStakeHolderTable(myDatabase).updateStatus(appSession.getUserId(),strProjectId,strActivityId,
                        strSubjectId,strStakeHolderId,"completed","1",strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The stakeholder model is looked up in the pending list first, and then in the completed
        // list when it is absent there. It may still be null and is passed as it is to the
        // generators below.
        StakeHolderListModel model = null;
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper
                        .getInstanceDC(mContext)
                        .getWritableDatabase();
            }
            model = new PendingStakeHolderListTable(myDatabase).getOnePendingStakeHoldersBy(strStakeHolderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model == null) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper
                        .getInstanceDC(mContext)
                        .getWritableDatabase();
            }
            model = new CompletedStakeholderListTable(myDatabase).getOneCompletedStakeHoldersById(strStakeHolderId);
        }
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper
                        .getInstanceDC(mContext)
                        .getWritableDatabase();
            }
            // Follow-up generation needs a follow-up configuration for this form and no stop
            // record matching this stakeholder, the follow-up form and this form.
            FollowUpConfigurationModel followUpConfigurationModel = new FollowUpConfigurationTable(mContext).getFollowUpConfigurationDataByFormId(appSession.getUserId(),
                    strProjectId, strActivityId, strSubjectId, strFormId);
            if (followUpConfigurationModel != null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper
                            .getInstanceDC(mContext)
                            .getWritableDatabase();
                }
                if (new StopFollowUpTable(myDatabase).getStopFollowUpbyReferId(appSession.getUserId(),
                        strSubjectId, strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {
                    new GenerateFollowUpFormUtils(mContext, myDatabase).generateFollowUp(strProjectId, strActivityId, strSubjectId, model,
                            followUpConfigurationModel);
                }
            }
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper
                        .getInstanceDC(mContext)
                        .getWritableDatabase();
            }
            // A tracking active/deactive setting for this role and form triggers generation of
            // further tracking entries for the stakeholder.
            TrackingSettingModel trackingSettingModel = new TrackingActiveDeactiveSettingTable(myDatabase).getTrackingSettingByFormId(appSession.getUserId(),
                    appSession.getRoleId(), strFormId);
            if (trackingSettingModel != null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper
                            .getInstanceDC(mContext)
                            .getWritableDatabase();
                }
                new GenerateTrackingFormUtils(mContext, myDatabase).generateTracking(strProjectId, strActivityId, strSubjectId,
                        appSession.getProjectRoleId(), model, strFormId);
            }
            if (followUpConfigurationModel != null || trackingSettingModel != null) {
                // Both outcomes schedule the same step on a Handler of the current thread after
                // 500 ms. finish() follows startActivityForResult at once, so no result with
                // request code 6 comes back here. An exception inside this try block leaves the
                // screen open with no confirmation.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"Your data has been saved", Toast.LENGTH_SHORT).show();
                        Intent formConfirmIntent = new Intent(mContext, FormConfirmationActivity.class);
                        startActivityForResult(formConfirmIntent, 6);
                        finish();
                    }
                }, 500);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"Your data has been saved", Toast.LENGTH_SHORT).show();
                        Intent formConfirmIntent = new Intent(mContext, FormConfirmationActivity.class);
                        startActivityForResult(formConfirmIntent, 6);
                        finish();
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws the question header: background by type, title, question image, help text and
     * instruction image, and the add and remove buttons when multiple_answers is '1'. It builds
     * the answer view only when isAddMore is true; callers that rebuild saved answers pass false
     * and call setView once per answer themselves.
     */
    private void setValueToScreen(FormQuestionDbModel questionDB, boolean isAddMore) {
        binding.tvQuesKey.setVisibility(View.GONE);
        // Label questions get the bisque background, and every other type gets the white one.
        if (questionDB.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }
        // When CommonUtils.getDrawable finds an image for the title, the title is shown as
        // CommonUtils.firstString plus secondString, with the image placed over the last character
        // of firstString. Otherwise the title is parsed as HTML.
        if (CommonUtils.getDrawable(this, questionDB.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, questionDB.questionTitle));
            SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            binding.tvQuestionTitle.setText(spannable);
        } else {
            Spanned fromHtml = Html.fromHtml(questionDB.questionTitle);
            // Html.fromHtml adds a blank line after block elements such as paragraphs; removing
            // every double newline keeps the title compact.
            binding.tvQuestionTitle.setText(String.valueOf(fromHtml).replaceAll("\n\n", ""));
        }
        if (questionDB.questionImage != null && questionDB.questionImage.length() > 0 && !myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
        // The local path comes from AllDownloadedImageTable and is handed to Picasso even when the
        // question has no image.
        Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(questionDB.questionImage)).into(binding.ivQuestionImage);

        // Recorded so the id of the question on screen is known outside this call.
        currentQuestionId = questionDB.questionId;

        // A null help text leaves the instruction views with whatever the previous question set.
        if (questionDB.helptext != null) {
            if (questionDB.helptext.instruction != null && questionDB.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(this, questionDB.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, questionDB.helptext.instruction));
                    SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    binding.tvInstruction.setText(spannable);
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(questionDB.helptext.instruction));
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // The file branch runs after the text branch and sets tvInst's visibility again, so
            // the instruction-file state decides it last.
            if (questionDB.helptext.instruction_file != null && questionDB.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable instructionImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                Picasso.with(mContext).load("file://" + instructionImageTable.getLocalImage(questionDB.helptext.instruction_file)).into(binding.ivInstructionImage);
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // multiple_answers '1' shows the add and remove buttons for extra responses; any other
        // value hides them.
        if (questionDB.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        // Cleared so that the fresh build below records the new first view; on the add-more
        // rebuild path it stays null.
        firstAddMoreAnswer = null;
        if (isAddMore) {
            setView(questionDB, false);
        }
    }

    /**
     * Builds the answer view for a question through getViewOnType and disables its children, so
     * answers start read-only until edit is chosen. With isSetFromDB false it replaces llAnswer's
     * content and records the view as firstAddMoreAnswer; with true it appends the view with a 10
     * px top margin and adds it to addMoreResponse. MultipleFields questions also rebuild
     * llMultiField. A CustomException from the factory is shown in an alert.
     */
    private void setView(FormQuestionDbModel questionDB, boolean isSetFromDB) {
        try {
            // The validator is created for the same question just before its view, so the two
            // refer to the same model.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionDB);
            viewGroup = getViewOnType.getView(questionDB);


            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);

                    // Children start disabled; the edit radio enables them, and the verify radio
                    // restores the stored answer.
                    view.setEnabled(false);
                    viewList.add(view);
                }
            }
            if (isSetFromDB) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);
                // Extra views are tracked so the next task can read each one's answer and
                // ivSubMore can drop the last one.
                addMoreResponse.add(viewGroup);
            } else {
                // A fresh build clears earlier views first, so only this question's answer view
                // remains.
                binding.llAnswer.removeAllViews();
                firstAddMoreAnswer = viewGroup;
            }

            // The view is added to llAnswer in both modes; for a fresh build the container was
            // emptied just before.
            binding.llAnswer.addView(viewGroup);

            if (questionDB.questionType.equalsIgnoreCase("MultipleFields")) {
                // Sub-field rows are rebuilt from scratch on each MultipleFields draw; for other
                // types the else branch only clears llMultiField.
                binding.llMultiField.removeAllViews();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MultiFieldTrackingQuestionAnswerTable db = new MultiFieldTrackingQuestionAnswerTable(myDatabase);
                viewMultiList.clear();
                arlDBMultiAnswerList.clear();

                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }

                // Loads the sub-questions of this parent question for this stakeholder, in the
                // order they will be laid out.
                arlDBMultiQuestionsList.addAll(db.getAllQuestionAnswerList(appSession.getUserId(), questionDB.questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),strStakeHolderId));

                int i = 0;
                for (FormQuestionDbModel multiQuestionDB : arlDBMultiQuestionsList
                ) {
                    // Incremented before use, so the first sub-field group gets id 1001, the
                    // second 1002, and so on.
                    i = i + 1;
                    TextView tvMultiTitle = new TextView(mContext);
                    TextView tvMultiInst = new TextView(mContext);
                    ImageView multiQuestionImage = new ImageView(mContext);
                    ImageView multiQuestionInst = new ImageView(mContext);

                    String strTitle;
                    String strInst;
                    if (CommonUtils.getDrawable(this, multiQuestionDB.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, multiQuestionDB.questionTitle));
                        SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        // An empty firstString puts the image over the first character instead, so
                        // the span never starts at -1.
                        if (CommonUtils.firstString.length() > 0) {
                            spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spannable.setSpan(imageSpan, 0, 1, 0);
                        }

                        // toString keeps only the characters, so the sub-field title shows the
                        // text of firstString and secondString without the image.
                        strTitle = spannable.toString().trim();
                    } else {
                        Spanned fromHtml = Html.fromHtml(multiQuestionDB.questionTitle);
                        strTitle = String.valueOf(fromHtml).replaceAll("\n\n", "");
                    }
                    tvMultiTitle.setText(strTitle);

                    // Sub-question images load only when set; a missing one leaves an empty
                    // ImageView in the row.
                    if (multiQuestionDB.questionImage != null && multiQuestionDB.questionImage.length() > 0) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                        Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(multiQuestionDB.questionImage)).into(multiQuestionImage);
                    }

                    // Help text is optional. Without it both instruction views stay empty but are
                    // still added, so each sub-field keeps its five-child shape.
                    if (multiQuestionDB.helptext != null) {
                        if (multiQuestionDB.helptext.instruction != null && multiQuestionDB.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(this, multiQuestionDB.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, multiQuestionDB.helptext.instruction));
                                SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannable.setSpan(imageSpan, 0, 1, 0);
                                }
                                strInst = spannable.toString().trim();
                            } else {
                                Spanned fromHtml = Html.fromHtml(multiQuestionDB.helptext.instruction);
                                strInst = fromHtml.toString().trim();
                            }
                            tvMultiInst.setText(strInst);
                        }

                        if (multiQuestionDB.helptext.instruction_file != null && multiQuestionDB.helptext.instruction_file.length() > 0) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(multiQuestionDB.helptext.instruction_file)).into(multiQuestionInst);
                        }
                    }

                    // The field is replaced for each sub-question, so after the loop it holds the
                    // last sub-question's validator. The next task passes each sub-field's group
                    // and question explicitly when it validates sub-fields.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, multiQuestionDB);
                    // Reassigning the shared field means viewGroup refers to the last sub-field
                    // group once the loop ends, and that is what the radio handlers and ivAddMore
                    // then see.
                    viewGroup = getViewOnType.getView(multiQuestionDB);

                    viewGroupMultiList.add(viewGroup);

                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int j = 0; j < viewGroup.getChildCount(); j++) {
                            View view = viewGroup.getChildAt(j);

                            view.setEnabled(false);
                            viewMultiList.add(view);
                        }
                    }

                    // The id, 1000 plus the 1-based index, is the lookup key for each group. The
                    // next task and the refill loops call findViewById or compare getId with this
                    // value.
                    viewGroup.setId(1000 + i);

                    tvMultiTitle.setTextSize(15.0f);

                    // The title and instruction share one LayoutParams object with a 15 px top
                    // margin; the answer group gets a separate one with 30 px below it.
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(0, 15, 0, 0);
                    tvMultiTitle.setLayoutParams(layoutParams1);

                    tvMultiInst.setTextSize(15.0f);
                    tvMultiInst.setLayoutParams(layoutParams1);

                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(layoutParams2);

                    // Each sub-field adds five children in this order: title, image, instruction
                    // text, instruction image and answer group. ivSubMore relies on that count
                    // when it removes the last sub-field.
                    binding.llMultiField.addView(tvMultiTitle);
                    binding.llMultiField.addView(multiQuestionImage);
                    binding.llMultiField.addView(tvMultiInst);
                    binding.llMultiField.addView(multiQuestionInst);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel answerDB = new FormAnswerDbModel();
                    // Stored as text with any minus sign removed, so Integer.parseInt can read it
                    // back; id 1003 is kept as '1003'.
                    answerDB.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    answerDB.questionData = multiQuestionDB;
                    answerDB.multiFieldId = questionDB.questionId;
                    arlDBMultiAnswerList.add(answerDB);

                    if (isSetFromDB) {
                        // Added unless every stored answer already belongs to this multi-field question
                        boolean isSame = true;
                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel answerModel : tempDBMultiAnswerList
                            ) {
                                if (!answerModel.multiFieldId.equalsIgnoreCase(questionDB.questionId)) {
                                    isSame = false;
                                }
                            }

                            if (!isSame) {
                                tempDBMultiAnswerList.add(answerDB);
                            }
                        } else {
                            tempDBMultiAnswerList.add(answerDB);
                        }

                    }

                }

            } else {
                binding.llMultiField.removeAllViews();
            }

        } catch (CustomException e) {
            // The alert shows the exception text, and views built before the failure stay on
            // screen.
            CommonUtils.showAlert(PreviewQuestionTrackingActivity.this, e.toString());
        }
    }

    /*
     * Works out the displayed answer of a question from replacement, autofill,
     * level, score, dynamic query, calculated field and relational settings.
     */
    private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {
        // setting replacement for question............
        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
            // Replacement: when replacement_setting is '1', the replacement row names a source
            // form type, form and question. The source answer found for this stakeholder replaces
            // replace_token in the title when title_replacement is '1', and in every option value
            // and key when option_replacement is '1'. A source form type outside the chain below
            // leaves the answer empty, so nothing is replaced.
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null replacement row skips the whole replacement step and keeps the title and
            // options as loaded.
            if (replacementAutoFillModel != null) {
                String strDependantAnswer = "";
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strDependantAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strDependantAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId,appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strDependantAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strDependantAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(strDependantAnswer)) {
                        // String.replaceAll reads replace_token as a regular expression, and
                        // strDependantAnswer is quoted so it is inserted literally. An empty
                        // dependant answer leaves the token in the title as it is.
                        formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(strDependantAnswer));
                    }
                }
                // Option replacement rewrites both the value and the key of each option in place.
                // With token '@@' and source answer '12', an option value 'Age @@' becomes 'Age
                // 12'.
                if (!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(strDependantAnswer)) {
                        List<OptionsModel> optionsModelList = new ArrayList<>();
                        if (formQuestionDbModel.options.size() > 0) {
                            for (int mm = 0; mm < formQuestionDbModel.options.size(); mm++) {
                                OptionsModel optionsModel = formQuestionDbModel.options.get(mm);
                                optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(strDependantAnswer));
                                optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(strDependantAnswer));
                                optionsModelList.add(optionsModel);

                            }
                            // The same option objects are cleared and added back, so the list
                            // holds the rewritten options in their original order.
                            formQuestionDbModel.options.clear();
                            formQuestionDbModel.options.addAll(optionsModelList);
                        }
                    }
                }
            }
        }
        // setting autofill for question............
        if (!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {
            // Autofill: when autofill_setting is '1', the source answer found through the same
            // form-type chain becomes the question's answer. An empty source answer leaves the
            // stored answer unchanged.
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                replacementAutoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (replacementAutoFillModel != null) {
                String strDependantAnswer = "";
                if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strDependantAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strDependantAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId,appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strDependantAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strDependantAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(strDependantAnswer)) {
                    formQuestionDbModel.answer = strDependantAnswer;
                }
            }
        }
        // setting level based on dependant question.........
        if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            // Level: each level setting of the form compares its source answer with its trimmed
            // option_answer, ignoring case. A match adds 'true' and, if set, its operator; a
            // mismatch adds 'false'; an empty source answer adds nothing. A match with operator
            // 'AND' followed by a mismatch gives ['true', 'AND', 'false'], which
            // CommonUtils.getLevelCal evaluates.
            List<LevelModel> levelModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                // Level settings are read by the question's own formId, not by strFormId.
                levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> strFinalAllResult = new ArrayList<>();
            if (levelModelList.size() > 0) {
                for (LevelModel levelModel : levelModelList) {
                    String strDependantAnswer = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = databaseHelper.getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        strDependantAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = databaseHelper.getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        strDependantAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId,appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = databaseHelper.getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        strDependantAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = databaseHelper.getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        strDependantAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = databaseHelper.getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = databaseHelper.getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }
                    if (!TextUtils.isEmpty(strDependantAnswer)) {
                        if (strDependantAnswer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            strFinalAllResult.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                strFinalAllResult.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            strFinalAllResult.add("false");
                            continue;
                        }
                    }
                }
                boolean isLevelSelected = false;
                if (strFinalAllResult.size() > 0) {
                    try {
                        isLevelSelected = CommonUtils.getLevelCal(strFinalAllResult);
                        // A true result sets the answer to the first setting's level_name, false
                        // sets 'No level.', and an exception clears it. With no collected tokens
                        // the answer is left as it was.
                        if (isLevelSelected) {
                            formQuestionDbModel.answer = levelModelList.get(0).level_name;
                        } else {
                            formQuestionDbModel.answer = "No level.";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        formQuestionDbModel.answer = "";
                    }
                }
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {
            // setting score computed question......
            List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
            // Score: loads the questions of this form and stakeholder selected by
            // score_preference, attaches their settings, then sums option scores over their
            // answers.
            if (!myDatabase.isOpen()) {
                DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                myDatabase = databaseHelper.getWritableDatabase();
            }
            formQuestionDbModelList.addAll(new TrackingQuestionAnswerTable(myDatabase).getAllQuestionAnswerListWithIn(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, formQuestionDbModel.score_preference, strGenerateId));
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                formQuestionDbModelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                formQuestionDbModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);

                formQuestionDbModelList.get(i).logic = logicModel;
            }
            // Each answer is split on '§', and every part is compared with option values ignoring
            // case; the matching options' scores are added. Answer 'Yes§No' with Yes scored '2'
            // and No scored '0' gives 2. A score that is not a plain integer throws
            // NumberFormatException out of this method.
            int allScoree = 0;
            for (FormQuestionDbModel questionAnswerModel : formQuestionDbModelList) {
                if (questionAnswerModel.options != null && questionAnswerModel.options.size() > 0) {
                    if (!TextUtils.isEmpty(questionAnswerModel.answer)) {
                        // multiple answers are joined with "§"
                        String[] strAllAnswer = questionAnswerModel.answer.split("§");
                        if (strAllAnswer.length > 0) {
                            for (String str : strAllAnswer) {
                                for (OptionsModel optionsModel : questionAnswerModel.options) {
                                    if (str.equalsIgnoreCase(optionsModel.value)) {
                                        if (!TextUtils.isEmpty(optionsModel.score)) {
                                            allScoree = allScoree + Integer.parseInt(optionsModel.score);
                                        }
                                    }
                                }
                            }

                        } else {
                            for (OptionsModel optionsModel : questionAnswerModel.options) {
                                if (questionAnswerModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        allScoree = allScoree + Integer.parseInt(optionsModel.score);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Stored as decimal text; with no matching scored options the answer is '0'.
            formQuestionDbModel.answer = String.valueOf(allScoree);
        }
        // setting dynamic query based on expression.....
        else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {
            // Dynamic query: fetches a 'from' answer and a 'to' answer from the form types named
            // in the setting, then applies dynamic_query_function. The mask '99-99-9999' marks an
            // unknown date. An unknown from-date returns from the method and leaves the answer
            // unchanged. For the age functions, a null or unknown to-date measures up to now,
            // passed as System.currentTimeMillis text.
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDatabase);
                dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both answers start empty; a form type outside the chain below leaves its answer
            // empty.
            String strFromValueAnswer = "", strToValueAnswer = "";
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                strFromValueAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                strFromValueAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId,appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                strFromValueAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                strFromValueAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strFromValueAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strFromValueAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            }
            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                strToValueAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                strToValueAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId,appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                strToValueAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                strToValueAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strToValueAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strToValueAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            }
            // date_diff needs both dates known; otherwise the answer stays as it was.
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (strFromValueAnswer != null && strToValueAnswer != null) {
                    if (!strFromValueAnswer.equalsIgnoreCase("99-99-9999") && !strToValueAnswer.equalsIgnoreCase("99-99-9999")) {
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromValueAnswer, strToValueAnswer);
                    }
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // Age in years: between the two dates when the to-date is known, otherwise against
                // the current time.
                if (strToValueAnswer == null || strToValueAnswer.equalsIgnoreCase("99-99-9999") || strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    }
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValueAnswer, String.valueOf(System.currentTimeMillis()));
                } else {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValueAnswer, strToValueAnswer);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date each take one part of the from-date; an
                // unknown from-date returns early.
                if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                }
                formQuestionDbModel.answer = DynamicCalculationForFormUtil.getYearFromDate(strFromValueAnswer);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                }
                formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(strFromValueAnswer);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                }
                formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDayFromDate(strFromValueAnswer);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                // age_in_month follows the same rules as age but counts months.
                if (strToValueAnswer == null || strToValueAnswer.equalsIgnoreCase("99-99-9999") || strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    }
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValueAnswer, String.valueOf(System.currentTimeMillis()));
                } else {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValueAnswer, strToValueAnswer);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                // age_in_year uses the same helper as age, so both give the same result.
                if (strToValueAnswer == null || strToValueAnswer.equalsIgnoreCase("99-99-9999") || strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    }
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValueAnswer, String.valueOf(System.currentTimeMillis()));
                } else {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValueAnswer, strToValueAnswer);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                // age_in_days counts days under the same rules.
                if (strToValueAnswer == null || strToValueAnswer.equalsIgnoreCase("99-99-9999") || strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    }
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValueAnswer, String.valueOf(System.currentTimeMillis()));
                } else {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValueAnswer, strToValueAnswer);
                }
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
            // Calculated field: folds the calculation rows in order. Date rows pass through
            // calculateCalendar into momentResult; all other rows pass through calculateMath into
            // iResult, which starts at 0. Source answers are looked up by question id and
            // stakeholder only, without a form id.
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                calculatedModelList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int iResult = 0;
            String momentResult = "";
            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strDependantAnswer = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strDependantAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strDependantAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strDependantAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strDependantAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }
                // A Date row whose source answer is null or the unknown mask is skipped, and
                // momentResult carries over unchanged.
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strDependantAnswer != null && !strDependantAnswer.equalsIgnoreCase("99-99-9999")) {
                        momentResult = DynamicCalculationForFormUtil.calculateCalendar(momentResult, calculatedModel.operator, strDependantAnswer, calculatedModel.value_to_be_added);
                    }
                } else {
                    // How the operator and value_to_be_added combine with the running integer is
                    // left to DynamicCalculationForFormUtil.calculateMath.
                    iResult = DynamicCalculationForFormUtil.calculateMath(iResult, calculatedModel.operator, strDependantAnswer, calculatedModel.value_to_be_added);
                }
            }
            // Any calendar text wins: the trimmed momentResult becomes the answer. Otherwise
            // iResult is stored as decimal text, which is '0' when there were no rows.
            if (TextUtils.isEmpty(momentResult)) {
                formQuestionDbModel.answer = String.valueOf(iResult);
            } else {
                formQuestionDbModel.answer = momentResult.trim();
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
            // equation_based is computed exactly like calculated-field, from the same
            // CalculatedFieldTable rows.
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                calculatedModelList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int iResult = 0;
            String momentResult = "";
            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strDependantAnswer = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strDependantAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strDependantAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strDependantAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strDependantAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strDependantAnswer != null && !strDependantAnswer.equalsIgnoreCase("99-99-9999")) {
                        momentResult = DynamicCalculationForFormUtil.calculateCalendar(momentResult, calculatedModel.operator, strDependantAnswer, calculatedModel.value_to_be_added);
                    }
                } else {
                    iResult = DynamicCalculationForFormUtil.calculateMath(iResult, calculatedModel.operator, strDependantAnswer, calculatedModel.value_to_be_added);
                }
            }
            if (TextUtils.isEmpty(momentResult)) {
                formQuestionDbModel.answer = String.valueOf(iResult);
            } else {
                formQuestionDbModel.answer = momentResult.trim();
            }
        } else {
            // setup relation for that question according to relation with dependant question.....
            if (formQuestionDbModel.relational_field != null && formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
                // Relational: finds the source answer, then the source question among this form's
                // loaded questions, and stores the key of its first option whose value equals the
                // answer (ignoring case) in relationalDummyAnswer. A source question outside this
                // form, or no matching option, leaves it unset.
                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                try {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDatabase);
                    replacementAutoFillModel = relationQuestionTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String strEnglishAnswer = "";
                if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strEnglishAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strEnglishAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strEnglishAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strEnglishAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strEnglishAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strEnglishAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
                }
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacementAutoFillModel.reference_question_id)) {
                        if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                            for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                                if (strEnglishAnswer.equalsIgnoreCase(optionsModel.value)) {
                                    formQuestionDbModel.relationalDummyAnswer = optionsModel.key;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Applies one question's field skip patterns. Each pattern turns the answer into keys with
     * getFormattedAnswerKey, using the pattern's question_type. The next task calls this with
     * addMore true to skip questions; the back task calls it with false to release them.
     */
    private void skipFieldsStudyForm(String answer, List<FieldSkipPatternModel> fieldSkipPatternList, String questionId, String questionType, String generateId, boolean addMore,List<OptionsModel> ansList) {
        for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternList) {
            List<String> response = fieldSkipPatternModel.response;
            List<String> ansKeyList = getFormattedAnswerKey(answer, ansList, fieldSkipPatternModel.question_type);

            for (String ansKey : ansKeyList) {
                // A pattern whose is_unknown is set and not '0' updates every listed skip question
                // for each key: flag 1 when the key is a nines mask, 0 otherwise, tagged with
                // strGenerateId. Its responses are not consulted.
                if (fieldSkipPatternModel.is_unknown != null && !fieldSkipPatternModel.is_unknown.equalsIgnoreCase("0")) {
                    String[] strSkipQue = fieldSkipPatternModel.skip_questions.split(",");
                    for (int j = 0; j < strSkipQue.length; j++) {
                        // Placeholder answers for an unknown value mark the questions as skipped
                        if (ansKey.equalsIgnoreCase("9999999999999999") || ansKey.equalsIgnoreCase("99-99-9999")
                                || ansKey.equalsIgnoreCase("99:99") || ansKey.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new TrackingQuestionAnswerTable(myDatabase).updateSkipQuestion(appSession.getUserId(),
                                    strSkipQue[j], questionId, questionType, generateId, 1, strGenerateId);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new TrackingQuestionAnswerTable(myDatabase).updateSkipQuestion(appSession.getUserId(),
                                    strSkipQue[j], questionId, questionType, generateId, 0, strGenerateId);
                        }
                    }
                    continue;
                }
                // Otherwise each key is matched against the pattern's responses, ignoring case,
                // and on a match every comma-separated skip question is handled according to
                // addMore.
                for (int i = 0; i < response.size(); i++) {
                    if (ansKey.equalsIgnoreCase(response.get(i))) {
                        String[] strSkipQue = fieldSkipPatternModel.skip_questions.split(",");
                        for (int j = 0; j < strSkipQue.length; j++) {
                            // Skipping sets flag 1 and records this pattern's question_id, but
                            // only for a question that no question has skipped yet, so the first
                            // rule to skip it owns it.
                            if (addMore) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                String parentQuestion = table.getQuestionSkipFrom(appSession.getUserId(),
                                        strSkipQue[j], strStakeHolderId, strGenerateId);
                                if (parentQuestion == null || parentQuestion.equalsIgnoreCase("")) {
                                    table.updateSkipQuestion(appSession.getUserId(),
                                            strSkipQue[j], questionId, questionType, generateId, 1, fieldSkipPatternModel.question_id);
                                }
                            } else {
                                // Releasing clears the flag only when the question was skipped by
                                // this same pattern question, so a skip set by another rule stays
                                // in place.
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                String parentQuestion = table.getQuestionSkipFrom(appSession.getUserId(),
                                        strSkipQue[j], strStakeHolderId, strGenerateId);
                                if (fieldSkipPatternModel.question_id.equalsIgnoreCase(parentQuestion)) {
                                    table.updateSkipQuestion(appSession.getUserId(),
                                            strSkipQue[j], questionId, questionType, generateId, 0, "");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Form-level skip: for each response matched by a formatted answer key, every comma-separated
     * form id in skip_forms gets skip flag 1 when add is true, or 0 when false, through
     * StakeHolderFormListTable.updateSkipForm. A null or empty pattern list does nothing. Only the
     * back task calls it here, with add false.
     */
    private void skipForm(String answer, List<FormSkipPatternModel> fSkipPattern, String questionId, List<OptionsModel> ansList, boolean add) {
        if (fSkipPattern != null && fSkipPattern.size() > 0) {
            for (FormSkipPatternModel formSkipPatternModel : fSkipPattern) {
                List<String> response = formSkipPatternModel.response;
                List<String> ansKeyList = getFormattedAnswerKey(answer, ansList, formSkipPatternModel.question_type);
                for (String ansKey : ansKeyList) {
                    for (int i = 0; i < response.size(); i++) {
                        // Keys and responses are both trimmed before the case-insensitive
                        // comparison.
                        if (ansKey.trim().equalsIgnoreCase(response.get(i).trim())) {
                            String[] strSkipForm = formSkipPatternModel.skip_forms.split(",");
                            for (int j = 0; j < strSkipForm.length; j++) {
                                if (add) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), strSkipForm[j], questionId, 1);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), strSkipForm[j], questionId, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls StakeHolderFormListTable.updateStatus with the form id, the given text, the
     * stakeholder id and 1; errors are printed and ignored.
     */
    private void updateFormList(String questionId) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            new StakeHolderFormListTable(myDatabase).updateStatus(appSession.getUserId(), strFormId, questionId, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Next step. The background part only sleeps 100 ms; the work runs on the main thread in
     * onPostExecute: radio check, validation, rule settings, skip patterns, saving, and then
     * moving to the next unskipped question or offering submit.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);

            // Without a verify or edit choice nothing is validated or saved; the snackbar at the
            // end tells the user.
            if (checkValidation()) {
                // An empty question list only dismisses the dialog.
                if (arlDBQuestionsList.size() == 0) {
                    if (progressDialogBack != null)
                        progressDialogBack.dismiss();
                    return;
                }

                boolean isValidate = true;
                try {
                    // Required questions are validated against their current view.
                    if (arlDBQuestionsList.get(questionPointer).required != null) {
                        if (arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {

                            isValidate = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);

                        }
                    }

                    // The answer is read from the current view. A non-empty answer is validated
                    // whether or not it is required, and that result replaces the required check
                    // above.
                    String tempAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    if (tempAnswer.length() > 0) {

                        isValidate = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }

                    // Required sub-fields of a MultipleFields question are validated one by one,
                    // each view found by its stored id; the first failure stops the loop.
                    if (isValidate && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {

                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId) && arlDBMultiAnswerList.get(i).questionData.required != null) {
                                if (arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {

                                    isValidate = validationOfAllView.doValidationOnView((ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)), arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                    if (!isValidate)
                                        break;
                                }
                            }

                        }
                    }

                    if (isValidate) {
                        // Date questions also check cross-form date conditions. A condition
                        // applies when its ID equals the question id. Its expression is a JSON
                        // object whose key '1' holds an array read as: operator at index 1, source
                        // form id at 2, source form type at 3, source question id at 4 and failure
                        // message at 5.
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                            if (!myDatabase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                myDatabase = dbHelper.getWritableDatabase();
                            }
                            List<ValidationConditionModel> list = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(list.get(i).ID)) {
                                        JSONObject validationJsonObject = new JSONObject(list.get(i).expression);
                                        JSONArray oprationArray = (JSONArray) validationJsonObject.get("1");


                                        String symbolStr = "", questionIdFrom = "", formNameFrom = "", formIdFrom = "", askdaaqpp = "";
                                        // With an empty array the fields keep their empty
                                        // defaults, and the comparison below is not made.
                                        if (oprationArray != null && oprationArray.length() > 0) {
                                             formIdFrom = (String) oprationArray.get(2);
                                             formNameFrom = (String) oprationArray.get(3);
                                             questionIdFrom = (String) oprationArray.get(4);
                                            symbolStr = (String) oprationArray.get(1);
                                            askdaaqpp = (String) oprationArray.get(5);
                                        }


                                        String answerFrom = "";
                                        // A source in another form is looked up by its form type;
                                        // a source in this form comes from its stored tracking
                                        // row. A lookup failure leaves an empty answer, which
                                        // turns the comparison off.
                                        if (formIdFrom != null && !formIdFrom.equalsIgnoreCase(strFormId)) {

                                            if (formNameFrom != null && formNameFrom.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    answerFrom = new SyncScreeningFormTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), questionIdFrom, formIdFrom, strStakeHolderId);

                                                } catch (Exception e) {
                                                    answerFrom = "";
                                                    e.printStackTrace();
                                                }
                                            } else if (formNameFrom != null && formNameFrom.equalsIgnoreCase("Follow Up Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    answerFrom = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), questionIdFrom, formIdFrom, appSession.getUserLanguageId(), strStakeHolderId);

                                                } catch (Exception e) {
                                                    answerFrom = "";
                                                    e.printStackTrace();
                                                }
                                            } else if (formNameFrom != null && formNameFrom.equalsIgnoreCase("Potential Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    answerFrom = new PotentialFollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), questionIdFrom, formIdFrom, strStakeHolderId);

                                                } catch (Exception e) {
                                                    answerFrom = "";
                                                    e.printStackTrace();
                                                }
                                            } else if (formNameFrom != null && formNameFrom.equalsIgnoreCase("Medical Report Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    answerFrom = new MedicalFormQuestionAnswerTable(myDatabase, mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), questionIdFrom, formIdFrom, appSession.getUserLanguageId(), strStakeHolderId);

                                                } catch (Exception e) {
                                                    answerFrom = "";
                                                    e.printStackTrace();
                                                }
                                            } else if (formNameFrom != null && formNameFrom.equalsIgnoreCase("Study Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    answerFrom = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), questionIdFrom, formIdFrom, appSession.getUserLanguageId(), strStakeHolderId);

                                                } catch (Exception e) {
                                                    answerFrom = "";
                                                    e.printStackTrace();
                                                }
                                            } else if (formNameFrom != null && formNameFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    answerFrom = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), questionIdFrom, formIdFrom, strStakeHolderId);
                                                } catch (Exception e) {
                                                    answerFrom = "";
                                                    e.printStackTrace();
                                                }
                                                // A stakeholder answer missing from the detail table
                                                // is looked up in SyncCreateStakeHolderTable.
                                                if (answerFrom.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                            myDatabase = dbHelper.getWritableDatabase();
                                                        }
                                                        answerFrom = new SyncCreateStakeHolderTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), questionIdFrom, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDatabase = dbHelper.getWritableDatabase();
                                                }
                                                // A null row throws on .answer; the exception is
                                                // caught, and answerFrom stays empty.
                                                answerFrom = new TrackingQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), questionIdFrom, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId).answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        // Values made of nines are placeholders for unknown dates and times
                                        Date currentDate = null;
                                        if(!tempAnswer.equalsIgnoreCase("") && !tempAnswer.equalsIgnoreCase("99-99-9999")  && !tempAnswer.equalsIgnoreCase("99-99-9999 99:99") && !tempAnswer.equalsIgnoreCase("99:99") && !tempAnswer.equalsIgnoreCase("9999999999999999")){
                                            // A dash-separated value whose first part is longer
                                            // than two characters is parsed as yyyy-MM-dd,
                                            // otherwise as dd-MM-yyyy. A value without dashes goes
                                            // to the Date(String) constructor. An unparseable
                                            // value throws to the outer catch, which lets the
                                            // answer pass.
                                            if(tempAnswer.contains("-")){
                                                String[] arr = tempAnswer.split("-");
                                                if(arr[0].length()>2){
                                                    currentDate = (new SimpleDateFormat("yyyy-MM-dd")).parse(tempAnswer);
                                                } else {
                                                    currentDate = (new SimpleDateFormat("dd-MM-yyyy")).parse(tempAnswer);
                                                }
                                            } else {
                                                currentDate = new Date(tempAnswer);
                                            }
                                        }

                                        Date onDate = null;

                                        // The source value follows the same mask and format rules
                                        // as the shown answer.
                                        if(answerFrom!=null && !answerFrom.equalsIgnoreCase("") && !answerFrom.equalsIgnoreCase("99-99-9999")  && !answerFrom.equalsIgnoreCase("99-99-9999 99:99") && !answerFrom.equalsIgnoreCase("99:99") && !answerFrom.equalsIgnoreCase("9999999999999999")){
                                            if(answerFrom.contains("-")){
                                                String[] arr = answerFrom.split("-");
                                                if(arr[0].length()>2){
                                                    onDate = (new SimpleDateFormat("yyyy-MM-dd")).parse(answerFrom);
                                                } else {
                                                    onDate = (new SimpleDateFormat("dd-MM-yyyy")).parse(answerFrom);
                                                }
                                            } else {
                                                onDate = new Date(answerFrom);
                                            }
                                        }

                                        // The comparison runs only when a source question is named
                                        // (not empty and not 'none') and both dates were parsed;
                                        // otherwise the earlier validation result stands.
                                        if ((!(questionIdFrom == null || questionIdFrom.equalsIgnoreCase("") || questionIdFrom.equalsIgnoreCase("none")))) {
                                            if (currentDate != null && onDate != null){
                                                // Dates compare by millisecond instant. With '>' the
                                                // shown date must be strictly later than the source
                                                // date. A failing check shows the condition's
                                                // message as a toast and blocks saving.
                                                switch (symbolStr) {
                                                    case "=":
                                                        if (currentDate.equals(onDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            isValidate = false;

                                                            CommonUtils.showToast(mContext, askdaaqpp, true);

                                                        }
                                                        break;
                                                    case "!=":
                                                        if (!currentDate.equals(onDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            isValidate = false;
                                                            CommonUtils.showToast(mContext, askdaaqpp, true);

                                                        }
                                                        break;
                                                    case ">":
                                                        if (currentDate.after(onDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            isValidate = false;
                                                            CommonUtils.showToast(mContext, askdaaqpp, true);

                                                        }
                                                        break;
                                                    case "<=":
                                                        if (currentDate.equals(onDate) || currentDate.before(onDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            isValidate = false;
                                                            CommonUtils.showToast(mContext, askdaaqpp, true);

                                                        }
                                                        break;
                                                    case ">=":
                                                        if (currentDate.equals(onDate) || currentDate.after(onDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            isValidate = false;
                                                            CommonUtils.showToast(mContext, askdaaqpp, true);

                                                        }
                                                        break;
                                                    case "<":
                                                        if (currentDate.before(onDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            isValidate = false;
                                                            CommonUtils.showToast(mContext, askdaaqpp, true);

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
                    // Any exception during validation, such as a malformed expression or an
                    // unparseable date, treats the answer as valid.
                    isValidate = true;
                    e.printStackTrace();
                }
                if (isValidate) {
                    String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    // The index of the shown question is kept so the pointer can return to it when
                    // the walk runs past the end and submit is offered.
                    int shownPointer = questionPointer;

                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();


                    // For numeric, computed and choice types, at most one rule kind applies,
                    // checked in this order: month calculation, dynamic eligibility, skip setting.
                    // The first whose status is set and not '0' is used.
                    if (questionType.equals("decimal") || questionType.equals("equation_based") || questionType.equals("float") ||
                            questionType.equals("calculated-field") || questionType.equals("score") || questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                myDatabase = dbHelper.getWritableDatabase();
                            }
                            // Month settings are read with the session's project, activity and
                            // subject ids and this form and question.
                            List<MonthCalculationModel> monthCalculationModelList = new MonthCalculationTable(myDatabase).getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId(),
                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                                for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        int tempResponse;
                                        try {
                                            tempResponse = Integer.parseInt(answer);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }
                                        // Both range ends are inclusive. For example, a range of
                                        // "6" to "12" matches the answers 6, 12 and everything
                                        // between them. An answer that is not a plain integer string
                                        // skips the setting.
                                        if (Integer.parseInt(monthCalculationModel.range_start) <= tempResponse && tempResponse <= Integer.parseInt(monthCalculationModel.range_end)) {
                                            // skip_form sets flag 1 on each listed form for this
                                            // stakeholder.
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] arrayString = monthCalculationModel.skiped_form.split(",");
                                                for (int i = 0; i < arrayString.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), arrayString[i], strStakeHolderId, 1);
                                                }

                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                // skip_question flags each listed question only when
                                                // no question has skipped it yet, and records the
                                                // current question as the one that skipped it.
                                                String[] arrayString = monthCalculationModel.skiped_question.split(",");
                                                for (int i = 0; i < arrayString.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                                    String value = table.getQuestionSkipFrom(appSession.getUserId(), arrayString[i], strStakeHolderId, strGenerateId);
                                                    if (value == null || value.equalsIgnoreCase("")) {
                                                        table.updateSkipQuestion(appSession.getUserId(), arrayString[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {


                            if (!myDatabase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                myDatabase = dbHelper.getWritableDatabase();
                            }
                            List<DynamicEligibilitySettingModel> dynamicEligibilityList = new DynamicEligibilityTable(myDatabase).getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(),
                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilityList != null && dynamicEligibilityList.size() > 0) {
                                for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilityList) {
                                    // Answer keys are read from the current view and split on '§'
                                    // for each setting.
                                    String answerKeyStr = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                                    String[] array = answerKeyStr.split("§");
                                    for (int i = 0; i < array.length; i++) {
                                        // Each selected key, matched as a whole word, becomes
                                        // 'true'. Equation '3 || 5' with key 3 selected becomes
                                        // 'true || 5', and the next step turns it into 'true ||
                                        // false'. The key text is used as a regular expression.
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + array[i] + "\\b", "true");
                                    }
                                    // Every number still left is an unselected key and becomes "false", each
                                    // number as a whole word, so 12 is not taken as 1 and 2.
                                    dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b\\d+\\b", "false");
                                    // CommonUtils.getResultFinal evaluates the rewritten
                                    // expression, and only a true result applies the action. The
                                    // rewrite changes the setting object itself, which is read
                                    // from the table again on each next step.
                                    boolean status = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);

                                    if (status) {
                                        if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] arrayString = dynamicEligibilitySettingModel.skiped_form.split(",");
                                            for (int i = 0; i < arrayString.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDatabase = dbHelper.getWritableDatabase();
                                                }
                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), arrayString[i], strStakeHolderId, 1);
                                            }

                                        } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] arrayString = dynamicEligibilitySettingModel.skiped_question.split(",");
                                            for (int i = 0; i < arrayString.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDatabase = dbHelper.getWritableDatabase();
                                                }
                                                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                                String value = table.getQuestionSkipFrom(appSession.getUserId(), arrayString[i], strStakeHolderId, strGenerateId);
                                                if (value == null || value.equalsIgnoreCase("")) {
                                                    table.updateSkipQuestion(appSession.getUserId(), arrayString[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                myDatabase = dbHelper.getWritableDatabase();
                            }
                            List<SkipSettingModel> skipSettingModelList = new SkipSettingTable(myDatabase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(),
                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                                for (SkipSettingModel skipSettingModel : skipSettingModelList) {
                                    // Only range_based skip settings act here; a non-integer
                                    // answer skips the setting, and both ends of the range are
                                    // inclusive.
                                    if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                            int tempResponse;
                                            try {
                                                tempResponse = Integer.parseInt(answer);
                                            } catch (NumberFormatException e) {
                                                continue;
                                            }
                                            if (Integer.parseInt(skipSettingModel.start_value) <= tempResponse && tempResponse <= Integer.parseInt(skipSettingModel.end_value)) {
                                                // Skip settings name their actions 'form_skip' and
                                                // 'question_skip', and both actions take their ids
                                                // from skip_questions.
                                                if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                    String[] arrayString = skipSettingModel.skip_questions.split(",");
                                                    for (int i = 0; i < arrayString.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                            myDatabase = dbHelper.getWritableDatabase();
                                                        }
                                                        new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), arrayString[i], strStakeHolderId, 1);
                                                    }

                                                } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] arrayString = skipSettingModel.skip_questions.split(",");
                                                    for (int i = 0; i < arrayString.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                            myDatabase = dbHelper.getWritableDatabase();
                                                        }
                                                        TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                                        String value = table.getQuestionSkipFrom(appSession.getUserId(), arrayString[i], strStakeHolderId, strGenerateId);
                                                        if (value == null || value.equalsIgnoreCase("")) {
                                                            table.updateSkipQuestion(appSession.getUserId(), arrayString[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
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
                    // A question without field skip patterns attached gets them loaded now; the
                    // new logic is attached only when the lookup returns a list.
                    if ((arlDBQuestionsList.get(questionPointer).logic == null) || (arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null)) {
                        LogicModel logicModel = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = dbHelper.getWritableDatabase();
                        }
                        logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (logicModel.field_skip_pattern != null) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                        }
                    }
                    // Skip patterns are applied only when the question has one
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                        // addMore true sets skip flags on the questions named by each matching
                        // pattern.
                        skipFieldsStudyForm(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                    }


                    // Each sub-field answer is saved on its own row, with flag '1' when it is not
                    // blank, correction flag 0, and the current questionPointer and startDate.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            String multiQuestionAnswer = "";
                            // Each sub-field's answer is read from the group found by its stored
                            // id, using the sub-question's own type.
                            multiQuestionAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)), arlDBMultiAnswerList.get(i).questionData);
                            try {
                                String multiAnswerQuestionFlag = "0";
                                if (multiQuestionAnswer.trim().length() != 0) {
                                    multiAnswerQuestionFlag = "1";
                                }
                                if (!myDatabase.isOpen()) {
                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                    myDatabase = dbHelper.getWritableDatabase();
                                }
                                MultiFieldTrackingQuestionAnswerTable afterSubmittingTable = new MultiFieldTrackingQuestionAnswerTable(myDatabase);

                                afterSubmittingTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, multiQuestionAnswer, multiAnswerQuestionFlag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    try {
                        String answerToBeSubmitted = answer;
                        // With extra responses on screen, the first view's non-empty answer and
                        // every extra view's answer are joined into a list saved in its toString
                        // form, so answers '4' and '7' become '[4, 7]'. The list is kept in
                        // mapAddMore for rebuilding, and the add-more state is reset.
                        if (addMoreResponse.size() > 0) {
                            List<String> list = new ArrayList<>();
                            String firstAnswer = "";
                            if (firstAddMoreAnswer != null) {
                                firstAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                            }
                            if (!TextUtils.isEmpty(firstAnswer)) {
                                list.add(firstAnswer);
                            }
                            for (ViewGroup view : addMoreResponse) {
                                list.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), view, arlDBQuestionsList.get(questionPointer)));
                            }
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, list);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            firstAddMoreAnswer = null;
                            answerToBeSubmitted = list.toString();
                        }
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answerToBeSubmitted, "1");
                        // The application's held answer data is reset once the answer is written.
                        hbncApplication.resetData();
                        if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Advances one question per pass. Skipped rows continue the loop; a drawn
                        // question, or reaching the end, falls through to the break after the
                        // submit check, so the loop stops after the first pass that is not
                        // skipped.
                        while (true) {
                            if (!myDatabase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                myDatabase = dbHelper.getWritableDatabase();
                            }
                            TrackingQuestionAnswerTable tableQuestionAnswer = new TrackingQuestionAnswerTable(myDatabase);
                            questionPointer = questionPointer + 1;
                            if (questionPointer < maxQuestions) {
                                // The fresh row drives the display, the radio state and the skip
                                // decision; a null row throws a RuntimeException that is caught
                                // below.
                                formQuestionDbModel = tableQuestionAnswer.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);
                                // The radios show the stored correction flag: 1 checks edit,
                                // anything else checks verify.
                                if (formQuestionDbModel.isInCorrect == 1) {
                                    binding.rbCorrect.setChecked(false);
                                    binding.rbIncorrect.setChecked(true);
                                } else {
                                    binding.rbCorrect.setChecked(true);
                                    binding.rbIncorrect.setChecked(false);
                                }
                                if (formQuestionDbModel.skipQuestion == 1) {
                                    continue;
                                } else {
                                    // A question with saved add-more answers is drawn without an
                                    // answer view, and then one view per saved answer is appended,
                                    // each built from the model with that answer set.
                                    if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                        setValueToScreen(formQuestionDbModel, false);
                                        binding.llAnswer.removeAllViews();
                                        List<String> list = mapAddMore.get(formQuestionDbModel.questionId);
                                        // countMoreResponse takes the saved list size, so
                                        // ivAddMore limits further extra views from that count.
                                        countMoreResponse = list.size();
                                        for (String savedAnswer : list) {
                                            formQuestionDbModel.answer = savedAnswer;
                                            setView(formQuestionDbModel, true);
                                        }

                                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                            //Here data will be set
                                            if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                                for (int p = 0; p < tempDBMultiAnswerList.size(); p++) {
                                                    if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                        if (tempDBMultiAnswerList.get(p).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            String multiFieldAnswer = "";
                                                            // The stored sub-field answers come from the
                                                            // stakeholder multi-field table when strFrom names a
                                                            // stakeholder form, and from the screening
                                                            // multi-field table otherwise.
                                                            if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                                if (!myDatabase.isOpen()) {
                                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                                    myDatabase = dbHelper.getWritableDatabase();
                                                                }
                                                                multiFieldAnswer = new MultiFieldStackHolderQuestionTable(myDatabase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(p).questionData.questionId);

                                                            } else {
                                                                if (!myDatabase.isOpen()) {
                                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                                    myDatabase = dbHelper.getWritableDatabase();
                                                                }
                                                                multiFieldAnswer = new MultiFieldScreenFormQuestionTable(myDatabase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(p).questionData.questionId);
                                                            }

                                                            // Only answers containing '[' are parsed as JSON
                                                            // lists. The element index advances once per
                                                            // matching group that has children, and the element
                                                            // fills that group's first child when it is an
                                                            // EditText.
                                                            if (multiFieldAnswer.contains("[")) {
                                                                Gson gson = new Gson();
                                                                List <String>arrylist = gson.fromJson(multiFieldAnswer, ArrayList.class);

                                                                int count=0;
                                                                for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                                                    View view = binding.llMultiField.getChildAt(k);
                                                                    // Entry p of tempDBMultiAnswerList gives the view
                                                                    // id to be matched.
                                                                    if (view.getId() != 0 &&
                                                                            view.getId() == Integer.parseInt(tempDBMultiAnswerList.get(p).viewId)) {

                                                                        ViewGroup group = (ViewGroup) binding.llMultiField.getChildAt(k);

                                                                        if (group != null && group.getChildCount() > 0) {
                                                                            if (group.getChildAt(0) instanceof EditText) {
                                                                                EditText tv_data = (EditText) group.getChildAt(0);
                                                                                tv_data.setText(arrylist.get(count));
                                                                            }
                                                                            count++;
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
                                        // Ordinary questions get their settings applied and a
                                        // fresh answer view.
                                        if (formQuestionDbModel != null) {
                                            settingFormQuestion(formQuestionDbModel);
                                            setValueToScreen(formQuestionDbModel, true);
                                        }
                                    }
                                    // The last question relabels next as Submit; back is shown
                                    // either way.
                                    if (questionPointer == maxQuestions - 1) {
                                        binding.tvNext.setText(R.string.submit);
                                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // Past the end with the button reading 'Submit', the pointer returns
                            // to the shown question and submission starts: permission check,
                            // location provider check, then a confirmation dialog.
                            if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                questionPointer = shownPointer;
                                if (progressDialogBack != null) {
                                    progressDialogBack.dismiss();
                                }
                                // Without location permission a request is made and nothing is
                                // submitted on this tap.
                                if (CommonUtils.checkPermission(mContext)) {
                                    final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                    // Either the GPS or the network location provider being on is enough.
                                    boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                            || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                                    if (!isGPSEnabled) {

                                        // With both providers off, a dialog offers to open the
                                        // location settings screen; submission waits for another
                                        // tap on Submit.
                                        CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                        startActivityForResult(intent, AppConstant.REQUEST_CODE_LOCATION);
                                                    }
                                                });

                                    } else {

                                        // A fresh fix is requested, and the coordinates stored in
                                        // LocationSession are taken for the row.
                                        locationTracker.onUpdateLocation();
                                        final LocationSession locationSession = new LocationSession(mContext);
                                        latitude = locationSession.getLatitude();
                                        longitude = locationSession.getLongitude();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                        builder.setCancelable(false);
                                        builder.setMessage(getString(R.string.msg_submition));
                                        // OK reads every stored answer back from the tables and
                                        // runs the submit path; Cancel re-enables the next button
                                        // and closes the dialog.
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                List<FormQuestionDbModel> list = new ArrayList<>();
                                                // Answers come from the tables and not from the
                                                // screen, so every step saved during the walk is
                                                // included.
                                                list.addAll(getAllDataFromDatabaseStudyForm());
                                                setOfflineDataStudyForm(list);
                                            }
                                        });
                                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                binding.tvNext.setEnabled(true);
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    }
                                } else {
                                    CommonUtils.requestPermission(mContext);
                                }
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
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }

        /**
         * The dialog appears before the background sleep and is closed at the end of
         * onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }}

    /**
     * Called by the inactivity timer; it broadcasts an 'interact_user' intent. The EventBus
     * subscriber below reacts to the same text when it arrives as an event.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Location callback: stores the fix as decimal text for the submitted row.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Only RESULT_OK results are handled. Codes 1 to 3 go to the picture view, ACTION_TAKE_VIDEO
     * to the video view, ACTION_TAKE_FILE to file import and 0 to the barcode scanner, each given
     * the current answer view. Any other code reads 'common_result' from the returned data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_FILE) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {

                Intent intent;
                // A 'common_result' of 1 or 2 is passed back to this screen's caller and the
                // screen finishes; any other value, or 0 when the extra is absent, is ignored.
                if (data.getIntExtra("common_result", 0) == 1) {
                    intent = new Intent();
                    intent.putExtra("common_result", 1);
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    intent = new Intent();
                    intent.putExtra("common_result", 2);
                } else {
                    return;
                }
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    /**
     * Handles the header back, add-more, remove-more and navigation buttons by view id; ids
     * without a case do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                // The header back button closes the screen without saving the question on screen.
                finish();
                break;

            case R.id.ivAddMore:

                // After a multi-answer list has been saved for this question, the first add moves
                // the current answer view into addMoreResponse and sets the flag to false, so
                // later adds skip this step.
                if (isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }
                // multiple_number_answer is parsed as the total number of responses, so extra
                // views stop at that number minus one; '2' allows a single extra view.
                if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                    countMoreResponse++;
                    setView(formQuestionDbModel, true);
                } else {
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ivSubMore:
                // Nothing happens when there are no extra responses; otherwise the count drops by
                // one and the last view is removed.
                if (addMoreResponse.size() > 0) {
                    countMoreResponse--;
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        ViewGroup linearLayout = null;
                        // A multiple-fields response takes five child views; remove the last group
                        if (binding.llMultiField.getChildCount() > 5) {
                            linearLayout = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int index = binding.llMultiField.indexOfChild(linearLayout);
                            // Starting at the last child, five views are removed walking
                            // backwards: answer group, instruction image, instruction text, image
                            // and title. The guard of more than five children keeps the first
                            // sub-field's set in place.
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(index);
                                --index;
                            }
                        }
                    } else {
                        // For other types only the last view of llAnswer is dropped.
                        if (binding.llAnswer.getChildCount() > 0)
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                    }
                    addMoreResponse.remove(addMoreResponse.size() - 1);
                }

                break;

            case R.id.tvBackQuestion:
                // Navigation runs through AsyncTasks, so a progress dialog is shown during each
                // step.
                new AsyncTaskBackQuestion().execute();
                break;

            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;


        }
    }

    /**
     * Sets up in a fixed order: binding, application, context, session, EventBus registration
     * (undone in onDestroy), database handle, intent values, views, listeners, header, version
     * footer, location tracker and finally callApi. Intent values must be read before callApi,
     * because its queries use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityPreviewQuestionsBinding) DataBindingUtil.setContentView(this, R.layout.activity_preview_questions);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // The writable handle opened here is shared by every table wrapper; later code reopens it
        // from DbHelper when it is closed.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        getIntentValues();
        getIds();
        setListeners();
        setHeader();

        getFormVersion();

        locationTracker = LocationTracker.getInstance(mContext, this);
        callApi();
    }

    /**
     * EventBus subscriber for String events: 'interact_user' opens the re-enter-password dialog,
     * and other strings are ignored.
     */
    @Subscribe
    public void onEventMainThread(String response) {
        if (response != null && response.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    /**
     * Leaving the screen zeroes the session cookie and stops the logout timer; onResume restores
     * both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * A granted result shows a snackbar, and with request code 1 the questions are reloaded
     * through callApi, which restarts at the first question. A denial only shows a snackbar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG)
                    .show();
            if (requestCode == 1) {
                callApi();
            }
        } else {
            Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Stores the current time as the session cookie and restarts the logout timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Unregisters from EventBus before the activity is torn down, matching the register call in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Every touch or key event restarts the logout timer.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Back step. As in the next task, the background part only sleeps 100 ms and the work runs in
     * onPostExecute. It moves to the previous unskipped question, releases the skip flags and skip
     * settings that question's stored answer had set, and redraws it.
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
            // Each pass steps one question back before any checks, so the walk starts just before
            // the current question. It stops at the first question that is not skipped. If every
            // earlier question is skipped, questionPointer is put back where it started, nothing
            // is shown and only the dialog is dismissed.
            int startPointer = questionPointer;
            while (true) {
                questionPointer--;
                if (questionPointer < 0) {
                    questionPointer = startPointer;
                    break;
                }
                // An index beyond the list stops the walk without drawing anything.
                if (questionPointer >= maxQuestions) {
                    break;
                }

                TrackingQuestionAnswerTable trackingQuestionAnswerTable;

                if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                } else {

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                }

                // The row is fetched again so its skip flag and answer reflect the latest saves.
                formQuestionDbModel = trackingQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);

                // set radio button status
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
                // Only integer, checkbox, radio and dropdown questions reverse their rule settings
                // here, in the same order as the next step: month calculation, dynamic
                // eligibility, then skip setting.
                String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();

                String strAnswer;
                // The fresh row's answer drives the range rules, while the form skip patterns
                // below use the answer held by the loaded list entry.
                strAnswer = formQuestionDbModel.answer;


                if (questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio")|| questionType.equals("dropdown")) {
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                        List<MonthCalculationModel> listMonthCalculationModels = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (listMonthCalculationModels != null && listMonthCalculationModels.size() > 0) {
                            for (MonthCalculationModel monthCalculationModel: listMonthCalculationModels) {
                                if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                    // The saved answer must be a plain decimal integer here. A
                                    // null or non-numeric answer skips the setting.
                                    // The range is inclusive: with start 3 and
                                    // end 6, an answer of 6 matches and 7 does not.
                                    int answer;
                                    try {
                                        answer = Integer.parseInt(strAnswer);
                                    } catch (NumberFormatException e) {
                                        continue;
                                    }
                                    if (Integer.parseInt(monthCalculationModel.range_start) <= answer && answer <= Integer.parseInt(monthCalculationModel.range_end)) {
                                        // Reversing skip_form sets flag 0 on each listed form for
                                        // this stakeholder.
                                        if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] skip_chars = monthCalculationModel.skiped_form.split(",");
                                            for (int i = 0; i < skip_chars.length; i++) {
                                                //skip form
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skip_chars[i], strStakeHolderId, 0);
                                            }
                                        } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                            // A listed question is released only when the question
                                            // being revisited is the one that skipped it; this
                                            // lookup and update go through
                                            // FormActivityQuestionsTable.
                                            String[] skip_questions = monthCalculationModel.skiped_question.split(",");
                                            for (int i = 0; i < skip_questions.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                String skipQuestion = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_questions[i], strStakeHolderId);

                                                if (skipQuestion != null && !skipQuestion.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(skipQuestion)) {
                                                        formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skip_questions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }

                    else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        // apply eligibility
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper
                                    .getInstanceDC(mContext)
                                    .getWritableDatabase();
                        }

                        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);
                        List<DynamicEligibilitySettingModel> listDynamicEligibilityModel = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (listDynamicEligibilityModel != null && listDynamicEligibilityModel.size() > 0) {
                            for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel: listDynamicEligibilityModel) {
                                String key = null;
                                ViewGroup viewGroup = null;
                                try {
                                    // A fresh answer view is built for the stored row only to read
                                    // its answer keys, and it is not added to the screen. A
                                    // CustomException leaves the view null.
                                    viewGroup = getViewOnType.getView(formQuestionDbModel);
                                } catch (CustomException e) {
                                    e.printStackTrace();
                                }

                                key = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer));
                                String[] logicArr = null;
                                if (key != null) {
                                    // Keys are read a second time for the split, and each key
                                    // becomes 'true' as a whole word.
                                    logicArr = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)).split("§");
                                }

                                if (logicArr != null) {
                                    if (logicArr.length > 0) {
                                        for (int i = 0; i < logicArr.length; i++) {

                                            dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + logicArr[i] + "\\b", "true");

                                        }
                                    }
                                }

                                // digits left in the equation are unmatched answer keys
                                dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b\\d+\\b", "false");

                                // A true result reverses the action: forms get flag 0, and
                                // questions skipped by the revisited question are released through
                                // TrackingQuestionAnswerTable.
                                boolean strEligibilityLogic = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);

                                if (strEligibilityLogic) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] skip_chars = dynamicEligibilitySettingModel.skiped_form.split(",");
                                        for (int i = 0; i < skip_chars.length; i++) {
                                            //skip form
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skip_chars[i], strStakeHolderId, 0);
                                        }
                                    } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] skip_questions = dynamicEligibilitySettingModel.skiped_question.split(",");
                                        for (int i = 0; i < skip_questions.length; i++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            TrackingQuestionAnswerTable trackingQuestionAnswerTable2 = new TrackingQuestionAnswerTable(myDatabase);
                                            String skipQuestion = trackingQuestionAnswerTable2.getQuestionSkipFrom(appSession.getUserId(), skip_questions[i], strStakeHolderId);

                                            if (skipQuestion != null && !skipQuestion.equalsIgnoreCase("")) {
                                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(skipQuestion)) {
                                                    trackingQuestionAnswerTable2.updateSkipQuestion(appSession.getUserId(), skip_questions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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

                        SkipSettingTable skipSettingTable = new SkipSettingTable(myDatabase);
                        List<SkipSettingModel> listSkipSetting = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (listSkipSetting != null && listSkipSetting.size() > 0) {
                            for (SkipSettingModel skipSettingModel1: listSkipSetting) {
                                // Range-based skip settings are reversed the same way, with an
                                // inclusive range, and a non-integer answer is ignored.
                                if (skipSettingModel1.skip_based_on != null && skipSettingModel1.skip_based_on.equalsIgnoreCase("range_based")) {
                                    if (skipSettingModel1.start_value != null && skipSettingModel1.end_value != null) {
                                        int answer;
                                        try {
                                            answer = Integer.parseInt(strAnswer);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }
                                        if (Integer.parseInt(skipSettingModel1.start_value) <= answer && answer <= Integer.parseInt(skipSettingModel1.end_value)) {
                                            if (skipSettingModel1.action_type.equalsIgnoreCase("form_skip")) {
                                                String[] skip_chars = skipSettingModel1.skip_questions.split(",");
                                                for (int i = 0; i < skip_chars.length; i++) {
                                                    //skip form
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skip_chars[i], strStakeHolderId, 0);
                                                }
                                            } else if (skipSettingModel1.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] skip_questions = skipSettingModel1.skip_questions.split(",");
                                                for (int i = 0; i < skip_questions.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                    String skipQuestion = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_questions[i], strStakeHolderId);
                                                    if (skipQuestion != null && !skipQuestion.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(skipQuestion)) {
                                                            formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skip_questions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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


                // addMore false releases questions that this question's field skip patterns had
                // skipped, based on the fresh row's answer.
                skipFieldsStudyForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);

                // Form skip patterns are released using the answer held by the loaded list entry.
                skipForm(arlDBQuestionsList.get(questionPointer).answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                // Saved add-more answers are rebuilt as in the next step: header first, then one
                // view per saved answer, then the multi-field refill.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();

                    List<String> listValue = mapAddMore.get(formQuestionDbModel.questionId);
                    countMoreResponse = listValue.size();
                    for (String strValue: listValue) {
                        formQuestionDbModel.answer = strValue;
                        setView(formQuestionDbModel, true);
                    }

                    // set data for the Layout Multiple field data

                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0)) {

                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {

                            for (int l = 0; l < tempDBMultiAnswerList.size(); l++) {
                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(l).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    String getAnswer;

                                    // The stored sub-answers come from the stakeholder or the
                                    // screening multi-field table, depending on strFrom.
                                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {

                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                        MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDatabase);

                                        getAnswer = multiFieldStackHolderQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(l).questionData.questionId);
                                    } else {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                        MultiFieldScreenFormQuestionTable multiFieldScreenFormQuestionTable = new MultiFieldScreenFormQuestionTable(myDatabase);

                                        getAnswer = multiFieldScreenFormQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(l).questionData.questionId);
                                    }

                                    // A JSON list answer fills the first EditText of each group
                                    // whose id matches the slot's viewId, in order.
                                    if (getAnswer.contains("[")) {
                                        Gson gson = new Gson();
                                        List<String> list = gson.fromJson(getAnswer, ArrayList.class);

                                        int s = 0;
                                        for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                                            if (binding.llMultiField.getChildAt(i).getId() != 0) {
                                                if (binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(tempDBMultiAnswerList.get(l).viewId)) {

                                                    ViewGroup linearLayout = (ViewGroup) binding.llMultiField.getChildAt(i);

                                                    if (linearLayout != null && linearLayout.getChildCount() > 0) {
                                                        if (linearLayout.getChildAt(0) instanceof EditText) {
                                                            ((EditText) linearLayout.getChildAt(0)).setText(list.get(s));
                                                        }
                                                        s++;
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
                    // Other questions are redrawn from the fresh row with a new answer view.
                    setValueToScreen(formQuestionDbModel, true);
                }

                // Back is hidden on the first question, and any question other than the last sets
                // the button text back to Next.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(R.string.next);
                }
                // One drawn question ends the walk.
                break;
            }

            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }}
}
