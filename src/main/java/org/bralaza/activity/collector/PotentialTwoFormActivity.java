/*
 * Runs a one-question-at-a-time data collection form for a single stakeholder and keeps every
 * answer in local SQLite tables. onCreate reads the intent extras and binds the views, then starts
 * location tracking and AsyncLoadDataFirst, whose onPostExecute calls callApi. callApi uses
 * checkValueOfInsertions to load the stored question rows, first seeding them from the question
 * definitions if there are none, and shows the first unskipped question from the saved resume
 * point. onClick handles the Next, Back, add-more, partial-submit and preview buttons; Next
 * validates and saves the answer, applies skip and eligibility rules, moves past skipped questions
 * and, after the last question, works out eligibility and potential flags and writes a completed
 * record to SyncPotentialTwoFormTable. All steps share questionPointer, arlDBQuestionsList,
 * formQuestionDbModel and the flag lists listOut and potentialListOut, and they reopen myDatabase
 * from DbHelper whenever it is closed.
 */
package org.bralaza.activity.collector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.PotentialCaseSettingTable;
import org.bralaza.database.PotentialTwoFormQuestionAnswerTable;
import org.bralaza.database.PotentialTwoMultifieldAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncPotentialTwoFormTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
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
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.EligibilitySettingModel;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity serves as its own click listener, location callback and logout-timer listener:
 * setListeners, LocationTracker.getInstance and LogOutTimerUtil.startLogoutTimer each receive
 * "this", so these interface methods are called directly by those collaborators.
 */
public class PotentialTwoFormActivity extends AppCompatActivity  implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    /**
     * Log tag for the permission-result messages, taken from FollowUpActivity's simple class name
     * rather than this class's.
     */
    private static String TAG = FollowUpActivity.class.getSimpleName();
    /**
     * Application object whose resetData is called after each answer is saved on Next.
     */
    private HBNCApplication hbncApplication;
    /**
     * Session store for the user id, role, language and the project, activity and subject ids that
     * most table queries take as arguments.
     */
    private AppSession appSession;
    /**
     * Builds the answer view for each question type and remembers the current view group and type,
     * which Next reads the answer from; created in callApi before any question is rendered.
     */
    private GetViewOnType getViewOnType;
    /**
     * Validator for the question last built by setView; for a MultipleFields question it is
     * recreated once per sub-field, so after rendering it holds the last sub-field's question.
     */
    private ValidationOfAllView validationOfAllView;
    /**
     * Question definitions loaded only when the answer table has no rows yet; they are inserted
     * into that table and then reloaded as arlDBQuestionsList.
     */
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    /**
     * Ordered question and answer rows for this form and stakeholder; questionPointer indexes into
     * it and saveValueOfAnswerInDatabase writes the saved answer back into the entry at that
     * index.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-questions of the MultipleFields question currently on screen, cleared and refilled each
     * time setView renders one.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per rendered sub-field view, holding its view id, sub-question and parent question
     * id; setView only appends, so readers filter by multiFieldId to find the current parent's
     * entries.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Shared writable database handle; every table access first checks isOpen and reopens it from
     * DbHelper when closed.
     */
    private SQLiteDatabase myDatabase;
    /**
     * UID shown with the stakeholder id in the header.
     */
    private String strUID;
    /**
     * The question being shown or handled; Next moves it forward, Back moves it back, and the
     * Cancel button of the submit dialog restores it.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Index of the shown question in arlDBQuestionsList; it can equal maxQuestions just after the
     * last question has been passed.
     */
    private int questionPointer = 0;
    /**
     * Number of loaded questions; stays 0 when nothing was loaded, which stops the forward scan at
     * once.
     */
    private int maxQuestions = 0;
    /**
     * Absolute path of the current audio recording, built by getOutputMediaFile.
     */
    private String outputFile = null;
    /**
     * Active recorder; set to null after stopRecoding releases it.
     */
    private MediaRecorder myAudioRecorder;
    /**
     * Form title from the intent, shown in the header by getIds.
     */
    private String strFormName;
    /**
     * Form id, taken from the intent first and then replaced by the id that checkValueOfInsertions
     * looks up.
     */
    private String strFormId;
    private String strActionType;
    private String firstString, secondString;
    private String strRecordId;
    /**
     * QC type from the intent; kept only when the extra is non-empty.
     */
    private String strQcType;
    /**
     * Stakeholder id; every answer read and write in this screen is scoped to it.
     */
    private String strStakeHolderId;
    /**
     * Request code whose activity result goes to VideoView.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    /**
     * Request code whose activity result goes to FileImportView.
     */
    private static final int ACTION_TAKE_FILE = 201;
    /**
     * Answer view last built by setView.
     */
    private ViewGroup viewGroup;
    private ScrollView scrollView;
    /**
     * Time the first question was first shown; set once and then passed with every saved answer
     * and sync record.
     */
    private String startDate = "";
    /**
     * Coordinates stored with the final record; filled by gotLocation or from LocationSession when
     * the submit dialog is confirmed.
     */
    private String latitude,longitude;
    private LocationTracker locationTracker;
    /**
     * From the "isQCasDC" extra; setOfflineData writes the final record with flag 0 when true and
     * 1 otherwise.
     */
    private boolean isFromQC;
    /**
     * From the "is_above" extra; setOfflineData overwrites it from a stored answer.
     */
    private boolean isAbove;
    /**
     * Generated record id and batch id from the intent; the generate id scopes the answer rows and
     * the batch id goes into the sync records.
     */
    private String strGenerateId,strBatchId;
    /**
     * The activity itself, used as context for database helpers, dialogs and toasts.
     */
    private Activity mContext;
    /**
     * Request code shared by the barcode scanner result and the camera permission result.
     */
    private static final int REQUEST_CAMERA = 0;

    /**
     * Project, subject and activity ids start as empty strings, so an intent without these extras
     * leaves them empty instead of null.
     */
    private String strProjectId = "";
    private String strSubjectId = "";
    private String strActivityId = "";

    // for add more
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * The answer view on screen before the first add-more press; on Next its answer goes first in
     * the list of add-more answers.
     */
    private ViewGroup firstAddMoreAnswer;
    /**
     * Makes sure firstAddMoreAnswer is captured only once, on the first add-more press.
     */
    private boolean isFirsTimeAdd =false;
    /**
     * Question ids whose add-more answers were saved on Next; presence of a key selects the
     * add-more counting rule, not the Boolean stored with it.
     */
    private Map<String,Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Saved add-more answers per question id, used by Next and Back to rebuild one answer view per
     * saved value.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Number of extra answer views added for the current question when it has no saved add-more
     * answers; capped at multiple_number_answer minus one.
     */
    private int countMoreResponse = 0;
    /**
     * Sub-field answer entries created by add-more on MultipleFields questions, used when
     * refilling their EditTexts from stored JSON answers.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * Data-binding object for the layout set in onCreate.
     */
    private ActivityFollowUpBinding binding;
    /**
     * Eligibility flags collected while answering; at submission, a single true entry makes the
     * record count as out.
     */
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * Potential-case flags collected the same way; a single true entry sets potentialOut at
     * submission.
     */
    private List<Boolean> potentialListOut = new ArrayList<>();


    /**
     * Creates the view factory and loads and shows the form; runs from
     * AsyncLoadDataFirst.onPostExecute and again when a non-camera permission is granted.
     */
    private void callApi() {

        // Must come before loading, because checkValueOfInsertions ends by rendering a question
        // through setView, which uses getViewOnType.
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertions();

    }

    /**
     * Loads the form's questions together with their replacement, autofill and rule settings. If
     * no stored rows exist it seeds the answer table from the question definitions and reloads,
     * then moves forward from the saved last question number to the first question that is neither
     * flagged as skipped nor skipped by an answer in a referenced stakeholder or screening form,
     * and renders it. Exceptions in the loading steps are logged, and the method continues with
     * what was loaded.
     */
    private void checkValueOfInsertions() {

        // Looks up the form id stored for this user, project, activity and subject and replaces
        // the intent's form_id with it; if the lookup throws, the intent value stays.
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            PotentialTwoFormQuestionAnswerTable formQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
            // Later queries in this method use the session's project, activity and subject ids,
            // while this lookup uses the ids from the intent.
            strFormId = formQuestionAnswerTable.getFormId(appSession.getUserId(),strProjectId,strActivityId,strSubjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset before loading; the real resume position is read from the table after the lists
        // are built.
        questionPointer = 0;
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            PotentialTwoFormQuestionAnswerTable formQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
            // Both lists are cleared so that running callApi again, for example after a permission
            // grant, does not append duplicates.
            arlDBQuestionsList.clear();
            listForm.clear();
            // Loads the stored question and answer rows for this stakeholder and generate id, in
            // display order.
            arlDBQuestionsList.addAll(formQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(),
                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            //fetched question

            for(int i=0;i<arlDBQuestionsList.size();i++){
                // The isOpen check before each table use reopens the shared handle from DbHelper
                // if something closed it; the same guard appears before every database access in
                // this class.
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                // Adds the title replacement settings for this question, scoped to user, form and
                // question id.
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                // Adds the autofill settings for this question the same way.
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));// autofill data
                // Collects the three rule lists, form skip, validation and field skip, into one
                // LogicModel, which Next and Back read back as logic.
                LogicModel logic = new LogicModel();
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Form skip rules decide which other forms of the stakeholder are marked skipped
                // by this question's answer.
                logic.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Validation conditions for this question's answer.
                logic.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Field skip rules decide which later questions this question's answer skips.
                logic.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                // The logic is attached to the in-memory row only; it is not written back to the
                // table.
                arlDBQuestionsList.get(i).logic = logic;

            }

            // With no stored rows, the form has not been started for this stakeholder and generate
            // id, so the definitions are fetched and seeded.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // This helper is built from the context instead of the shared handle; the isOpen
                // check before it has no effect on it.
                PotentialTwoFormQuestionAnswerTable potentialTwoTable = new PotentialTwoFormQuestionAnswerTable(mContext);
                // Fetches the question definitions; the trailing "-1" is passed as given to the
                // query.
                listForm.addAll(potentialTwoTable.getAllQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1"));

                //getting detailed header questions and multifield data
                for (int i = 0; i < listForm.size(); i++) {

                    //  multiple fields
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {

                        // Sub-questions of a MultipleFields question, fetched by its question id.
                        List<QuestionDetailsModel> arlQuestionSubFieldsList;
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            PotentialTwoMultifieldAnswerTable multifieldAnswerTable = new PotentialTwoMultifieldAnswerTable( myDatabase);
                            // The same "-1" argument is passed to the sub-question query.
                            arlQuestionSubFieldsList = multifieldAnswerTable.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1");
                            // A new list replaces any previous multifield_option, so the
                            // sub-fields are not added twice.
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(arlQuestionSubFieldsList);
                        } catch (Exception e) {
                            // If fetching sub-fields fails, the question keeps its earlier
                            // multifield_option and seeding goes on.
                            e.printStackTrace();
                        }

                    }

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                    // Replacement settings are attached to the definition's basic part before it
                    // is inserted.
                    listForm.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                    // Autofill settings are attached the same way.
                    listForm.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));// autofill data

                    // Rule lists for the definition, built the same way as for stored rows above.
                    LogicModel logic = new LogicModel();
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    logic.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    logic.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    logic.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    // After this loop every definition carries its settings and rule lists for
                    // insertion.
                    listForm.get(i).logic = logic;
                }

            }
            // store the fetched questions, then reload them with their answers
            if (listForm != null && listForm.size() > 0) {
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    // Writes the definitions as answer rows for this user, role and stakeholder;
                    // "QC1", the first definition's form_preview and the generate id are passed as
                    // given. A failure is logged and the reload below still runs.
                    new PotentialTwoFormQuestionAnswerTable(myDatabase).insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(),
                            "QC1",listForm.get(0).basic.form_preview,strGenerateId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reloads the newly written rows into arlDBQuestionsList, which is empty at this
                // point because the first query returned nothing.
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    PotentialTwoFormQuestionAnswerTable reloadTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                    // This query uses the same arguments as the first one, so it returns the rows
                    // just inserted.
                    arlDBQuestionsList.addAll(reloadTable.getAllQuestionAnswerList(appSession.getUserId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                    //fetched question

                    for(int i=0;i<arlDBQuestionsList.size();i++){
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));// autofill data
                        LogicModel logic = new LogicModel();
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        logic.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        logic.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        logic.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        // After this loop arlDBQuestionsList has every question with its logic,
                        // whether the rows were found or seeded.
                        arlDBQuestionsList.get(i).logic = logic;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try blocks, so a failure here is not caught.
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        PotentialTwoFormQuestionAnswerTable formQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
        // Resume point: the last question number stored for this stakeholder and generate id, so a
        // partly answered form reopens where it stopped.
        questionPointer = formQuestionAnswerTable.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
        // maxQuestions is set only for a non-empty list; otherwise it keeps its earlier value, 0
        // on first load.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }
        // Scans forward from the resume point until a question can be shown; each pass either
        // advances the pointer with continue or renders and breaks.
        while (questionPointer != maxQuestions) {

            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialTwoFormQuestionAnswerTable formQuestionAnswerTable1 = new PotentialTwoFormQuestionAnswerTable(myDatabase);

                try {
                    // If the pointer is past the end, the exception is logged and
                    // formQuestionDbModel keeps its previous value.
                    formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A question flagged as skipped in the table is passed over without checking its
                // rules.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer++;
                    continue;

                } else {

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    // Fetches the field skip rules of any form whose skip list names this
                    // question, so answers already given in a stakeholder or screening form can
                    // hide it.
                    FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDatabase);
                    // The result holds rules from other questions that point at this question, not
                    // this question's own rules.
                    List<FieldSkipPatternModel> arlSkipPattern = skipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);

                    // set once this question is skipped by an answer of a referenced form
                    boolean stop = false;

                    // Each rule gives the referenced question's stored answer, and that answer
                    // decides whether this question is skipped.
                    for (FieldSkipPatternModel fpm : arlSkipPattern) {

                        // The referenced question with its stored answer; stays null when the
                        // referenced form has no answer, and the rule is then ignored.
                        FormQuestionDbModel singleDbModel = null;

                        // Stakeholder form rules read the answer from SyncCreateStakeHolderTable
                        // and then load the question definition so that its options are available
                        // for key matching.
                        if (fpm.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                            String stakeAns = "";
                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                SyncCreateStakeHolderTable table = new SyncCreateStakeHolderTable(myDatabase);
                                // Returns the stakeholder's answer to the referenced question;
                                // stays "" when the lookup throws.
                                stakeAns = table.getAnswerStakeholder(appSession.getUserId(), fpm.question_id,strStakeHolderId);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // With no stored answer there is nothing to compare, so the definition
                            // is not loaded.
                            if (!stakeAns.equalsIgnoreCase("")) {
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDatabase);
                                    // The definition gives the option list; the answer found above
                                    // is attached to it.
                                    singleDbModel = table.getNextQuestionById(appSession.getUserId(), fpm.question_id, fpm.formId, appSession.getUserLanguageId());
                                    if(singleDbModel!=null){
                                        singleDbModel.answer = stakeAns;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            // Screening form rules load the referenced question with its
                            // stakeholder-scoped answer in one call.
                            if (fpm.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    ScreeningFormActivityQuetionTable quetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                    // The empty string argument is passed as given to the
                                    // screening lookup.
                                    singleDbModel = quetionTable.getNextQuestionById(appSession.getUserId(), fpm.question_id, fpm.formId, appSession.getUserLanguageId() ,"",strStakeHolderId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        if (singleDbModel != null) {

                            // Only a non-empty answer is turned into option keys.
                            if (singleDbModel.answer != null && !singleDbModel.answer.equalsIgnoreCase("")) {
                                // Changes the display answer into option keys, or into a
                                // placeholder for date, time and number types, so it can be
                                // compared with the rule's response keys. For example, options
                                // Yes=1 and No=2 with answer "Yes" give ["1"].
                                for (String ans : getFormattedAnswerKey(singleDbModel.answer, singleDbModel.options, fpm.question_type)) {

                                    // Each configured response is tried against each key of the
                                    // answer.
                                    for (int p = 0; p < fpm.response.size(); p++) {

                                        // The rule's skip_questions is a comma-separated list of
                                        // question ids, split again on each pass.
                                        String[] strSkipOneAnswer = fpm.skip_questions.split(",");

                                        // Responses are compared after trimming the key and
                                        // ignoring case; the stored response is not trimmed.
                                        if (ans.trim().equalsIgnoreCase(fpm.response.get(p))) {
                                            for (int l = 0; l < strSkipOneAnswer.length; l++) {

                                                // Once this question is found skipped by a rule,
                                                // later matches do not mark it again.
                                                if (!stop) {

                                                    // Only the question being checked is changed here;
                                                    // the other ids in the list are handled when the
                                                    // scan reaches them.
                                                    if (strSkipOneAnswer[l].equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                        PotentialTwoFormQuestionAnswerTable formQuestionAnswerTable2 = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                        // getQuestionSkipFrom returns the id of the question
                                                        // that caused an existing skip, or empty when the
                                                        // question is not skipped.
                                                        String skipQuesFrom = formQuestionAnswerTable2.getQuestionSkipFrom(appSession.getUserId(), strSkipOneAnswer[l], strStakeHolderId);

                                                        // The skip is written only when no other source has
                                                        // skipped this question, so the first source keeps
                                                        // ownership; the current question id is recorded as
                                                        // the source.
                                                        if (skipQuesFrom == null || skipQuesFrom.equalsIgnoreCase("")) {
                                                            formQuestionAnswerTable2.updateSkipQuestion(appSession.getUserId(), strSkipOneAnswer[l], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                        }

                                                        // Set even when the skip already belonged to another
                                                        // source, so the question is passed over either way.
                                                        stop = true;
                                                    }
                                                }
                                            }

                                        } else {
                                            // For a response that does not match, listed questions
                                            // whose recorded source is the current question's id
                                            // get their skip cleared. Within one rule, responses
                                            // are tried in order: with responses ["1","2"] and key
                                            // "2", "1" runs this clearing first and "2" then sets
                                            // the skip.
                                            if (strSkipOneAnswer.length > 0) {
                                                for (int l = 0; l < strSkipOneAnswer.length; l++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    PotentialTwoFormQuestionAnswerTable formQuestionAnswerTable2 = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                    // The comparison is with the current question's id,
                                                    // the id stored as source by skips written in this
                                                    // method.
                                                    if (formQuestionDbModel.questionId.equalsIgnoreCase(formQuestionAnswerTable2.getQuestionSkipFrom(appSession.getUserId(), strSkipOneAnswer[l], strStakeHolderId))) {
                                                        formQuestionAnswerTable2.updateSkipQuestion(appSession.getUserId(), strSkipOneAnswer[l], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }


                                    }

                                }
                            }
                        }
                    }

                    // An answer-driven skip moves the scan to the next question without rendering
                    // this one.
                    if (stop) {
                        questionPointer++;
                        continue;
                    } else {
                        // On the first question the back button is hidden and startDate is
                        // stamped, but only if it was not set before.
                        if (questionPointer == 0 ) {
                            binding.tvBackQuestion.setVisibility(View.GONE);
                            if(startDate.equalsIgnoreCase("")){
                                startDate = SomaarthUtils.getCTimeStamp();
                            }
                        } else {
                            binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        }
                        // On the last index the Next button becomes Submit, and Next then runs the
                        // final eligibility and save steps.
                        if (questionPointer == maxQuestions - 1) {
                            binding.tvNext.setText(getString(R.string.submit));
                        }
                        // Computes derived values first (replacements, autofill, scores,
                        // calculations) so the rendered view shows them.
                        settingFormQuestion(formQuestionDbModel);

                        // Renders the title, help and answer view for the question.
                        setValueToScreen(formQuestionDbModel,true);
                        // Stops the scan once a question is on screen.
                        break;
                    }
                }
            } else {
                // With an empty list the loop would never end, so it exits.
                break;
            }
        }
    }

    /**
     * Sets fonts and fills the header, footer and id texts from the intent values and the session;
     * needs getIntentValues to have run first.
     */
    private void getIds() {
        // This layout has a next-visit button, which this form keeps hidden.
        binding.tvNextVisitCompleted.setVisibility(View.GONE);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

        // The intent form name is shown only if present; onCreate calls setHeader right after,
        // which replaces this text with the generic form string.
        if (strFormName != null && !strFormName.equalsIgnoreCase("")) {
            binding.llHeader.tvHeader.setText(strFormName);
        }
        // Footer shows the last sync time and the logged-in user's first name.
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());

        // Shows the stakeholder id and UID on two lines.
        binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);

    }

    /**
     * Shows the project's form version in the footer, marked "(OK)" when it equals the version
     * saved in preferences under the project id, or "(UPDATE)" in red otherwise.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable formVersionTable = new ProjectFormVersionTable(myDatabase);
            // Version stored in the database for this user and project.
            String strFormVersion = formVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            // Version last saved in shared preferences under the project id as key.
            String strSharedPref = CommonUtils.getPreferencesString(mContext, strProjectId);
            // The two strings are compared ignoring case; any difference leads to the UPDATE
            // label.
            if (strSharedPref.equalsIgnoreCase(strFormVersion))
                binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + strFormVersion + "(OK)");
            else {
                // Builds the label first so that the red span can be placed by character position.
                String label = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + " (UPDATE)";
                Spannable WordtoSpan = new SpannableString(label);
                // The label is split on spaces to find the "(UPDATE)" word.
                String[] listWords = label.split(" ");
                for (int i = 0; i < listWords.length; i++) {
                    if (listWords[i].equalsIgnoreCase("(UPDATE)")) {
                        // Removes the parentheses: "(UPDATE)" gives "UPDATE".
                        String new_data = listWords[i].split("\\(")[1];
                        new_data = new_data.split("\\)")[0];
                        // Colours the first place "UPDATE" occurs in the label; for "... Form
                        // Version: 3 (UPDATE)" that is the word inside the parentheses unless the
                        // same letters appear earlier.
                        WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), label.indexOf(new_data), label.indexOf(new_data) + new_data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // The span-carrying text replaces the plain footer text set in getIds.
                binding.llFooter.tvLogin.setText(WordtoSpan);
            }
        } catch (Exception e) {
            // Any failure leaves the footer as getIds set it.
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored answer of the configured follow-up date question for this stakeholder, or
     * "" when no question is configured or the lookup throws.
     */
    private String getAnswerForFollow(FollowUpConfigurationModel configurationModel) {
        if (configurationModel.follow_up_date_question != null && !configurationModel.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PotentialTwoFormQuestionAnswerTable questionListTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                // Uses the configuration's form id, not strFormId.
                return questionListTable.getAnswerById(appSession.getUserId(), configurationModel.follow_up_date_question, configurationModel.form_id, strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Reads the launch extras; each field is overwritten only when its extra is present, so the
     * declared defaults stay otherwise.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("form_name") != null)
            strFormName = getIntent().getStringExtra("form_name");
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("uid") != null)
            strUID = getIntent().getStringExtra("uid");

        // A missing "is_above" extra gives false.
        isAbove = getIntent().getBooleanExtra("is_above", false);

        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        // An empty "qc_type" extra is treated like a missing one.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0)
            strQcType = getIntent().getStringExtra("qc_type");
        // The batch id comes from the extra keyed "btach_id", so senders must use that exact key.
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
        if (getIntent().getStringExtra("record_id") != null)
            strRecordId = getIntent().getStringExtra("record_id");
        // The generate id scopes every answer row this screen reads and writes.
        if (getIntent().getStringExtra("generate_id") != null)
            strGenerateId = getIntent().getStringExtra("generate_id");
        if (getIntent().getStringExtra("action_type") != null)
            strActionType = getIntent().getStringExtra("action_type");

        // Read from the "isQCasDC" extra; only setOfflineData uses it.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
    }

    /**
     * Builds the audio file path from the project, activity, subject, stakeholder, form and user
     * ids plus a "_yyyyMMdd" day stamp, so recordings made on the same day for the same ids get
     * the same name.
     */
    private String getOutputMediaFile() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "_yyyyMMdd", Locale.getDefault());
        long time_l = date.getTime();
        // The folder comes from SomaarthUtils.getPath with argument 1.
        String path = SomaarthUtils.getPath(1);
        // Formats the current time with the day pattern above.
        String formatted_time = sdf.format(time_l);

        File mediaFile = new File(path + File.separator + "bckgrd_p_id_" + appSession.getProjectId() + "_a_id_" + appSession.getActivityId()
                + "_sub_id_" + appSession.getSubjectId() + "_stk_id_" + strStakeHolderId + "_f_id_" + strFormId + "_u_id_" + appSession.getUserId() + formatted_time + ".3gp");
        // Returns the absolute path that startRecoding hands to MediaRecorder.
        return mediaFile.getAbsolutePath();
    }

    /**
     * Changes a stored answer into the keys that skip rules compare. Choice types map each
     * selected display value to its option key, trimmed and ignoring case; date, time and number
     * types return a fixed placeholder whatever the answer. Values with no matching option add
     * nothing, so the result can be empty.
     */
    private List<String> getFormattedAnswerKey(String data, List<OptionsModel> model, String iAnswerType) {
        List<String> ansKey = new ArrayList<>();
        String str[] = null;
        // The type is lower-cased first, so "Radio" and "radio" take the same branch.
        switch (iAnswerType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                // an empty answer is matched as a single value
                if (data.length() > 0)
                    str = data.split("§");
                else
                    str = new String[]{data};
                // With data "Yes§No" and options Yes=1, No=2, both parts match and the result is
                // ["1","2"].
                for (int i = 0; i < str.length; i++) {
                    for (int j = 0; j < model.size(); j++) {
                        if (str[i].trim().equalsIgnoreCase(model.get(j).value.trim())) {
                            ansKey.add(model.get(j).key);
                        }
                    }
                }
                break;
            // Dropdown and boolean answers are matched as one whole value and are not split on
            // "§".
            case "dropdown":
            case "boolean":
                str = new String[]{data};
                for (int i = 0; i < str.length; i++) {
                    for (int j = 0; j < model.size(); j++) {
                        if (str[i].trim().equalsIgnoreCase(model.get(j).value.trim())) {
                            ansKey.add(model.get(j).key);
                        }
                    }
                }
                break;
            // Date and time types produce only their placeholder, so a skip rule on them can fire
            // only on a response equal to that placeholder.
            case "date_and_time":
            case "dateandtime":
                ansKey.add("99-99-9999 99:99");
                break;
            case "time":
                ansKey.add("99:99");
                break;
            case "date":
                ansKey.add("99-99-9999");
                break;
            // Decimal and integer types share the same numeric placeholder.
            case "float":
            case "decimal":
                ansKey.add("9999999999999999");
                break;
            case "numericid":
            case "integer":
                ansKey.add("9999999999999999");
                break;
            // Any other type matches the whole answer against the options, like dropdown.
            default:
                str = new String[]{data};
                for (int i = 0; i < str.length; i++) {
                    for (int j = 0; j < model.size(); j++) {
                        if (str[i].trim().equalsIgnoreCase(model.get(j).value.trim())) {
                            ansKey.add(model.get(j).key);
                        }
                    }
                }
                break;
        }
        // Keys come out in answer order and then option order, and duplicate option values add
        // duplicate keys.
        return ansKey;
    }

    /**
     * Saves one answer for the current question and copies it into the in-memory row at
     * questionPointer, so it must run before the pointer moves on. isAnswer is "1" when the answer
     * has any non-blank character; "  " gives "0". questionPointer is also stored as the question
     * number, which checkValueOfInsertions later reads as the resume point.
     */
    private void saveValueOfAnswerInDatabase(String strQuestionId, String strUserId, String answer, String strAnswerKey) {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        PotentialTwoFormQuestionAnswerTable questionListTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
        // Blank answers are still stored, marked as not answered.
        String strIsAnswer = (answer.trim().length() != 0) ? "1" : "0";
        arlDBQuestionsList.get(questionPointer).answer = answer;
        arlDBQuestionsList.get(questionPointer).isAnswer = strIsAnswer;
        // Stores the answer key, form, language, stakeholder, startDate and generate id with the
        // answer; the literal 0 is passed as given.
        questionListTable.submitAnswerByQuestion(strUserId, strQuestionId, answer, strIsAnswer, strAnswerKey, strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
    }

    /**
     * Reads every stored answer of the form for this stakeholder and generate id. Each
     * MultipleFields answer is replaced with a JSON array of its sub-field answers, as
     * setOfflineData expects. A failed read gives an empty or partial list.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        PotentialTwoFormQuestionAnswerTable questionListTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
        List<FormQuestionDbModel> arlList = new ArrayList<>();
        try {
            // This query uses the intent's project, activity and subject ids.
            arlList.addAll(questionListTable.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId,
                    strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arlList.size(); i++) {
            // Only MultipleFields rows are changed; other rows keep the answer read above.
            if (arlList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialTwoMultifieldAnswerTable questionListTable1 = new PotentialTwoMultifieldAnswerTable(myDatabase);
                    // Sub-field rows of this parent question, read with the session's ids.
                    List<FormQuestionDbModel> allQuestionAnswerList = questionListTable1.getAllQuestionAnswerList(appSession.getUserId(), arlList.get(i).questionId, appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                    List<String> strtr = new ArrayList<>();
                    String expressdata = "";
                    for (int j = 0; j < allQuestionAnswerList.size(); j++) {
                        // The array is filled from getAnswer of each sub-field row, in the order
                        // the rows come back.
                        strtr.add(allQuestionAnswerList.get(j).getAnswer());

                        if (allQuestionAnswerList.get(j).answer != null && !allQuestionAnswerList.get(j).answer.equalsIgnoreCase("")) {
                            if (j == 0)
                                expressdata = allQuestionAnswerList.get(j).answer;
                            else
                                expressdata += "," + allQuestionAnswerList.get(j).answer;
                        }
                    }
                    // With sub-field answers "a" and "b" the parent answer becomes ["a","b"]; a
                    // failure keeps the original answer.
                    arlList.get(i).answer = new Gson().toJson(strtr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return arlList;
    }

    /**
     * Turns the stored answers into AnswerFormData records and writes them as a "completed" sync
     * record. MultipleFields answers are unpacked from their JSON form into AnswerForm entries.
     * Before that, isAbove is refreshed from a stored answer.
     */
    private void setOfflineData(List<FormQuestionDbModel> arlQuestion, String strMode) {

        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        PotentialTwoFormQuestionAnswerTable questionListTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
        // Reads the stored answer of question id 2861 in this form for the stakeholder.
        String strAgeValue = questionListTable.getAnswerById(appSession.getUserId(), "2861", strFormId, strStakeHolderId);
        if (strAgeValue != null && !strAgeValue.equalsIgnoreCase("")) {
            // The answer is parsed as an integer and isAbove is set to whether it is greater than
            // 28; a non-numeric answer throws NumberFormatException out of this method.
            int age = Integer.parseInt(strAgeValue);
            if (age > 28)
                isAbove = true;
            else
                isAbove = false;
        }

        // One entry per stored question, in the order getAllDataFromDatabase returned them.
        List<AnswerFormData> arrayList = new ArrayList<>();
        if (arlQuestion.size() > 0) {
            for (int i = 0; i < arlQuestion.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arlQuestion.get(i).questionId;
                // A null answer becomes "" here; the media branches below copy the raw value back.
                answerFormData.question_answer = arlQuestion.get(i).answer != null ? arlQuestion.get(i).answer : "";
                answerFormData.question_key = arlQuestion.get(i).questionKey;
                answerFormData.question_title = arlQuestion.get(i).questionTitle;
                answerFormData.question_type = arlQuestion.get(i).questionType;
                // Image, audio and signature answers are copied as stored, which may be null.
                if (arlQuestion.get(i).questionType.equalsIgnoreCase("image") || arlQuestion.get(i).questionType.equalsIgnoreCase("audio") || arlQuestion.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerFormData.question_answer = arlQuestion.get(i).answer;
                    } catch (Exception e) {
                        e.printStackTrace();
                        answerFormData.question_answer = "";
                    }
                } else if (arlQuestion.get(i).questionType.equalsIgnoreCase("video") || arlQuestion.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = arlQuestion.get(i).answer;
                    } catch (Exception e) {
                        e.printStackTrace();
                        answerFormData.question_answer = "";
                    }
                } else if (arlQuestion.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    try {
                        // Gson parses the array into a list of strings, one serialized sub-answer
                        // per element.
                        List<String> answerModels = new Gson().fromJson(arlQuestion.get(i).answer, ArrayList.class);
                        for (int m = 0; m < answerModels.size(); m++) {
                            // Each element is parsed again as a JSON object.
                            JsonObject jsonObject = new Gson().fromJson(answerModels.get(m), JsonObject.class);
                            AnswerForm mul_answers = new AnswerForm();
                            mul_answers.question_id = jsonObject.get("question_id").getAsString();
                            mul_answers.question_key = jsonObject.get("question_key").getAsString();
                            mul_answers.question_title = jsonObject.get("question_title").getAsString();
                            mul_answers.question_type = jsonObject.get("question_type").getAsString();
                            if (mul_answers.question_type.equalsIgnoreCase("image") || mul_answers.question_type.equalsIgnoreCase("audio") || mul_answers.question_type.equalsIgnoreCase("signature")) {
                                try {
                                    // A media sub-answer that cannot be read as a string becomes
                                    // "".
                                    mul_answers.question_answer = jsonObject.get("question_answer").getAsString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mul_answers.question_answer = "";
                                }
                            } else if (mul_answers.question_type.equalsIgnoreCase("video") || mul_answers.question_type.equalsIgnoreCase("file")) {
                                try {
                                    // A video or file sub-answer that cannot be read keeps its
                                    // default value.
                                    mul_answers.question_answer = jsonObject.get("question_answer").getAsString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Other sub-answers are read directly; a failure here goes to the
                                // outer catch.
                                mul_answers.question_answer = jsonObject.get("question_answer").getAsString();
                            }
                            // A failure on any element stops the loop, but the entries already
                            // added stay in the list.
                            answerFormData.multifield_answer.add(mul_answers);
                        }
                        // Logs the raw JSON answer of the MultipleFields question.
                        Log.e("Data", arlQuestion.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = arlQuestion.get(i).answer != null ? arlQuestion.get(i).answer : "";
                }
                arrayList.add(answerFormData);
            }
        }

        // Both branches write a "completed" record with the same data and coordinates; only the
        // flag differs, 0 for QC entries and 1 otherwise.
        if (isFromQC) {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncPotentialTwoFormTable syncPotentialTwoFormTable = new SyncPotentialTwoFormTable(myDatabase);
            // Each call gets a fresh current timestamp; startDate marks when answering began.
            syncPotentialTwoFormTable.insertToTable(arrayList, appSession.getUserId(), appSession.getProjectId(),
                    appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId,
                    latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        } else {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncPotentialTwoFormTable syncPotentialTwoFormTable = new SyncPotentialTwoFormTable(myDatabase);
            syncPotentialTwoFormTable.insertToTable(arrayList, appSession.getUserId(), appSession.getProjectId(),
                    appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 1, strBatchId,
                    latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        }
    }

    /**
     * Replaces the header text with the generic form title; onCreate calls this after getIds.
     */
    private void setHeader() {
        binding.llHeader.tvHeader.setText(getString(R.string.form));
    }

    /**
     * Routes all screen buttons to onClick, which tells them apart by view id.
     */
    private void setListeners() {
        binding.tvSubmitPartially.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);

        binding.ivAddMore.setOnClickListener(this);
        binding.ivSubMore.setOnClickListener(this);
        binding.ivView.setOnClickListener(this);
    }

    /**
     * Shows the question title, image, instructions and add-more buttons, and builds the answer
     * view when considerVisibleBlock is true. The Next and Back add-more replay pass false and
     * build one view per saved answer instead.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel, boolean considerVisibleBlock) {
        // The question key label stays hidden for this form.
        binding.tvQuesKey.setVisibility(View.GONE);

        // Label questions get their own background; it is not changed back for later question
        // types.
        if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        }
        // A non-null drawable means the title contains an image; the span text is then built from
        // CommonUtils.firstString and secondString, read right after this call.
        if (CommonUtils.getDrawable(PotentialTwoFormActivity.this, formQuestionDbModel.questionTitle) != null) {
            ImageSpan img = new ImageSpan(CommonUtils.getDrawable(PotentialTwoFormActivity.this, formQuestionDbModel.questionTitle));
            SpannableString espanText = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

            if (CommonUtils.firstString.length() > 0) {
                // The image span covers the last character of firstString, or the first character
                // when firstString is empty.
                espanText.setSpan(img, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                espanText.setSpan(img, 0, 1, 0);
            }
            binding.tvQuestionTitle.setText(espanText.toString().trim());
        } else {
            // Plain titles are rendered from HTML to text and double newlines are removed.
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
        }
        // Title colour is set for every question, image or not.
        binding.tvQuestionTitle.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0) {
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                String localImage = "file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage);
                Picasso.with(mContext).load(localImage).into(binding.ivQuestionImage);
            } catch (Exception e) {
                // A failed lookup or load leaves the image view as it was.
                e.printStackTrace();
            }
        }

        // Without help text both instruction views keep their earlier visibility.
        if (formQuestionDbModel.helptext != null) {
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                // Instruction text with an embedded image is built the same way as the title.
                if (CommonUtils.getDrawable(PotentialTwoFormActivity.this, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan img = new ImageSpan(CommonUtils.getDrawable(PotentialTwoFormActivity.this, formQuestionDbModel.helptext.instruction));
                    SpannableString espanText = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                    if (CommonUtils.firstString.length() > 0) {
                        espanText.setSpan(img, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        espanText.setSpan(img, 0, 1, 0);
                    }
                    binding.tvInstruction.setText(espanText.toString().trim());
                } else {
                    // Plain instructions are HTML-stripped and trimmed.
                    binding.tvInstruction.setText(Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // The instruction image branch runs last and decides tvInst visibility: with no
            // instruction file the label is hidden even when instruction text is shown.
            if (formQuestionDbModel.helptext.instruction_file != null && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                    // The instruction file is resolved to its local copy the same way as the
                    // question image.
                    String localImage = "file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file);
                    Picasso.with(mContext).load(localImage).into(binding.ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // Questions that accept several answers ("1") show the add and remove buttons.
        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        // When false, the caller builds the answer views itself.
        if (considerVisibleBlock) {
            setView(formQuestionDbModel, false);
        }
    }

    /**
     * Builds the answer view for a question. In add-more mode it appends the view under the
     * existing ones with a top margin and records it in addMoreResponse; otherwise it replaces the
     * answer area. For MultipleFields it also renders every sub-question into llMultiField and
     * records each sub-field view in arlDBMultiAnswerList.
     */
    private void setView(FormQuestionDbModel formQuestionDbModel, boolean isAddMore) {
        try {
            // Validation is tied to the question rendered last; Next uses this object.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel);
            // getView can throw CustomException, which the catch at the end shows as an alert.
            viewGroup = getViewOnType.getView(formQuestionDbModel);
            if (isAddMore) {
                // The top margin separates stacked add-more views.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);
                // Tracked so Next can read every added answer and the remove button can drop the
                // last one.
                addMoreResponse.add(viewGroup);
            } else {
                // Outside add-more mode any previous answer views are cleared first.
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);

            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) { //If question type is multiple fields, show all questions of this field.

                // Sub-field views are rebuilt from scratch on every render.
                binding.llMultiField.removeAllViews();

                // Counter used to give each sub-field view a unique id.
                int i = 0;
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Loads the sub-question rows with their stored answers for this parent question.
                PotentialTwoMultifieldAnswerTable mMultifieldAnswerTable = new PotentialTwoMultifieldAnswerTable(myDatabase);

                if (arlDBMultiQuestionsList.size() > 0) {
                    // Cleared so the current parent's sub-questions do not add to the previous
                    // ones.
                    arlDBMultiQuestionsList.clear();
                }

                arlDBMultiQuestionsList.addAll(mMultifieldAnswerTable.
                        getAllQuestionAnswerList(appSession.getUserId(),
                                formQuestionDbModel.questionId, appSession.getProjectId(),
                                appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                                appSession.getUserLanguageId(), strStakeHolderId));

                if (arlDBMultiQuestionsList.size() > 0) {

                    // Each sub-question gets the same replacement, autofill and rule settings as
                    // top-level questions.
                    for (int j = 0; j < arlDBMultiQuestionsList.size(); j++) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        arlDBMultiQuestionsList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(j).questionId));

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        arlDBMultiQuestionsList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(j).questionId));

                        LogicModel logicModels = new LogicModel();
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormSkipPatternTable mFormSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        logicModels.form_skip_pattern = mFormSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(j).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ValidationConditionTable mValidationConditionTable = new ValidationConditionTable(myDatabase);
                        logicModels.validation_conditions = mValidationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(j).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FieldSkipPatternTable mFieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        logicModels.field_skip_pattern = mFieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(j).questionId);

                        // Attached in memory only.
                        arlDBMultiQuestionsList.get(j).logic = logicModels;
                    }
                }

                // Each sub-question gets five children in llMultiField: title, image, help text,
                // help image and answer view; the remove button counts on that group of five.
                for (FormQuestionDbModel Question : arlDBMultiQuestionsList) {

                    // Incremented before use, so the first sub-field view gets id 1001.
                    i++;

                    TextView textView = new TextView(mContext);
                    TextView textViewHelpText = new TextView(mContext);
                    ImageView imageView = new ImageView(mContext);
                    ImageView imageViewHelpText = new ImageView(mContext);

                    // Sub-question titles with embedded images are built like the main title.
                    if (CommonUtils.getDrawable(PotentialTwoFormActivity.this, Question.questionTitle) != null) {
                        ImageSpan img = new ImageSpan(CommonUtils.getDrawable(PotentialTwoFormActivity.this, Question.questionTitle));
                        SpannableString espanText = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            espanText.setSpan(img, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            espanText.setSpan(img, 0, 1, 0);
                        }
                        textView.setText(espanText.toString().trim());
                    } else {
                        // Plain sub-question titles are HTML-stripped and double newlines removed.
                        textView.setText(String.valueOf(Html.fromHtml(Question.questionTitle)).replaceAll("\n\n", ""));
                    }
                    textView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

                    // The sub-question image comes from its local downloaded copy.
                    if (Question.questionImage != null && Question.questionImage.length() > 0) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            String localImage = "file://" + allDownloadedImageTable.getLocalImage(Question.questionImage);
                            Picasso.with(mContext).load(localImage).into(imageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Help text and help image are filled only when present; empty views are still
                    // added below.
                    if (Question.helptext != null) {

                        if (Question.helptext.instruction != null && Question.helptext.instruction.length() > 0) {

                            if (CommonUtils.getDrawable(PotentialTwoFormActivity.this, Question.helptext.instruction) != null) {
                                ImageSpan img = new ImageSpan(CommonUtils.getDrawable(PotentialTwoFormActivity.this, Question.helptext.instruction));
                                SpannableString espanText = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                                if (CommonUtils.firstString.length() > 0) {
                                    espanText.setSpan(img, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);

                                } else {
                                    espanText.setSpan(img, 0, 1, 0);
                                }
                                textViewHelpText.setText(espanText.toString().trim());
                            } else {
                                // Plain help text is HTML-stripped and trimmed.
                                textViewHelpText.setText(Html.fromHtml(Question.helptext.instruction).toString().trim());
                            }
                        }

                        if (Question.helptext.instruction_file != null && Question.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                                String localImage = "file://" + allDownloadedImageTable.getLocalImage(Question.helptext.instruction_file);
                                // The help image comes from its local copy.
                                Picasso.with(mContext).load(localImage).into(imageViewHelpText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Replaced for every sub-question, so after the loop it validates the last
                    // sub-field.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, Question);
                    viewGroup = getViewOnType.getView(Question);
                    // Three sub-questions get ids 1001, 1002 and 1003; Next finds the views again
                    // through these ids.
                    viewGroup.setId(i + 1000);

                    textView.setTextSize(15);
                    // One layout-params object with a 15-pixel top margin is shared by the title
                    // and help text.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 15, 0, 0);
                    textView.setLayoutParams(layoutParams);
                    textViewHelpText.setTextSize(15);
                    textViewHelpText.setLayoutParams(layoutParams);

                    // Added in a fixed order; the remove button takes off the last five children
                    // as one group.
                    binding.llMultiField.addView(textView);
                    binding.llMultiField.addView(imageView);
                    binding.llMultiField.addView(textViewHelpText);
                    binding.llMultiField.addView(imageViewHelpText);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel multiAnswerModel = new FormAnswerDbModel();
                    // The id is stored as a string with any minus sign removed, and Next parses it
                    // back to find the view.
                    multiAnswerModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    multiAnswerModel.questionData = Question;
                    multiAnswerModel.multiFieldId = formQuestionDbModel.questionId;
                    // Appended on every render, so entries build up across renders; readers match
                    // on multiFieldId.
                    arlDBMultiAnswerList.add(multiAnswerModel);

                    // Add-more renders also keep the entry in tempDBMultiAnswerList so its stored
                    // JSON answer can be put back into the EditTexts.
                    if (isAddMore) {

                        if (tempDBMultiAnswerList.size() > 0) {

                            // Added only when some stored answer belongs to another multi-field question.
                            boolean isContain = true;
                            // isContain stays true only when every stored entry belongs to this
                            // parent: if the list holds entries for parent 10 and this parent is
                            // 10, nothing is added; if it holds one for parent 11, the new entry
                            // is added.
                            for (FormAnswerDbModel model : tempDBMultiAnswerList) {
                                if (!model.multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    isContain = false;
                                }
                            }
                            if (!isContain) {
                                // Added only when some stored entry has another parent.
                                tempDBMultiAnswerList.add(multiAnswerModel);
                            }
                        } else {
                            // The first add-more entry is always kept.
                            tempDBMultiAnswerList.add(multiAnswerModel);
                        }
                    }
                }

            } else { // If question type is not multifield.
                binding.llMultiField.removeAllViews();
            }

        } catch (CustomException e) {
            // View-building errors are shown to the user instead of crashing the screen.
            CommonUtils.showAlert(PotentialTwoFormActivity.this, e.toString());
        }
    }

    /**
     * Prepares a question before display by filling in derived content. It applies title and
     * option replacement and autofill from answers in other forms, then fills the answer by type:
     * level from level settings, integer from month calculations, score from option scores, a
     * dynamic-query date function, calculated-field and equation_based totals, or a relational
     * option key. The model is changed in place.
     */
    private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {
        //replacement_setting
        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
            // Default model replaced by the lookup; a lookup that throws leaves the empty default.
            ReplacementAutoFillModel replaceAutorFillReplaceMentModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                // Reads which form and question supply the replacement value and which token is
                // replaced.
                replaceAutorFillReplaceMentModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {

                e.printStackTrace();
            }
            // A null result means no replacement setting row, so nothing is replaced.
            if (replaceAutorFillReplaceMentModel != null) {
                String strData = "";
                // The source table depends on the replacement form type; an unknown type leaves
                // strData empty.
                if (replaceAutorFillReplaceMentModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    // Stakeholder answers are read by question, form and stakeholder.
                    strData = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceAutorFillReplaceMentModel.replace_question_id,
                            replaceAutorFillReplaceMentModel.replacement_form_id, strStakeHolderId);
                } else if (replaceAutorFillReplaceMentModel.replacement_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    // Study form answers also take the language id.
                    strData = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replaceAutorFillReplaceMentModel.replace_question_id,
                            replaceAutorFillReplaceMentModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (replaceAutorFillReplaceMentModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    // Tracking form answers are scoped by language and stakeholder.
                    strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replaceAutorFillReplaceMentModel.replace_question_id,
                            replaceAutorFillReplaceMentModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replaceAutorFillReplaceMentModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    // Screening form answers are scoped by language and stakeholder.
                    strData = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replaceAutorFillReplaceMentModel.replace_question_id,
                            replaceAutorFillReplaceMentModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replaceAutorFillReplaceMentModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    // Follow-up and event form answers both come from FollowUpQuestionAnswerTable.
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceAutorFillReplaceMentModel.replace_question_id,
                            replaceAutorFillReplaceMentModel.replacement_form_id, strStakeHolderId);
                } else if (replaceAutorFillReplaceMentModel.replacement_form_type.equalsIgnoreCase("Event Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceAutorFillReplaceMentModel.replace_question_id,
                            replaceAutorFillReplaceMentModel.replacement_form_id, strStakeHolderId);
                }
                // Title replacement runs only when title_replacement is "1" and a value was found.
                if (!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(strData)) {
                        // replaceAll treats the token as a regular expression: with token "##" and
                        // value 12, "Visit ## weeks" becomes "Visit 12 weeks".
                        formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replaceAutorFillReplaceMentModel.replace_token, strData);
                    }

                }
                // Option replacement changes both value and key, so later key matching sees the
                // replaced keys.
                if (!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(strData)) {
                        List<OptionsModel> lstNewOption = new ArrayList<>();
                        if (formQuestionDbModel.options.size() > 0) {
                            for (int a = 0; a < formQuestionDbModel.options.size(); a++) {
                                OptionsModel optionsModel = formQuestionDbModel.options.get(a);
                                // The option objects are changed in place; the copy list only
                                // rebuilds the same objects in order.
                                optionsModel.value = optionsModel.value.replaceAll(replaceAutorFillReplaceMentModel.replace_token, strData);
                                optionsModel.key = optionsModel.key.replaceAll(replaceAutorFillReplaceMentModel.replace_token, strData);
                                lstNewOption.add(optionsModel);
                            }
                            formQuestionDbModel.options.clear();
                            formQuestionDbModel.options.addAll(lstNewOption);

                        }
                    }
                }
            }
        }

        // Autofill fills the answer from another form's stored answer when autofill_setting is
        // "1".
        if (!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {

            ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                // Reads the source form and question for autofill; a lookup that throws leaves the
                // empty default.
                autoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {

                e.printStackTrace();
            }

            if (autoFillModel != null) {
                String strData = "";
                // Sources are chosen by form type in the same way as for replacement.
                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strData = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strData = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id,
                            strStakeHolderId, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strData = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, strStakeHolderId);
                }
                // Only a non-empty source answer overwrites the current answer.
                if (!TextUtils.isEmpty(strData)) {
                    formQuestionDbModel.answer = strData;
                }

            }
        }

        // Level questions check each level condition against another form's answer and then
        // evaluate the joined result with CommonUtils.getLevelCal.
        if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> lstLevel = new ArrayList<>();

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                // Level settings are read for the question's own formId.
                lstLevel.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Condition list for getLevelCal: a matching condition adds "true" followed by its
            // operator, if it has one; a non-matching one adds "false".
            List<String> arlTrueFalse = new ArrayList<>();
            if (lstLevel.size() > 0) {
                for (LevelModel levelModel : lstLevel) {
                    // Answer from the condition's source form; stays empty for unknown form types.
                    String strData = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        strData = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        strData = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId,
                                appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        strData = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id,
                                levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                strStakeHolderId);
                    }

                    // Conditions whose source answer is empty add nothing, so they drop out of the
                    // evaluation.
                    if (!TextUtils.isEmpty(strData)) {
                        // Compared with the trimmed option_answer, ignoring case.
                        if (strData.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            arlTrueFalse.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                arlTrueFalse.add(levelModel.operator.toString().trim());
                            }

                        } else {
                            arlTrueFalse.add("false");
                        }
                    }
                }

                try {
                    // With at least one condition the answer becomes the first level's name when
                    // the evaluation holds, or "No level." otherwise.
                    if (arlTrueFalse.size() > 0) {
                        formQuestionDbModel.answer = CommonUtils.getLevelCal(arlTrueFalse) ? lstLevel.get(0).level_name : "No level.";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed evaluation clears the answer.
                    formQuestionDbModel.answer = "";
                }
            }

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("integer")) {

            String strAnswer = "";
            // Status "" or "0" means no month calculation, which leaves the answer empty.
            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer)
                    .month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer)
                    .month_calculation_status.equalsIgnoreCase("0")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                // Settings are read with the intent's project, activity and subject ids and the
                // current question id.
                List<MonthCalculationModel> lstMonthNumber = monthCalculationTable
                        .getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId,
                                arlDBQuestionsList.get(questionPointer).questionId);
                if (lstMonthNumber != null && lstMonthNumber.size() > 0) {
                    for (MonthCalculationModel monthCalculationModel : lstMonthNumber) {
                        // Response-based settings compute a value from one or two answers in other
                        // forms.
                        if (monthCalculationModel.eligiblity_setting_type != null && monthCalculationModel.eligiblity_setting_type.equalsIgnoreCase("responce_based")) {
                            String strFirstAns = "", strSecondAns = "";
                            // The first answer comes from the stakeholder or screening form; other
                            // form types leave it empty.
                            if (monthCalculationModel.first_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                strFirstAns = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.first_question_id,
                                        monthCalculationModel.first_form_id, strStakeHolderId);
                            } else if (monthCalculationModel.first_form_type.equalsIgnoreCase("Screening Form")) {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                strFirstAns = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, appSession.getUserLanguageId(),
                                        strStakeHolderId);
                            }

                            // status marks functions that need a second answer; the same list of
                            // functions is checked again below to pick the output format.
                            boolean status = false;
                            if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("addition") || monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("devide") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Year") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                status = true;
                                // The second answer is read the same way as the first.
                                if (monthCalculationModel.second_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                    strSecondAns = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.second_question_id,
                                            monthCalculationModel.second_form_id, strStakeHolderId);
                                } else if (monthCalculationModel.second_form_type.equalsIgnoreCase("Screening Form")) {

                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                    strSecondAns = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), monthCalculationModel.second_question_id,
                                            monthCalculationModel.second_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                }
                            }

                            if (status) {
                                // Both answers must be present and not the 99-99-9999 placeholder
                                // for the two-operand forms below.
                                if (strFirstAns != null && !strFirstAns.equalsIgnoreCase("") && !strFirstAns.equalsIgnoreCase("99-99-9999")
                                        && strSecondAns != null && !strSecondAns.equalsIgnoreCase("") && !strSecondAns.equalsIgnoreCase("99-99-9999")) {
                                    // date_diff and Only Date give the number of days between the
                                    // two dates.
                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        strFirstAns = String.valueOf(CommonUtils.getDaysBetweenDates(strFirstAns, strSecondAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        strFirstAns = String.valueOf(CommonUtils.getMonthsBetweenDates(strFirstAns, strSecondAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        strFirstAns = String.valueOf(CommonUtils.getYearBetweenDates(strFirstAns, strSecondAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        // Arithmetic uses the second answer as the left operand:
                                        // second 10 and first 4 give "6".
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) - Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) + Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) * Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        // Integer division: second 10 and first 3 give "3"; a
                                        // first answer of 0 throws ArithmeticException.
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) / Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        strFirstAns = String.valueOf(CommonUtils.getDaysBetweenDates(strFirstAns, strSecondAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        strFirstAns = String.valueOf(CommonUtils.getYearBetweenDates(strFirstAns, strSecondAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        strFirstAns = String.valueOf(CommonUtils.getMonthsBetweenDates(strFirstAns, strSecondAns));

                                    }

                                } else if (strFirstAns != null && !strFirstAns.equalsIgnoreCase("") && !strFirstAns.equalsIgnoreCase("99-99-9999")) {
                                    // Without a usable second answer, date functions are measured up to today
                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        // Today's date comes from CommonUtils.getDateFormate on
                                        // the current time in milliseconds.
                                        strFirstAns = String.valueOf(CommonUtils.getDaysBetweenDates(strFirstAns, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        String strCurrentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        // Months from the first date to today.
                                        strFirstAns = String.valueOf(CommonUtils.getMonthsBetweenDates(strFirstAns, strCurrentDate));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        String str = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        // Years from the first date to today.
                                        strFirstAns = String.valueOf(CommonUtils.getYearBetweenDates(strFirstAns, str));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) - Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) + Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) * Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) / Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        strFirstAns = String.valueOf(CommonUtils.getDaysBetweenDates(strFirstAns, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        strFirstAns = String.valueOf(CommonUtils.getYearBetweenDates(strFirstAns, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        strFirstAns = String.valueOf(CommonUtils.getMonthsBetweenDates(strFirstAns, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));

                                    }

                                }
                            }

                            // Functions outside the list turn the first answer into a total month
                            // count with getTotalMonthTimestamp, unless it is the placeholder.
                            if (!monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") && !monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")
                                    && !monthCalculationModel.applied_function.equalsIgnoreCase("addition") && !monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")
                                    && !monthCalculationModel.applied_function.equalsIgnoreCase("devide") && !monthCalculationModel.applied_function.equalsIgnoreCase("Only Year") && !monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")
                                    && !monthCalculationModel.applied_function.equalsIgnoreCase("Only Date") && !monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") && !monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")
                                    && !monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                if (strFirstAns != null && !strFirstAns.equalsIgnoreCase("99-99-9999"))
                                    strAnswer = String.valueOf(CommonUtils.getTotalMonthTimestamp(strFirstAns));
                            } else {
                                // For listed functions the placeholder becomes "0" and any other
                                // result is used as computed.
                                if (strFirstAns.equalsIgnoreCase("99-99-9999"))
                                    strAnswer = "0";
                                else
                                    strAnswer = strFirstAns;
                            }

                        } else if (lstMonthNumber != null && lstMonthNumber.size() > 0) {
                            // For a setting that is not response-based, every setting in the list
                            // is processed here; first_question_id comes from the inner entry,
                            // while the fallback lookups and function names come from the outer
                            // entry.
                            for (MonthCalculationModel monthCalculationModel1 : lstMonthNumber) {
                                if (monthCalculationModel1.first_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                    strAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel1.first_question_id, monthCalculationModel1.question_id,
                                            strStakeHolderId);

                                    // An empty stakeholder answer falls back to a lookup with the
                                    // outer setting's question and form ids.
                                    if (strAnswer.equalsIgnoreCase("")) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                        strAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.first_question_id,
                                                monthCalculationModel.first_form_id, strStakeHolderId);
                                    }
                                } else if (monthCalculationModel1.first_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                    // The screening answer here is read by question and form, not
                                    // by stakeholder.
                                    strAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModel1.first_question_id, monthCalculationModel1.first_form_id, appSession.getUserLanguageId());


                                    // An empty screening answer falls back to the synced screening
                                    // records for this stakeholder.
                                    if (strAnswer.equalsIgnoreCase("")) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        SyncScreeningFormTable screeningFormTable = new SyncScreeningFormTable(myDatabase);
                                        strAnswer = screeningFormTable.getAnswerOfQuestionIdStake(appSession.getUserId(), monthCalculationModel.first_question_id,
                                                monthCalculationModel.first_form_id, strStakeHolderId);
                                    }

                                } else {
                                    // Other form types give no answer.
                                    strAnswer = "";
                                }

                                // A usable date answer is changed into days, months or years up to
                                // today, depending on the outer setting's function.
                                if (strAnswer != null && !strAnswer.equalsIgnoreCase("") && !strAnswer.equalsIgnoreCase("99-99-9999")) {
                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        strAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(strAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        String strCurrentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        strAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(strAnswer, strCurrentDate));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        String strCurrentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        strAnswer = String.valueOf(CommonUtils.getYearBetweenDates(strAnswer, strCurrentDate));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        String strCurrentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        strAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(strAnswer, strCurrentDate));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        String strCurrentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        strAnswer = String.valueOf(CommonUtils.getYearBetweenDates(strAnswer, strCurrentDate));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        String strCurrentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        strAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(strAnswer, strCurrentDate));

                                    }
                                }

                                // The value is checked against the inclusive range [range_start,
                                // range_end]: with range 0 to 5, an answer of 3 is inside.
                                if (monthCalculationModel1.range_start != null && monthCalculationModel1.range_end != null) {
                                    int finalNumber = Integer.parseInt(strAnswer);
                                    int intStart = Integer.parseInt(monthCalculationModel1.range_start);
                                    if (intStart <= finalNumber && finalNumber <= Integer.parseInt(monthCalculationModel1.range_end)) {
                                        // Eligibility "0" records an out flag (true) and anything
                                        // else records false.
                                        if (monthCalculationModel1.action_type.equalsIgnoreCase("eligibility")) {
                                            if (monthCalculationModel1.eligibility != null && monthCalculationModel1.eligibility.equalsIgnoreCase("0")) {
                                                listOut.add(true);
                                            } else {
                                                listOut.add(false);
                                            }
                                        } else if (monthCalculationModel1.action_type.equalsIgnoreCase("potential")) {
                                            // Potential "0" records true in the potential list.
                                            if (monthCalculationModel1.potential.equalsIgnoreCase("0")) {
                                                potentialListOut.add(true);
                                            } else {
                                                potentialListOut.add(false);
                                            }
                                        } else if (monthCalculationModel1.action_type.equalsIgnoreCase("skip_form")) {
                                            // skip_form marks each comma-separated form id as
                                            // skipped for this stakeholder.
                                            String[] strArrayFormID = monthCalculationModel1.skiped_form.split(",");
                                            if (strArrayFormID.length > 0) {
                                                for (int i = 0; i < strArrayFormID.length; i++) {

                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strArrayFormID[i], strStakeHolderId, 1);
                                                }
                                            }
                                        } else if (monthCalculationModel1.action_type.equalsIgnoreCase("skip_question")) {
                                            // skip_question skips each listed question that has no
                                            // other skip source and records the current question
                                            // as the source.
                                            String[] strArrayQuestionId = monthCalculationModel1.skiped_question.split(",");
                                            if (strArrayQuestionId.length > 0) {
                                                for (int i = 0; i < strArrayQuestionId.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialTwoFormQuestionAnswerTable questionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                    String str = questionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strArrayQuestionId[i], strStakeHolderId);
                                                    if (str == null || str.equalsIgnoreCase("")) {
                                                        questionAnswerTable.updateSkipQuestion(appSession.getUserId(), strArrayQuestionId[i], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Response-based settings with an empty list give no answer.
                            strAnswer = "";
                        }
                    }


                } else {
                    strAnswer = "";
                }
            }
            // For integer questions this replaces any autofill answer set above, with an empty
            // string when no month calculation applies.
            formQuestionDbModel.answer = String.valueOf(strAnswer);

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {

            List<FormQuestionDbModel> lstQuestion = new ArrayList<>();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            PotentialTwoFormQuestionAnswerTable questionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
            // Loads every question flagged "score_based_setting" with the same score_preference
            // for the session's project, activity and subject.
            lstQuestion.addAll(questionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                    appSession.getSubjectId(), appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));

            // The loaded questions get the same settings as displayed ones, although only their
            // options and answers are used below.
            for (int i = 0; i < lstQuestion.size(); i++) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                lstQuestion.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), lstQuestion.get(i).formId, lstQuestion.get(i).questionId));

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                lstQuestion.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), lstQuestion.get(i).formId, lstQuestion.get(i).questionId));

                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), lstQuestion.get(i).formId, lstQuestion.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), lstQuestion.get(i).formId, lstQuestion.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), lstQuestion.get(i).formId, lstQuestion.get(i).questionId);


                lstQuestion.get(i).logic = logicModel;
            }
            // Running total; answers with no matching option or an empty score add nothing.
            int score = 0;
            for (FormQuestionDbModel t : lstQuestion) {
                List<OptionsModel> templist = null;
                templist = t.options;

                if (templist != null && templist.size() > 0) {
                    if (!TextUtils.isEmpty(t.answer)) {

                        // Multiple selected options are joined with '§'
                        String[] qArray = t.answer.split("§");
                        if (qArray.length > 0) {
                            for (int j = 0; j < qArray.length; j++) {

                                for (OptionsModel optionsModel : t.options) {
                                    // Each part is compared with the option value, ignoring case
                                    // and without trimming.
                                    if (qArray[j].equalsIgnoreCase(optionsModel.value)) {
                                        if (!TextUtils.isEmpty(optionsModel.score)) {
                                            // A non-numeric option score throws
                                            // NumberFormatException.
                                            score += Integer.parseInt(optionsModel.score);
                                        }

                                    }
                                }
                            }
                        } else {
                            for (OptionsModel optionsModel : t.options) {
                                if (t.answer.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        score += Integer.parseInt(optionsModel.score);
                                    }

                                }
                            }
                        }
                    }
                }
            }
            // Stored as text, for example "5".
            formQuestionDbModel.answer = String.valueOf(score);
        } else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query)
                && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {
            // Dynamic-query questions apply a date function to a "from" answer and, where needed,
            // a "to" answer from other forms.
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDatabase);
                // Reads the function and the from and to sources for this question.
                dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Both answers start empty and stay empty when their form type is unknown.
            String strData = "", strToData = "";
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                strData = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                strData = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                strData = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId);
            }
            // The "to" answer is read in the same way as the "from" answer.
            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                strToData = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                strToData = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId,
                        appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                strToData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                strToData = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strToData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strToData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId);
            }

            // date_diff needs both answers to be present and not placeholders, and then uses
            // getDateBetweenDates.
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (strData != null && strToData != null && !strData.equalsIgnoreCase("99-99-9999") && !strToData.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(strData, strToData);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // For age, when the "to" answer is a placeholder, the current time in milliseconds
                // is passed as the end instead.
                if (strToData != null && !strToData.equalsIgnoreCase("99-99-9999") && !strData.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strData, strToData);
                } else {
                    if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil
                                .getAgeBetWeenDates(strData, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date take a part of the "from" date alone.
                if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getYearFromDate(strData);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(strData);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDayFromDate(strData);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                // age_in_month uses both dates when both can be used, otherwise the "from" date
                // and now.
                if (strToData != null && !strToData.equalsIgnoreCase("99-99-9999") && strData != null && !strData
                        .equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strData, strToData);
                } else {
                    if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil
                                .getMonthAgeBetWeenDates(strData, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                // age_in_year uses the same age calculation as age, with an added null check on
                // the "from" answer.
                if (strToData != null && !strToData.equalsIgnoreCase("99-99-9999") && strData != null && !strData.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strData, strToData);
                } else {
                    if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil
                                .getAgeBetWeenDates(strData, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                // age_in_days uses both dates, or falls back to now when the "to" answer is a
                // placeholder.
                if (strToData != null && !strData.equalsIgnoreCase("99-99-9999") && !strToData
                        .equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strData, strToData);
                } else {
                    if (!strData.equalsIgnoreCase("99-99-9999"))
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil
                                .getDaysAgeBetWeenDates(strData, String.valueOf(System.currentTimeMillis()));
                }
            }

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {

            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                // Reads the operand settings for this question; on failure the list stays empty
                // and the answer becomes "0".
                calculatedModelList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));

            } catch (Exception e) {

                e.printStackTrace();
            }

            // Date result built up by calculateCalendar; stays empty when no date operand could be
            // used.
            String date = "";
            // Integer result built up by calculateMath, starting at 0.
            int calInt = 0;

            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strData = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    // Operands are looked up by question id and stakeholder, without a form id.
                    strData = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strData = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strData = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }

                // Date operands update the date result, except when the answer is the placeholder;
                // the other operands update the integer.
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                        date = DynamicCalculationForFormUtil.calculateCalendar(date, calculatedModel.operator, strData, calculatedModel.value_to_be_added);
                } else {
                    // Each step combines the running value, the operator, the operand's answer and
                    // value_to_be_added.
                    calInt = DynamicCalculationForFormUtil.calculateMath(calInt, calculatedModel.operator, strData, calculatedModel.value_to_be_added);
                }
            }

            // Any date result wins; otherwise the integer is used, for example "0" when no operand
            // changed it.
            if (TextUtils.isEmpty(date)) {
                formQuestionDbModel.answer = String.valueOf(calInt);
            } else {
                formQuestionDbModel.answer = date.trim();
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                calculatedModelList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {

                e.printStackTrace();
            }

            String date = "";
            int calInt = 0;
            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strData = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strData = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strData = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strData = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }

                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                        date = DynamicCalculationForFormUtil.calculateCalendar(date, calculatedModel.operator, strData, calculatedModel.value_to_be_added);
                } else {
                    calInt = DynamicCalculationForFormUtil.calculateMath(calInt, calculatedModel.operator, strData, calculatedModel.value_to_be_added);
                }
            }

            // A date result is used if there is one; otherwise the integer total.
            if (TextUtils.isEmpty(date)) {
                formQuestionDbModel.answer = String.valueOf(calInt);
            } else {
                formQuestionDbModel.answer = date.trim();
            }
        } else {
            // Any other type can be a relational field whose display key is taken from another
            // question's answer.
            String strData = "";
            if (!TextUtils.isEmpty(formQuestionDbModel.relational_field) && formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDatabase);
                    // Reads which question and form supply the relational value.
                    autoFillModel = relationQuestionTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                } catch (Exception e) {

                    e.printStackTrace();
                }

                // The source is chosen by form type; unknown types leave strData empty.
                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strData = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strData = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), autoFillModel.reference_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), autoFillModel.reference_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strData = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), autoFillModel.reference_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), autoFillModel.reference_question_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), autoFillModel.reference_question_id, strStakeHolderId);
                }

                // Show the option key matching the referenced question's answer
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    // Finds the referenced question in this form's list by id; the search stops at
                    // the first match.
                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(autoFillModel.reference_question_id)) {

                        if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                            for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                                if (strData.equalsIgnoreCase(optionsModel.value)) {
                                    // With strData "Male" and an option valued "Male" keyed "1",
                                    // relationalDummyAnswer becomes "1".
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
     * apply skip pattern to the question
     *
     * @param answerkey   selected answer by the user
     * @param skipModels  skip pattern list
     * @param sectionId   section id of the question
     * @param subSectionId sub section id of the question
     * @param formId      form id of the question
     * @param isReset     true to apply the skips of a matching response, false to clear them
     * @param choice      List of added choices
     */
    private void skipFields(String answerkey, List<FieldSkipPatternModel> skipModels,
                            String sectionId, String subSectionId, String formId, boolean isReset, List<OptionsModel> choice) {
        // Each rule's answer is turned into keys first; rules with is_unknown set react only to
        // placeholder keys, and the other rules compare the keys with their responses. A match
        // with isReset skips the listed questions, a match without isReset clears skips this
        // rule's question caused, and a mismatch without isReset clears them too; a mismatch with
        // isReset changes nothing.
        for (FieldSkipPatternModel skipModel : skipModels) {
            List<String> questionList = getFormattedAnswerKey(answerkey, choice, skipModel.question_type);
            for (String formattedAnswerKey : questionList) {
                PotentialTwoFormQuestionAnswerTable stakeHolderQuestionAnswerTable;
                // is_unknown other than "0" turns the rule into a placeholder check that ignores
                // the response list.
                if (skipModel.is_unknown != null && !skipModel.is_unknown.equalsIgnoreCase("0")) {
                    String[] questionsToBeSkip = skipModel.skip_questions.split(",");
                    for (int i = 0; i < questionsToBeSkip.length; i++) {
                        // "unknown" placeholder answers skip the listed questions
                        if (formattedAnswerKey.equalsIgnoreCase("9999999999999999")
                                || formattedAnswerKey.equalsIgnoreCase("99-99-9999")
                                || formattedAnswerKey.equalsIgnoreCase("99:99")
                                || formattedAnswerKey.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            stakeHolderQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                            String skippedFrom = stakeHolderQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionsToBeSkip[i],strStakeHolderId);
                            // A question already skipped by another source is left alone, so that
                            // source keeps ownership.
                            if (skippedFrom != null) {
                                if (!skippedFrom.equalsIgnoreCase("")) {
                                    continue;
                                }
                            }
                            // Marks the question skipped and records the rule's question id as the
                            // source.
                            stakeHolderQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionsToBeSkip[i], sectionId, subSectionId, formId, 1,strGenerateId,skipModel.question_id);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            stakeHolderQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                            // A non-placeholder answer clears only skips that this rule's question
                            // caused.
                            if (skipModel.question_id.equalsIgnoreCase(stakeHolderQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionsToBeSkip[i],strStakeHolderId))) {
                                stakeHolderQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionsToBeSkip[i], sectionId, subSectionId, formId, 0,strGenerateId,"");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < skipModel.response.size(); i++) {
                        // Listed question ids are split from the comma-separated skip_questions on
                        // each pass.
                        String[] questionsToBeSkip = skipModel.skip_questions.split(",");
                        // Keys are trimmed and compared with each response ignoring case.
                        if (formattedAnswerKey.trim().equalsIgnoreCase(skipModel.response.get(i))) {
                            for (int j = 0; j < questionsToBeSkip.length; j++) {
                                if (isReset) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    stakeHolderQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                    // With isReset, an existing skip from another source is kept.
                                    String skippedFrom = stakeHolderQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionsToBeSkip[j],strStakeHolderId);
                                    if (skippedFrom != null) {
                                        if (!skippedFrom.equalsIgnoreCase("")) {
                                            continue;
                                        }
                                    }
                                    stakeHolderQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionsToBeSkip[j], sectionId, subSectionId, formId, 1,strGenerateId,skipModel.question_id);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    stakeHolderQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                    // Without isReset, a matching response clears the skip only
                                    // where this rule's question owns it.
                                    if (skipModel.question_id.equalsIgnoreCase(stakeHolderQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionsToBeSkip[j],strStakeHolderId))) {
                                        stakeHolderQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionsToBeSkip[j], sectionId, subSectionId, formId, 0,strGenerateId,"");
                                    }
                                }
                            }
                        } else {
                            // On Back, a response that does not match also clears the skip this
                            // rule caused.
                            if (questionsToBeSkip.length > 0 && !isReset) {
                                for (int j = 0; j < questionsToBeSkip.length; j++) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    stakeHolderQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                    if (skipModel.question_id.equalsIgnoreCase(stakeHolderQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionsToBeSkip[j],strStakeHolderId))) {
                                        // This clearing call passes fewer arguments than the
                                        // others and goes to another updateSkipQuestion overload.
                                        stakeHolderQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionsToBeSkip[j], sectionId, subSectionId, formId, 0,"");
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
     * apply skip pattern to the form
     *
     * @param answerkey choice selected by the user
     * @param skipModel skip pattern list
     * @param formId    form id of the question
     */

    private void skipForm(String answerkey, List<FormSkipPatternModel> skipModel, String formId, List<OptionsModel> choice, boolean isReset) {
        // For each form skip rule, every answer key is compared, trimmed and ignoring case, with
        // each trimmed response; on a match each listed form is flagged skipped (1) when
        // action_type is "0" and cleared (0) otherwise. Non-matching keys change nothing. The
        // formId argument is passed as the third updateSkipForm argument, and callers pass the
        // stakeholder id here.
        for (FormSkipPatternModel model : skipModel) {
            List<String> response = model.response;
            List<String> questionList = getFormattedAnswerKey(answerkey, choice, model.question_type);
            for (String formattedAnswerKey : questionList) {
                for (int i = 0; i < response.size(); i++) {
                    if (formattedAnswerKey.trim().equalsIgnoreCase(response.get(i).trim())) {
                        // The forms to change come from the comma-separated skip_forms.
                        String skipForms[] = model.skip_forms.split(",");
                        for (int j = 0; j < skipForms.length; j++) {
                            if (model.action_type.equalsIgnoreCase("0")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], formId, 1);
                            } else {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], formId, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateFormList(String formId){
    }

    private void startRecoding() {
        // Records audio only with the microphone permission; otherwise it asks for it, and the
        // grant arrives in onRequestPermissionsResult.
        if (AppMarshMallowPermission.checkPermission(mContext,
                AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE))) {
            // Output path built from the ids and the day stamp.
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
            // MediaRecorder needs the source, then the output format, then the file and encoder,
            // all before prepare.
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Prepares and starts the recorder.
            startRecord();
        } else {
            AppMarshMallowPermission.requestPermission(mContext,
                    AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE), AppMarshMallowPermission.RECORD_PERMISSION_CODE);
        }
    }

    private void startRecord() {
        // prepare must come before start; a failure in either is logged and the recorder stays
        // assigned.
        try {
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecoding() {
        // Stop, reset and release free the recorder; setting it to null makes a second call do
        // nothing.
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
     * Called when the logout timer fires; sends a broadcast with the action "interact_user".
     */
    @Override
    public void doLogout() {
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

    /**
     * Location callback; keeps the coordinates as strings for the final sync record.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Passes camera, gallery, video, file and barcode results to the matching dynamic-view helper
     * together with the answer view on screen, and passes a child screen's common_result back to
     * this screen's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Request codes 1 to 3 all go to PictureView, which tells them apart by code.
            if (requestCode == 1) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 2) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_FILE) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == REQUEST_CAMERA) {
                // The barcode result shares request code 0 with the camera permission request.
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {
                // A common_result of 1 or 2 from a child screen is sent back and this screen
                // closes.
                if (data.getIntExtra("common_result", 0) == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 1);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (requestCode == 6) {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    {
        // Runs before the constructor body and sets the same starting values as the field
        // declarations.
        arlDBQuestionsList = new ArrayList<>();
        arlDBMultiAnswerList = new ArrayList<>();
        questionPointer = 0;
        startDate = "";
        strProjectId = "";
        strSubjectId = "";
        strActivityId = "";
        addMoreResponse = new ArrayList<>();
        isFirsTimeAdd = false;
        isFirstTimeAddMap = new HashMap<>();
        mapAddMore = new HashMap<>(); // question id to the answers given through add more
        countMoreResponse = 0;
        tempDBMultiAnswerList = new ArrayList<>();
        listOut = new ArrayList<>();
        potentialListOut = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                // The header back arrow closes the screen without saving.
                finish();
                break;

            case R.id.iv_view:
                // The preview dialog shows the questions before the pointer, so it is only offered
                // after the first question.
                if (questionPointer > 0) {
                    PreviewQuestionDialog.getInstance(myDatabase, strProjectId, strActivityId, strSubjectId, strFormId, "Potential Form", "Potential Form", strStakeHolderId, arlDBQuestionsList, questionPointer).show(getSupportFragmentManager(), "dialog");
                } else {
                    CommonUtils.showAlert(mContext, getString(R.string.no_previous_question));
                }
                break;
            // Next: validates and saves the current answer, applies month-calculation,
            // dynamic-eligibility, skip-setting or option flags, runs field and form skip rules,
            // then moves to the next unskipped question. Past the last question it works out
            // eligibility and potential and asks for confirmation before saving the record.
            case R.id.tvNext:

                // With no questions loaded there is nothing to validate or save.
                if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                    return;
                }
                // Starts as true so optional questions pass unless a later check fails.
                boolean isAnswered = true;
                try {
                    // Required questions ("1") are validated on the view currently selected by
                    // getViewOnType.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1"))
                        isAnswered = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    // For a valid MultipleFields question, each required sub-field of this parent
                    // is validated as well.
                    if (isAnswered && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null) {
                        if (arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                // arlDBMultiAnswerList keeps entries from earlier renders, so only
                                // this parent's entries are checked.
                                if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                    if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                        // The sub-field view is found by the numeric id setView
                                        // gave it.
                                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                        isAnswered = validationOfAllView.doValidationOnView(viewGroup, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                        // Stops at the first invalid sub-field.
                                        if (!isAnswered)
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    if (isAnswered) {
                        // Reads the current answer from the view.
                        String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        // A non-empty answer is validated even on optional questions, and the
                        // result replaces isAnswered.
                        if (answer.length() > 0) {
                            isAnswered = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        }
                        // Date answers are also compared with a date from this or another form, as
                        // set by a validation condition.
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);

                            // Conditions are read for this form and question; only those whose ID
                            // equals the question id are used.
                            List<ValidationConditionModel> validationConditionModelList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (validationConditionModelList != null && validationConditionModelList.size() > 0) {
                                for (int i = 0; i < validationConditionModelList.size(); i++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionModelList.get(i).ID)) {
                                        String operator = "";
                                        String message = "";
                                        String controlType = "";
                                        String formId = "";
                                        String questionId = "";

                                        String stakeHolderDD;

                                        // The expression is JSON with an array under key "1";
                                        // elements 1 to 5 are the operator, form id, form type,
                                        // question id and message.
                                        JSONObject arr = new JSONObject(validationConditionModelList.get(i).expression);
                                        JSONArray arr1 = (JSONArray) arr.get("1");

                                        if (arr1 != null && arr1.length() > 0) {
                                            operator = (String) arr1.get(1);
                                            formId = (String) arr1.get(2);
                                            controlType = (String) arr1.get(3);
                                            questionId = (String) arr1.get(4);
                                            message = (String) arr1.get(5);
                                        }

                                        // A different form id means the comparison date comes from
                                        // a stakeholder or screening form.
                                        if (formId != null && !formId.equalsIgnoreCase(strFormId)) {
                                            // the compared answer comes from another form
                                            if (controlType != null && controlType.equalsIgnoreCase("Stack Holder Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    // The stakeholder value is read by question, form
                                                    // and stakeholder, with SyncCreateStakeHolderTable
                                                    // as fallback.
                                                    stakeHolderDD = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), questionId, formId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    stakeHolderDD = "";
                                                }

                                                // An empty stakeholder answer is retried against the
                                                // created-stakeholder records.
                                                if (stakeHolderDD.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        stakeHolderDD = new SyncCreateStakeHolderTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), questionId, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            } else if (controlType != null && controlType.equalsIgnoreCase("Screening Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    // Screening values come from the synced screening
                                                    // records for this stakeholder.
                                                    stakeHolderDD = new SyncScreeningFormTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), questionId, formId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    stakeHolderDD = "";
                                                }

                                            } else {
                                                // Other form types give no comparison value, so the
                                                // check is skipped.
                                                stakeHolderDD = "";
                                            }
                                        } else {

                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                // A question in this form is read from the stored
                                                // answer rows.
                                                stakeHolderDD = new PotentialTwoFormQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId).answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                stakeHolderDD = "";
                                            }

                                        }

                                        Date currentAnswer = null;
                                        // Empty answers and the date, time and number placeholders
                                        // are not parsed, which leaves the check unapplied.
                                        if (answer != null && !answer.equalsIgnoreCase("") && !answer.equalsIgnoreCase("99-99-9999") && !answer.equalsIgnoreCase("99-99-9999 99:99") && !answer.equalsIgnoreCase("99:99") && !answer.equalsIgnoreCase("9999999999999999")) {
                                            if (answer.contains("-")) {
                                                // A first dash-separated part longer than two
                                                // characters means year-month-day order; otherwise
                                                // day-month-year.
                                                if (answer.split("-")[0].length() > 2) {
                                                    currentAnswer = new SimpleDateFormat("yyyy-MM-dd").parse(answer);
                                                } else {
                                                    currentAnswer = new SimpleDateFormat("dd-MM-yyyy").parse(answer);
                                                }

                                            } else {
                                                // Values without a dash use the deprecated
                                                // Date(String) parser.
                                                currentAnswer = new Date(answer);
                                            }
                                        }

                                        Date stakeHoldOB = null;
                                        if (stakeHolderDD != null && !stakeHolderDD.equalsIgnoreCase("") && !stakeHolderDD.equalsIgnoreCase("99-99-9999") && !stakeHolderDD.equalsIgnoreCase("99-99-9999 99:99") && !stakeHolderDD.equalsIgnoreCase("99:99") && !stakeHolderDD.equalsIgnoreCase("9999999999999999")) {
                                            if (stakeHolderDD.contains("-")) {
                                                if (stakeHolderDD.split("-")[0].length() > 2) {
                                                    stakeHoldOB = new SimpleDateFormat("yyyy-MM-dd").parse(stakeHolderDD);
                                                } else {

                                                    stakeHoldOB = new SimpleDateFormat("dd-MM-yyyy").parse(stakeHolderDD);
                                                }

                                            } else {

                                                stakeHoldOB = new Date(stakeHolderDD);
                                            }
                                        }
                                        // The comparison runs only with a real question id, not
                                        // "none", and with both dates parsed.
                                        if (questionId != null && !questionId.equalsIgnoreCase("") && !questionId.equalsIgnoreCase("none") && currentAnswer != null && stakeHoldOB != null) {
                                            // Each operator compares the two dates; on failure the
                                            // configured message is shown as a toast and the
                                            // answer is rejected.
                                            switch (operator) {
                                                case "<":
                                                    if (currentAnswer.before(stakeHoldOB)) {
                                                        isAnswered = true;
                                                    } else {
                                                        CommonUtils.showToast(mContext, message, true);
                                                        isAnswered = false;

                                                    }
                                                    break;

                                                case ">":
                                                    if (currentAnswer.after(stakeHoldOB)) {
                                                        isAnswered = true;

                                                    } else {
                                                        CommonUtils.showToast(mContext, message, true);
                                                        isAnswered = false;

                                                    }
                                                    break;

                                                case "=":
                                                    if (currentAnswer.equals(stakeHoldOB)) {
                                                        isAnswered = true;

                                                    } else {
                                                        CommonUtils.showToast(mContext, message, true);
                                                        isAnswered = false;

                                                    }

                                                    break;

                                                case "!=":
                                                    if (!currentAnswer.equals(stakeHoldOB)) {
                                                        isAnswered = true;

                                                    } else {
                                                        CommonUtils.showToast(mContext, message, true);
                                                        isAnswered = false;

                                                    }
                                                    break;

                                                case "<=":
                                                    // "<=" holds when the answer is before or on the
                                                    // comparison date.
                                                    if (currentAnswer.before(stakeHoldOB) || currentAnswer.equals(stakeHoldOB)) {
                                                        isAnswered = true;

                                                    } else {
                                                        CommonUtils.showToast(mContext, message, true);
                                                        isAnswered = false;

                                                    }
                                                    break;

                                                case ">=":
                                                    if (currentAnswer.after(stakeHoldOB) || currentAnswer.equals(stakeHoldOB)) {
                                                        isAnswered = true;

                                                    } else {
                                                        CommonUtils.showToast(mContext, message, true);
                                                        isAnswered = false;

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
                    e.printStackTrace();
                }

                // Nothing is saved and the pointer does not move when validation fails.
                if (isAnswered) {
                    String current_answer_value = "";
                    // Read again here because the validation block above may not have run.
                    current_answer_value = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    String type_of_question = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();


                    // Only these answer types run the flag and skip-setting checks below.
                    if (type_of_question.equals("decimal") || type_of_question.equals("equation_based") || type_of_question.equals("float") || type_of_question.equals("score") || type_of_question.equals("calculated-field") || type_of_question.equals("integer") || type_of_question.equals("checkbox") || type_of_question.equals("radio") || type_of_question.equals("dropdown")) {

                        // The first applicable source is used: month calculation, then dynamic
                        // eligibility, then skip settings, then option in/out flags.
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                            // Range settings for this question, read with the intent ids.
                            List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                                for (MonthCalculationModel model : monthCalculationModelList) {
                                    if (model.range_start != null && model.range_end != null) {
                                        // The answer must parse as an integer for range checks;
                                        // range bounds are inclusive.
                                        int current_value = Integer.parseInt(current_answer_value);
                                        if (Integer.parseInt(model.range_start) <= current_value && current_value <= Integer.parseInt(model.range_end)) {
                                            // In range, eligibility "0" adds an out flag, and
                                            // potential "0" adds a potential flag.
                                            if (model.action_type.equalsIgnoreCase("eligibility")) {
                                                if (model.eligibility != null && model.eligibility.equalsIgnoreCase("0")) {
                                                    listOut.add(true);
                                                } else {
                                                    listOut.add(false);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("potential")) {
                                                if (model.potential.equalsIgnoreCase("0")) {
                                                    potentialListOut.add(true);
                                                } else {
                                                    potentialListOut.add(false);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                // In range, skip_form flags each listed form as
                                                // skipped for this stakeholder.
                                                String[] formIds = model.skiped_form.split(",");
                                                for (int i = 0; i < formIds.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 1);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] questionIds = model.skiped_question.split(",");
                                                for (int i = 0; i < questionIds.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                    String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                                    // In range, skip_question skips questions that have
                                                    // no other source, with this question as the source.
                                                    if (f_id == null || f_id.equalsIgnoreCase("")) {
                                                        potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                    }

                                                }
                                            }
                                        } else {
                                            // answer outside the range: undo the skips set by this rule
                                            if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] questionIds = model.skiped_question.split(",");
                                                for (int i = 0; i < questionIds.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                    String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                                    if (f_id == null || f_id.equalsIgnoreCase("") || formQuestionDbModel.questionId.equalsIgnoreCase(f_id)) {
                                                        potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], "", appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                // Out of range, listed forms are un-flagged for this
                                                // stakeholder.
                                                String[] formIds = model.skiped_form.split(",");
                                                for (int i = 0; i < formIds.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {

                            // Dynamic eligibility evaluates a boolean equation over the selected
                            // option keys.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);

                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
                                for (DynamicEligibilitySettingModel model : dynamicEligibilitySettingModelList) {
                                    // The original equation is kept because it is recorded as the
                                    // skip source id, and Back matches on it.
                                    String equation = model.equation;
                                    String[] answerKeys = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                    for (int i = 0; i < answerKeys.length; i++) {
                                        // Each selected key, as a whole word, becomes "true"; with
                                        // key 2 selected, the token 2 becomes true.
                                        model.equation = model.equation.replaceAll("\\b" + answerKeys[i] + "\\b", "true");
                                    }


                                    List<Integer> integerList = new ArrayList<>();
                                    // Tokens are split on spaces; those starting with a digit are
                                    // the keys that were not selected.
                                    String[] strings = model.equation.split(" ");
                                    for (String string : strings) {
                                        if (string != null && !string.equalsIgnoreCase("")) {
                                            if (Character.isDigit(string.charAt(0))) {
                                                integerList.add(Integer.parseInt(string));
                                            }
                                        }
                                    }

                                    // keys of options that were not chosen evaluate to false
                                    for (int i : integerList) {
                                        if (model.equation.contains(String.valueOf(i))) {
                                            // The remaining numeric keys become "false", so "1 …
                                            // 2" with 2 selected ends as "false … true".
                                            model.equation = model.equation.replaceAll("\\b" + String.valueOf(i) + "\\b", "false");
                                        }
                                    }
                                    // CommonUtils.getResultFinal evaluates the true/false
                                    // equation.
                                    boolean result = CommonUtils.getResultFinal(model.equation);

                                    // Actions apply only when the equation holds; a false result
                                    // changes nothing.
                                    if (result) {
                                        if (model.action_type.equalsIgnoreCase("eligibility")) {
                                            if (model.eligibility.equalsIgnoreCase("0")) {
                                                listOut.add(true);
                                            } else {
                                                listOut.add(false);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("potential")) {
                                            if (model.potential.equalsIgnoreCase("0")) {
                                                potentialListOut.add(true);
                                            } else {
                                                potentialListOut.add(false);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] formIds = model.skiped_form.split(",");
                                            for (int i = 0; i < formIds.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 1);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] questionIds = model.skiped_question.split(",");
                                            for (int i = 0; i < questionIds.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                                if (f_id == null || f_id.equalsIgnoreCase("")) {
                                                    // Skipped questions record the original equation as
                                                    // their source.
                                                    potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, equation);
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

                            List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (skipSettingModelList != null && skipSettingModelList.size() > 0) {

                                for (SkipSettingModel model : skipSettingModelList) {
                                    if (model.skip_based_on != null && model.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (model.start_value != null && model.end_value != null) {
                                            // The answer must parse as an integer; bounds are
                                            // inclusive.
                                            int current_value = Integer.parseInt(current_answer_value);
                                            if (Integer.parseInt(model.start_value) <= current_value && current_value <= Integer.parseInt(model.end_value)) {
                                                // form_skip reads form ids from skip_questions, and
                                                // question_skip reads question ids from the same
                                                // field.
                                                if (model.action_type.equalsIgnoreCase("form_skip")) {
                                                    String[] formIds = model.skip_questions.split(",");
                                                    for (int i = 0; i < formIds.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                        stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 1);
                                                    }
                                                } else if (model.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] questionIds = model.skip_questions.split(",");
                                                    for (int i = 0; i < questionIds.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                        String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                                        // Questions skipped by another source are left
                                                        // alone.
                                                        if (f_id == null || f_id.equalsIgnoreCase("")) {
                                                            potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }


                                }
                            }

                        } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                            // Without other settings, each option adds flags: in_out "0" on the
                            // chosen option adds true, and every other option adds false.
                            for (OptionsModel model : arlDBQuestionsList.get(questionPointer).options) {
                                if (model != null) {
                                    if (model.value != null && model.in_out != null) {
                                        // With three options and the chosen one marked in_out "0",
                                        // the list gains [true,false,false], and at submission any
                                        // true entry makes the record out.
                                        if (model.value.equalsIgnoreCase(current_answer_value) && model.in_out.equals("0")) {
                                            listOut.add(true);
                                        } else {
                                            listOut.add(false);
                                        }
                                    }
                                    if (model.value != null && model.potential_in_out != null) {
                                        // potential_in_out "1" on the chosen option marks the
                                        // record as a potential case.
                                        if (model.value.equalsIgnoreCase(current_answer_value) && model.potential_in_out.equals("1")) {
                                            potentialListOut.add(true);
                                        } else {
                                            potentialListOut.add(false);
                                        }
                                    }
                                }
                            }
                        }

                    }

                    // Field skip rules run with isReset true, so a matching answer skips its
                    // target questions.
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                        // The arguments are the question's formId, the language id and the row's
                        // stakeholderId, in the positions skipFields names section, subsection and
                        // form.
                        skipFields(current_answer_value, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
                                arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId,
                                true, arlDBQuestionsList.get(questionPointer).options);
                    } else {
                        LogicModel logicModel = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        // Without cached logic, the rules are read from the table and cached on
                        // the row.
                        List<FieldSkipPatternModel> fieldSkipPatternList = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        logicModel.field_skip_pattern = fieldSkipPatternList;
                        if (logicModel.field_skip_pattern != null) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipFields(current_answer_value, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
                                    arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId,
                                    true, arlDBQuestionsList.get(questionPointer).options);
                        }

                    }


                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                        // Form skip rules run with the stakeholder id passed as the form id
                        // argument.
                        skipForm(current_answer_value, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);

                    } else {

                        LogicModel logicModel = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        List<FormSkipPatternModel> formSkipPatternList = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        logicModel.form_skip_pattern = formSkipPatternList;
                        // The fallback caches and applies the form skip rules only when some
                        // exist.
                        if (logicModel.form_skip_pattern != null) {
                            if (logicModel.form_skip_pattern.size() > 0) {
                                arlDBQuestionsList.get(questionPointer).logic = logicModel;
                                skipForm(current_answer_value, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern,
                                        strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                            }
                        }
                    }


                    // Each sub-field of this MultipleFields question is saved separately under the
                    // parent's id.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            if (!arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                continue;
                            }
                            // The sub-field view is found by the id setView stored.
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                            String answer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(i).questionData);
                            try {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                PotentialTwoMultifieldAnswerTable multiFieldAnswerTable = new PotentialTwoMultifieldAnswerTable(myDatabase);
                                String strErrorFlag = "";
                                // Flag "1" for a non-blank sub-answer, "0" for a blank one.
                                strErrorFlag = answer.trim().length() != 0 ? "1" : "0";

                                // Saved with the question number and startDate in the same way as
                                // top-level answers.
                                multiFieldAnswerTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, answer, strErrorFlag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }


                    try {
                        // When add-more views exist, the first view's answer and every added
                        // answer are saved together as one list.
                        if (addMoreResponse.size() > 0) {
                            List<String> answerList = new ArrayList<>();

                            String firstAnswer = "";
                            if (firstAddMoreAnswer != null) {
                                // The first view is read only if it was captured on the first
                                // add-more press.
                                firstAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                            }

                            // An empty first answer is left out of the list.
                            if (!TextUtils.isEmpty(firstAnswer)) {
                                answerList.add(firstAnswer);
                            }
                            for (ViewGroup group : addMoreResponse) {
                                answerList.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), group, arlDBQuestionsList.get(questionPointer)));

                            }
                            // Kept so that returning to this question rebuilds one view per saved
                            // answer.
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, answerList);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);

                            // Counters and views are reset so the next question starts without
                            // add-more views.
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            firstAddMoreAnswer = null;
                            // Saved as List.toString(): answers "3" and "5" become "[3, 5]".
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answerList.toString(), "1");

                        } else {
                            // A single answer is saved as read from the view, with answer key "1".
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), current_answer_value, "1");
                        }
                        // Runs after each save.
                        hbncApplication.resetData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Kept so that Cancel in the submit dialog can return to the question that was
                    // on screen.
                    final int shownPointer = questionPointer;
                    // Each pass moves to a later question; continue tries again after an
                    // answer-driven skip, and break ends after showing a question or handling
                    // submission.
                    while (true) {
                        try {
                            FormQuestionDbModel followFormModel = null;
                            // Moves forward while the table flags the question as skipped, reading
                            // the flag from the database so skips written just now take effect.
                            do {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                // Reaching the end leaves followFormModel from the last lookup,
                                // null if none was done, and goes on to submission.
                                if (++questionPointer >= maxQuestions) {
                                    break;
                                }
                                // The database copy gives the current skip flag;
                                // formQuestionDbModel keeps the list entry.
                                followFormModel = potentialTwoFormQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                                formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
                            } while (followFormModel != null && followFormModel.skipQuestion == 1);

                            // A question is still available, so its skip rules from referenced
                            // forms are checked before showing it.
                            if (questionPointer < maxQuestions) {
                                boolean isSkip = false;

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                                // Rules of other forms that name this question in their skip
                                // lists.
                                List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), followFormModel.questionId);
                                for (FieldSkipPatternModel model : fieldSkipPatternModelList) {
                                    // question of another form whose answer decides the skip
                                    FormQuestionDbModel formQuestionDbModel = null;
                                    // A stakeholder form answer is read, then the question
                                    // definition is loaded for its options.
                                    if (model.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        String answer_trigger = "";

                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            answer_trigger = new SyncCreateStakeHolderTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), model.question_id, strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        // With no stakeholder answer the rule is ignored.
                                        if (!answer_trigger.equalsIgnoreCase("")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderActivityQuestionsTable createStakeHolderTable = new StakeHolderActivityQuestionsTable(myDatabase);
                                                formQuestionDbModel = createStakeHolderTable.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId());
                                                if (formQuestionDbModel != null) {
                                                    formQuestionDbModel.answer = answer_trigger;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // A failed definition lookup drops the rule.
                                                formQuestionDbModel = null;
                                            }
                                        }

                                    } else if (model.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                        try {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                            // The screening question is loaded with its stored
                                            // answer for this stakeholder.
                                            formQuestionDbModel = screeningFormActivityQuetionTable.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId(), "", strStakeHolderId);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    if (formQuestionDbModel != null) {
                                        if (formQuestionDbModel.answer != null && !formQuestionDbModel.answer.equalsIgnoreCase("")) {
                                            // The referenced answer is changed into keys for the
                                            // comparison.
                                            List<String> answerKeys = getFormattedAnswerKey(formQuestionDbModel.answer, formQuestionDbModel.options, model.question_type);
                                            for (String answerKey : answerKeys) {
                                                for (int i = 0; i < model.response.size(); i++) {
                                                    String q_ids[] = model.skip_questions.split(",");
                                                    // A matching key skips this question, which the
                                                    // local variable hides, hence
                                                    // this.formQuestionDbModel.
                                                    if (answerKey.trim().equalsIgnoreCase(model.response.get(i))) {
                                                        for (int j = 0; j < q_ids.length; j++) {

                                                            if (!isSkip) {
                                                                if (q_ids[j].equalsIgnoreCase(this.formQuestionDbModel.questionId)) {

                                                                    if (!myDatabase.isOpen()) {
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable1 = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                                    String ffs = potentialTwoFormQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), q_ids[j], strStakeHolderId);
                                                                    // The skip is written only without another source,
                                                                    // with followFormModel's id as the source.
                                                                    if (ffs == null || ffs.equalsIgnoreCase("")) {
                                                                        potentialTwoFormQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), q_ids[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, followFormModel.questionId);

                                                                    }
                                                                    // Set even when another source already skipped it,
                                                                    // so the question is not shown.
                                                                    isSkip = true;
                                                                }
                                                            }

                                                        }
                                                    } else {
                                                        // A mismatch clears skips whose source is this
                                                        // question.
                                                        if (q_ids.length > 0) {
                                                            for (int j = 0; j < q_ids.length; j++) {

                                                                if (!myDatabase.isOpen()) {
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }

                                                                PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable1 = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                                String ffs = potentialTwoFormQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), q_ids[j], strStakeHolderId);

                                                                if (followFormModel.questionId.equalsIgnoreCase(ffs)) {
                                                                    potentialTwoFormQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), q_ids[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");

                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }

                                    }


                                }
                                // A question skipped by a referenced answer is passed over, and
                                // the loop moves on.
                                if (isSkip) {
                                    continue;
                                }

                                // Questions without saved add-more answers get derived values and
                                // a normal render.
                                if (!mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                    // The database copy is prepared and shown, while
                                    // formQuestionDbModel holds the list entry.
                                    settingFormQuestion(followFormModel);
                                    setValueToScreen(followFormModel, true);
                                } else {
                                    // Questions with saved add-more answers show their title only,
                                    // then get one view per saved answer.
                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();
                                    List<String> listAdd = mapAddMore.get(formQuestionDbModel.questionId);
                                    // The counter starts at the number of saved answers so the
                                    // add-more limit counts them.
                                    countMoreResponse = listAdd.size();
                                    for (String as : listAdd) {
                                        // Each saved answer is put on the model before its view is
                                        // built, so the view shows it.
                                        formQuestionDbModel.answer = as;
                                        setView(formQuestionDbModel, true);
                                    }
                                    // For repeated MultipleFields answers, stored JSON arrays are
                                    // put back into the sub-field EditTexts.
                                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                            for (int k = 0; k < tempDBMultiAnswerList.size(); k++) {


                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }

                                                    PotentialTwoMultifieldAnswerTable multiFieldAnswerTable = new PotentialTwoMultifieldAnswerTable(myDatabase);
                                                    // Reads the stored sub-field answer; a value
                                                    // containing "[" is treated as a JSON array of
                                                    // values.
                                                    String answer = multiFieldAnswerTable.getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(k).questionData.questionId, strGenerateId);
                                                    if (answer.contains("[")) {
                                                        Gson gson = new Gson();
                                                        ArrayList<String> answerValues = gson.fromJson(answer, ArrayList.class);
                                                        int val_index = 0;
                                                        for (int u = 0; u < binding.llMultiField.getChildCount(); u++) {

                                                            // Only children with a non-zero id, the answer
                                                            // views, are considered.
                                                            if (binding.llMultiField.getChildAt(u).getId() != 0) {
                                                                if (binding.llMultiField.getChildAt(u).getId() == Integer.parseInt(arlDBMultiAnswerList.get(k).viewId)) {

                                                                    ViewGroup childlayout = (ViewGroup) binding.llMultiField.getChildAt(u);
                                                                    if (childlayout != null && childlayout.getChildCount() > 0) {
                                                                        if (childlayout.getChildAt(0) instanceof EditText) {
                                                                            ((EditText) childlayout.getChildAt(0)).setText(answerValues.get(val_index));
                                                                        }
                                                                        // The index moves forward for each matching answer
                                                                        // view that has children, so values are taken in
                                                                        // order.
                                                                        val_index = val_index + 1;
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

                                // The last question turns Next into Submit.
                                if (questionPointer == maxQuestions - 1) {
                                    binding.tvNext.setText(getString(R.string.submit));
                                }
                                // A question after the first always has a back button.
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                break;
                            }

                            // Submission goes on only past the end with the button reading
                            // "Submit"; the check compares with that literal text, so it depends
                            // on R.string.submit showing it.
                            if (questionPointer != maxQuestions || !binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                break;
                            }

                            boolean out = false;
                            // Any true entry makes the record out.
                            if (listOut.size() > 0) {
                                for (int m = 0; m < listOut.size(); m++) {
                                    if (listOut.get(m)) {
                                        out = true;
                                    }
                                }
                            }

                            boolean potentialOut = false;
                            // Any true entry makes the record a potential case.
                            if (potentialListOut.size() > 0) {
                                for (int m = 0; m < potentialListOut.size(); m++) {
                                    if (potentialListOut.get(m)) {
                                        potentialOut = true;
                                    }
                                }
                            }
                            // If no answer flagged the record as out, the form's eligibility
                            // settings may still decide.
                            if (!out) {
                                List<EligibilitySettingModel> eligibilitySettingModelList = new ArrayList<>();

                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    // Reads eligibility settings with the intent ids; on failure
                                    // the list is empty and out stays false.
                                    eligibilitySettingModelList.addAll(new EligibilitySettingTable(myDatabase).getEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                for (EligibilitySettingModel model : eligibilitySettingModelList) {
                                    // Level-based settings evaluate the form's level conditions
                                    // the same way as level questions.
                                    if (model.eligibility_setting_type != null && model.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                        List<LevelModel> arlLevel = new ArrayList<>();

                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            // Levels are read for strFormId here.
                                            arlLevel.addAll(new LevelSettingTable(myDatabase).getLevelSetting(appSession.getUserId(), strFormId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        List<String> booleanList = new ArrayList<>();

                                        if (arlLevel.size() > 0) {
                                            for (LevelModel levelModel : arlLevel) {
                                                // Source answer for one level condition; an unknown
                                                // form type gives "".
                                                String answer_trigger;
                                                if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                                    answer_trigger = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                } else {
                                                    answer_trigger = "";
                                                }

                                                // Empty answers add nothing to the condition list.
                                                if (!TextUtils.isEmpty(answer_trigger)) {
                                                    if (answer_trigger.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                        booleanList.add("true");
                                                        if (!TextUtils.isEmpty(levelModel.operator)) {
                                                            booleanList.add(levelModel.operator.toString().trim());
                                                        }
                                                    } else {
                                                        booleanList.add("false");
                                                    }
                                                }
                                            }

                                            try {
                                                // When the levels hold and the setting names the
                                                // first level, in_out "1" means in (out false) and
                                                // "0" means out; the loop then stops.
                                                if (booleanList.size() > 0 && CommonUtils.getLevelCal(booleanList)) {
                                                    if (model.level.equalsIgnoreCase(arlLevel.get(0).level_name)) {
                                                        if (model.in_out.equalsIgnoreCase("1")) {
                                                            out = false;
                                                        } else if (model.in_out.equalsIgnoreCase("0")) {
                                                            out = true;
                                                        }
                                                        break;
                                                    } else if (model.in_out.equalsIgnoreCase("1")) {
                                                        out = true;
                                                    } else if (model.in_out.equalsIgnoreCase("0")) {
                                                        out = false;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // A failed evaluation counts as in.
                                                out = false;
                                            }
                                        }
                                    } else if (model.eligibility_setting_type != null && model.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                        // Score-based settings total the option scores of every
                                        // score question for the shown question's
                                        // score_preference.
                                        List<FormQuestionDbModel> scoreQuestionList = new ArrayList<>();
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        // Uses the score_preference of formQuestionDbModel, which
                                        // at this point is the last question reached.
                                        scoreQuestionList.addAll(new PotentialTwoFormQuestionAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));
                                        for (int i = 0; i < scoreQuestionList.size(); i++) {
                                            FormQuestionDbModel scoreQuestion = scoreQuestionList.get(i);
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                                            scoreQuestion.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId));
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                                            scoreQuestion.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId));
                                            LogicModel logicModel = new LogicModel();
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId);
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId);
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId);
                                            scoreQuestion.logic = logicModel;
                                        }

                                        // total score of all chosen options
                                        int totalScore = 0;
                                        for (FormQuestionDbModel scoreQuestion : scoreQuestionList) {
                                            if (scoreQuestion.options != null && scoreQuestion.options.size() > 0 && !TextUtils.isEmpty(scoreQuestion.answer)) {
                                                // Multi-select answers are split on "§" and each
                                                // part is scored.
                                                String[] answers = scoreQuestion.answer.split("\u00a7");
                                                if (answers.length > 0) {
                                                    for (String singleAnswer : answers) {
                                                        for (OptionsModel option : scoreQuestion.options) {
                                                            if (singleAnswer.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                                totalScore += Integer.parseInt(option.score);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    for (OptionsModel option : scoreQuestion.options) {
                                                        if (scoreQuestion.answer.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                            totalScore += Integer.parseInt(option.score);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // The total is compared with the setting's score; an
                                        // unknown operator leaves out unchanged.
                                        if (model.operator != null) {
                                            boolean isKnownOperator = true;
                                            boolean conditionMet = false;
                                            if (model.operator.equalsIgnoreCase(">")) {
                                                // With total 7, operator ">=" and score 5 the
                                                // condition holds.
                                                conditionMet = totalScore > Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase("<")) {
                                                conditionMet = totalScore < Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase("=")) {
                                                conditionMet = totalScore == Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase(">=")) {
                                                conditionMet = totalScore >= Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase("<=")) {
                                                conditionMet = totalScore <= Integer.parseInt(model.score.trim());
                                            } else {
                                                isKnownOperator = false;
                                            }
                                            if (isKnownOperator) {
                                                // A met condition sets out from in_out ("1" in, "0"
                                                // out) and stops; an unmet one sets the opposite and
                                                // goes on.
                                                if (conditionMet) {
                                                    if (model.in_out.equalsIgnoreCase("1")) {
                                                        out = false;
                                                    } else if (model.in_out.equalsIgnoreCase("0")) {
                                                        out = true;
                                                    }
                                                    break;
                                                } else if (model.in_out.equalsIgnoreCase("1")) {
                                                    out = true;
                                                } else if (model.in_out.equalsIgnoreCase("0")) {
                                                    out = false;
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                            // If no answer flagged a potential case, the potential-case settings
                            // may decide.
                            if (!potentialOut) {
                                List<EligibilitySettingModel> eligibilitySettingModelList = new ArrayList<>();
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    // Potential settings come from PotentialCaseSettingTable with
                                    // the intent ids.
                                    eligibilitySettingModelList.addAll(new PotentialCaseSettingTable(myDatabase).getPotentialCaseSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                for (EligibilitySettingModel model : eligibilitySettingModelList) {
                                    if (model.eligibility_setting_type != null && model.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                        List<LevelModel> arlLevel = new ArrayList<>();
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            arlLevel.addAll(new LevelSettingTable(myDatabase).getLevelSetting(appSession.getUserId(), strFormId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        List<String> booleanList = new ArrayList<>();

                                        if (arlLevel.size() > 0) {
                                            for (LevelModel levelModel : arlLevel) {
                                                String answer_trigger;
                                                if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                                                    // Stakeholder level answers here come from
                                                    // StakeHolderActivityQuestionsTable, without the
                                                    // stakeholder id.
                                                    answer_trigger = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                } else {
                                                    answer_trigger = "";
                                                }

                                                if (!TextUtils.isEmpty(answer_trigger)) {
                                                    if (answer_trigger.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                        booleanList.add("true");
                                                        if (!TextUtils.isEmpty(levelModel.operator)) {
                                                            booleanList.add(levelModel.operator.toString().trim());
                                                        }
                                                    } else {
                                                        booleanList.add("false");
                                                    }
                                                }
                                            }

                                            try {
                                                // When the levels hold and the setting names the
                                                // first level, potential_in_out "1" marks a
                                                // potential case and "0" clears it; the loop then
                                                // stops.
                                                if (booleanList.size() > 0 && CommonUtils.getLevelCal(booleanList)) {
                                                    if (model.level.equalsIgnoreCase(arlLevel.get(0).level_name)) {
                                                        if (model.potential_in_out.equalsIgnoreCase("1")) {
                                                            potentialOut = true;
                                                        } else if (model.potential_in_out.equalsIgnoreCase("0")) {
                                                            potentialOut = false;
                                                        }
                                                        break;
                                                    } else if (model.potential_in_out.equalsIgnoreCase("1")) {
                                                        potentialOut = false;
                                                    } else if (model.potential_in_out.equalsIgnoreCase("0")) {
                                                        potentialOut = true;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // A failed evaluation means not a potential case.
                                                potentialOut = false;
                                            }
                                        }
                                    } else if (model.eligibility_setting_type != null && model.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                        List<FormQuestionDbModel> scoreQuestionList = new ArrayList<>();
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        // Score questions are loaded in the same way as in the
                                        // eligibility check.
                                        scoreQuestionList.addAll(new PotentialTwoFormQuestionAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));
                                        for (int i = 0; i < scoreQuestionList.size(); i++) {
                                            FormQuestionDbModel scoreQuestion = scoreQuestionList.get(i);
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                                            scoreQuestion.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId));
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                                            scoreQuestion.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId));
                                            LogicModel logicModel = new LogicModel();
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId);
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId);
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId);
                                            scoreQuestion.logic = logicModel;
                                        }

                                        int totalScore = 0;
                                        for (FormQuestionDbModel scoreQuestion : scoreQuestionList) {
                                            if (scoreQuestion.options != null && scoreQuestion.options.size() > 0 && !TextUtils.isEmpty(scoreQuestion.answer)) {
                                                String[] answers = scoreQuestion.answer.split("\u00a7");
                                                if (answers.length > 0) {
                                                    for (String singleAnswer : answers) {
                                                        for (OptionsModel option : scoreQuestion.options) {
                                                            if (singleAnswer.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                                totalScore += Integer.parseInt(option.score);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    for (OptionsModel option : scoreQuestion.options) {
                                                        if (scoreQuestion.answer.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                            totalScore += Integer.parseInt(option.score);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        if (model.operator != null) {
                                            boolean isKnownOperator = true;
                                            boolean conditionMet = false;
                                            if (model.operator.equalsIgnoreCase(">")) {
                                                conditionMet = totalScore > Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase("<")) {
                                                conditionMet = totalScore < Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase("=")) {
                                                conditionMet = totalScore == Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase(">=")) {
                                                conditionMet = totalScore >= Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase("<=")) {
                                                conditionMet = totalScore <= Integer.parseInt(model.score.trim());
                                            } else {
                                                isKnownOperator = false;
                                            }
                                            if (isKnownOperator) {
                                                if (conditionMet) {
                                                    // A met condition sets potentialOut from
                                                    // potential_in_out and stops; an unmet one sets the
                                                    // opposite.
                                                    if (model.potential_in_out.equalsIgnoreCase("1")) {
                                                        potentialOut = true;
                                                    } else if (model.potential_in_out.equalsIgnoreCase("0")) {
                                                        potentialOut = false;
                                                    }
                                                    break;
                                                } else if (model.potential_in_out.equalsIgnoreCase("1")) {
                                                    potentialOut = false;
                                                } else if (model.potential_in_out.equalsIgnoreCase("0")) {
                                                    potentialOut = true;
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                            try {
                                // Asks for confirmation before writing the final record; the
                                // dialog cannot be dismissed by tapping outside.
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setCancelable(false);
                                builder.setMessage(getString(R.string.msg_submition));
                                // Copied to effectively final locals so the button listener can
                                // read them.
                                boolean finalOut = out;
                                boolean finalPotentialOut = potentialOut;
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                                        // Reads every stored answer when OK is pressed, so answers
                                        // saved in this pass are included.
                                        formQuestionDbModelList.addAll(getAllDataFromDatabase());
                                        // Without location permission it is requested; the record
                                        // is still written below.
                                        if (!CommonUtils.checkPermission(mContext)) {
                                            CommonUtils.requestPermission(mContext);
                                        } else {
                                            LocationManager locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
                                            // Location readiness is judged by the GPS and the network
                                            // providers.
                                            final boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                                            if (!gpsEnabled) {
                                                // With location off, the user is asked to open the
                                                // location settings.
                                                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                        startActivityForResult(callGPSSettingIntent, AppConstant.REQUEST_CODE_LOCATION);
                                                    }
                                                });
                                            } else {
                                                // Asks for a new fix, then takes the last saved
                                                // coordinates from LocationSession.
                                                locationTracker.onUpdateLocation();
                                                LocationSession session = new LocationSession(mContext);
                                                latitude = session.getLatitude();
                                                longitude = session.getLongitude();
                                            }
                                        }
                                        // Out takes priority over potential; the mode text passed
                                        // in does not change what setOfflineData writes.
                                        if (finalOut) {
                                            setOfflineData(formQuestionDbModelList, "eligibility");
                                        } else if (finalPotentialOut) {
                                            setOfflineData(formQuestionDbModelList, "potential");
                                        } else {
                                            setOfflineData(formQuestionDbModelList, "completed");

                                        }
                                    }
                                });

                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancel restores the question that was on screen so it
                                        // can be answered again.
                                        questionPointer = shownPointer;
                                        formQuestionDbModel = arlDBQuestionsList.get(shownPointer);
                                        // Turns the Next button back on.
                                        binding.tvNext.setEnabled(true);
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Leaves the forward loop after the dialog is shown.
                            break;

                        } catch (Exception e) {
                            // Any exception in the forward pass is logged and ends it.
                            e.printStackTrace();
                            break;
                        }
                    }

                }

                break;


            // Saves everything answered so far as an "incomplete" record with flag 0 and closes
            // the screen; input on the current screen that was not saved with Next is not
            // included.
            case R.id.tv_partially_submit:

                List<AnswerFormData> answerFormDataList = new ArrayList<>();

                List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                formQuestionDbModelList.addAll(getAllDataFromDatabase());

                if (formQuestionDbModelList.size() > 0) {
                    for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                        AnswerFormData dbModel = new AnswerFormData();
                        dbModel.question_id = formQuestionDbModelList.get(i).questionId;
                        // A null answer is stored as "".
                        dbModel.question_answer = formQuestionDbModelList.get(i).answer != null ? formQuestionDbModelList.get(i).answer : "";
                        dbModel.question_key = formQuestionDbModelList.get(i).questionKey;
                        dbModel.question_title = formQuestionDbModelList.get(i).questionTitle;
                        dbModel.question_type = formQuestionDbModelList.get(i).questionType;
                        answerFormDataList.add(dbModel);
                    }

                }

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                SyncPotentialTwoFormTable syncPotentialTwoFormTable = new SyncPotentialTwoFormTable(myDatabase);
                // Coordinates are whatever was last received, and the record uses the session ids.
                syncPotentialTwoFormTable.insertToTable(answerFormDataList, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);

                Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                finish();
                break;

            // Back: moves the pointer to the previous unskipped question, undoes the flags and
            // skips that question's answer had set, and shows it again.
            case R.id.tvBackQuestion:

                FormQuestionDbModel skipedQuestions;
                do {

                    // Steps back one question per pass.
                    --questionPointer;
                    if (questionPointer < 0) {
                        // Returns without rendering when it would go before the first question.
                        return;
                    }

                    if (questionPointer >= maxQuestions)
                        return;


                    formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // The skip flag and stored answer are read from the database, so skips written
                    // by Next are seen.
                    skipedQuestions = new PotentialTwoFormQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);

                } while (skipedQuestions.skipQuestion == 1);
                // The stored answer of the previous question drives the undo steps below.
                String type_of_question = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                String current_answer_value = skipedQuestions.answer;

                // Undo runs only for integer and choice types.
                if (type_of_question.equals("integer") || type_of_question.equals("checkbox") || type_of_question.equals("radio") || type_of_question.equals("dropdown")) {

                    // Month calculation undo needs a non-empty stored answer.
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0") && current_answer_value != null && !current_answer_value.equalsIgnoreCase("")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                        List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                            for (MonthCalculationModel model : monthCalculationModelList) {
                                if (model.range_start != null && model.range_end != null) {
                                    // The stored answer must parse as an integer for the range
                                    // check.
                                    int current_value = Integer.parseInt(current_answer_value);
                                    if (Integer.parseInt(model.range_start) <= current_value && current_value <= Integer.parseInt(model.range_end)) {
                                        // In range, eligibility and potential settings add flags
                                        // to the lists again, as on Next.
                                        if (model.action_type.equalsIgnoreCase("eligibility")) {
                                            if (model.eligibility != null && model.eligibility.equalsIgnoreCase("0")) {
                                                listOut.add(true);
                                            } else {
                                                listOut.add(false);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("potential")) {
                                            if (model.potential.equalsIgnoreCase("0")) {
                                                potentialListOut.add(true);
                                            } else {
                                                potentialListOut.add(false);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("skip_form")) {

                                            // In range, skip_form settings un-flag their forms.
                                            String[] formIds = model.skiped_form.split(",");
                                            for (int i = 0; i < formIds.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 0);
                                            }

                                        } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] questionIds = model.skiped_question.split(",");
                                            for (int i = 0; i < questionIds.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                                // In range, skip_question settings clear only skips
                                                // owned by this question.
                                                if (f_id != null && !f_id.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(f_id)) {
                                                        potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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

                        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
                            for (DynamicEligibilitySettingModel model : dynamicEligibilitySettingModelList) {
                                String equation = model.equation;
                                StringBuilder keyAnswer = new StringBuilder();
                                // Selected keys are rebuilt from options whose value equals the
                                // whole stored answer.
                                for (OptionsModel option : arlDBQuestionsList.get(questionPointer).options) {

                                    if (option.value.equalsIgnoreCase(current_answer_value)) {
                                        keyAnswer.append(option.key).append("\u00a7");
                                    }

                                }

                                String[] answerKeys = keyAnswer.toString().split("\u00a7");
                                if (answerKeys != null && answerKeys.length > 0) {
                                    for (int i = 0; i < answerKeys.length; i++) {
                                        // The equation is evaluated in the same way as on Next,
                                        // with chosen keys true and the rest false.
                                        model.equation = model.equation.replaceAll("\\b" + answerKeys[i] + "\\b", "true");
                                    }
                                }


                                List<Integer> integerList = new ArrayList<>();
                                String[] strings = model.equation.split(" ");
                                for (String string : strings) {
                                    if (string != null && !string.equalsIgnoreCase("")) {
                                        if (Character.isDigit(string.charAt(0))) {
                                            integerList.add(Integer.parseInt(string));
                                        }
                                    }
                                }

                                for (int i : integerList) {
                                    if (model.equation.contains(String.valueOf(i))) {
                                        model.equation = model.equation.replaceAll("\\b" + String.valueOf(i) + "\\b", "false");
                                    }
                                }
                                boolean result = CommonUtils.getResultFinal(model.equation);

                                if (result) {
                                    if (model.action_type.equalsIgnoreCase("eligibility")) {
                                        if (model.eligibility.equalsIgnoreCase("0")) {
                                            listOut.add(true);
                                        } else {
                                            listOut.add(false);
                                        }
                                    } else if (model.action_type.equalsIgnoreCase("potential")) {
                                        if (model.potential.equalsIgnoreCase("0")) {
                                            potentialListOut.add(true);
                                        } else {
                                            potentialListOut.add(false);
                                        }
                                    } else if (model.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] formIds = model.skiped_form.split(",");
                                        for (int i = 0; i < formIds.length; i++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                            // When the equation holds, skip_form settings un-flag
                                            // their forms.
                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 0);
                                        }
                                    } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] questionIds = model.skiped_question.split(",");
                                        for (int i = 0; i < questionIds.length; i++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                            String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                            if (f_id != null && !f_id.equalsIgnoreCase("")) {
                                                // Clears skips whose source is the original
                                                // equation, which Next recorded as the source.
                                                if (equation.equalsIgnoreCase(f_id)) {
                                                    potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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
                        List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                            for (SkipSettingModel model : skipSettingModelList) {
                                // Range-based skip settings undo their form and question skips.
                                if (model.skip_based_on != null && model.skip_based_on.equalsIgnoreCase("range_based")) {
                                    if (model.start_value != null && model.end_value != null) {
                                        int current_value = Integer.parseInt(current_answer_value);
                                        if (Integer.parseInt(model.start_value) <= current_value && current_value <= Integer.parseInt(model.end_value)) {
                                            if (model.action_type.equalsIgnoreCase("form_skip")) {
                                                String[] formIds = model.skip_questions.split(",");
                                                for (int i = 0; i < formIds.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 0);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] questionIds = model.skip_questions.split(",");
                                                for (int i = 0; i < questionIds.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                    String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                                    if (f_id != null && !f_id.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(f_id)) {
                                                            // Clears skips owned by this question.
                                                            potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");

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


                // Field skip rules run with isReset false, clearing the skips this question's
                // answer caused.
                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                    // The in-memory answer of the question now on screen is used.
                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
                            arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId,
                            false, arlDBQuestionsList.get(questionPointer).options);
                } else {
                    LogicModel logicModel = new LogicModel();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    List<FieldSkipPatternModel> fieldSkipPatternList = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternList;
                    if (logicModel.field_skip_pattern != null) {
                        if (logicModel.field_skip_pattern.size() > 0) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
                                    arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId,
                                    false, arlDBQuestionsList.get(questionPointer).options);
                        }
                    }

                }


                // Form skip rules are applied again with the stored answer.
                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                    skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                } else {
                    LogicModel logicModel = new LogicModel();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                    List<FormSkipPatternModel> formSkipPatternList = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    logicModel.form_skip_pattern = formSkipPatternList;
                    if (logicModel.form_skip_pattern != null) {
                        if (logicModel.form_skip_pattern.size() > 0) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                        }
                    }
                }

                // Title and option replacement run again for the question being shown.
                if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                    String redirect_answer_value = "";
                    ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        // A failed lookup leaves an empty model.
                        replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (replacementAutoFillModel != null) {

                        if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                            redirect_answer_value = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }


                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                            redirect_answer_value = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                            redirect_answer_value = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                            redirect_answer_value = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            redirect_answer_value = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            redirect_answer_value = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        }


                        // replace only where the question asks for it and an answer was found
                        if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(redirect_answer_value)) {
                                // The token is used as a regular expression, as in
                                // settingFormQuestion.
                                formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, redirect_answer_value);
                            }

                        }

                        if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(redirect_answer_value)) {
                                List<OptionsModel> optionsModelList = new ArrayList<>();

                                if (formQuestionDbModel.options.size() > 0) {
                                    for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                        OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                                        // Option values and keys are changed in place.
                                        optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, redirect_answer_value);
                                        optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, redirect_answer_value);
                                        optionsModelList.add(optionsModel);
                                    }
                                    formQuestionDbModel.options.clear();
                                    formQuestionDbModel.options.addAll(optionsModelList);

                                }

                            }
                        }
                    }


                }


                // A question with no saved add-more answers starts with no extra views.
                if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    countMoreResponse = 0;
                    addMoreResponse.clear();
                }


                // Questions with saved add-more answers rebuild one view per saved answer; others
                // render normally.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> listAdd = mapAddMore.get(formQuestionDbModel.questionId);
                    // The counter starts at the number of saved answers.
                    countMoreResponse = listAdd.size();
                    for (String as : listAdd) {
                        formQuestionDbModel.answer = as;
                        setView(formQuestionDbModel, true);
                    }
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                            for (int k = 0; k < tempDBMultiAnswerList.size(); k++) {


                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    PotentialTwoMultifieldAnswerTable multiFieldAnswerTable = new PotentialTwoMultifieldAnswerTable(myDatabase);
                                    String answer = multiFieldAnswerTable.getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(k).questionData.questionId, strGenerateId);
                                    // A stored sub-field answer containing "[" is parsed as a JSON
                                    // array and its values are put into the EditTexts in order.
                                    if (answer.contains("[")) {
                                        Gson gson = new Gson();
                                        ArrayList<String> answerValues = gson.fromJson(answer, ArrayList.class);
                                        int val_index = 0;
                                        for (int u = 0; u < binding.llMultiField.getChildCount(); u++) {

                                            if (binding.llMultiField.getChildAt(u).getId() != 0) {
                                                if (binding.llMultiField.getChildAt(u).getId() == Integer.parseInt(arlDBMultiAnswerList.get(k).viewId)) {

                                                    ViewGroup childlayout = (ViewGroup) binding.llMultiField.getChildAt(u);
                                                    if (childlayout != null && childlayout.getChildCount() > 0) {
                                                        if (childlayout.getChildAt(0) instanceof EditText) {
                                                            ((EditText) childlayout.getChildAt(0)).setText(answerValues.get(val_index));
                                                        }
                                                        val_index = val_index + 1;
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
                    // A normal render without settingFormQuestion, so derived values are not
                    // computed again.
                    setValueToScreen(formQuestionDbModel, true);
                }

                // The first question has no back button.
                if (questionPointer == 0) {

                    binding.tvBackQuestion.setVisibility(View.GONE);

                }
                // Any question before the last shows Next instead of Submit.
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.next));

                }
                break;

            // Adds one more answer view for questions that accept several answers, up to
            // multiple_number_answer in total.
            case R.id.ivAddMore:

                // For questions with saved add-more answers, the limit counts the views already in
                // addMoreResponse.
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    // The key stays in the map, so containsKey keeps choosing this branch.
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    // With a limit of 3, adding is allowed while the list holds at most 2 views.
                    if (addMoreResponse.size() - 1 < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        // The view on screen before the first add is kept as the first answer.
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);

                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Otherwise countMoreResponse counts added views: with a limit of 3 it goes 0
                    // to 1 to 2, then the toast appears.
                    if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        countMoreResponse = countMoreResponse + 1;
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);

                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();

                    }

                }

                break;

            // Removes the last added answer view and, for MultipleFields, the last group of five
            // sub-field children.
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {

                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {

                        // Removes five children backwards from the last one, one full group; the
                        // first group stays because at least six children are required.
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int index = binding.llMultiField.indexOfChild(viewGroup);
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(index);
                                index = index - 1;
                            }

                        }
                        // For questions with saved add-more answers, at least one view is kept.
                        if (addMoreResponse.size() - 1 > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                        }
                    } else {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int index = binding.llMultiField.indexOfChild(viewGroup);
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(index);
                                index = index - 1;
                            }

                        }
                        // Removes only views added in this pass and lowers the counter.
                        if (countMoreResponse > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }

                            countMoreResponse = countMoreResponse - 1;
                        }
                    }

                }

                break;


        }
    }

    /**
     * Sets up the screen: binding, session and database, EventBus registration, intent values
     * before the views that show them, listeners, header, location tracking, then an asynchronous
     * first load and the form-version footer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the follow-up screen and provides every binding field used
        // here.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_follow_up);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Registered here and unregistered in onDestroy, so onEventMainThread receives string
        // events while the screen exists.
        EventBus.getDefault().register(this);

        // Must run before getIds, which shows the form name and ids.
        getIntentValues();
        getIds();
        setListeners();
        // Runs after getIds, so the generic title replaces the form name.
        setHeader();

        // The activity receives location through gotLocation.
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();

        ProgressBar pbFollowUpForm = binding.pbFollowUpForm;
        // The progress bar stays until AsyncLoadDataFirst hides it.
        if (pbFollowUpForm != null) pbFollowUpForm.setVisibility(View.VISIBLE);
        // Loading begins after the short background delay; the questions themselves are loaded on
        // the main thread in onPostExecute.
        new AsyncLoadDataFirst().execute();

        // Stores the stakeholder id in the session.
        appSession.setStake(strStakeHolderId);
        // Runs after getIds so the footer version label replaces the plain login text.
        getFormVersion();
    }

    @Override
    protected void onResume() {
        // Stores the resume time in the session cookie and restarts the inactivity timer.
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * EventBus subscriber for string events; "interact_user" opens the re-enter password dialog.
     */
    @Subscribe
    public void onEventMainThread(String strMsg) {
        if (strMsg != null) {
            if (strMsg.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);
            }
        }
    }

    @Override
    protected void onPause() {
        // Clears the session cookie and stops the inactivity timer while the screen is hidden.
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means no more events reach this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Camera results go to the barcode scanner; any other granted permission reloads the form
     * through callApi.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Received permission result for camera permission.
            Log.i(TAG, "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
                    // A new BarCodeScanner is created to handle the granted permission.
                    BarCodeScanner barCodeScanner = new BarCodeScanner(mContext);
                    barCodeScanner.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                try {
                    Toast.makeText(mContext, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // Any other request code granted runs callApi, which reloads the questions and shows
            // the resume question again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // we have permission, so proceed to call the API.
                Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
                callApi();

            } else {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Delays the first load briefly off the main thread, then loads and renders on the main thread
     * and hides the progress bar a second later.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The background work is only this 100 ms pause.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so callApi can touch the views.
            callApi();
            // Handler() binds to the current thread's looper, here the main thread, so the delayed
            // hide runs there after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbFollowUpForm != null) binding.pbFollowUpForm.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

}
