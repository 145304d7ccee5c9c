/*
 * Replays a stakeholder's stored study-form answers one question at a time so a reviewer can mark
 * each one as verified or edited, re-applying skip rules while moving, and finally writes the
 * whole form to the sync table. onCreate reads the intent extras and builds the header and footer,
 * then callApi loads the question list with its replacement, autofill and skip logic and shows the
 * first question not flagged as skipped. The Next and Back buttons start small AsyncTasks whose
 * onPostExecute does the work on the main thread, sharing questionPointer, maxQuestions,
 * formQuestionDbModel and the current answer views. Table helpers are built on myDatabase, which
 * is reopened through DbHelper when it reports closed.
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
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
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
import org.bralaza.database.SyncStudyFormTable;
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
import androidx.appcompat.app.AppCompatActivity;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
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
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.utils.LocationSession;

public class PreviewQuestionStudyFormActivity extends AppCompatActivity implements View.OnClickListener,
        LocationResult, LogOutTimerUtil.LogOutListener {
    private static final String TAG = PreviewQuestionStudyFormActivity.class.getSimpleName();
    private static final char CHAR_NEXT_LINE = '\n';
    /**
     * Request code matched in onActivityResult to hand a recorded video to VideoView together with
     * the answer view group getViewOnType has currently selected.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    /**
     * Request code matched in onActivityResult to hand a picked file to FileImportView; picture
     * results use request codes 1 to 3 and barcode scans use 0.
     */
    private static final int ACTION_TAKE_FILE = 201;
    /**
     * Answer view returned by the last getViewOnType.getView call in setView. For a MultipleFields
     * question it ends up holding the last sub-field's view. The Verify and Edit handlers disable
     * or enable its children, and the first add-more click stores it in addMoreResponse.
     */
    private ViewGroup viewGroup;
    private HBNCApplication hbncApplication;
    private MediaRecorder myAudioRecorder;
    /**
     * strFormId, strFrom, strUID, strStakeHolderId, strQcType and strBatchId are copied from
     * intent extras; latitude and longitude are filled at submit time and by gotLocation;
     * startDate is the start timestamp saved with answers and with the submitted form.
     */
    private String strFormId, strProjectId, strActivityId, strClusterId, strLocationId, latitude, longitude,
            startDate, strUID, strFrom, strQcType, strSubjectId, strStakeHolderId, strBatchId, clusterId, strLocationName, clusterName;
    private ActivityPreviewQuestionsBinding binding;
    /**
     * Questions of the form in display order, filled by checkValueOfInsertionsStudyForm with their
     * replacement, autofill and logic settings attached. questionPointer indexes into it, and Next
     * and Back read type, required flag, options and skip logic from the entry at that index
     * rather than from the freshly fetched row.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-questions of the MultipleFields question being built, cleared and refilled from
     * MultiFieldFormActivityQuestionsTable on each MultipleFields pass through setView.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per sub-field view built by setView, holding the view id as a string, the
     * sub-question and the parent question id. Next filters it by parent id, finds each view with
     * findViewById, validates the required ones and saves their answers.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private SQLiteDatabase myDatabase;
    private Activity mContext;
    /**
     * Index of the question on screen. It starts at 0, Next moves it forward and Back moves it
     * backward, both stepping over rows whose skipQuestion is 1; reaching maxQuestions while the
     * Next button reads Submit starts submission.
     */
    private int questionPointer = 0;
    /**
     * Row last read by getNextQuestionById for the pointer position. Validation, add-more handling
     * and the skip-question updates use it as the current question.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Size of arlDBQuestionsList, set once the list is loaded and non-empty. Example: with 5
     * questions the last valid pointer is 4, which gets the Submit label, and a pointer of 5 means
     * the form has been walked to its end.
     */
    private int maxQuestions;
    /**
     * Progress dialog shared by both navigation tasks: onPreExecute shows it and onPostExecute
     * dismisses it, including on the early return for an empty list.
     */
    private ProgressDialog progressDialogBack;
    private AppSession appSession;
    private String outputFile = null;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private List<View> viewList = new ArrayList<>();
    /**
     * Children of the sub-field views of the current MultipleFields question, in build order.
     * setView clears it before rebuilding, the Edit and Verify handlers toggle them, and Verify
     * fills the i-th child from the i-th stored sub-answer.
     */
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private ValidationOfAllView validationOfAllView;
    /**
     * Question ids with an add-more history: the first add-more click stores false after putting
     * the original view into addMoreResponse, and Next stores true once the repeated answers are
     * saved, so a later add-more click does not add the original view a second time.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Answers of a question's repeated views, keyed by question id and written when Next saves
     * that question. When Next or Back reaches a question found here, one answer view is rebuilt
     * per stored string, in the same order.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Repeated answer views for the question on screen, in on-screen order. ivAddMore and setView
     * with isFromEdit true append to it, ivSubMore removes the last entry, and Next reads every
     * view into mapAddMore and then clears it.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();

    // for add more
    private int countMoreResponse = 0;
    /**
     * Sub-field entries recorded while setView rebuilds repeated MultipleFields blocks; Next and
     * Back walk it to refill the EditTexts of those blocks from stored JSON answers.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private String currentQuestionId;
    private LocationManager mlocManager;
    /**
     * Location source asked for a fresh fix just before the submit dialog; it reports back through
     * gotLocation.
     */
    private LocationTracker locationTracker;

    /**
     * Creates the view factory before loading, since checkValueOfInsertionsStudyForm may already
     * build the first question's view through it. Also called again when permission request code 1
     * is granted, which reloads the form from its first question.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertionsStudyForm();
    }

    /**
     * Gate for Next: the reviewer has to pick Verify or Edit, the two radio buttons relabelled in
     * getIds, before anything is validated or saved; otherwise a snackbar asks for a choice and
     * false is returned.
     */
    private boolean checkValidation() {
        if (!binding.rbCorrect.isChecked() && !binding.rbIncorrect.isChecked()) {
            CommonUtils.setSnackbar(binding.llMainView, "Please select correct or incorrect option.");
            return false;
        }

        return true;
    }

    /**
     * method to get Data from Database StudyForm *
     */
    private void checkValueOfInsertionsStudyForm() {
        // Each load starts fresh, so a second call after a permission grant shows the first
        // question again instead of appending a second copy of the list.
        arlDBQuestionsList.clear();
        questionPointer = 0;
        try {
            // The shared handle may have been closed, so it is reopened through DbHelper before a
            // table helper is built on it; the same guard recurs before later table accesses.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FormActivityQuestionsTable formQuestionTable = new FormActivityQuestionsTable(myDatabase);
            // Rows are filtered by the session's user, project, activity, subject and language,
            // plus the form and stakeholder ids taken from the intent.
            arlDBQuestionsList.addAll(formQuestionTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                    strFormId, appSession.getUserLanguageId(), strStakeHolderId));
        } catch (Exception e) {
            // A failed query leaves the list empty, so the code below shows no question and Next
            // returns at its empty-list check.
            e.printStackTrace();
        }
        // For each loaded question, attaches title replacement and autofill settings and a
        // LogicModel holding form skip patterns, validation conditions and field skip patterns;
        // Next and Back read the field and form skip patterns from this logic object.
        if (arlDBQuestionsList.size() > 0) {
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                // The settings are appended to the lists already held by the model rather than
                // replacing them.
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
                // The session user, this form id and the question id select the patterns; the same
                // three values key the validation and field skip queries that follow.
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);


                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable formQuestionFieldPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = formQuestionFieldPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // Set only when questions were found; with an empty list it keeps its old value, 0 on
            // the first load, and the display loop below exits at once.
            maxQuestions = arlDBQuestionsList.size();

        }
        // Finds the first question to display: each row is read again by id, rows whose
        // skipQuestion is 1 are passed over, and the first other row is prepared and shown. The
        // loop also stops with nothing shown when the pointer reaches maxQuestions or a row cannot
        // be read.
        while (true) {
            if (questionPointer != maxQuestions && arlDBQuestionsList.size() > 0) {
                // strFormId is replaced by the form id stored on the question row, and later
                // queries that read strFormId use that value.
                strFormId = arlDBQuestionsList.get(questionPointer).formId;
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formQuestionTable = new FormActivityQuestionsTable(myDatabase);
                // The fresh row, not the list entry, carries the stored answer, skip flag, start
                // date and review flag; "QC1" is the fixed argument passed at every
                // getNextQuestionById call in this class.
                formQuestionDbModel = formQuestionTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(),
                        "QC1", strStakeHolderId);

                if (formQuestionDbModel == null) {
                    break;
                }
                if (formQuestionDbModel.skipQuestion == 1) {
                    ++questionPointer;
                } else {
                    // The first question hides Back and stamps a new start time; when earlier rows
                    // are skipped, the question shown first reuses the start date saved on its
                    // row.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                        startDate = SomaarthUtils.getCTimeStamp();
                    } else {
                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        startDate = formQuestionDbModel.startDate;
                    }
                    // Covers a form whose first shown question is also its last: with maxQuestions
                    // 3 and rows 0 and 1 skipped, the pointer stops at 2 and the button reads
                    // Submit right away.
                    if (questionPointer == maxQuestions - 1) {
                        binding.tvNext.setText(getString(R.string.submit));
                    }
                    // Must come before setValueToScreen, because it rewrites the title, options
                    // and answer on this model, which the view builder then shows.
                    settingFormQuestion(formQuestionDbModel);
                    setValueToScreen(formQuestionDbModel, true);
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * method to get All Data from Database StudyForm *
     */
    private List<FormQuestionDbModel> getAllDataFromDatabaseStudyForm() {
        // Gathers the form's question rows for submission and turns a MultipleFields answer into a
        // JSON array of its sub-answers; the list handed back feeds setOfflineDataStudyForm.
        List<FormQuestionDbModel> arlAnswerList = new ArrayList<>();
        // The query depends on the Next label: the submit dialog is reached while it reads Submit,
        // which selects getAllQuestionAnswerListTwo; any other label uses
        // getAllQuestionAnswerList.
        boolean isSubmitClick = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isSubmitClick) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionTable = new FormActivityQuestionsTable(myDatabase);
                arlAnswerList.addAll(formActivityQuestionTable.getAllQuestionAnswerListTwo(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

                for (int i = 0; i < arlAnswerList.size(); i++) {
                    // For a MultipleFields entry the answer becomes a JSON array of its
                    // sub-question answers, e.g. sub-answers 12 and yes give ["12","yes"].
                    if (arlAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(myDatabase);
                            List<FormQuestionDbModel> multiFormList = multiFieldFormActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(),
                                    arlAnswerList.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),
                                    strStakeHolderId);
                            List<String> multiAnswerList = new ArrayList<>();
                            for (int index = 0; index < multiFormList.size(); index++) {
                                multiAnswerList.add(multiFormList.get(index).getAnswer());
                            }
                            arlAnswerList.get(i).answer = new Gson().toJson(multiAnswerList);
                            // Returns at the first MultipleFields entry it converts, so entries
                            // after it come back with their stored answers unchanged.
                            return arlAnswerList;
                        } catch (Exception e) {
                            // A failed sub-question read leaves that entry's answer as stored, and
                            // the loop goes on to the next entry.
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Same conversion as the Submit branch, built on the other list query.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionTable = new FormActivityQuestionsTable(myDatabase);
                arlAnswerList.addAll(formActivityQuestionTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

                for (int i = 0; i < arlAnswerList.size(); i++) {
                    if (arlAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(myDatabase);
                            List<FormQuestionDbModel> multiFormList = multiFieldFormActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(),
                                    arlAnswerList.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),
                                    strStakeHolderId);
                            List<String> multiAnswerList = new ArrayList<>();
                            for (int index = 0; index < multiFormList.size(); index++) {
                                multiAnswerList.add(multiFormList.get(index).getAnswer());
                            }
                            arlAnswerList.get(i).answer = new Gson().toJson(multiAnswerList);
                            return arlAnswerList;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception e) {
            // On an outer failure the rows gathered so far are still returned, possibly an empty
            // list.
            e.printStackTrace();
        }

        return arlAnswerList;
    }

    /**
     * method  to get Form Version *
     */
    private void getFormVersion() {
        // Footer text names the user and the project's form version; a version differing from the
        // one saved in preferences under the project id is marked (UPDATE) with that word in red.
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String latestVersion = projectFormVersionTable.
                    getFormVersion(appSession.getUserId(), appSession.getProjectId());


            // The preference key is the project id itself; when the two versions match, the footer
            // ends with (OK) and has no styling.
            String savedVersion = CommonUtils.getPreferencesString(mContext, appSession.getProjectId());
            if (savedVersion.equalsIgnoreCase(latestVersion)) {
                String beforeFormat = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + latestVersion + "(OK)";
                binding.llFooter.tvLogin.setText(beforeFormat);
            } else {
                String beforeFormat = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + latestVersion + " (UPDATE)";
                Spannable spannable = new SpannableString(beforeFormat);

                // Finds the word to colour: the token "(UPDATE)" from the space split loses its
                // brackets, giving "UPDATE", and the red span covers the first occurrence of that
                // word in the whole text, e.g. a text ending "Form Version: v (UPDATE)" colours
                // just those six letters.
                String[] wordsSplitString = beforeFormat.split(" ");
                for (int i = 0; i < wordsSplitString.length; i++) {
                    if (wordsSplitString[i].equalsIgnoreCase("(UPDATE)")) {
                        String valueToBold = wordsSplitString[i].split("\\(")[1];
                        String[] temp = valueToBold.split("\\)");

                        spannable.setSpan(new ForegroundColorSpan(Color.RED),
                                beforeFormat.indexOf(temp[0]), (beforeFormat.indexOf(temp[0]) + temp[0].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            // Any failure leaves the footer text set in getIds.
            e.printStackTrace();
        }
    }

    /**
     * method to get Final KEY value *
     */
    private List<String> getFormattedAnswerKey(String ans_string, List<OptionsModel> question_options, String question_type) {
        // Converts an answer into the values skip patterns compare against: option keys for choice
        // types, a fixed marker string for date, time and numeric types, and matched keys
        // otherwise. The result can be empty, which makes the callers' matching loops do nothing.
        List<String> returnKeyList = new ArrayList<>();
        // Type names are compared in lower case, so "Radio" and "radio" take the same branch; an
        // unlisted type uses the default branch.
        switch (question_type.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                // Comma-separated answers are matched piece by piece, trimmed and
                // case-insensitively, against trimmed option values. Example: answer "Yes, No"
                // with options Yes→1 and No→2 yields [1, 2]; a piece equal to two option values
                // adds both keys.
                if (ans_string.length() > 0) {
                    String[] ans = ans_string.split(",");
                    for (int j = 0; j < ans.length; j++) {
                        for (int i = 0; i < question_options.size(); i++) {
                            if (ans[j].trim().equalsIgnoreCase(question_options.get(i).value.trim())) {
                                returnKeyList.add(question_options.get(i).key);
                            }
                        }
                    }
                    break;
                }
                // an empty answer is matched as a single value
            case "dropdown":
            case "boolean":
                // The whole answer is one value here: "Yes, No" matches only an option whose value
                // is literally "Yes, No".
                String[] ans = {ans_string};
                for (int j = 0; j < ans.length; j++) {
                    for (int i = 0; i < question_options.size(); i++) {
                        if (ans[j].trim().equalsIgnoreCase(question_options.get(i).value.trim())) {
                            returnKeyList.add(question_options.get(i).key);
                        }
                    }
                }
                break;
            // These branches ignore the answer and return one marker; skipFieldsStudyForm tests
            // for exactly these strings when a pattern's is_unknown is set.
            case "date":
                returnKeyList.add("99-99-9999");
                break;
            case "time":
                returnKeyList.add("99:99");
                break;
            case "date_and_time":
            case "dateandtime":
                returnKeyList.add("99-99-9999 99:99");
                break;
            case "integer":
            case "float":
            case "decimal":
            case "numericid":
                returnKeyList.add("9999999999999999");
                break;
            default:
                // Same single-value match as dropdown, used for types not listed above.
                String[] ans_default = {ans_string};
                for (int j = 0; j < ans_default.length; j++) {
                    for (int i = 0; i < question_options.size(); i++) {
                        if (ans_default[j].trim().equalsIgnoreCase(question_options.get(i).value.trim())) {
                            returnKeyList.add(question_options.get(i).key);
                        }
                    }
                }
        }
        return returnKeyList;
    }


    /**
     * Sets fonts and fills static texts: last sync time and user name in the footer, project
     * title, Verify and Edit labels on the two radio buttons, and the stakeholder and UID line.
     * getIntentValues has to run first, since those ids are read here.
     */
    private void getIds() {
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setVisibility(View.GONE);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        // getFormVersion later overwrites this text with the form version appended.
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.rbIncorrect.setText(getString(R.string.edit));
        binding.rbCorrect.setText(getString(R.string.verify));
        // A missing extra shows as the text "null", since Java string concatenation renders a null
        // reference that way.
        binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);
        binding.tvSubmitPartially.setVisibility(View.GONE);
    }

    /**
     * Copies extras into fields; an absent extra leaves the field null. qc_type also has to be
     * non-empty, and the batch id is read under the key "btach_id" as written.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("from") != null) {
            strFrom = getIntent().getStringExtra("from");
        }
        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
    }


    /**
     * Saves one answer row. Callers pass the session user id as ansId. answerIsEdit is "1" for a
     * non-blank answer, and the integer flag is 1 when the reviewer chose Edit and 0 for Verify;
     * the pointer position and startDate are stored with it.
     */
    private void saveValueOfAnswerInDatabase(String qId, String ansId, String ans, String qtext) {
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        FormActivityQuestionsTable activityQuestionstable = new FormActivityQuestionsTable(myDatabase);
        String answerIsEdit = "0";
        // A blank answer such as three spaces trims to length 0 and keeps "0".
        if (ans.trim().length() != 0)
            answerIsEdit = "1";
        int i = 0;
        if (binding.rbIncorrect.isChecked()) {
            i = 1;
        }
        activityQuestionstable.submitAnswerByQuestion(ansId, qId, ans, answerIsEdit, qtext, strFormId, appSession.getUserLanguageId(), i, questionPointer, strStakeHolderId, startDate);
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.form);
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_green));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Routes header, title, Back and Next clicks to onClick; the two radio buttons get their own
     * listeners below because they change whether the answer views can be edited.
     */
    private void setListeners() {
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));


        // Edit re-enables the answer widgets. For an ordinary question the children of viewGroup
        // are enabled and resetAnswerByView resets the answer in the current view; for
        // MultipleFields the sub-field widgets in viewMultiList are enabled. Nothing happens
        // before a question is loaded.
        binding.rbIncorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                    viewGroup.getChildAt(i).setEnabled(true);
                                }
                            }
                            // Works on the view group getViewOnType last selected, together with
                            // the question entry at questionPointer.
                            getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        } else {
                            for (View view : viewMultiList) {
                                view.setEnabled(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Verify locks the answer widgets and restores the stored answer, so a reviewer who edited
        // and then chose Verify sees the saved value again.
        binding.rbCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                    viewGroup.getChildAt(i).setEnabled(false);
                                }
                            }
                            // Restores into the view group getViewOnType last selected.
                            getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        } else {
                            Gson gson = new Gson();
                            // elements are whatever Gson parsed from the stored JSON array
                            ArrayList<Object> arrayList = gson.fromJson(arlDBQuestionsList.get(questionPointer).answer, ArrayList.class);
                            // The stored answer is a JSON array whose i-th element fills the i-th
                            // widget of viewMultiList when that widget is an EditText; an array
                            // longer than viewMultiList makes get throw, and the catch below ends
                            // the fill.
                            for (int i = 0; i < arrayList.size(); i++) {
                                AnswerForm answerForm = gson.fromJson(arrayList.get(i).toString(), AnswerForm.class);
                                if (viewMultiList.get(i) instanceof EditText) {
                                    ((EditText) viewMultiList.get(i)).setText(answerForm.question_answer);
                                }
                            }
                            // Disabled after the fill, so the restored values are shown read-only.
                            for (View view : viewMultiList) {
                                view.setEnabled(false);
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
     * Builds one AnswerFormData per question row, writes the set to the sync table as "completed",
     * marks the form completed in the stakeholder's form list, and opens FormConfirmationActivity
     * with request code 6, whose result onActivityResult handles in its final branch.
     */
    private void setOfflineDataStudyForm(List<FormQuestionDbModel> arlDBQuestionsList2) {
        List<AnswerFormData> arlAnswerFormData = new ArrayList<>();

        if (arlDBQuestionsList2.size() > 0) {
            for (int i = 0; i < arlDBQuestionsList2.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arlDBQuestionsList2.get(i).questionId;
                // A null answer is stored as an empty string; the type branches below may
                // overwrite this.
                answerFormData.question_answer = arlDBQuestionsList2.get(i).answer != null ? arlDBQuestionsList2.get(i).answer : "";
                answerFormData.question_key = arlDBQuestionsList2.get(i).questionKey;
                answerFormData.question_title = arlDBQuestionsList2.get(i).questionTitle;
                answerFormData.question_type = arlDBQuestionsList2.get(i).questionType;

                // Media answers keep their stored value, possibly null, and a non-empty value is
                // also written to AllAnswerImagesTable under the user, stakeholder and question.
                if (arlDBQuestionsList2.get(i).questionType.equalsIgnoreCase("image") || arlDBQuestionsList2.get(i).questionType.equalsIgnoreCase("audio") || arlDBQuestionsList2.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerFormData.question_answer = arlDBQuestionsList2.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            new AllAnswerImagesTable(myDatabase).updateAns(appSession.getUserId(), strStakeHolderId, arlDBQuestionsList2.get(i).questionId, arlDBQuestionsList2.get(i).answer);
                        }
                    } catch (Exception e) {
                        // For these three types a failure clears the answer; the video and file
                        // branch below keeps it instead.
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (arlDBQuestionsList2.get(i).questionType.equalsIgnoreCase("video") || arlDBQuestionsList2.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = arlDBQuestionsList2.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            new AllAnswerImagesTable(myDatabase).updateAns(appSession.getUserId(), strStakeHolderId, arlDBQuestionsList2.get(i).questionId, arlDBQuestionsList2.get(i).answer);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (arlDBQuestionsList2.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    // MultipleFields: sub-answers stored in MultiFieldFormActivityQuestionsTable
                    // are collected and question_answer becomes their JSON; entries then parsed
                    // from the old answer string are added to multifield_answer afterwards, so
                    // they travel in that list but not in question_answer.
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultiFieldFormActivityQuestionsTable object = new MultiFieldFormActivityQuestionsTable(myDatabase);
                    List<AnswerForm> result = object.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, arlDBQuestionsList2.get(i).questionId);
                    if (result != null) {
                        for (AnswerForm answerForm : result) {
                            answerFormData.multifield_answer.add(answerForm);
                        }
                        Gson gson = new Gson();
                        answerFormData.question_answer = gson.toJsonTree(answerFormData.multifield_answer).toString();
                    }
                    try {
                        // The stored answer has to be a JSON array of JSON-object strings; if it
                        // does not parse, the catch keeps just the table entries.
                        List<String> arrOldAnswer = new Gson().fromJson(arlDBQuestionsList2.get(i).answer, ArrayList.class);
                        if (arrOldAnswer != null) {
                            for (int j = 0; j < arrOldAnswer.size(); j++) {
                                JsonObject jsnObj = new Gson().fromJson(arrOldAnswer.get(j), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();
                                // Each element needs question_id, question_key, question_title and
                                // question_type; a missing one throws and the catch ends the loop,
                                // keeping the elements already added.
                                answerForm.question_id = jsnObj.get("question_id").getAsString();
                                answerForm.question_key = jsnObj.get("question_key").getAsString();
                                answerForm.question_title = jsnObj.get("question_title").getAsString();
                                answerForm.question_type = jsnObj.get("question_type").getAsString();
                                // Media types fall back to an empty answer when question_answer is
                                // absent; the video and file branch leaves it unset instead.
                                if (answerForm.question_type.equalsIgnoreCase("image") || answerForm.question_type.equalsIgnoreCase("audio") || answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        answerForm.question_answer = jsnObj.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm.question_answer = jsnObj.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answerForm.question_answer = jsnObj.get("question_answer").getAsString();
                                }
                                answerFormData.multifield_answer.add(answerForm);
                            }

                        }
                        Log.e("Data", arlDBQuestionsList2.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = arlDBQuestionsList2.get(i).answer != null ? arlDBQuestionsList2.get(i).answer : "";
                }
                // Every row is added, including those whose type matched no branch above.
                arlAnswerFormData.add(answerFormData);
            }
        }

        SyncStudyFormTable syncStudyFormTable = null;

        if (strQcType != null) {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncStudyFormTable = new SyncStudyFormTable(myDatabase);
        } else {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncStudyFormTable = new SyncStudyFormTable(myDatabase);
        }
        // Both timestamps passed here are taken now, while startDate is the one set when the form
        // was loaded; latitude and longitude are those read before the confirmation dialog, or
        // later values set by gotLocation.
        syncStudyFormTable.insertToTable(arlAnswerFormData, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
        // The status update runs after the insert, and its failures are only printed.
        updateFormList("completed");
        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, FormConfirmationActivity.class);
        // onActivityResult treats request code 6 in its last branch, finishing this activity when
        // the result carries common_result 1 or 2.
        startActivityForResult(intent, 6);

    }

    /**
     * Fills everything about a question except the answer widgets: background, title, image,
     * instructions and add-more icons. With isFromEdit true it also builds the answer view through
     * setView; the add-more replay passes false and builds the repeated views itself.
     */
    private void setValueToScreen(FormQuestionDbModel questionData, boolean isFromEdit) {
        binding.tvQuesKey.setVisibility(View.GONE);
        // Label questions get the bisque background; other types get white.
        if (questionData.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }
        // When CommonUtils.getDrawable returns a drawable for the title, the shown text becomes
        // CommonUtils.firstString plus secondString with the drawable spanned over the last
        // character of firstString; otherwise the title is rendered from HTML with double line
        // breaks removed.
        if (CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, questionData.questionTitle) != null) {
            ImageSpan image = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, questionData.questionTitle));
            SpannableString str = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            str.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            binding.tvQuestionTitle.setText(str);
        } else {
            binding.tvQuestionTitle.setText(String.valueOf(android.text.Html.fromHtml(questionData.questionTitle)).replaceAll("\n\n", ""));
        }
        if (questionData.questionImage != null && questionData.questionImage.length() > 0 && !myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
        Picasso.with(mContext).load("file://" + imageTable.getLocalImage(questionData.questionImage)).into(binding.ivQuestionImage);
        // Recorded for the question now on screen.
        currentQuestionId = questionData.questionId;
        // With helptext null, the instruction views keep the visibility and content left by the
        // previous question.
        if (questionData.helptext != null) {
            if (questionData.helptext.instruction != null && questionData.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, questionData.helptext.instruction) != null) {
                    ImageSpan image = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, questionData.helptext.instruction));
                    SpannableString str = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    str.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    binding.tvInstruction.setText(str);
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(questionData.helptext.instruction));
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }
            // This check runs after the text check and sets tvInst again, so tvInst ends visible
            // only when an instruction file is present, even if instruction text exists.
            if (questionData.helptext.instruction_file != null && questionData.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AllDownloadedImageTable instructionImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                Picasso.with(mContext).load("file://" + instructionImageTable.getLocalImage(questionData.helptext.instruction_file)).into(binding.ivInstructionImage);
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // "1" shows the add and remove icons that drive the ivAddMore and ivSubMore cases in
        // onClick.
        if (questionData.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }
        if (isFromEdit) {
            setView(questionData, false);
        }
    }

    /**
     * Builds the answer view for a question, disabled so the review starts read-only until Edit is
     * chosen. With isFromEdit true the view is appended below the existing ones and tracked in
     * addMoreResponse; with false the answer area is cleared first. MultipleFields questions also
     * get one block per sub-question in llMultiField.
     */
    private void setView(FormQuestionDbModel questionDataObj, boolean isFromEdit) {
        try {
            // The validator is bound to this question; inside the MultipleFields loop it is
            // rebuilt per sub-question, so afterwards Next validates with the one bound to the
            // last sub-question.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionDataObj);

            // Throws CustomException for a question the factory cannot render; the catch at the
            // end shows it in an alert and nothing after this point runs.
            viewGroup = getViewOnType.getView(questionDataObj);

            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View view = viewGroup.getChildAt(i);
                    view.setEnabled(false);
                    viewList.add(view);
                }
            }
            if (isFromEdit) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);
                // Repeated responses are spaced with a 10 px top margin.
                viewGroup.setLayoutParams(params);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }

            binding.llAnswer.addView(viewGroup);
            // MultipleFields: the sub-field area and viewMultiList are reset, the sub-questions of
            // this parent are read, and each gets five children in order: title, question image,
            // instruction text, instruction image and answer view.
            if (questionDataObj.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
                viewMultiList.clear();
                TextView textView;
                ImageView imageView;
                ImageView ivInstruction;
                TextView tvInstruction;

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(myDatabase);

                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();

                arlDBMultiQuestionsList.addAll(multiFieldFormActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(), questionDataObj.questionId,
                        appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                        appSession.getUserLanguageId(), strStakeHolderId));
                // Counts sub-questions from 1, giving view ids 1001, 1002 and so on.
                int count = 0;

                for (FormQuestionDbModel multiQuestionData : arlDBMultiQuestionsList) {
                    count++;
                    textView = new TextView(mContext);
                    tvInstruction = new TextView(mContext);
                    imageView = new ImageView(mContext);
                    ivInstruction = new ImageView(mContext);

                    if (CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, multiQuestionData.questionTitle) != null) {
                        ImageSpan image = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, multiQuestionData.questionTitle));
                        SpannableString str = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        // An empty firstString spans the drawable over the first character instead
                        // of index -1. Only plain text is set afterwards, since toString drops the
                        // span.
                        if (CommonUtils.firstString.length() > 0)
                            str.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        else
                            str.setSpan(image, 0, 1, 0);
                        textView.setText(str.toString().trim());
                    } else {
                        textView.setText(String.valueOf(android.text.Html.fromHtml(multiQuestionData.questionTitle)).replaceAll("\n\n", ""));
                    }

                    // The ImageView is added even without an image, which keeps five children per
                    // sub-question.
                    if (multiQuestionData.questionImage != null && multiQuestionData.questionImage.length() > 0) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                        Picasso.with(mContext).load("file://" + imageTable.getLocalImage(multiQuestionData.questionImage)).into(imageView);
                    }

                    if (multiQuestionData.helptext != null) {
                        if (multiQuestionData.helptext.instruction != null && multiQuestionData.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, multiQuestionData.helptext.instruction) != null) {
                                ImageSpan image = new ImageSpan(CommonUtils.getDrawable(PreviewQuestionStudyFormActivity.this, multiQuestionData.helptext.instruction));
                                SpannableString str = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0)
                                    str.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                else
                                    str.setSpan(image, 0, 1, 0);
                                tvInstruction.setText(str.toString().trim());
                            } else {
                                tvInstruction.setText(Html.fromHtml(multiQuestionData.helptext.instruction).toString().trim());
                            }
                        }

                        if (multiQuestionData.helptext.instruction_file != null && multiQuestionData.helptext.instruction_file.length() > 0) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            Picasso.with(mContext).load("file://" + imageTable.getLocalImage(multiQuestionData.helptext.instruction_file)).into(ivInstruction);
                        }
                    }

                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, multiQuestionData);

                    viewGroup = getViewOnType.getView(multiQuestionData);
                    viewGroupMultiList.add(viewGroup);

                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View view = viewGroup.getChildAt(i);
                            view.setEnabled(false);
                            viewMultiList.add(view);
                        }
                    }
                    // Ids restart at 1001 on each setView call, so repeated MultipleFields blocks
                    // share ids; findViewById then returns the first match, and the restore loops
                    // in Next and Back count matches in order.
                    viewGroup.setId((count + 1000));
                    // Title and instruction share one params object with a 15 px top margin; the
                    // answer view gets its own with a 30 px bottom margin.
                    textView.setTextSize(15);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 15, 0, 0);
                    textView.setLayoutParams(params);
                    tvInstruction.setTextSize(15);
                    tvInstruction.setLayoutParams(params);

                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.setMargins(0, 0, 0, 30);
                    viewGroup.setLayoutParams(params2);
                    // The order of these five additions is what ivSubMore relies on when it
                    // removes the last five children to drop one block.
                    binding.llMultiField.addView(textView);
                    binding.llMultiField.addView(imageView);
                    binding.llMultiField.addView(tvInstruction);
                    binding.llMultiField.addView(ivInstruction);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel answerDBObj = new FormAnswerDbModel();
                    // The view id as text with any minus sign removed; Next parses it back with
                    // Integer.parseInt for findViewById, e.g. 1001 stays "1001".
                    answerDBObj.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    answerDBObj.questionData = multiQuestionData;
                    answerDBObj.multiFieldId = questionDataObj.questionId;

                    // Appended on each build, so revisiting a question adds more entries with the
                    // same parent id and view ids.
                    arlDBMultiAnswerList.add(answerDBObj);

                    // Only repeated builds, from add-more or the replay of saved responses, record
                    // entries here.
                    if (isFromEdit) {
                        if (tempDBMultiAnswerList.size() > 0) {
                            // Skip the answer when every pending entry already belongs to this multi-field question
                            boolean allOfThisField = true;
                            for (FormAnswerDbModel tempDBAnswerObj : tempDBMultiAnswerList) {
                                if (!tempDBAnswerObj.multiFieldId.equalsIgnoreCase(questionDataObj.questionId)) {
                                    allOfThisField = false;
                                }
                            }
                            if (!allOfThisField) {
                                // Reached when at least one pending entry belongs to another
                                // MultipleFields question.
                                tempDBMultiAnswerList.add(answerDBObj);
                            }
                        } else {
                            tempDBMultiAnswerList.add(answerDBObj);
                        }
                    }
                }

            } else {
                binding.llMultiField.removeAllViews();
            }

        } catch (CustomException e) {
            // Only CustomException is handled here; other exceptions reach the caller.
            CommonUtils.showAlert(PreviewQuestionStudyFormActivity.this, e.toString());
        }
    }

    /**
     * Prepares a question for preview: applies title/option replacement and autofill, and resolves
     * level, score, dynamic query, calculated, equation based and relational answers.
     */
    private void settingFormQuestion(FormQuestionDbModel mModel) {
        // Title and option replacement is enabled by "1". The replacement row names a source form
        // type, form and question, and the stakeholder's answer there becomes the replacement
        // text. The six form type names are matched case-insensitively; any other name leaves the
        // value empty, so nothing is replaced.
        if (!TextUtils.isEmpty(mModel.replacement_setting) && mModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replaceModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(myDatabase);
                // Returns the replacement settings for this form and question; if the read throws,
                // the default model built above stays in place.
                replaceModel = replacementTable.getTitleReplaceMentDetails(strFormId, mModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (replaceModel != null) {
                String stakeHolder_value = "";
                if (replaceModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                    stakeHolder_value = stakeholderTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId);
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    stakeHolder_value = FormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    stakeHolder_value = trackingAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    stakeHolder_value = scrTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    stakeHolder_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId);
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // Event Form answers are read from the same follow-up table as Follow Up Form.
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    stakeHolder_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId);
                }
                // Replacement needs both flags and a non-empty value. Example: title "Weight at
                // month @m" with token "@m" and a source answer of 12 becomes "Weight at month
                // 12"; every match of the token is replaced.
                if (!TextUtils.isEmpty(mModel.title_replacement) && mModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(stakeHolder_value)) {
                    // replaceAll treats replace_token as a regular expression. The
                    // characters $ and \ in stakeHolder_value are inserted as plain text.
                    // rather than plain text.
                    mModel.questionTitle = mModel.questionTitle.replaceAll(replaceModel.replace_token, java.util.regex.Matcher.quoteReplacement(stakeHolder_value));
                }
                // Both the value and the key of each option are rewritten with the same token; the
                // option objects are changed in place and the list is rebuilt from them in the
                // same order.
                if (!TextUtils.isEmpty(mModel.option_replacement) && mModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(stakeHolder_value)) {
                    List<OptionsModel> arlOptionsList = new ArrayList<>();
                    if (mModel.options.size() > 0) {
                        for (int i = 0; i < mModel.options.size(); i++) {
                            OptionsModel optionsModel = mModel.options.get(i);
                            optionsModel.value = optionsModel.value.replaceAll(replaceModel.replace_token, java.util.regex.Matcher.quoteReplacement(stakeHolder_value));
                            optionsModel.key = optionsModel.key.replaceAll(replaceModel.replace_token, java.util.regex.Matcher.quoteReplacement(stakeHolder_value));
                            arlOptionsList.add(optionsModel);
                        }
                        mModel.options.clear();
                        mModel.options.addAll(arlOptionsList);
                    }
                }
            }
        }
        // Autofill: the same six source form types supply a value that becomes the question's
        // answer, replacing any stored one; an empty value leaves the answer as it was.
        if (!TextUtils.isEmpty(mModel.autofill_setting) && mModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                autoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, mModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (autoFillModel != null) {
                String stakeHolder_value = "";
                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                    stakeHolder_value = stakeholderTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    stakeHolder_value = FormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    stakeHolder_value = trackingAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    stakeHolder_value = scrTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    stakeHolder_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    stakeHolder_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(stakeHolder_value)) {
                    mModel.answer = stakeHolder_value;
                }
            }
        }
        // The branches from here form one else-if chain: level, score, dynamic query, calculated
        // field, equation based and relational, so at most one derived answer is computed. The
        // dynamic query flag is looked at only for types that are neither level nor score.
        if (mModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arlLevelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                // Level settings are read for the question row's formId rather than strFormId.
                arlLevelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), mModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> selectedAnswerList = new ArrayList<>();
            if (arlLevelList.size() > 0) {
                // Each setting compares the stakeholder's answer in its source form with
                // option_answer, trimmed and case-insensitive, adding "true" followed by its
                // operator, or "false". Example: first setting matches with operator "&&", second
                // does not: the list is ["true", "&&", "false"] and goes to
                // CommonUtils.getLevelCal.
                for (LevelModel levelModel : arlLevelList) {
                    String question_value = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                        question_value = stakeholderTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        question_value = FormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        question_value = trackingAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        question_value = scrTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        question_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        question_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }
                    // An empty source answer adds nothing to the list.
                    if (!TextUtils.isEmpty(question_value)) {
                        if (question_value.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            selectedAnswerList.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                selectedAnswerList.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            selectedAnswerList.add("false");
                        }
                    }
                }
                try {
                    if (selectedAnswerList.size() > 0) {
                        // A true result shows the first setting's level_name, whichever setting
                        // matched; a false one shows "No level.". With no source answers found the
                        // list is empty and the answer is left unchanged.
                        mModel.answer = CommonUtils.getLevelCal(selectedAnswerList) ? arlLevelList.get(0).level_name : "No level.";
                    }
                } catch (Exception e) {
                    // A failed evaluation clears the answer.
                    e.printStackTrace();
                    mModel.answer = "";
                }
            }
        } else if (mModel.questionType.equalsIgnoreCase("score")) {
            // Score: the questions selected by score_preference are loaded with their logic
            // attached the same way as on the first load, and the score values of their chosen
            // options are summed.
            List<FormQuestionDbModel> questionDbList = new ArrayList<>();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
            questionDbList.addAll(formActivityQuestionsTable.getAllQuestionAnswerListWithIn(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, mModel.score_preference));
            for (int i = 0; i < questionDbList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                questionDbList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), questionDbList.get(i).formId, questionDbList.get(i).questionId));
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                questionDbList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), questionDbList.get(i).formId, questionDbList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), questionDbList.get(i).formId, questionDbList.get(i).questionId);
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), questionDbList.get(i).formId, questionDbList.get(i).questionId);
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), questionDbList.get(i).formId, questionDbList.get(i).questionId);
                questionDbList.get(i).logic = logicModel;
            }
            int totalScore = 0;
            for (FormQuestionDbModel questionDb : questionDbList) {
                if (questionDb.options != null && questionDb.options.size() > 0 && !TextUtils.isEmpty(questionDb.answer)) {
                    // Multi-choice answers are joined with §; each part is compared
                    // case-insensitively with each option value. Example: answer "Yes§No" with
                    // option scores 2 and 3 gives 5. A non-numeric score makes Integer.parseInt
                    // throw out of this method.
                    String[] answerSplit = questionDb.answer.split("\u00a7");
                    if (answerSplit.length > 0) {
                        for (String anAnswerSplit : answerSplit) {
                            for (OptionsModel optionsModel : questionDb.options) {
                                if (anAnswerSplit.equalsIgnoreCase(optionsModel.value) && !TextUtils.isEmpty(optionsModel.score)) {
                                    totalScore = totalScore + Integer.parseInt(optionsModel.score);
                                }
                            }
                        }
                    } else {
                        // Reached only when the answer consists solely of § characters, because
                        // split then returns an empty array.
                        for (OptionsModel optionsModel : questionDb.options) {
                            if (questionDb.answer.equalsIgnoreCase(optionsModel.value) && !TextUtils.isEmpty(optionsModel.score)) {
                                totalScore = totalScore + Integer.parseInt(optionsModel.score);
                            }
                        }
                    }
                }
            }
            // Questions without options or without an answer contribute nothing, so the result can
            // be "0".
            mModel.answer = String.valueOf(totalScore);
        } else if (!TextUtils.isEmpty(mModel.dynamic_query) && mModel.dynamic_query.equalsIgnoreCase("1")) {
            // Dynamic query: reads a from answer and a to answer from their source forms, then
            // applies dynamic_query_function. The early returns below leave the answer as it was.
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDatabase);
                // If the read throws, the default model stays and its form type fields are
                // compared below.
                dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, mModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String fromQuestionAnswer = "";
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                fromQuestionAnswer = stakeholderTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                fromQuestionAnswer = FormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                fromQuestionAnswer = trackingAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                fromQuestionAnswer = scrTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                fromQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                fromQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            }
            String toQuestionAnswer = "";
            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                toQuestionAnswer = stakeholderTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                toQuestionAnswer = FormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                toQuestionAnswer = trackingAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                toQuestionAnswer = scrTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                toQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                toQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            }
            String stakeHolder_value;
            // date_diff needs both answers present and neither equal to the date marker
            // 99-99-9999, the same string getFormattedAnswerKey returns for dates.
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (fromQuestionAnswer != null && toQuestionAnswer != null && !fromQuestionAnswer.equalsIgnoreCase("99-99-9999") && !toQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getDateBetweenDates(fromQuestionAnswer, toQuestionAnswer);
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // The age functions use the to answer when it is present and not the marker;
                // otherwise the current time in milliseconds, as text, is passed instead. A marker
                // from answer returns with no change.
                if (toQuestionAnswer != null && !toQuestionAnswer.equalsIgnoreCase("99-99-9999") && !fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromQuestionAnswer, toQuestionAnswer);
                } else if (fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    stakeHolder_value = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date need just the from answer.
                if (!fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getYearFromDate(fromQuestionAnswer);
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (!fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getMonthFromDate(fromQuestionAnswer);
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (!fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getDayFromDate(fromQuestionAnswer);
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (toQuestionAnswer != null && !toQuestionAnswer.equalsIgnoreCase("99-99-9999") && !fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(fromQuestionAnswer, toQuestionAnswer);
                } else if (fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    stakeHolder_value = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(fromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (toQuestionAnswer != null && !toQuestionAnswer.equalsIgnoreCase("99-99-9999") && !fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromQuestionAnswer, toQuestionAnswer);
                } else if (fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    stakeHolder_value = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (toQuestionAnswer != null && !toQuestionAnswer.equalsIgnoreCase("99-99-9999") && !fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(fromQuestionAnswer, toQuestionAnswer);
                } else if (fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    stakeHolder_value = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(fromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else {
                // Any other function name leaves the answer unchanged.
                return;
            }
            mModel.answer = stakeHolder_value;
        } else if (mModel.questionType.equalsIgnoreCase("calculated-field")) {
            // Calculated field: CalculatedFieldTable rows are folded in order. Rows whose
            // cal_question_type is Date feed calculateCalendar, building a date string; the others
            // feed calculateMath, building an integer starting from 0. The date string is the
            // answer when one was produced, otherwise the integer.
            List<CalculatedModel> calculatedFieldList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                calculatedFieldList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, mModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String stakeHolder_value = "";
            int questionValue = 0;
            for (CalculatedModel calculatedModel : calculatedFieldList) {
                String question_value = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                    // Unlike the lookups above, these read the answer by question and stakeholder
                    // without the source form id.
                    question_value = stakeholderTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    question_value = FormActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    question_value = trackingAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    question_value = scrTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    question_value = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    question_value = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    // A missing or marker date leaves the running date string unchanged.
                    if (question_value != null && !question_value.equalsIgnoreCase("99-99-9999")) {
                        stakeHolder_value = DynamicCalculationForFormUtil.calculateCalendar(stakeHolder_value, calculatedModel.operator, question_value, calculatedModel.value_to_be_added);
                    }
                } else {
                    questionValue = DynamicCalculationForFormUtil.calculateMath(questionValue, calculatedModel.operator, question_value, calculatedModel.value_to_be_added);
                }
            }
            // With numeric rows only, the answer is the final integer as text, such as "0" when
            // the table has no rows.
            if (TextUtils.isEmpty(stakeHolder_value)) {
                stakeHolder_value = String.valueOf(questionValue);
            } else {
                stakeHolder_value = stakeHolder_value.trim();
            }
            mModel.answer = stakeHolder_value;
        } else if (mModel.questionType.equalsIgnoreCase("equation_based")) {
            // equation_based is computed exactly like calculated-field, from the same table.
            List<CalculatedModel> calculatedFieldList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                calculatedFieldList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, mModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String stakeHolder_value = "";
            int questionValue = 0;
            for (CalculatedModel calculatedModel : calculatedFieldList) {
                String question_value = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                    question_value = stakeholderTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    question_value = FormActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    question_value = trackingAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    question_value = scrTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    question_value = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    question_value = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (question_value != null && !question_value.equalsIgnoreCase("99-99-9999")) {
                        stakeHolder_value = DynamicCalculationForFormUtil.calculateCalendar(stakeHolder_value, calculatedModel.operator, question_value, calculatedModel.value_to_be_added);
                    }
                } else {
                    questionValue = DynamicCalculationForFormUtil.calculateMath(questionValue, calculatedModel.operator, question_value, calculatedModel.value_to_be_added);
                }
            }
            if (TextUtils.isEmpty(stakeHolder_value)) {
                stakeHolder_value = String.valueOf(questionValue);
            } else {
                stakeHolder_value = stakeHolder_value.trim();
            }
            mModel.answer = stakeHolder_value;
        } else if (mModel.relational_field != null && mModel.relational_field.equalsIgnoreCase("1")) {
            // Relational field: the reference question's answer is mapped to the key of the
            // matching option and stored in relationalDummyAnswer; the question's own answer is
            // not changed.
            ReplacementAutoFillModel relationModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDatabase);
                // If the read throws, the default model stays.
                relationModel = relationQuestionTable.getTitleReplaceMentDetails(strFormId, mModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String stakeQuestionValue = "";
            if (relationModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                stakeQuestionValue = stakeholderTable.getAnswerByQuestionId(appSession.getUserId(), relationModel.reference_question_id, strStakeHolderId);
            } else if (relationModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                stakeQuestionValue = FormActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (relationModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                stakeQuestionValue = trackingAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (relationModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                stakeQuestionValue = scrTable.getAnswerOfStakeQuestionId(appSession.getUserId(), relationModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (relationModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                stakeQuestionValue = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), relationModel.reference_question_id, strStakeHolderId);
            } else if (relationModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                stakeQuestionValue = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), relationModel.reference_question_id, strStakeHolderId);
            }
            // Looks for the reference question in this form's loaded list; the first entry with
            // that id ends the search, whether or not an option matched. An option value equal to
            // the answer, ignoring case, gives the key.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(relationModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                            if (stakeQuestionValue.equalsIgnoreCase(optionsModel.value)) {
                                mModel.relationalDummyAnswer = optionsModel.key;
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /*
     * for study form skip
     * */
    private void skipFieldsStudyForm(String answer, List<FieldSkipPatternModel> listFormSkipPattern, String strStakeHolderId, String strFormId, String strFormVersion, boolean isToBeSkip, List<OptionsModel> optionsModels) {
        // For each field skip pattern, the answer is first turned into keys by
        // getFormattedAnswerKey using the pattern's question_type. Patterns with is_unknown set to
        // something other than "0" react to the marker strings; the others skip or release their
        // listed questions when a key equals one of the pattern's responses, depending on
        // isToBeSkip.
        for (FieldSkipPatternModel formSkipPatternModel : listFormSkipPattern) {
            List<String> listResponse = formSkipPatternModel.response;
            List<String> formattedAnswer = getFormattedAnswerKey(answer, optionsModels, formSkipPatternModel.question_type);

            for (String getAnswer : formattedAnswer) {

                if (formSkipPatternModel.is_unknown != null && !formSkipPatternModel.is_unknown.equalsIgnoreCase("0")) {
                    // skip_questions is a comma-separated list of question ids, used without
                    // trimming.
                    String[] strSplitedSkip = formSkipPatternModel.skip_questions.split(",");

                    for (int i = 0; i < strSplitedSkip.length; i++) {

                        FormActivityQuestionsTable formActivityQuestionsTable;
                        // unknown-value answers skip the question, any other answer releases it
                        if (getAnswer.equalsIgnoreCase("9999999999999999") || getAnswer.equalsIgnoreCase("99-99-9999")
                                || getAnswer.equalsIgnoreCase("99:99") || getAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                            // getQuestionSkipFrom gives the id of the question that skipped this
                            // one; null or empty means it is not skipped yet.
                            String QuestionSkipFormID = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strSplitedSkip[i], this.strStakeHolderId);

                            if (QuestionSkipFormID == null || QuestionSkipFormID.equalsIgnoreCase("")) {
                                // Marks the question skipped with this pattern's question as its
                                // source, so a skip recorded earlier by another question keeps its
                                // source. The lookup above reads the field this.strStakeHolderId,
                                // while this update is passed the method's strStakeHolderId
                                // argument.
                                formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strSplitedSkip[i], strStakeHolderId, strFormId, strFormVersion, 1, formSkipPatternModel.question_id);
                            }
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                            // Release happens only when this pattern's question is the recorded
                            // source; skips set by other questions stay.
                            if (formSkipPatternModel.question_id.equalsIgnoreCase(formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strSplitedSkip[i], this.strStakeHolderId))) {
                                formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strSplitedSkip[i], strStakeHolderId, strFormId, strFormVersion, 0, "");
                            }
                        }
                    }

                } else {
                    for (int j = 0; j < listResponse.size(); j++) {

                        // Example: responses ["1","3"] and keys [3] match on "3", so every id in
                        // skip_questions is skipped, or released when isToBeSkip is false.
                        if (getAnswer.equalsIgnoreCase(listResponse.get(j))) {
                            String[] strSplitedSkip = formSkipPatternModel.skip_questions.split(",");

                            for (int i = 0; i < strSplitedSkip.length; i++) {

                                // Next passes true to apply skips; Back passes false to undo them.
                                if (isToBeSkip) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                    String QuestionSkipFormID = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strSplitedSkip[i], this.strStakeHolderId);

                                    if (QuestionSkipFormID == null || QuestionSkipFormID.equalsIgnoreCase(""))
                                        formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strSplitedSkip[i], strStakeHolderId, strFormId, strFormVersion, 1, formSkipPatternModel.question_id);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                    if (formSkipPatternModel.question_id.equalsIgnoreCase(formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strSplitedSkip[i], this.strStakeHolderId)))
                                        formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strSplitedSkip[i], strStakeHolderId, strFormId, strFormVersion, 0, "");

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Form-level counterpart: a key matching one of a pattern's responses, trimmed on both sides,
     * sets the skip flag of each form in skip_forms for this stakeholder to 1 when isToBeSkip is
     * true or 0 otherwise. Forms are updated without checking which question skipped them.
     */
    private void skipForm(String answerKey, List<FormSkipPatternModel> listFormSkipPattern, String strStakeHolderId, List<OptionsModel> optionsModels, boolean isToBeSkip) {
        if (listFormSkipPattern == null || listFormSkipPattern.size() <= 0) {
            return;
        }

        for (FormSkipPatternModel formSkipPatternModel : listFormSkipPattern) {
            List<String> listResponse = formSkipPatternModel.response;
            List<String> formattedAnswer = getFormattedAnswerKey(answerKey, optionsModels, formSkipPatternModel.question_type);

            for (String getAnswer : formattedAnswer) {
                for (int j = 0; j < listResponse.size(); j++) {
                    if (getAnswer.trim().equalsIgnoreCase(listResponse.get(j).trim())) {
                        // skip_forms is a comma-separated list of form ids, used without trimming.
                        String[] strSplitedSkip = formSkipPatternModel.skip_forms.split(",");

                        for (int i = 0; i < strSplitedSkip.length; i++) {

                            if (isToBeSkip) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strSplitedSkip[i], strStakeHolderId, 1);
                            } else {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strSplitedSkip[i], strStakeHolderId, 0);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Marks this form's status for the stakeholder in the form list; failures are printed and
     * ignored.
     */
    private void updateFormList(String formStatus) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
            stakeHolderFormListTable.updateStatus(appSession.getUserId(), strFormId, formStatus, strStakeHolderId, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Next task. The background step sleeps 100 ms and does nothing else; validation, rule
     * application, saving and moving to the next question all happen in onPostExecute on the main
     * thread while the progress dialog is up.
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
            // Shown before the work and dismissed at the end of onPostExecute.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Without Verify or Edit chosen, the snackbar in the else branch is shown and nothing
            // is saved.
            if (checkValidation()) {

                // With no questions loaded there is nothing to validate or save.
                if (arlDBQuestionsList.size() == 0) {
                    if (progressDialogBack != null) {
                        progressDialogBack.dismiss();
                    }
                    return;
                }

                boolean isValid = true;
                try {
                    // A required question is judged by one doValidationOnView call. The
                    // non-required branch validates a non-empty answer, then the required
                    // sub-fields of a MultipleFields question and the date conditions; those extra
                    // checks are not reached for required questions.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    } else {
                        String ans = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        // A blank optional answer counts as valid without running the validator.
                        if (ans.length() > 0) {
                            isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        } else {
                            isValid = true;
                        }
                        if (isValid) {
                            if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                                // Stops at the first required sub-field that fails; sub-fields of
                                // other parents are passed over by the id filter.
                                if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                    for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                        if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                            if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                                ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                                isValid = validationOfAllView.doValidationOnView(viewGroup, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                                if (!isValid)
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Date questions are checked against validation conditions whose ID equals
                        // this question id. The expression is JSON whose key "1" holds an array
                        // read as: index 1 operator, 2 form id, 3 form type, 4 question id, 5
                        // message.
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<ValidationConditionModel> list = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(list.get(i).ID)) {
                                        JSONObject jsonObject = new JSONObject(list.get(i).expression);
                                        JSONArray jsonArray = (JSONArray) jsonObject.get("1");
                                        String rightQuestioncondition = "";
                                        String rightQuestionID = "";
                                        String rightdate = "";
                                        String rightFormId = "";
                                        String rightFormType = "";
                                        String message = "";
                                        // An empty array leaves every part empty, so the
                                        // rightQuestionID check below skips the comparison.
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            rightQuestioncondition = (String) jsonArray.get(1);
                                            rightFormId = (String) jsonArray.get(2);
                                            rightFormType = (String) jsonArray.get(3);
                                            rightQuestionID = (String) jsonArray.get(4);
                                            message = (String) jsonArray.get(5);

                                        }
                                        // The compared date lives in this form when no form id is
                                        // given or it equals strFormId; it is read through
                                        // getNextQuestionById on a table built from the context.
                                        if (rightFormId == null || rightFormId.equalsIgnoreCase(strFormId)) {
                                            try {
                                                rightdate = new FormActivityQuestionsTable(mContext).getNextQuestionById(appSession.getUserId(), rightQuestionID, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId).answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            // In other forms the table is chosen by form type; a
                                            // form type matching none of them leaves the right
                                            // date empty.
                                            if (rightFormType != null && rightFormType.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    rightdate = new StakeHolderActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), rightQuestionID, rightFormId, appSession.getUserLanguageId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // For Stack Holder Form an empty result, including
                                                // one left by a failed read, falls back to the
                                                // created-stakeholder sync table.
                                                if (rightdate.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        rightdate = new SyncCreateStakeHolderTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), rightQuestionID, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            } else if (rightFormType != null && rightFormType.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    rightdate = new SyncScreeningFormTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), rightQuestionID, rightFormId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (rightFormType != null && rightFormType.equalsIgnoreCase("Potential Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    rightdate = new PotentialFollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), rightQuestionID, rightFormId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (rightFormType != null && rightFormType.equalsIgnoreCase("Tracking Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    rightdate = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), rightQuestionID, rightFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (rightFormType != null && rightFormType.equalsIgnoreCase("Medical Report Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    rightdate = new MedicalFormQuestionAnswerTable(myDatabase,mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), rightQuestionID, rightFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (rightFormType != null && rightFormType.equalsIgnoreCase("Follow Up Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    rightdate = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), rightQuestionID, rightFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }
                                        // Both answers are parsed with the Date(String)
                                        // constructor. An empty side stays null, and a comparison
                                        // involving a null date throws, which the outer catch
                                        // turns into a valid result.
                                        Date rightDate = null;
                                        Date leftDate = null;
                                        if (ans != null && !ans.equalsIgnoreCase("")) {
                                            leftDate = new Date(ans);
                                        }
                                        if (rightdate != null && !rightdate.equalsIgnoreCase("")) {
                                            rightDate = new Date(rightdate);
                                        }
                                        // No question id, or "none", means no date comparison.
                                        if (rightQuestionID != null && (!rightQuestionID.equalsIgnoreCase("") && (!rightQuestionID.equalsIgnoreCase("none")))) {
                                            // A failing comparison shows the condition's message
                                            // and blocks moving on. ">" passes only when the
                                            // entered date is strictly after the other one, so
                                            // equal dates fail it while ">=" accepts them. Unknown
                                            // operators leave isValid as it was.
                                            switch (rightQuestioncondition) {
                                                case ">":
                                                    if (leftDate.after(rightDate)) {
                                                        isValid = true;
                                                    } else {
                                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                        isValid = false;
                                                    }
                                                    break;

                                                case "<":
                                                    if (leftDate.before(rightDate)) {
                                                        isValid = true;
                                                    } else {
                                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                        isValid = false;
                                                    }
                                                    break;
                                                case "<=":
                                                    if (leftDate.equals(rightDate) || leftDate.before(rightDate)) {
                                                        isValid = true;
                                                    } else {
                                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                        isValid = false;
                                                    }
                                                    break;
                                                case ">=":
                                                    if (leftDate.equals(rightDate) || leftDate.after(rightDate)) {
                                                        isValid = true;
                                                    } else {
                                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                        isValid = false;
                                                    }
                                                    break;
                                                case "=":
                                                    if (leftDate.equals(rightDate)) {
                                                        isValid = true;
                                                    } else {
                                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                        isValid = false;
                                                    }
                                                    break;
                                                case "!=":
                                                    if (!leftDate.equals(rightDate)) {
                                                        isValid = true;
                                                    } else {
                                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                        isValid = false;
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
                    // Any exception during validation counts as valid, so a malformed condition
                    // does not block the reviewer.
                    e.printStackTrace();
                    isValid = true;
                }


                // Once valid, the on-screen answer is read and up to three kinds of rule may act
                // before saving: month calculation, dynamic eligibility and range skip, tried in
                // that order with the first enabled one winning, then field and form skip
                // patterns.
                if (isValid) {
                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    String ansSaveInDB = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    // These rules apply only to numeric, computed and choice types.
                    if (questionType.equals("decimal") || questionType.equals("equation_based") || questionType.equals("float") || questionType.equals("calculated-field")
                            || questionType.equals("score") || questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                        // Month calculation is enabled by a status other than null, "" or "0". The
                        // answer has to parse as an integer; each setting whose inclusive range
                        // contains it skips forms with flag 1 or skips questions not already
                        // skipped, naming the current question as their source.
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<MonthCalculationModel> list = new MonthCalculationTable(myDatabase).getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (MonthCalculationModel model : list) {
                                    if (model.range_start != null && model.range_end != null) {
                                        int value;
                                        try {
                                            value = Integer.parseInt(ansSaveInDB);
                                        } catch (NumberFormatException e) {
                                            // A non-integer answer such as "Yes" passes over this
                                            // setting.
                                            continue;
                                        }
                                        if (Integer.parseInt(model.range_start) <= value && value <= Integer.parseInt(model.range_end)) {
                                            if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] skippedForm = model.skiped_form.split(",");
                                                for (int j = 0; j < skippedForm.length; j++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), skippedForm[j], strStakeHolderId, 1);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] skippedQuestion = model.skiped_question.split(",");
                                                for (int j = 0; j < skippedQuestion.length; j++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                    String skipFrom = activityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skippedQuestion[j], strStakeHolderId);
                                                    if (skipFrom == null || skipFrom.equalsIgnoreCase(""))
                                                        activityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skippedQuestion[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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
                            List<DynamicEligibilitySettingModel> list = new DynamicEligibilityTable(myDatabase).getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (DynamicEligibilitySettingModel model : list) {
                                    String[] answerKeyArray = null;
                                    // The answer keys of the current view, split on §, are each
                                    // replaced as whole words by "true" in the setting's equation.
                                    // Example: equation "(1 || 3) && 4" with keys "1§4" becomes
                                    // "(true || 3) && true", and then "(true || false) && true"
                                    // after the next step.
                                    if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                        String answerKey = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                                        answerKeyArray = answerKey.split("§");
                                    }
                                    if (answerKeyArray!=null && answerKeyArray.length>0){
                                        for (int i = 0; i < answerKeyArray.length; i++) {
                                            // The equation is rewritten on the setting object
                                            // itself, so the original numbers are gone from that
                                            // model once this runs.
                                            model.equation = model.equation.replaceAll("\\b" + answerKeyArray[i] + "\\b", "true");
                                        }
                                    }


                                    // Every number still left is an unselected key and becomes "false", each
                                    // number as a whole word, so 12 is not taken as 1 and 2.
                                    model.equation = model.equation.replaceAll("\\b\\d+\\b", "false");
                                    boolean status;

                                    // CommonUtils.getResultFinal evaluates the rewritten
                                    // expression; true applies the setting's action.
                                    status = CommonUtils.getResultFinal(model.equation);
                                    if (status) {
                                        if (model.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] skippedForm = model.skiped_form.split(",");
                                            for (int j = 0; j < skippedForm.length; j++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), skippedForm[j], strStakeHolderId, 1);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] skippedQuestion = model.skiped_question.split(",");
                                            for (int j = 0; j < skippedQuestion.length; j++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                String skipFrom = activityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skippedQuestion[j], strStakeHolderId);
                                                if (skipFrom == null || skipFrom.equalsIgnoreCase(""))
                                                    activityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skippedQuestion[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                            }
                                        }
                                    }
                                }

                            }


                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<SkipSettingModel> list = new SkipSettingTable(myDatabase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (SkipSettingModel model : list) {
                                    // Only range_based settings act. Both actions take their ids
                                    // from skip_questions, and the action names are form_skip and
                                    // question_skip rather than the skip_form and skip_question
                                    // used above.
                                    if (model.skip_based_on != null && model.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (model.start_value != null && model.end_value != null) {
                                            int value;
                                            try {
                                                value = Integer.parseInt(ansSaveInDB);
                                            } catch (NumberFormatException e) {
                                                continue;
                                            }
                                            if (Integer.parseInt(model.start_value) <= value && value <= Integer.parseInt(model.end_value)) {
                                                if (model.action_type.equalsIgnoreCase("form_skip")) {
                                                    String[] skippedForm = model.skip_questions.split(",");
                                                    for (int j = 0; j < skippedForm.length; j++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), skippedForm[j], strStakeHolderId, 1);
                                                    }
                                                } else if (model.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] skippedQuestion = model.skip_questions.split(",");
                                                    for (int j = 0; j < skippedQuestion.length; j++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                        String skipFrom = activityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skippedQuestion[j], strStakeHolderId);
                                                        if (skipFrom == null || skipFrom.equalsIgnoreCase(""))
                                                            activityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skippedQuestion[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Field skip patterns run with isToBeSkip true on the saved answer, then form
                    // skip patterns with the same answer.
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                        skipFieldsStudyForm(ansSaveInDB, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                    }
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                        skipForm(ansSaveInDB, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    }

                    // Saves each sub-field answer of this MultipleFields question, found by the
                    // view id recorded in setView; the edit value follows the same blank rule as
                    // saveValueOfAnswerInDatabase.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {

                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                if (!arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId))
                                    continue;
                                ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String ansSave = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(i).questionData);
                                try {
                                    String value = "0";
                                    if (ansSave.trim().length() != 0) {
                                        value = "1";
                                    }
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldFormActivityQuestionsTable table = new MultiFieldFormActivityQuestionsTable(myDatabase);
                                    table.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, ansSave, value, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId,startDate);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Repeated responses are read from every view in addMoreResponse with the
                    // current view type, stored in mapAddMore and saved as List.toString, e.g.
                    // answers 3 and 5 save "[3, 5]". The add-more state is then reset for the next
                    // question.
                    try {
                        if (addMoreResponse.size() > 0) {
                            List<String> answerList = new ArrayList<>();
                            for (ViewGroup viewGroup : addMoreResponse) {
                                String result = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroup, arlDBQuestionsList.get(questionPointer));
                                answerList.add(result);
                            }
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, answerList);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            countMoreResponse = 0;
                            addMoreResponse.clear();

                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answerList.toString(), "1");
                        } else {
                            // A single response saves the answer read above.
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), ansSaveInDB, "1");

                        }
                    } catch (RuntimeException e) {
                        // A save failure is printed and the form still moves on.
                        e.printStackTrace();
                    }

                    try{
                        // Moves forward: the pointer is increased, the row at that position is
                        // read, Verify or Edit is set from its isInCorrect flag, skipped rows
                        // continue the loop, and the first other row is displayed. The loop ends
                        // at the break below, after one row is shown or the list is exhausted.
                        while (true) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                            questionPointer++;
                            if (questionPointer < maxQuestions) {
                                formQuestionDbModel = activityQuestionsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);
                                // A row that cannot be read is null here; the resulting exception
                                // ends the loop through the catch at its end, with nothing new
                                // shown.
                                if(formQuestionDbModel.isInCorrect==1){
                                    binding.rbCorrect.setChecked(false);
                                    binding.rbIncorrect.setChecked(true);
                                }else{
                                    binding.rbCorrect.setChecked(true);
                                    binding.rbIncorrect.setChecked(false);
                                }
                                // a skipped question moves straight on to the next one
                                if (formQuestionDbModel.skipQuestion == 1) {
                                    continue;
                                }
                                // A question saved with repeated responses is rebuilt from
                                // mapAddMore: the heading without a view, then one view per saved
                                // answer, with countMoreResponse set to their number so the add
                                // limit continues from there.
                                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();
                                    List<String> answerList = mapAddMore.get(formQuestionDbModel.questionId);
                                    countMoreResponse = answerList.size();
                                    for (String answerMap : answerList) {
                                        formQuestionDbModel.answer = answerMap;
                                        setView(formQuestionDbModel, true);
                                    }
                                    if(formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")){
                                        if (tempDBMultiAnswerList!=null && tempDBMultiAnswerList.size()>0){
                                            for (int j=0;j<tempDBMultiAnswerList.size();j++){
                                                // For repeated MultipleFields blocks, stored
                                                // sub-answers are read from the stakeholder or the
                                                // screening multi-field table according to strFrom
                                                // and, when they form a JSON array, written into
                                                // matching EditTexts.
                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)){
                                                    String ans="";
                                                    if (strFrom!=null && strFrom.equalsIgnoreCase("Stack Holder Form")){

                                                        if (!myDatabase.isOpen()){
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }

                                                        ans= new MultiFieldStackHolderQuestionTable(myDatabase).getAnswer(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,strFormId,tempDBMultiAnswerList.get(j).questionData.questionId);
                                                    }else {
                                                        if (!myDatabase.isOpen()){
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }

                                                        ans= new MultiFieldScreenFormQuestionTable(myDatabase).getAnswer(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,strFormId,tempDBMultiAnswerList.get(j).questionData.questionId);
                                                    }
                                                    if (ans.contains("[")){
                                                        List<String> answer = new Gson().fromJson(ans,ArrayList.class);



                                                        int countFor=0;
                                                        // Repeated blocks share view ids, so countFor walks
                                                        // the array across them. Example: two blocks whose
                                                        // sub-field has id 1001 and a stored ["4","7"] get 4
                                                        // in the first block and 7 in the second.
                                                        for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                                            if (binding.llMultiField.getChildAt(k).getId()!=0){
                                                                if (binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(tempDBMultiAnswerList.get(j).viewId)) {
                                                                    ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(k);

                                                                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                        if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                            ((EditText) viewGroup.getChildAt(0)).setText(answer.get(countFor));
                                                                        }
                                                                        countFor++;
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
                                    // A plain question gets its derived values recomputed by
                                    // settingFormQuestion before display.
                                    if (formQuestionDbModel != null) {
                                        settingFormQuestion(formQuestionDbModel);
                                        setValueToScreen(formQuestionDbModel, true);

                                    }
                                }
                                // The last index relabels Next as Submit; Back is shown for any
                                // question reached by a forward move.
                                if (questionPointer == maxQuestions - 1) {
                                    binding.tvNext.setText(R.string.submit);
                                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                } else {
                                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                }
                            }
                            // Submission starts only once the pointer has passed the last question
                            // and the button text equals "Submit" ignoring case.
                            if (questionPointer == (maxQuestions) && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                if (progressDialogBack != null) {
                                    progressDialogBack.dismiss();
                                }
                                // Without location permission a permission request is made
                                // instead, and the form is not submitted.
                                if (CommonUtils.checkPermission(mContext)) {
                                    LocationManager manager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
                                    // With the GPS and network location providers off, the user is offered
                                    // the location settings screen, opened with request code 100.
                                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                        CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                startActivityForResult(intent, AppConstant.REQUEST_CODE_LOCATION);

                                            }
                                        });
                                    } else {
                                        // Coordinates are read from LocationSession straight after
                                        // requesting an update; gotLocation may replace them later
                                        // when a fix arrives.
                                        locationTracker.onUpdateLocation();
                                        LocationSession locationSession = new LocationSession(mContext);
                                        latitude = locationSession.getLatitude();
                                        longitude = locationSession.getLongitude();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                        // The confirmation cannot be cancelled by tapping outside
                                        // it; Ok gathers the form's rows and saves them, Cancel
                                        // re-enables Next.
                                        builder.setCancelable(false);
                                        builder.setMessage(getString(R.string.msg_submition));
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                List<FormQuestionDbModel> list = new ArrayList<>();
                                                // Collected while Next reads Submit, which selects
                                                // the second list query in
                                                // getAllDataFromDatabaseStudyForm.
                                                list.addAll(getAllDataFromDatabaseStudyForm());
                                                setOfflineDataStudyForm(list);
                                            }
                                        });
                                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                binding.tvNext.setEnabled(true);
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    }
                                } else {
                                    // The request's result arrives in onRequestPermissionsResult.
                                    CommonUtils.requestPermission(mContext);
                                }
                            }
                            // Leaves the loop after a pass that displayed a question or found the
                            // list exhausted; a skipped row reaches continue before this line.
                            break;
                        }
                    }catch (RuntimeException e){
                        e.printStackTrace();
                    }
                }

            } else {
                // Shown when neither Verify nor Edit is selected.
                CommonUtils.setSnackbar(binding.llMainView, "Please mark correct or incorrect option.");
            }
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }}

    /**
     * Called by LogOutTimerUtil when the inactivity timer expires; sends the interact_user
     * broadcast.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void gotLocation(Location location) {
        // Overwrites the coordinates read at submit time whenever the tracker delivers a fix.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Only RESULT_OK results are handled. Codes 1 to 3, 200, 201 and 0 hand the data to the
     * matching view helper together with the current answer view group; any other code, such as 6
     * from the confirmation screen, passes common_result 1 or 2 back to the caller and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                new PictureView(PreviewQuestionStudyFormActivity.this)
                        .onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                new VideoView(PreviewQuestionStudyFormActivity.this)
                        .onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            }else if (requestCode == ACTION_TAKE_FILE) {
                new FileImportView(PreviewQuestionStudyFormActivity.this)
                        .onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            }else if (requestCode == 0) {
                new BarCodeScanner(PreviewQuestionStudyFormActivity.this)
                        .onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            }else {
                // A missing common_result reads as 0 and does nothing.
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
     * Header back closes the screen without saving the current question; Back and Next start their
     * tasks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivAddMore:
                // The first add-more click for a question adds the original answer view to
                // addMoreResponse, so it is saved along with the repeats.
                if (!isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }

                // Caps the number of extra views at multiple_number_answer minus one. Example: "3"
                // allows two extra views as the count goes 0 to 1 to 2; a third click shows the
                // toast.
                if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                    countMoreResponse++;
                    setView(formQuestionDbModel, true);
                } else
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ivSubMore:
                // Removes the last repeated response; for a MultipleFields question the last five
                // children of llMultiField, one sub-question block as laid out by setView, are
                // removed, but only when more than five children exist.
                if (addMoreResponse.size() > 0) {
                    countMoreResponse--;
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        if (binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt
                                    (binding.llMultiField.getChildCount() - 1);

                            int childPosition = binding.llMultiField.indexOfChild(viewGroup);

                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(childPosition);
                                childPosition--;
                            }

                        }
                    } else {
                        // Other types drop the last view in the answer area.
                        if (binding.llAnswer.getChildCount() > 0)
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                    }
                    // The tracked list shrinks even when no view was removed.
                    addMoreResponse.remove(addMoreResponse.size() - 1);
                }
                break;
            case R.id.tvBackQuestion: {
                (new AsyncTaskBackQuestion()).execute();
            }
            break;
            case R.id.tvNext: {
                (new AsyncTaskNextQuestion()).execute();
            }
            break;
        }
    }

    /**
     * Setup order matters: the binding and session come first, the database is opened before
     * getFormVersion and callApi read it, and intent values are read before getIds shows them. The
     * EventBus registration here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil
                .setContentView(this, R.layout.activity_preview_questions);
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
        locationTracker = LocationTracker.getInstance(mContext, this);
        callApi();
    }

    /**
     * EventBus string events; "interact_user" opens the dialog for entering the password again.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clears the session cookie and stops the logout timer while the screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * Only the first grant result is checked; a grant for request code 1 reloads the form through
     * callApi.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(binding.llHeader.tvHeader,
                    "Permission Granted.", Snackbar.LENGTH_LONG).show();
            switch (requestCode) {
                case 1: {
                    callApi();
                    break;
                }
            }
        } else {
            Snackbar.make(binding.llHeader.tvHeader,
                    "Permission Denied.", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stamps the session cookie with the current time and restarts the logout timer.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each user interaction restarts the logout timer.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Back task with the same 100 ms background sleep; all of its work happens in onPostExecute on
     * the main thread.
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
            // Step back one question first. The loop then keeps moving backward past skipped
            // questions. It stops at the first question it shows (the break at the end of the
            // branch), or at once if the pointer is not below maxQuestions. If the pointer falls
            // below 0, it is put back, nothing is shown, and the dialog is still dismissed.
            int startPointer = questionPointer;
            questionPointer--;
            while (questionPointer >= 0) {

                if (questionPointer < maxQuestions) {

                    // Both branches read the row the same way and set Verify or Edit from its
                    // isInCorrect flag.
                    if(strFrom!=null && strFrom.equalsIgnoreCase("Stack Holder Form")){
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        formQuestionDbModel = formActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);

                        if (formQuestionDbModel.isInCorrect == 1) {
                            binding.rbCorrect.setChecked(false);
                            binding.rbIncorrect.setChecked(true);
                        } else {
                            binding.rbCorrect.setChecked(true);
                            binding.rbIncorrect.setChecked(false);
                        }
                    }else{
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        formQuestionDbModel = formActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);

                        if (formQuestionDbModel.isInCorrect == 1) {
                            binding.rbCorrect.setChecked(false);
                            binding.rbIncorrect.setChecked(true);
                        } else {
                            binding.rbCorrect.setChecked(true);
                            binding.rbIncorrect.setChecked(false);
                        }
                    }

                    if (formQuestionDbModel.skipQuestion == 1) {
                        questionPointer--;
                        continue;
                    }

                    // Leaving a question backward undoes what its answer triggered: for integer,
                    // checkbox, radio and dropdown questions the first enabled of month
                    // calculation, dynamic eligibility or range skip releases its forms with flag
                    // 0 and releases questions whose recorded skip source is this question.
                    String strQuestionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    String strEditTextValue = formQuestionDbModel.answer;

                    if (strQuestionType.equals("integer") || strQuestionType.equals("checkbox") || strQuestionType.equals("radio") || strQuestionType.equals("dropdown")) {

                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null &&
                                !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {


                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                            List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(),
                                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {

                                for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        // The stored answer must parse as an integer for checkbox,
                                        // radio and dropdown questions too. An empty or
                                        // non-numeric answer skips this setting.
                                        // Both range ends are inclusive: range 3 to 6 matches an
                                        // answer of 6.
                                        int enteredValue;
                                        try {
                                            enteredValue = Integer.parseInt(strEditTextValue);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }

                                        if (Integer.parseInt(monthCalculationModel.range_start) <= enteredValue && enteredValue <= Integer.parseInt(monthCalculationModel.range_end)) {

                                            if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String strForm[] = monthCalculationModel.skiped_form.split(",");
                                                for (int skipForm = 0; skipForm < strForm.length; skipForm++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    // Forms get flag 0 here without checking which
                                                    // question skipped them.
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strForm[skipForm], strStakeHolderId, 0);
                                                }
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String strQuestion[] = monthCalculationModel.skiped_question.split(",");
                                                for (int skipQuestion = 0; skipQuestion < strQuestion.length; skipQuestion++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                    String questionIdFrom = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strQuestion[skipQuestion], strStakeHolderId);
                                                    if (questionIdFrom != null && !questionIdFrom.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionIdFrom)) {
                                                            formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strQuestion[skipQuestion], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                        }
                                                    }
                                                }

                                            }
                                        }

                                    }
                                }
                            }

                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null &&
                                !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);
                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId()
                                    , appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilitySettingList != null && dynamicEligibilitySettingList.size() > 0) {
                                for (DynamicEligibilitySettingModel dynamicEligibilitySetting : dynamicEligibilitySettingList) {

                                    // A fresh view is built from the stored row so its answer keys
                                    // can be read; a CustomException leaves the layout null.
                                    ViewGroup layout = null;
                                    try {
                                        layout = getViewOnType.getView(formQuestionDbModel);
                                    } catch (CustomException e) {
                                        e.printStackTrace();
                                    }

                                    String[] fields = null;

                                    // The row's own question type selects how the keys are read.
                                    String fieldName = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, layout, arlDBQuestionsList.get(questionPointer));
                                    if (fieldName != null) {
                                        String strData = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, layout, arlDBQuestionsList.get(questionPointer));
                                        fields = strData.split("§");
                                    }

                                    // selected answer keys become true in the equation
                                    if (fields != null && fields.length > 0) {
                                        for (int h = 0; h < fields.length; h++) {
                                            dynamicEligibilitySetting.equation = dynamicEligibilitySetting.equation.replaceAll("\\b" + fields[h] + "\\b", "true");
                                        }

                                    }

                                    // remaining digit keys were not selected and become false
                                    dynamicEligibilitySetting.equation = dynamicEligibilitySetting.equation.replaceAll("\\b\\d+\\b", "false");
                                    // The rewritten equation is evaluated the same way as in Next,
                                    // and a true result releases rather than skips.
                                    boolean conditionSatisfied = CommonUtils.getResultFinal(dynamicEligibilitySetting.equation);
                                    if (conditionSatisfied) {

                                        if (dynamicEligibilitySetting.action_type.equalsIgnoreCase("skip_form")) {


                                            String strForm[] = dynamicEligibilitySetting.skiped_form.split(",");
                                            for (int skipForm = 0; skipForm < strForm.length; skipForm++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strForm[skipForm], strStakeHolderId, 0);
                                            }
                                        } else if (dynamicEligibilitySetting.action_type.equalsIgnoreCase("skip_question")) {

                                            String strQuestion[] = dynamicEligibilitySetting.skiped_question.split(",");
                                            for (int skipQuestion = 0; skipQuestion < strQuestion.length; skipQuestion++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                String questionIdFrom = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strQuestion[skipQuestion], strStakeHolderId);
                                                if (questionIdFrom != null && !questionIdFrom.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionIdFrom)) {
                                                        formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strQuestion[skipQuestion], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }

                                        }

                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null &&
                                !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {


                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            SkipSettingTable skipSettingTable = new SkipSettingTable(myDatabase);
                            List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(),
                                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (skipSettingModelList != null && skipSettingModelList.size() > 0) {

                                for (SkipSettingModel skipSettingModel : skipSettingModelList) {

                                    if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {

                                        if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {

                                            int enteredValue;
                                            try {
                                                enteredValue = Integer.parseInt(strEditTextValue);
                                            } catch (NumberFormatException e) {
                                                continue;
                                            }

                                            if (Integer.parseInt(skipSettingModel.start_value) <= enteredValue && enteredValue <= Integer.parseInt(skipSettingModel.end_value)) {

                                                if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                    String strForm[] = skipSettingModel.skip_questions.split(",");
                                                    for (int skipForm = 0; skipForm < strForm.length; skipForm++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                        stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strForm[skipForm], strStakeHolderId, 0);
                                                    }
                                                } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                    String strQuestion[] = skipSettingModel.skip_questions.split(",");
                                                    for (int skipQuestion = 0; skipQuestion < strQuestion.length; skipQuestion++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                        String questionIdFrom = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strQuestion[skipQuestion], strStakeHolderId);
                                                        if (questionIdFrom != null && !questionIdFrom.equalsIgnoreCase("")) {
                                                            if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionIdFrom)) {
                                                                formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strQuestion[skipQuestion], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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

                    // Field skip patterns are released using the row's stored answer, while form
                    // skip patterns use the answer on the list entry from the first load.
                    if (arlDBQuestionsList.get(questionPointer).logic != null) {
                        if (arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                            skipFieldsStudyForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                        }
                    }
                    if (arlDBQuestionsList.get(questionPointer).logic != null) {
                        if (arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                            skipForm(arlDBQuestionsList.get(questionPointer).answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                        }
                    }

                    //IF THE MAPS CONTAINS QUESTION ID MEAN IT HAS ADD MORE RESPONSE THEN ADD THAT VIEWS WITH DATA
                    if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {

                        // Repeated responses are replayed as in Next, from the same mapAddMore
                        // entry.
                        setValueToScreen(formQuestionDbModel, false);
                        binding.llAnswer.removeAllViews();
                        List<String> arlMoreValue = mapAddMore.get(formQuestionDbModel.questionId);
                        countMoreResponse = arlMoreValue.size();
                        for (String more : arlMoreValue) {
                            formQuestionDbModel.answer = more;
                            setView(formQuestionDbModel, true);
                        }

                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {

                                for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                    if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                        if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                            String strAnswer = "";
                                            if(strFrom!=null && strFrom.equalsIgnoreCase("Stack Holder Form")){
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDatabase);
                                                strAnswer = multiFieldStackHolderQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);

                                            }else{
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MultiFieldScreenFormQuestionTable multiFieldScreenFormQuestionTable = new MultiFieldScreenFormQuestionTable(myDatabase);
                                                strAnswer = multiFieldScreenFormQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);

                                            }



                                            if (strAnswer.contains("[")) {
                                                Gson gson = new Gson();
                                                List<String> arlValue = gson.fromJson(strAnswer, ArrayList.class);
                                                int answerPosition = 0;
                                                for (int a = 0; a < binding.llMultiField.getChildCount(); a++) {
                                                    if (binding.llMultiField.getChildAt(a).getId() != 0) {
                                                        // The index i walks tempDBMultiAnswerList, whose
                                                        // entry i gives the view id to match.
                                                        if (binding.llMultiField.getChildAt(a).getId() == Integer.parseInt(tempDBMultiAnswerList.get(i).viewId)) {
                                                            ViewGroup vg = (ViewGroup) binding.llMultiField.getChildAt(a);
                                                            if (vg != null && vg.getChildCount() > 0) {
                                                                if (vg.getChildAt(0) instanceof EditText) {
                                                                    ((EditText) vg.getChildAt(0)).setText(arlValue.get(answerPosition));
                                                                }
                                                                answerPosition++;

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
                        // Unlike Next, settingFormQuestion is not run here, so the row's stored
                        // title, options and answer are shown.
                        setValueToScreen(formQuestionDbModel, true);
                    }

                    // Back is hidden on the first question, and every question except the last
                    // gets the Next label back.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                    }
                    if (questionPointer != maxQuestions - 1) {
                        binding.tvNext.setText(R.string.next);
                    }

                    // Ends the loop after displaying one question.
                    break;
                }
                // Reached when questionPointer is not below maxQuestions, leaving the loop without
                // a display.
                break;
            }
            if (questionPointer < 0) {
                questionPointer = startPointer;
            }
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }

        }}
}
