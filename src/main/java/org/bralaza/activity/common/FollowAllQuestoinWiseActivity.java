/*
 * Runs one generated follow-up form for one stakeholder on a single scrolling page. At start
 * AsyncLoadDataFirst calls checkValueOfInsertions. It seeds the follow-up answer table from
 * question definitions when no rows exist, refreshes cross-form skip flags, fills computed answers
 * in settingFormQuestion and builds one block per question in setValueToScreen and setView. Skip
 * events from answer views reach onEventMainThread, which shows, hides or resets blocks found by
 * question id. Next validates and saves, and when the button reads Submit it goes on to
 * setOfflineData, which queues a sync row and schedules follow-ups. Partial submit saves
 * everything as incomplete.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;
import android.os.Handler;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.LogicModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import com.google.gson.Gson;
import org.bralaza.R;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpPlanSettingModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.SomaarthUtils;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.JsonObject;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpSettingTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncFollowUpTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowStopModel;
import org.bralaza.model.FollowUpFormSettingModel;
import org.bralaza.utils.GenerateTrackingFormUtils;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.style.ImageSpan;
import com.squareup.picasso.Picasso;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.utils.CustomException;
import android.text.TextUtils;
import org.bralaza.database.AutofillFormAnswerDetailsTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import retrofit2.Response;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.requestModel.FormSubmitModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.LocationSession;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.snackbar.Snackbar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.model.DynamicEligibilitySettingModel;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.model.ValidationConditionModel;

/**
 * The five interfaces are the entry points from outside: LocationResult delivers fixes to
 * gotLocation, OnClickListener handles the back, Next and partial-submit views,
 * SkipQuestionListeners passes skip events to onEventMainThread, LogOutListener receives doLogout
 * from the inactivity timer, and ViewReturnListener stores the view that a picture, video, file or
 * barcode result must later be written into.
 */
public class FollowAllQuestoinWiseActivity extends AppCompatActivity implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    /**
     * Log tag used only by the camera branch of onRequestPermissionsResult; its text is the simple
     * class name of StudyFormActivity rather than of this class.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    /**
     * Subject name from the "subject_name" extra, shown in the project name bar by getIds; it
     * stays null when the extra is absent.
     */
    String subjecname;
    /**
     * Coordinates kept as strings. gotLocation sets them on every fix, and submitData overwrites
     * them from LocationSession just before the confirmation dialog. Both are written into every
     * sync row and into the API request, and they stay null until one of those two paths has run.
     */
    private String latitude;
    private String longitude;
    /**
     * This activity itself, set first in onCreate; every table, dialog, view and helper built here
     * uses it as context, and it is also the object registered with EventBus.
     */
    private Activity mContext;
    /**
     * One writable handle shared by every method. Each use is preceded by an isOpen check that
     * takes a new handle from DbHelper when it has been closed, so a close done elsewhere does not
     * break the next step here.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Session values (user, project, activity, subject, role, language) that scope almost every
     * table query in this class.
     */
    private AppSession appSession;
    private HBNCApplication hbncApplication;
    /**
     * Data binding for the page; binding.llMain is the container that receives every question
     * block and is searched by findViewById for blocks and answer views.
     */
    private ActivityAllQuestionWiseFormBinding binding;

    /**
     * Containers rebuilt by setView for each question; after the build loop they refer to the last
     * question's containers only.
     */
    private LinearLayout llAnswer;
    private LinearLayout llMultiField;
    /**
     * Replaced by setView for each question and again by the getView callback. onActivityResult
     * passes the current value to the picture, video, file or barcode helper, so a media result is
     * written into the view that last reported itself.
     */
    private ViewGroup viewGroup;
    private ViewGroup viewAnswer;
    private TextView tvInst;
    private ImageView ivQuestionImage;
    private ImageView ivInstructionImage;
    private TextView tvSubmitPartially, tvInstruction;
    /**
     * Stored question-and-answer rows for this stakeholder and generate id, in render order. Index
     * i must refer to the same question as index i of arlDBAnswerList, because the validation,
     * save and partial-submit loops take the view id from that list and the question from this
     * one.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

    /**
     * Scratch list holding the sub-questions of the MultipleFields question that setView is
     * currently building; it is cleared and refilled for each parent.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per rendered sub-field across all MultipleFields questions. viewId is the
     * generated id of the sub-field answer view and multiFieldId the id of its parent question.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * One entry per rendered question with the generated id of its answer view. It is cleared at
     * the start of checkValueOfInsertions and appended to by setView only when the view is
     * created.
     */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    /**
     * Block container ids, which are the numeric question ids, appended by setView; the permission
     * rebuild path does not clear this list.
     */
    private List<Integer> questionIdList = new ArrayList<>();
    /**
     * Outcome of the latest validation step in AsyncTaskNextQuestion; the save pass runs only when
     * the question loop ends with it true.
     */
    private boolean isValid;
    /**
     * During the save pass it gets one boolean per option of each checkbox, radio or dropdown
     * question, true where the option value equals the answer. Nothing in this class clears it, so
     * entries add up across presses of Next.
     */
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * Question definitions, filled only when no stored rows exist; they are inserted into the
     * follow-up answer table and then reread as rows into arlDBQuestionsList.
     */
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    /**
     * From the "is_above" extra; together with project id "28" it makes setOfflineData write a
     * stop record for this stakeholder and form.
     */
    private boolean isAbove;
    /**
     * The question model being rendered, loaded by id in the build loop and passed to
     * settingFormQuestion and setValueToScreen.
     */
    private FormQuestionDbModel formQuestionDbModel;
    private List<Boolean> isValidList;
    /**
     * Timestamp taken in getIntentValues. It is passed as the form start time with every saved
     * answer, every sub-field answer and every sync row.
     */
    private String startDate;
    private TextView tvQuestions;
    private ProgressBar pbAllQuestion;
    /**
     * Number of stored question rows, set after loading; it keeps its earlier value when nothing
     * was loaded.
     */
    private int maxQuestions;
    /**
     * Progress dialog shared by both button tasks; each task creates it in onPreExecute and
     * dismisses it at the end of onPostExecute.
     */
    private ProgressDialog progressDialogBack;
    /**
     * From the "isQCasDC" extra. It selects the sync flag 0 instead of 1 in setOfflineData and is
     * forwarded to the preview screen as "isQCasDC", "is_from" and "is_synced".
     */
    private boolean isFromQC;
    private String strQcType;
    private LocationTracker locationTracker;
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    /**
     * From the "is_synced" extra with default 0.
     */
    private int isOffline;
    private String strProjectId;
    private String strFormId;
    /**
     * From the "is_from" extra; submitFormAPI calls the follow-up endpoint whenever it is non-null
     * and the study endpoint otherwise.
     */
    private String strIsFrom;
    private String strSubjectId;
    private String strUID;
    private String strStakeHolderId;
    private String strActionType;
    private String strFormName;
    private String strBatchId;
    /**
     * Generate id of the follow-up instance being filled. Together with the stakeholder id it
     * scopes every answer read and write here, and it links new follow-ups and stop records back
     * to this one.
     */
    private String strGenerateId;
    private String strActivityId;
    /**
     * Request codes compared in onActivityResult to pass a result to the video or file view.
     * REQUEST_CAMERA also selects the barcode branch there and the camera branch of
     * onRequestPermissionsResult; picture results use codes 1, 2 and 3.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private static final int REQUEST_CAMERA = 0;

    /**
     * Only forwards to checkValueOfInsertions; no network request is made on this path.
     */
    private void callApi() {
        checkValueOfInsertions();
    }

    /**
     * Loads or seeds the stored rows, attaches rules to each, refreshes cross-form skip flags,
     * then renders one block per row and finally shows or hides skipped blocks after a delay. It
     * runs on the main thread from AsyncLoadDataFirst and again after a permission grant.
     */
    private void checkValueOfInsertions() {
        // A new GetViewOnType is made on each rebuild. setView creates answer views with it, and
        // the validation, save and skip code read and reset answers through it, so it must exist
        // before any block is built.
        getViewOnType = new GetViewOnType(mContext);
        // Only the answer-view list is cleared here. The question list and listForm are appended
        // to below, so a caller that rebuilds must clear them first, as onRequestPermissionsResult
        // does.
        arlDBAnswerList.clear();
        try {
            // Getting the data from the database for rendering the questions
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
            // Stored rows for this stakeholder and generate id. On the first visit to a generated
            // follow-up this returns nothing and the seeding branch below fills the table.
            arlDBQuestionsList.addAll(followUpQuestionAnswerTable.getAllQuestionAnswerList(
                    appSession.getUserId(),
                    appSession.getProjectId(),
                    appSession.getActivityId(),
                    appSession.getSubjectId(),
                    strFormId,
                    appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            // Each row receives its title-replacement and autofill settings and a LogicModel with
            // form skip, validation and field skip rules. The save and partial-submit passes read
            // logic.field_skip_pattern and logic.form_skip_pattern for every question, so every
            // row needs a LogicModel.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autofillQuestionTitleReplacementTable = new AutoFillQuestionTable(myDatabase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autofillQuestionTitleReplacementTable.getFormTitle(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));

                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                        strFormId,
                        arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(),
                        strFormId,
                        arlDBQuestionsList.get(i).questionId);

                // for field skip pattern
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                        strFormId,
                        arlDBQuestionsList.get(i).questionId);

                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // Seeding path: with no stored rows the definitions are read with the "-1" argument,
            // and each one gets its sub-questions, settings and rules before insertion.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                // Getting the data from the database for rendering the questions
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable2 = new FollowUpQuestionAnswerTable(myDatabase);
                listForm.addAll(followUpQuestionAnswerTable2.getAllQuestion(appSession.getUserId(),
                        appSession.getProjectId(),
                        appSession.getActivityId(),
                        appSession.getSubjectId(),
                        strFormId,
                        appSession.getUserLanguageId(), "-1"));
                for (int i = 0; i < listForm.size(); i++) {
                    // Parsing multifield question
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                            List<QuestionDetailsModel> innerListForm = followUpMultifieldAnswerTable.getAllQuestion(appSession.getUserId(),
                                    listForm.get(i).basic.question_id,
                                    strFormId,
                                    appSession.getUserLanguageId(), "-1");
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(innerListForm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                    listForm.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autofillQuestionTitleReplacementTable = new AutoFillQuestionTable(myDatabase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autofillQuestionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                    LogicModel logicModel = new LogicModel();

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId,
                            listForm.get(i).basic.question_id);

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(),
                            strFormId,
                            listForm.get(i).basic.question_id);

                    // for field skip pattern
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId,
                            listForm.get(i).basic.question_id);

                    listForm.get(i).logic = logicModel;
                }
            }
            // listForm is non-empty only when the seeding path filled it in this call, or when
            // earlier content was not cleared, so rows that already existed are not inserted again
            // on a normal visit.
            if (listForm != null) {
                if (listForm.size() > 0) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // Definitions are written as answer rows tagged "QC1", using the preview
                        // flag of the first definition for the whole form; the build loop below
                        // reads single rows back with the same tag.
                        new FollowUpQuestionAnswerTable(myDatabase).insertToTable(
                                listForm,
                                appSession.getUserId(),
                                appSession.getRoleId(),
                                appSession.getProjectId(),
                                appSession.getActivityId(),
                                appSession.getSubjectId(),
                                strStakeHolderId,
                                appSession.getUserLanguageId(),
                                "QC1",
                                listForm.get(0).basic.form_preview,
                                strGenerateId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                        // The rows just inserted are reread so that rendering always works from
                        // stored rows, whether they existed before or were seeded in this call.
                        arlDBQuestionsList.addAll(followUpQuestionAnswerTable1.getAllQuestionAnswerList(
                                appSession.getUserId(),
                                appSession.getProjectId(),
                                appSession.getActivityId(),
                                appSession.getSubjectId(),
                                strFormId,
                                appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                        for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                            arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autofillQuestionTitleReplacementTable = new AutoFillQuestionTable(myDatabase);
                            arlDBQuestionsList.get(i).autofill_setting_data.addAll(autofillQuestionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                            LogicModel logicModel = new LogicModel();
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                                    strFormId,
                                    arlDBQuestionsList.get(i).questionId);

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(),
                                    strFormId,
                                    arlDBQuestionsList.get(i).questionId);

                            // for field skip pattern
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                                    strFormId,
                                    arlDBQuestionsList.get(i).questionId);

                            arlDBQuestionsList.get(i).logic = logicModel;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // maxQuestions is set only when rows were loaded, otherwise it keeps its earlier value.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            // set the number of questions
            maxQuestions = arlDBQuestionsList.size();
        }

        if (arlDBQuestionsList != null) {
            if (arlDBQuestionsList.size() > 0) {
                // Existing blocks are removed first, so a rebuild after a permission grant does
                // not show every question twice.
                binding.llMain.removeAllViews();
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // Field skip rules in other forms that name this question are checked against
                    // answers already stored for this stakeholder, so the skip flag in the
                    // follow-up table is current before the block is built.
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(),
                            arlDBQuestionsList.get(i).questionId);
                    if (fieldSkipPatternModelList != null) {
                        if (fieldSkipPatternModelList.size() > 0) {
                            // This flag lets only the first matching rule set a skip for the
                            // current question, even when several rules and responses match.
                            boolean isSkipApplied = false;
                            for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternModelList) {
                                // Getting the answer
                                FormQuestionDbModel formQuestionDbModel = null;
                                String strAnswer = "";
                                // For a stakeholder form the raw answer comes from the sync table
                                // and the definition is fetched only to supply options for key
                                // formatting. For screening, study, potential, tracking and
                                // contact forms the definition is fetched together with its stored
                                // answer.
                                if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        SyncCreateStakeHolderTable registerTable = new SyncCreateStakeHolderTable(myDatabase);
                                        strAnswer = registerTable.getAnswerStakeholder(appSession.getUserId(), fieldSkipPatternModel.question_id, strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        strAnswer = "";
                                    }

                                    // Getting the form object for the answer
                                    if (!strAnswer.equalsIgnoreCase("")) {
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                                            formQuestionDbModel = stakeHolderActivityQuestionsTable.getNextQuestionById(
                                                    appSession.getUserId(),
                                                    fieldSkipPatternModel.question_id,
                                                    fieldSkipPatternModel.formId,
                                                    appSession.getUserLanguageId());
                                            if (formQuestionDbModel != null) {
                                                formQuestionDbModel.answer = strAnswer;
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        ScreeningFormActivityQuetionTable registerTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                        formQuestionDbModel = registerTable.getNextQuestionById(
                                                appSession.getUserId(),
                                                fieldSkipPatternModel.question_id,
                                                fieldSkipPatternModel.formId,
                                                appSession.getUserLanguageId(),
                                                "",
                                                strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FormActivityQuestionsTable registerTable = new FormActivityQuestionsTable(myDatabase);
                                        formQuestionDbModel = registerTable.getNextQuestionById(
                                                appSession.getUserId(),
                                                fieldSkipPatternModel.question_id,
                                                fieldSkipPatternModel.formId,
                                                appSession.getUserLanguageId(),
                                                "",
                                                strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Potential Form")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        PotentialFollowUpQuestionAnswerTable registerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                        formQuestionDbModel = registerTable.getNextQuestionById(
                                                appSession.getUserId(),
                                                fieldSkipPatternModel.question_id,
                                                fieldSkipPatternModel.formId,
                                                appSession.getUserLanguageId(),
                                                "",
                                                strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        TrackingQuestionAnswerTable registerTable = new TrackingQuestionAnswerTable(myDatabase);
                                        formQuestionDbModel = registerTable.getNextQuestionById(
                                                appSession.getUserId(),
                                                fieldSkipPatternModel.question_id,
                                                fieldSkipPatternModel.formId,
                                                appSession.getUserLanguageId(),
                                                "",
                                                strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Contact Us Form")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        ContactInfoFormQuestionAnswerTable registerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                        formQuestionDbModel = registerTable.getNextQuestionById(appSession.getUserId(),
                                                fieldSkipPatternModel.question_id,
                                                fieldSkipPatternModel.formId,
                                                appSession.getUserLanguageId(),
                                                "",
                                                strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (formQuestionDbModel != null) {
                                    if (formQuestionDbModel.answer != null && !formQuestionDbModel.answer.equalsIgnoreCase("")) {
                                        // The referenced answer is turned into option keys so it
                                        // can be compared with the rule's responses. Example: a
                                        // checkbox answer "A§B" with options A mapped to key "1"
                                        // and B to key "2" gives ["1","2"].
                                        List<String> answerValue = getFormattedAnswerKey(formQuestionDbModel.answer, formQuestionDbModel.options, fieldSkipPatternModel.question_type);
                                        for (String value : answerValue) {
                                            for (int m = 0; m < fieldSkipPatternModel.response.size(); m++) {
                                                // skip_questions is a comma-separated list of
                                                // question ids; each id is compared with the current
                                                // question's id case-insensitively.
                                                String[] strValue = fieldSkipPatternModel.skip_questions.split(",");
                                                if (value.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(m))) {
                                                    for (int x = 0; x < strValue.length; x++) {
                                                        if (!isSkipApplied && strValue[x].equalsIgnoreCase(arlDBQuestionsList.get(i).questionId)) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                            // A question that some rule has already skipped has
                                                            // a non-empty skip source and is left as it is, so
                                                            // the rule that skipped it first stays recorded. The
                                                            // current question's id is passed as the source.
                                                            String strSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(),
                                                                    strValue[x],
                                                                    strStakeHolderId,
                                                                    strGenerateId);
                                                            if (strSkipFrom == null || strSkipFrom.equalsIgnoreCase("")) {
                                                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                                        strValue[x],
                                                                        strFormId,
                                                                        appSession.getUserLanguageId(),
                                                                        strStakeHolderId, 1, arlDBQuestionsList.get(i).questionId);
                                                            }
                                                            isSkipApplied = true;
                                                        }
                                                    }
                                                } else {
                                                    // Non-matching response: any listed question whose
                                                    // recorded skip source equals the current question's
                                                    // id is released with flag 0. This branch runs for
                                                    // every response that does not match, including
                                                    // responses visited after a matching one.
                                                    if (strValue.length > 0) {
                                                        for (int x = 0; x < strValue.length; x++) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                            if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(),
                                                                    strValue[x],
                                                                    strStakeHolderId,
                                                                    strGenerateId))) {
                                                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                                        strValue[x],
                                                                        strFormId,
                                                                        appSession.getUserLanguageId(),
                                                                        strStakeHolderId,
                                                                        0, "");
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
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        // The row is reread by id after the skip flags above may have changed, so
                        // the model used for rendering reflects the stored skip state and the
                        // stored answer.
                        formQuestionDbModel = followUpQuestionAnswerTable.getNextQuestionById(
                                appSession.getUserId(),
                                arlDBQuestionsList.get(i).questionId,
                                strFormId,
                                appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Computed values must be in the model before setValueToScreen, because the
                    // block is built from the model's title, options and answer.
                    settingFormQuestion(formQuestionDbModel);
                    setValueToScreen(formQuestionDbModel);
                }
                // Show answered skip questions and hide unanswered ones once the views are built
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The one-second delay lets the blocks be attached first. Skipped rows
                        // with a stored answer are shown and those without are hidden, and each
                        // block is found by its numeric question id, the container id set in
                        // setView.
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        List<FormQuestionDbModel> skipData = followUpQuestionAnswerTable.getAllQuestionAnswerListSkipQuestion(
                                appSession.getUserId(),
                                appSession.getProjectId(),
                                appSession.getActivityId(),
                                appSession.getSubjectId(),
                                strFormId,
                                appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                        if (skipData != null) {
                            for (int i = 0; i < skipData.size(); i++) {
                                // Integer.parseInt needs numeric question ids; a non-numeric id
                                // throws inside this runnable.
                                ViewGroup mainLayout = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(skipData.get(i).questionId));
                                if (skipData.get(i).answer != null && skipData.get(i).answer.length() > 0) {
                                    if (mainLayout != null) {
                                        mainLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (mainLayout != null) {
                                        mainLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Creates the follow-up after generatedFollowUpModel with count_no one higher, status "0" and
     * an empty generate id. It inserts the new row only if its start date fits the passed flag and
     * no row exists for the same stakeholder, form and start date. The days argument is not read
     * in this method.
     */
    private void generateSingleFollowUp(GenerateFollowUpModel generatedFollowUpModel, FollowUpConfigurationModel model,
                                        boolean isperiod, int days, boolean isFromPass) {
        GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
        // Example: a previous count_no of "2" gives "3"; a non-numeric count throws out of this
        // method before anything is stored.
        generateFollowUpModel.count_no = String.valueOf(Integer.parseInt(generatedFollowUpModel.count_no) + 1);
        generateFollowUpModel.status = "0";
        generateFollowUpModel.generateId = "";
        // Start date by setting type. Period adds the interval's days to the previous start. Date
        // uses the answer to the follow-up date question, either as a date when it contains "-" or
        // as a day count added to the previous start. Any other type starts today.
        if (isperiod && model.followup_setting_type.equalsIgnoreCase("Period")) {
            String sDate = CommonUtils.getAddDayDate(generatedFollowUpModel.start_date, CommonUtils.getIntervalDays(model.interval_type));
            generateFollowUpModel.start_date = sDate;
        } else if (model.followup_setting_type.equalsIgnoreCase("Date")) {
            String answerDate = getAnswerForFollow(model);
            // With an empty Date answer start_date stays unset, and both the end date and the
            // insert below are skipped.
            if (answerDate != null && !answerDate.equalsIgnoreCase("")) {
                if (answerDate.contains("-")) {
                    generateFollowUpModel.start_date = answerDate;
                } else {
                    // Example: a previous start plus an answer of "14" gives a start fourteen days
                    // later; a non-numeric answer without "-" throws.
                    String sDate = CommonUtils.getAddDayDate(generatedFollowUpModel.start_date, Integer.parseInt(answerDate));
                    generateFollowUpModel.start_date = sDate;
                }
            }
        } else {
            generateFollowUpModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
        }
        generateFollowUpModel.subject = strSubjectId;
        generateFollowUpModel.stakeholder_id = generatedFollowUpModel.stakeholder_id;
        generateFollowUpModel.form_id = model.form_id;
        if (isFromPass) {
            generateFollowUpModel.passed = "1";
        } else {
            generateFollowUpModel.passed = "0";
        }
        // The end date is the start plus allowed_days for every type, with the Date type guarded
        // against a missing start. Example: allowed_days "7" ends seven days after the start.
        if (model.followup_setting_type.equalsIgnoreCase("Period")) {
            generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(model.allowed_days));
        } else {
            if (model.followup_setting_type.equalsIgnoreCase("Date")) {
                if (generateFollowUpModel.start_date != null && !generateFollowUpModel.start_date.equalsIgnoreCase("")) {
                    generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(model.allowed_days));
                }
            } else {
                generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(model.allowed_days));
            }
        }
        if (generateFollowUpModel.start_date != null && !generateFollowUpModel.start_date.equalsIgnoreCase("")) {
            // Rows flagged passed are stored only when isPastDate reports their start as past;
            // ordinary rows are stored only when it does not.
            if (generateFollowUpModel.passed.equalsIgnoreCase("1")) {
                // passed follow-ups are only stored when their start date is already past
                if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                    return;
                }
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    GenerateFollowUpTable followUpTable = new GenerateFollowUpTable(myDatabase);
                    // The existence check on stakeholder, form and start date keeps repeated
                    // submissions from inserting the same follow-up twice.
                    boolean isFollowupExist = followUpTable.isAlreadyExistByDate(strStakeHolderId, model.form_id, generateFollowUpModel.start_date);
                    if (!isFollowupExist) {
                        followUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(), strProjectId,
                                strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (generateFollowUpModel.passed.equalsIgnoreCase("0")) {
                if (CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                    return;
                }
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    GenerateFollowUpTable followUpTable = new GenerateFollowUpTable(myDatabase);
                    boolean isFollowupExist = followUpTable.isAlreadyExistByDate(strStakeHolderId, model.form_id, generateFollowUpModel.start_date);
                    if (!isFollowupExist) {
                        followUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(), strProjectId,
                                strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Schedules the follow-up that comes after generatedFollowUpModel when an answer calls for
     * one, according to the configuration's hierarchy and setting type. It returns without
     * inserting when the primary count limit is reached, a Date answer is missing or still ahead,
     * or the type is none of Period, Date and Plan. Plan rows are inserted here; Period and Date
     * go through generateSingleFollowUp with the passed flag false.
     */
    private void generatedPassedSwitch(GenerateFollowUpModel generatedFollowUpModel, FollowUpConfigurationModel model) {
        // The stakeholder record supplies followup_start_date for Plan scheduling; the completed
        // list is tried first and the pending list when that finds nothing.
        StakeHolderListModel completedModel = null;
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            CompletedStakeholderListTable completedStakeholderListTable = new CompletedStakeholderListTable(myDatabase);
            completedModel = completedStakeholderListTable.getCompletedStakeHolderByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (completedModel == null) {
            completedModel = new StakeHolderListModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);

                completedModel = pendingStakeHolderListTable.getPendingStakeHoldersById(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                        appSession.getRoleId(), strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (model != null) {
            // The primary hierarchy enforces the configured number of follow-ups. Example:
            // count_no "3" with nooffollowup "3" returns at once, while count_no "2" continues and
            // can create the third.
            if (model.hierarchy.equalsIgnoreCase("Primary")) {
                if (Integer.parseInt(generatedFollowUpModel.count_no) >= Integer.parseInt(model.nooffollowup)) {
                    return;
                }
                boolean isPeriod = false;
                int days = 0;
                if (model.followup_setting_type.equalsIgnoreCase("Period")) {
                    isPeriod = true;
                } else {
                    if (model.followup_setting_type.equalsIgnoreCase("Date")) {
                        String answerDate = getAnswerForFollow(model);
                        if (answerDate != null && !answerDate.equalsIgnoreCase("")) {
                            if (answerDate.contains("-")) {
                                // Continues only when today's calendar is equal to or after the
                                // answered date. A future date, an answer without "-" or an empty
                                // answer returns without scheduling.
                                if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(answerDate))
                                        || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))
                                        .after(CommonUtils.getCalendar(answerDate))) {
                                    isPeriod = false;
                                    days = Integer.parseInt(model.allowed_days);
                                } else return;
                            } else return;
                        } else return;
                    } else if (model.followup_setting_type.equalsIgnoreCase("Plan")) {
                        List<FollowUpPlanSettingModel> plansList = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpPlanSettingTable planSettingTable = new FollowUpPlanSettingTable(myDatabase);
                            plansList.addAll(planSettingTable.getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, model.form_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Plan rows are chosen by follow_up_number equal to the next count, and
                        // the start is the stakeholder's followup_start_date plus
                        // occurance_no_of_days. Example: count_no "1" selects the plan row
                        // numbered "2"; rows whose start isPastDate reports as past are skipped.
                        for (int i = 0; i < plansList.size(); i++) {
                            if (plansList.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generatedFollowUpModel.count_no) + 1))) {
                                GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                                generateFollowUpModel.count_no = String.valueOf(Integer.parseInt(generatedFollowUpModel.count_no) + 1);
                                generateFollowUpModel.status = "0";
                                generateFollowUpModel.generateId = "";
                                generateFollowUpModel.start_date = CommonUtils.getAddDayDate(completedModel.followup_start_date, Integer.parseInt(plansList.get(i).occurance_no_of_days));
                                generateFollowUpModel.subject = strSubjectId;
                                generateFollowUpModel.stakeholder_id = generatedFollowUpModel.stakeholder_id;
                                generateFollowUpModel.form_id = model.form_id;
                                generateFollowUpModel.passed = "0";
                                generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(model.allowed_days));
                                if (CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                                    continue;
                                }
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    GenerateFollowUpTable followUpTable = new GenerateFollowUpTable(myDatabase);
                                    boolean isFollowupExist = followUpTable.isAlreadyExistByDate(strStakeHolderId, model.form_id, generateFollowUpModel.start_date);
                                    if (!isFollowupExist) {
                                        followUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(), strProjectId,
                                                strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Plan scheduling ends here; generateSingleFollowUp is not called for this
                        // type.
                        return;
                    } else return;
                }

                generateSingleFollowUp(generatedFollowUpModel, model, isPeriod, days, false);

            } else {
                // The non-primary hierarchy has no count limit, and its Date reference comes from
                // the start form through getAnswerForStart instead of the follow-up answer.
                boolean isperiod = false;
                int days = 0;
                if (model.followup_setting_type.equalsIgnoreCase("Period")) {
                    isperiod = true;
                } else {
                    if (model.followup_setting_type.equalsIgnoreCase("Date")) {
                        String answerDate = getAnswerForStart(model);
                        // Continues only when today's calendar is equal to or after the start-form
                        // date.
                        if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(answerDate))
                                || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(answerDate))) {
                            isperiod = false;
                            days = Integer.parseInt(model.allowed_days);
                        } else return;
                    } else if (model.followup_setting_type.equalsIgnoreCase("Plan")) {
                        List<FollowUpPlanSettingModel> plansList = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpPlanSettingTable planSettingTable = new FollowUpPlanSettingTable(myDatabase);
                            plansList.addAll(planSettingTable.getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, model.form_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < plansList.size(); i++) {
                            if (plansList.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generatedFollowUpModel.count_no) + 1))) {
                                GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                                generateFollowUpModel.count_no = String.valueOf(Integer.parseInt(generatedFollowUpModel.count_no) + 1);
                                generateFollowUpModel.status = "0";
                                generateFollowUpModel.start_date = CommonUtils.getAddDayDate(completedModel.followup_start_date, Integer.parseInt(plansList.get(i).occurance_no_of_days));
                                generateFollowUpModel.subject = strSubjectId;
                                generateFollowUpModel.stakeholder_id = generatedFollowUpModel.stakeholder_id;
                                generateFollowUpModel.form_id = model.form_id;
                                generateFollowUpModel.passed = "0";
                                generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(model.allowed_days));
                                if (CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                                    continue;
                                }
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    GenerateFollowUpTable followUpTable = new GenerateFollowUpTable(myDatabase);
                                    boolean isFollowupExist = followUpTable.isAlreadyExistByDate(strStakeHolderId, model.form_id, generateFollowUpModel.start_date);
                                    if (!isFollowupExist) {
                                        followUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(), strProjectId,
                                                strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return;
                    } else return;
                }

                generateSingleFollowUp(generatedFollowUpModel, model, isperiod, days, false);
            }
        }
    }

    /**
     * Returns every stored row for this form, stakeholder and generate id, or an empty list when
     * the query fails. When the Next button shows the submit string the Two variant of the query
     * is used, otherwise the regular one. MultipleFields rows get their answer replaced by a JSON
     * array of sub-answer strings, which setOfflineData and setOnlineData parse element by
     * element.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        boolean isSubmit = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isSubmit) {
                questionList.addAll(
                        questionAnswerTable.getAllQuestionAnswerListTwo(appSession.getUserId(), appSession.getProjectId(),
                                appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),
                                strStakeHolderId, strGenerateId));
            } else {
                questionList.addAll(
                        questionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(),
                                appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),
                                strStakeHolderId, strGenerateId));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < questionList.size(); i++) {
            if (questionList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);

                    List<FormQuestionDbModel> subQuestionAnswer = new ArrayList<>();
                    subQuestionAnswer.addAll(followUpMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(),
                            questionList.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                            strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                    List<String> subList = new ArrayList<>();
                    for (int j = 0; j < subQuestionAnswer.size(); j++) {
                        subList.add(subQuestionAnswer.get(j).getAnswer());
                    }
                    // Example: two sub-answers s1 and s2 become the JSON array ["s1","s2"]; each
                    // element is later parsed as one JSON object.
                    questionList.get(i).answer = new Gson().toJson(subList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return questionList;
    }


    /**
     * Returns the stored answer to the configured follow-up date question for this stakeholder and
     * generate id. It returns "" when no date question is configured or the read throws.
     */
    private String getAnswerForFollow(FollowUpConfigurationModel model) {
        String answer = "";
        if (model.follow_up_date_question != null && !model.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                answer = questionAnswerTable.getAnswerById(appSession.getUserId(), model.follow_up_date_question, model.form_id, strStakeHolderId, strGenerateId);
                return answer;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return answer;
    }

    /**
     * Returns the answer to model.question_id in model.skip_form_id, read from the table of
     * model.start_form_type: stakeholder, study, screening or reporting form. It returns "" for a
     * null model, an empty or unknown type, or a failing read.
     */
    private String getAnswerForStart(FollowUpConfigurationModel model) {
        String answer = "";
        if (model != null) {
            if (model.start_form_type != null && !model.start_form_type.equalsIgnoreCase("")) {
                if (model.start_form_type != null && model.start_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                        answer = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), model.question_id, model.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (model.start_form_type != null && model.start_form_type.equalsIgnoreCase("Study Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable questionsTable = new FormActivityQuestionsTable(myDatabase);
                        answer = questionsTable.getAnswerOfQuestionId(appSession.getUserId(), model.question_id, model.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (model.start_form_type != null && model.start_form_type.equalsIgnoreCase("Screening Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        answer = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), model.question_id, model.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (model.start_form_type != null && model.start_form_type.equalsIgnoreCase("Reporting Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        DailyReportFormNewTable reportFormNewTable = new DailyReportFormNewTable(myDatabase);
                        answer = reportFormNewTable.getAnswerOfQuestionId(appSession.getUserId(), model.question_id, model.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return answer;
            }
            return answer;
        }
        return answer;
    }

    /**
     * This method is used to set the form version, logged in the user name in footer.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            String formVersion = new ProjectFormVersionTable(myDatabase).getFormVersion(appSession.getUserId(),
                    strProjectId);

            // The stored preference for the project id is compared with the downloaded form
            // version; equal values show "(OK)", different values show "(UPDATE)" in red.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                String message = "" + getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() +
                        "\nForm Version: " + formVersion + "(" + "OK" + ")";
                binding.llFooter.tvLogin.setText(message);
            } else {
                String message = "" + getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() +
                        "\nForm Version: " + formVersion + " (" + "UPDATE" + ")";

                Spannable spannable = new SpannableString(message);
                // Example: with version 5 the message ends in "Form Version: 5 (UPDATE)".
                // Splitting on spaces gives the token "(UPDATE)", the brackets are stripped, and
                // the red span covers the first "UPDATE" found in the message.
                String[] words = message.split(" ");
                for (int i = 0; i < words.length; i++) {
                    if (words[i].equalsIgnoreCase("(" + "UPDATE" + ")")) {
                        String afterOpenBracket = words[i].split("\\(")[1];

                        String wordToSpan = afterOpenBracket.split("\\)")[0];
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), message.indexOf(wordToSpan), message.indexOf(wordToSpan) +
                                wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }


                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to get the formatted answer key as per database structure.
     *
     * @param answerKey    is the key of particular answer.
     * @param optionsModel is the list of options.
     * @param dataType     is data type of this question
     * @return is the formatted key as per database structure.
     */
    private List<String> getFormattedAnswerKey(String answerKey, List<OptionsModel> optionsModel, String dataType) {
        List<String> answerKeyWise = new ArrayList<>();

        // dataType must be non-null. It is lower-cased, so "Radio" and "radio" take the same
        // branch. Case order does not affect matching, so date, time, date-and-time and numeric
        // types reach their own cases although they are written after default.
        switch (dataType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio": {
                // Example: the answer "Yes§No" with options {key "1", value "Yes"} and {key "2",
                // value "No"} returns ["1","2"]; a part that matches no option value adds nothing.
                if (answerKey.length() > 0) {
                    String[] values = answerKey.split("§");
                    for (int i = 0; i < values.length; i++) {
                        for (int j = 0; j < optionsModel.size(); j++) {
                            String option = optionsModel.get(j).value.trim();
                            String value = values[i].trim();
                            if (value.equalsIgnoreCase(option)) {
                                answerKeyWise.add(optionsModel.get(j).key);
                            }
                        }
                    }
                    break;
                }
                // an empty answer is matched as a single value below
            }
            case "dropdown":
            case "boolean":
            case "dbgrid":
            case "number":
            case "alpha_numeric":
            case "id_generation":
            case "auto":
            case "id_reference":
            default: {
                // Single-value types compare the whole trimmed answer with each trimmed option
                // value. Example: a dropdown answer " Male " returns the key of the option whose
                // value is "Male"; with no options the list is empty.
                String[] values = new String[1];
                values[0] = answerKey;
                for (int i = 0; i < values.length; i++) {
                    for (int j = 0; j < optionsModel.size(); j++) {
                        String option = optionsModel.get(j).value.trim();
                        String value = values[i].trim();
                        if (value.equalsIgnoreCase(option)) {
                            answerKeyWise.add(optionsModel.get(j).key);
                        }
                    }
                }
                break;
            }

            case "date": {
                // Date and time types ignore the actual answer and return a fixed placeholder,
                // which skipFields and the unknown-answer checks compare against.
                answerKey = "99-99-9999";
                answerKeyWise.add(answerKey);
                break;
            }

            case "time": {
                answerKey = "99:99";
                answerKeyWise.add(answerKey);
                break;
            }
            case "date_and_time":
            case "dateandtime": {
                answerKey = "99-99-9999 99:99";
                answerKeyWise.add(answerKey);
                break;
            }
            case "float":
            case "decimal":
            case "numericid":
            case "integer": {
                // Float, decimal, numericid and integer answers also map to one fixed placeholder
                // whatever number was entered.
                answerKey = "9999999999999999";
                answerKeyWise.add(answerKey);
                break;
            }

        }
        return answerKeyWise;
    }

    /**
     * This method is used to set up the header and footer views.
     */
    private void getIds() {
        // Hides the next-visit label, sets fonts, the last sync time and the subject name, shows
        // the partial-submit button and prints the stakeholder id and uid.
        binding.tvNextVisitCompleted.setVisibility(View.GONE);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(subjecname);
        // tvSubmitPartially is assigned here, so getIds must run before setListeners attaches its
        // click handler.
        tvSubmitPartially = binding.llHeader.tvPartiallySubmit;
        tvSubmitPartially.setVisibility(View.VISIBLE);
        // Shows the stakeholder id and uid from the intent; either prints as "null" when its extra
        // was missing.
        binding.tvId.setText("SID: " + strStakeHolderId + "\n" + "UID: " + strUID);
    }

    /**
     * This method is used to get the intent values.
     */
    private void getIntentValues() {
        // Each string field keeps its previous value when its extra is absent; onCreate calls this
        // before anything that reads these ids.
        if (getIntent().getStringExtra("form_id") != null) {
            this.strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("form_name") != null) {
            this.strFormName = getIntent().getStringExtra("form_name");
        }
        if (getIntent().getStringExtra("project_id") != null) {
            this.strProjectId = getIntent().getStringExtra("project_id");
        }
        this.isAbove = getIntent().getBooleanExtra("is_above", false);
        if (getIntent().getStringExtra("uid") != null) {
            this.strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("activity_id") != null) {
            this.strActivityId = getIntent().getStringExtra("activity_id");
        }

        if (getIntent().getStringExtra("subject_id") != null) {
            this.strSubjectId = getIntent().getStringExtra("subject_id");
        }

        if (getIntent().getStringExtra("stakeholder_id") != null) {
            this.strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }

        // The QC type is taken only when the extra is present and non-empty.
        if (getIntent().getStringExtra("qc_type") != null) {
            if (getIntent().getStringExtra("qc_type").length() > 0) {
                this.strQcType = getIntent().getStringExtra("qc_type");
            }
        }

        // The extra key is spelled "btach_id", so a sender must use that spelling for the batch id
        // to arrive.
        if (getIntent().getStringExtra("btach_id") != null) {
            this.strBatchId = getIntent().getStringExtra("btach_id");
        }

        if (getIntent().getStringExtra("is_from") != null) {
            this.strIsFrom = getIntent().getStringExtra("is_from");
        }

        if (getIntent().getStringExtra("generate_id") != null) {
            this.strGenerateId = getIntent().getStringExtra("generate_id");
        }

        if (getIntent().getStringExtra("action_type") != null) {
            this.strActionType = getIntent().getStringExtra("action_type");
        }

        if (getIntent().getStringExtra("subject_name") != null) {
            subjecname = getIntent().getStringExtra("subject_name");
        }

        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);

        // Integer extra with default 0 when absent.
        isOffline = getIntent().getIntExtra("is_synced", 0);

        // Start time of this filling session, reused for all answers and sync rows written while
        // the screen is open.
        this.startDate = SomaarthUtils.getCTimeStamp();
    }

    /**
     * This method is used to save the value of answer in database.
     *
     * @param strAnswerValue is the answer value.
     * @param strQuesKey     is the key of question.
     * @param strAnswerType  is the type of answer.
     * @param otherValue     is the other value.
     * @param quesSerial     is the question serial.
     */
    private void saveValueOfAnswerInDatabase(String strAnswerValue, String strQuesKey, String strAnswerType, String otherValue,
                                             int quesSerial) {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
        // Arguments reach the table as strQuesKey, strAnswerValue, strAnswerType, flag and
        // otherValue. The shown callers pass question id, user id, view answer, "1" and the index,
        // so the table receives the user id, then the question id, then the answer. The flag is
        // "1" when that answer trims to non-empty, for example "0" for " ".
        followUpQuestionAnswerTable.submitAnswerByQuestion(strQuesKey, strAnswerValue, strAnswerType, strAnswerType.trim()
                        .length() != 0 ? "1" : "0", otherValue,
                strFormId, appSession.getUserLanguageId(), 0, quesSerial, strStakeHolderId,
                startDate, strGenerateId);
    }

    /**
     * This method is used to set the toolbar header.
     */
    private void setHeader() {
        // Uses the form name extra as the title, and the generic form string when it is absent.
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }

        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_blue));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));

    }



    /**
     * This method is used to set the listeners to the views.
     */
    private void setListeners() {
        // All three views go to onClick, which dispatches on the view id.
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        tvSubmitPartially.setOnClickListener(this);
    }

    private void setOfflineData(List<FormQuestionDbModel> listAnswers) {
        // Builds the sync payload from all stored rows, queues it as a "completed" sync row, marks
        // the form completed and, for the collector role, updates the follow-up schedule and
        // tracking forms before opening the confirmation screen.
        List<AnswerFormData> listAnswer = new ArrayList<AnswerFormData>();
        if (listAnswers.size() > 0) {
            for (int i = 0; i < listAnswers.size(); i++) {
                AnswerFormData obj = new AnswerFormData();
                obj.question_id = listAnswers.get(i).questionId;
                obj.question_answer = listAnswers.get(i).answer != null ? listAnswers.get(i).answer : "";
                obj.question_key = listAnswers.get(i).questionKey;
                obj.question_title = listAnswers.get(i).questionTitle;
                obj.question_type = listAnswers.get(i).questionType;
                // Image, audio and signature answers are also recorded in AllAnswerImagesTable
                // with the uid and generate id, tying the files to this submission. A failure
                // blanks image answers but leaves video and file answers as they were.
                if (listAnswers.get(i).questionType.equalsIgnoreCase("image") ||
                        listAnswers.get(i).questionType.equalsIgnoreCase("audio") ||
                        listAnswers.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        obj.question_answer = listAnswers.get(i).answer;
                        if ((obj.question_answer != null) && !obj.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId,
                                    strStakeHolderId, strFormId, listAnswers.get(i).questionId, listAnswers.get(i).answer, strGenerateId, strUID);
                        }
                    } catch (Exception e) {
                        obj.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (listAnswers.get(i).questionType.equalsIgnoreCase("video") ||
                        listAnswers.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        obj.question_answer = listAnswers.get(i).answer;
                        if ((obj.question_answer != null) && !obj.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId,
                                    strStakeHolderId, strFormId, listAnswers.get(i).questionId, listAnswers.get(i).answer, strGenerateId, strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (listAnswers.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                    // Stored sub-answers are appended first and serialized into question_answer.
                    // The JSON answer is then parsed and its entries are appended too, so
                    // multifield_answer carries both sets while question_answer holds only the
                    // first.
                    List<AnswerForm> answerFormList = followUpMultifieldAnswerTable.getAllAnswer(appSession.getUserId(),
                            appSession.getProjectId(),
                            appSession.getActivityId(),
                            appSession.getSubjectId(), strFormId, strStakeHolderId,
                            listAnswers.get(i).questionId, strGenerateId);
                    if (answerFormList != null) {
                        for (AnswerForm answ : answerFormList) {
                            obj.multifield_answer.add(answ);
                        }
                        Gson gson = new Gson();
                        obj.question_answer = gson.toJsonTree(obj.multifield_answer).toString();
                    }
                    try {
                        Gson gson = new Gson();
                        // then use Gson object to parse the json string to object
                        ArrayList<String> personObject = gson.fromJson(listAnswers.get(i).answer, ArrayList.class);
                        if (personObject != null) {
                            for (int pos = 0; pos < personObject.size(); pos++) {
                                JsonObject jsonObject = gson.fromJson(personObject.get(pos), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();
                                answerForm.question_id = jsonObject.get("question_id").getAsString();
                                answerForm.question_key = jsonObject.get("question_key").getAsString();
                                answerForm.question_title = jsonObject.get("question_title").getAsString();
                                answerForm.question_type = jsonObject.get("question_type").getAsString();
                                if (answerForm.question_type.equalsIgnoreCase("image") ||
                                        answerForm.question_type.equalsIgnoreCase("audio") ||
                                        answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        answerForm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") ||
                                        answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answerForm.question_answer = jsonObject.get("question_answer").getAsString();
                                }
                                obj.multifield_answer.add(answerForm);
                            }
                        }
                        Log.e("Data", listAnswers.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    obj.question_answer = listAnswers.get(i).answer != null ? listAnswers.get(i).answer : "";
                }
                listAnswer.add(obj);
            }
        }
        // The sync row is identical in both branches except for the flag: 0 when the screen was
        // opened as QC and 1 otherwise.
        if (isFromQC) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncFollowUpTable syncFollowUpTable = new SyncFollowUpTable(myDatabase);
            syncFollowUpTable.insertToTable(listAnswer, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(),
                    strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId,
                    latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(),
                    startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        } else {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncFollowUpTable syncFollowUpTable = new SyncFollowUpTable(myDatabase);
            syncFollowUpTable.insertToTable(listAnswer, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(), strFormId,
                    strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 1,
                    strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(),
                    startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        }

        // The form row is marked completed before any follow-up scheduling, so a later failure in
        // scheduling does not leave the form open.
        updateFormList("completed");

        // Only for project id "28" with is_above set: a stop record is written for this
        // stakeholder and form, carrying the reference form of the current generated follow-up
        // when one is found.
        if (strProjectId.equalsIgnoreCase("28")) {
            if (isAbove) {
                FollowStopModel followStopModel = new FollowStopModel();
                followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                followStopModel.stakeholder_id = strStakeHolderId;
                followStopModel.subject_id = strSubjectId;
                followStopModel.form_id = strFormId;
                followStopModel.user_id = appSession.getUserId();
                followStopModel.role = appSession.getRoleId();
                GenerateFollowUpModel generateFollowUpModelRef = null;
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                    generateFollowUpModelRef = generateFollowUpTable.getGenerateFollowUpByGeneratedId(
                            appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                            strStakeHolderId, strGenerateId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (generateFollowUpModelRef != null) {
                    if (generateFollowUpModelRef.reference_form_id != null) {
                        followStopModel.reference_form_id = generateFollowUpModelRef.reference_form_id;
                    }
                }
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                    stopFollowUpTable.insertTableSingle(followStopModel, appSession.getUserId(),
                            strProjectId, strActivityId, strSubjectId, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Follow-up scheduling and tracking generation run only for the collector role.
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                // The follow-up being filled is given status "1" before the next one is decided.
                generateFollowUpTable.updateStatusGeneratedFollowUp(
                        appSession.getUserId(), strStakeHolderId, strGenerateId, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            FollowUpConfigurationModel configurationModelRef = new FollowUpConfigurationModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                configurationModelRef = table.getFollowUpConfigurationData(
                        appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The generated row for this generate id decides between stopping and scheduling. When
            // no row exists, the event-based branch at the end runs instead.
            GenerateFollowUpModel generateFollowUpModelRef = null;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                generateFollowUpModelRef = generateFollowUpTable.getGenerateFollowUpByGeneratedId(
                        appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                        strStakeHolderId, strGenerateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (generateFollowUpModelRef != null) {
                // the configured number of follow-ups has been reached: stop further follow-ups
                if (generateFollowUpModelRef.count_no.equalsIgnoreCase(configurationModelRef.nooffollowup)) {
                    FollowStopModel followStopModel = new FollowStopModel();
                    followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                    followStopModel.stakeholder_id = strStakeHolderId;
                    followStopModel.subject_id = strSubjectId;
                    followStopModel.form_id = strFormId;
                    followStopModel.reference_form_id = generateFollowUpModelRef.reference_form_id;
                    followStopModel.user_id = appSession.getUserId();
                    followStopModel.role = appSession.getRoleId();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                        stopFollowUpTable.insertTableSingle(followStopModel, appSession.getUserId(),
                                strProjectId, strActivityId, strSubjectId, "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Otherwise, when this form's own configuration has event_type 1, the next
                    // follow-up is built from the last generated row for this project, activity
                    // and subject. It starts today, its count is one higher, and its end depends
                    // on the setting type.
                    if (configurationModelRef != null) {
                        if (configurationModelRef.form_id.equalsIgnoreCase(strFormId)) {
                            if (configurationModelRef.event_type == 1) {
                                GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                    // The last generated row is looked up without the stakeholder
                                    // id; its form id selects the configuration used for the new
                                    // row.
                                    generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpLast(
                                            appSession.getUserId(), strProjectId, strActivityId, strSubjectId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    FollowUpConfigurationModel configurationModel = new FollowUpConfigurationModel();
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                                        configurationModel = table.getFollowUpConfigurationData(appSession.getUserId(),
                                                strProjectId, strActivityId, strSubjectId, generateFollowUpModel.form_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();
                                    if (generateFollowUpModel.count_no != null && !generateFollowUpModel.count_no.equalsIgnoreCase("")) {
                                        // The next count is the last generated row's count_no
                                        // plus one, e.g. "4" gives count_no "5". A null or empty
                                        // count starts at "1". A non-numeric count throws, the
                                        // catch at 341 handles it, and nothing is inserted.
                                        int gId = Integer.parseInt(generateFollowUpModel.count_no) + 1;
                                        followUpModel.count_no = String.valueOf(gId);
                                    } else {
                                        followUpModel.count_no = "1";
                                    }
                                    followUpModel.status = "0";
                                    followUpModel.generateId = "";
                                    followUpModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                    followUpModel.subject = strSubjectId;
                                    followUpModel.stakeholder_id = strStakeHolderId;
                                    followUpModel.form_id = configurationModel.form_id;
                                    followUpModel.passed = "0";
                                    // End date: Period adds the interval's days to today, while
                                    // Date and other types add allowed_days. Example: allowed_days
                                    // "10" ends ten days after today.
                                    if (configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                        followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, CommonUtils.getIntervalDays(configurationModel.interval_type));
                                    } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                        followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                    } else {
                                        followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                    }
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);

                                        // The new row is stored only when no follow-up exists for
                                        // this stakeholder and form with the same start date.
                                        if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, configurationModel.form_id, followUpModel.start_date)) {
                                            generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), strProjectId, strActivityId,
                                                    String.valueOf(System.currentTimeMillis()), "0");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            } else {
                // No generated row matched this generate id, so the same event-based generation
                // runs from the last generated row.
                if (configurationModelRef != null) {
                    if (configurationModelRef.form_id.equalsIgnoreCase(strFormId)) {
                        if (configurationModelRef.event_type == 1) {
                            GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpLast(
                                        appSession.getUserId(), strProjectId, strActivityId,
                                        strSubjectId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                FollowUpConfigurationModel configurationModel = new FollowUpConfigurationModel();
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                                    configurationModel = table.getFollowUpConfigurationData(appSession.getUserId(),
                                            strProjectId, strActivityId, strSubjectId, generateFollowUpModel.form_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();
                                if (generateFollowUpModel.count_no != null && !generateFollowUpModel.count_no.equalsIgnoreCase("")) {
                                    int gId = Integer.parseInt(generateFollowUpModel.count_no) + 1;
                                    followUpModel.count_no = String.valueOf(gId);
                                } else {
                                    followUpModel.count_no = "1";
                                }
                                followUpModel.status = "0";
                                followUpModel.generateId = "";
                                followUpModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                followUpModel.subject = strSubjectId;
                                followUpModel.stakeholder_id = strStakeHolderId;
                                followUpModel.form_id = configurationModel.form_id;
                                followUpModel.passed = "0";
                                if (configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                    followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, CommonUtils.getIntervalDays(configurationModel.interval_type));
                                } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                    followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                } else {
                                    followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                }
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                    if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, configurationModel.form_id, followUpModel.start_date)) {
                                        generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), strProjectId, strActivityId,
                                                String.valueOf(System.currentTimeMillis()), "0");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }


            // Per-question settings trigger more actions by answer. For an answered option whose
            // key matches a setting, action "1" flags passed rows and schedules in the target
            // form, and action "2" writes a stop record.
            List<FollowUpFormSettingModel> followUpFormSettingModelList = new ArrayList<FollowUpFormSettingModel>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpSettingTable followUpSettingTable = new FollowUpSettingTable(myDatabase);
                followUpFormSettingModelList = followUpSettingTable.getFollowUpFormSetting(appSession.getUserId(),
                        strSubjectId, strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each answered question is checked against every setting; only settings whose
            // question_id equals the question's id are considered.
            for (FormQuestionDbModel question : listAnswers) {
                for (FollowUpFormSettingModel followUpSetting : followUpFormSettingModelList) {
                    if (followUpSetting.question_id != null &&
                            followUpSetting.question_id.equalsIgnoreCase(question.questionId)) {
                        if (question.options != null && question.options.size() > 0) {
                            for (int i = 0; i < question.options.size(); i++) {
                                // The stored answer is compared with option values and the setting
                                // with option keys. Example: the answer "Yes" with option {key
                                // "4", value "Yes"} triggers the setting whose option_id is "4".
                                if (question.answer != null &&
                                        question.answer.equalsIgnoreCase(question.options.get(i).value) &&
                                        followUpSetting.option_id.equalsIgnoreCase(question.options.get(i).key)) {
                                    if (followUpSetting.followup_action != null && followUpSetting.followup_action.equalsIgnoreCase("1")) {
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                            // Rows of this form for this stakeholder are flagged
                                            // passed with "1" before a follow-up is scheduled in
                                            // the target form.
                                            generateFollowUpTable.updatePassedGeneratedFollowUp(
                                                    appSession.getUserId(), strStakeHolderId, strFormId, "1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            FollowUpConfigurationModel configurationModel = new FollowUpConfigurationModel();
                                            FollowUpConfigurationModel followUpConfigModel = new FollowUpConfigurationModel();
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                                                // The target form's configuration and its existing
                                                // generated follow-up decide how scheduling
                                                // continues.
                                                followUpConfigModel = table.getFollowUpConfigurationData(appSession.getUserId(),
                                                        strProjectId, strActivityId, strSubjectId, followUpSetting.followup_form_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            GenerateFollowUpModel followUpModelAnywhere = new GenerateFollowUpModel();
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                followUpModelAnywhere = generateFollowUpTable.getGenerateFollowUpByFormId(appSession.getUserId(),
                                                        strProjectId, strActivityId, strSubjectId, strStakeHolderId, followUpSetting.followup_form_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // When the target form already has a generated
                                            // follow-up with a start date, scheduling continues
                                            // from it through generatedPassedSwitch.
                                            if (followUpModelAnywhere != null && followUpModelAnywhere.start_date != null) {
                                                if (followUpConfigModel != null) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                                                        configurationModel = table.getFollowUpConfigurationData(appSession.getUserId(),
                                                                strProjectId, strActivityId, strSubjectId, followUpModelAnywhere.form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    generatedPassedSwitch(followUpModelAnywhere, configurationModel);
                                                }else{
                                                    GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                                                    generateFollowUpModel.count_no = "1";
                                                    generateFollowUpModel.status = "0";
                                                    generateFollowUpModel.generateId = "";
                                                    generateFollowUpModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                    generateFollowUpModel.subject = strSubjectId;
                                                    generateFollowUpModel.stakeholder_id = strStakeHolderId;
                                                    generateFollowUpModel.form_id = followUpSetting.followup_form_id;
                                                    generateFollowUpModel.passed = "0";
                                                    generateFollowUpModel.reference_id = strGenerateId;
                                                    generateFollowUpModel.reference_form_id = strFormId;
                                                    if (followUpConfigModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                                        generateFollowUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, CommonUtils.getIntervalDays(followUpConfigModel.interval_type));
                                                        generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.allowed_days));
                                                    } else if (followUpConfigModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                                        generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.allowed_days));
                                                    } else {
                                                        generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.allowed_days));
                                                    }
                                                    if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                                                        try {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                            if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpSetting.followup_form_id, generateFollowUpModel.start_date)) {
                                                                generateFollowUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(),
                                                                        strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } else {
                                                // First follow-up in the target form: count "1",
                                                // referencing this form and generate id. Period
                                                // moves the start forward by one interval before
                                                // allowed_days is added. The row is stored only when
                                                // isPastDate does not report the start as past and
                                                // no row shares its date.
                                                GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                                                generateFollowUpModel.count_no = "1";
                                                generateFollowUpModel.status = "0";
                                                generateFollowUpModel.generateId = "";
                                                generateFollowUpModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                generateFollowUpModel.subject = strSubjectId;
                                                generateFollowUpModel.stakeholder_id = strStakeHolderId;
                                                generateFollowUpModel.form_id = followUpSetting.followup_form_id;
                                                generateFollowUpModel.passed = "0";
                                                generateFollowUpModel.reference_id = strGenerateId;
                                                generateFollowUpModel.reference_form_id = strFormId;
                                                if (followUpConfigModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                                    generateFollowUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, CommonUtils.getIntervalDays(followUpConfigModel.interval_type));
                                                    generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.allowed_days));
                                                } else if (followUpConfigModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                                    generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.allowed_days));
                                                } else {
                                                    generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.allowed_days));
                                                }
                                                if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                        if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpSetting.followup_form_id, generateFollowUpModel.start_date)) {
                                                            generateFollowUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(),
                                                                    strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (followUpSetting.followup_action != null && followUpSetting.followup_action.equalsIgnoreCase("2")) {
                                        // Action "2" writes a stop record for this stakeholder and
                                        // form, carrying the reference form of the current
                                        // generated follow-up when it has one.
                                        FollowStopModel followStopModel = new FollowStopModel();
                                        followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                                        followStopModel.stakeholder_id = strStakeHolderId;
                                        followStopModel.subject_id = strSubjectId;
                                        followStopModel.form_id = strFormId;
                                        GenerateFollowUpModel generateFollowUpModelStop = null;
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                            generateFollowUpModelStop = generateFollowUpTable.getGenerateFollowUpByGeneratedId(
                                                    appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                                                    strStakeHolderId, strGenerateId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (generateFollowUpModelStop != null) {
                                            if (generateFollowUpModelStop.reference_form_id != null) {
                                                followStopModel.reference_form_id = generateFollowUpModelStop.reference_form_id;
                                            }
                                        }
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                                            stopFollowUpTable.insertTableSingle(followStopModel, appSession.getUserId(),
                                                    strProjectId, strActivityId, strSubjectId, "0");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // no known follow-up action: keep checking the remaining options
                                        continue;
                                    }
                                    // After one handled option the option loop ends. Options whose
                                    // setting has an unknown action reach continue and the scan
                                    // goes on.
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // The stakeholder model for tracking is looked up by stakeholder id alone, in the
            // pending list first and then in the completed list.
            StakeHolderListModel stakeHolderModel = null;
            try {
                PendingStakeHolderListTable pendingStakeHolderListTable;
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                stakeHolderModel = pendingStakeHolderListTable.getOnePendingStakeHoldersBy(strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (stakeHolderModel == null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CompletedStakeholderListTable completedStakeholderListTable = new CompletedStakeholderListTable(myDatabase);
                stakeHolderModel = completedStakeholderListTable.getOneCompletedStakeHoldersById(strStakeHolderId);
            }
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDatabase);
            // Tracking forms are generated only when a tracking setting exists for this user, role
            // and form; the stakeholder model found above is passed along, possibly null.
            if (trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(),
                    appSession.getRoleId(), strFormId) != null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDatabase);
                generateTrackingFormUtils.generateTracking(strProjectId, strActivityId, strSubjectId,
                        appSession.getProjectRoleId(), stakeHolderModel, strFormId);
            }
        }
        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(mContext, FormConfirmationActivity.class);
        intent.putExtra("stakeholder_id", strStakeHolderId);
        // With request code 6, onActivityResult closes this screen and reports common_result 2 to
        // the caller once the confirmation screen returns RESULT_OK.
        startActivityForResult(intent, 6);
    }

    /**
     * Set online data
     *
     * @param arlQuestionSubmitList arrayList of question for question
     */
    private void setOnlineData(List<FormQuestionDbModel> arlQuestionSubmitList) {

        // Builds the API payload from stored rows and sends it with status "completed". Image,
        // audio and signature answers are kept only under 2 * 1024 * 1024 = 2,097,152 bytes, and
        // video and file answers only over 2 bytes; the rest are sent empty. MultipleFields
        // answers are unpacked into multifield_answer with the same size rules.
        List<AnswerFormData> arlAnswerData = new ArrayList<>();
        AnswerFormData answerFormData;
        if (arlQuestionSubmitList.size() > 0) {
            for (int i = 0; i < arlQuestionSubmitList.size(); i++) {
                answerFormData = new AnswerFormData();
                answerFormData.question_id = arlQuestionSubmitList.get(i).questionId;
                answerFormData.question_key = arlQuestionSubmitList.get(i).questionKey;
                answerFormData.question_title = arlQuestionSubmitList.get(i).questionTitle;
                answerFormData.question_type = arlQuestionSubmitList.get(i).questionType;
                if (arlQuestionSubmitList.get(i).questionType.equalsIgnoreCase("image") ||
                        arlQuestionSubmitList.get(i).questionType.equalsIgnoreCase("audio") ||
                        arlQuestionSubmitList.get(i).questionType.equalsIgnoreCase("signature")) {

                    try {

                        // Example: a 1,500,000-byte photo is sent, while a 3,000,000-byte one, or
                        // one whose size cannot be read, is sent as "".
                        long fileSizeInBytes = CommonUtils.getFileSizeInBytes(arlQuestionSubmitList.get(i).answer);
                        long allowedFileSize = 2 * 1024 * 1024;
                        if (fileSizeInBytes < allowedFileSize) {
                            answerFormData.question_answer = arlQuestionSubmitList.get(i).answer;
                        } else {
                            answerFormData.question_answer = "";
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (arlQuestionSubmitList.get(i).questionType.equalsIgnoreCase("video") ||
                        arlQuestionSubmitList.get(i).questionType.equalsIgnoreCase("file")) {

                    try {
                        long fileSizeInBytes = CommonUtils.getFileSizeInBytes(arlQuestionSubmitList.get(i).answer);
                        // Example: a 1-byte or 2-byte video or file answer is sent as "", and
                        // anything larger is sent unchanged.
                        long allowedFileSize = 2;
                        if (fileSizeInBytes > allowedFileSize) {
                            answerFormData.question_answer = arlQuestionSubmitList.get(i).answer;
                        } else {
                            answerFormData.question_answer = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (arlQuestionSubmitList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    Gson gson = new Gson();
                    try {
                        // A malformed JSON answer is caught and printed; the entry is still added
                        // with the sub-answers parsed before the failure.
                        ArrayList<String> arlList = gson.fromJson(arlQuestionSubmitList.get(i).answer, ArrayList.class);
                        for (int k = 0; k < arlList.size(); k++) {
                            JsonObject jsonObject = gson.fromJson(arlList.get(k), JsonObject.class);
                            AnswerForm answerForm = new AnswerForm();
                            answerForm.question_id = jsonObject.get("question_id").getAsString();
                            answerForm.question_key = jsonObject.get("question_key").getAsString();
                            answerForm.question_title = jsonObject.get("question_title").getAsString();
                            answerForm.question_type = jsonObject.get("question_type").getAsString();
                            if (answerForm.question_type.equalsIgnoreCase("image") ||
                                    answerForm.question_type.equalsIgnoreCase("audio") ||
                                    answerForm.question_type.equalsIgnoreCase("signature")) {

                                try {

                                    long fileSizeInBytes = CommonUtils.getFileSizeInBytes(jsonObject.get("question_answer").getAsString());
                                    long allowedFileSize = 2 * 1024 * 1024;
                                    if (fileSizeInBytes < allowedFileSize) {
                                        answerForm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } else {
                                        answerForm.question_answer = "";
                                    }
                                } catch (Exception e) {
                                    answerForm.question_answer = "";
                                    e.printStackTrace();
                                }
                            } else if (answerForm.question_type.equalsIgnoreCase("video") ||
                                    answerForm.question_type.equalsIgnoreCase("file")) {

                                try {
                                    long fileSizeInBytes = CommonUtils.getFileSizeInBytes(jsonObject.get("question_answer").getAsString());
                                    long allowedFileSize = 2;
                                    if (fileSizeInBytes > allowedFileSize) {
                                        answerForm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } else {
                                        answerForm.question_answer = "";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                answerForm.question_answer = jsonObject.get("question_answer").getAsString();
                            }

                            answerFormData.multifield_answer.add(answerForm);
                        }
                        Log.e("Data", arlQuestionSubmitList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = arlQuestionSubmitList.get(i).answer != null ? arlQuestionSubmitList.get(i).answer : "";
                }

                arlAnswerData.add(answerFormData);
            }
        }

        // The whole list goes out in one request through submitFormAPI.
        submitFormAPI(arlAnswerData, "completed");
    }

    /**
     * Set value to screen
     *
     * @param formQuestionData FormQuestionData
     */
    @SuppressLint("SetTextI18n")
    private void setValueToScreen(FormQuestionDbModel formQuestionData) {
        // The title, instruction and image views are new for each question and kept in fields,
        // because setView adds these same instances to the question's block.
        tvQuestions = new TextView(mContext);
        tvInst = new TextView(mContext);
        tvInstruction = new TextView(mContext);

        ivQuestionImage = new ImageView(mContext);
        ivInstructionImage = new ImageView(mContext);

        // Sizes are set in sp and paddings in pixels; the paddings of the question and instruction
        // text differ only at top and bottom.
        int mTextSize = 18;//18sp
        tvQuestions.setTextSize(mTextSize);
        tvInst.setTextSize(mTextSize);
        tvInstruction.setTextSize(mTextSize);

        LinearLayout.LayoutParams llInsMatchWrapParam = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llInsMatchWrapParam.setMargins(0, 20, 0, 0);

        int mPadding_left = 15, mPadding_center_x = 10, mPadding_center_y = 5, mPadding_right = 15;
        tvInstruction.setPadding(mPadding_left, mPadding_center_y, mPadding_right, mPadding_center_x);

        int mPadding_end = 10, mPadding_top = 10;
        tvQuestions.setPadding(mPadding_left, mPadding_top, mPadding_right, mPadding_end);

        tvInstruction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        tvInstruction.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.instruction_text_color));
        tvQuestions.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

        // When getDrawable returns a drawable for the title, the text is built from
        // CommonUtils.firstString plus secondString. The image span sits on the last character of
        // firstString, or on the first character when firstString is empty, and the view receives
        // the trimmed string form.
        if (CommonUtils.getDrawable(mContext, formQuestionData.questionTitle) != null) {

            Drawable d = CommonUtils.getDrawable(mContext, formQuestionData.questionTitle);
            ImageSpan imageSpan = new ImageSpan(d);
            SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                ss.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                ss.setSpan(imageSpan, 0, 1, 0);
            }

            tvQuestions.setText(ss.toString().trim());

        } else {
            // Otherwise the HTML title is rendered to plain text and each pair of line breaks
            // removed. Example: "<p>Age</p>" becomes "Age".
            String sFinalString = String.valueOf(Html.fromHtml(formQuestionData.questionTitle)).replaceAll("\n\n", "");
            tvQuestions.setText(sFinalString);
        }


        // The question image is loaded from the local copy recorded in AllDownloadedImageTable, so
        // only images downloaded earlier appear.
        if (formQuestionData.questionImage != null && formQuestionData.questionImage.length() > 0) {

            try {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                String localImage = downloadedImageTable.getLocalImage(formQuestionData.questionImage);
                Picasso.with(mContext)
                        .load("file://" + localImage)
                        .into(ivQuestionImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both the instruction text and the instruction file set the visibility of tvInst. When
        // text is present but no file, the file branch hides tvInst again while the instruction
        // text stays visible.
        if (formQuestionData.helptext != null) {

            if (formQuestionData.helptext.instruction != null && formQuestionData.helptext.instruction.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(mContext, formQuestionData.helptext.instruction) != null) {

                    Drawable d = CommonUtils.getDrawable(mContext, formQuestionData.helptext.instruction);
                    ImageSpan imageSpan = new ImageSpan(d);
                    SpannableString ss = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        ss.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        ss.setSpan(imageSpan, 0, 1, 0);
                    }
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + ss.toString().trim());

                } else {
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + Html.fromHtml(formQuestionData.helptext.instruction).toString().trim());
                }
            } else {
                tvInst.setVisibility(View.GONE);
                tvInstruction.setVisibility(View.GONE);
            }
            // The instruction image uses the same local-copy lookup as the question image.
            if (formQuestionData.helptext.instruction_file != null && formQuestionData.helptext.instruction_file.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                ivInstructionImage.setVisibility(View.VISIBLE);
                try {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                    String localImage = downloadedImageTable.getLocalImage(formQuestionData.helptext.instruction_file);
                    Picasso.with(mContext)
                            .load("file://" + localImage)
                            .into(ivInstructionImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tvInst.setVisibility(View.GONE);
                ivInstructionImage.setVisibility(View.GONE);
            }
        }
        // The block is assembled in setView from the views prepared here.
        setView(formQuestionData);
    }

    /**
     * Set view of different question type
     *
     * @param questionData FormQuestionData
     */
    private void setView(FormQuestionDbModel questionData) {


        // Each block is a vertical container whose id is the numeric question id. Its children
        // are, in order: title, question image, answer container, sub-field container, instruction
        // label, instruction text and instruction image. onEventMainThread reads child 2 as the
        // answer container and its first child as the answer view, so any addition must keep these
        // positions.
        llAnswer = new LinearLayout(mContext);
        llMultiField = new LinearLayout(mContext);
        LinearLayout.LayoutParams llAnswerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llAnswerParams.setMargins(10, 15, 10, 0);
        llAnswer.setLayoutParams(llAnswerParams);

        LinearLayout.LayoutParams llMultiAnswerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llMultiAnswerParams.setMargins(10, 15, 10, 0);
        llMultiField.setLayoutParams(llMultiAnswerParams);
        llMultiField.setOrientation(LinearLayout.VERTICAL);

        try {
            // validationOfAllView is one field replaced for every question and sub-field, so
            // AsyncTaskNextQuestion validates all views with the instance built last.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionData);

            viewGroup = getViewOnType.getView(questionData);
            viewGroup.setLayoutParams(llAnswerParams);
            // CommonUtils.nextViewId never hands out the same id twice.
            int mId = CommonUtils.nextViewId();
            viewGroup.setId(mId);

            FormAnswerDbModel answerDbModel = new FormAnswerDbModel();
            // The generated id is how validation, saving and the eligibility logic find this
            // answer view again.
            answerDbModel.viewId = String.valueOf(viewGroup.getId());
            answerDbModel.questionData = questionData;
            answerDbModel.questionId = questionData.questionId;

            // An entry is added only when getView succeeds, which keeps arlDBAnswerList aligned
            // with arlDBQuestionsList as long as no question fails.
            arlDBAnswerList.add(answerDbModel);
            llAnswer.addView(viewGroup);

            if (questionData.questionType.equalsIgnoreCase("MultipleFields")) {
                // This table is built from the context rather than from the shared handle.
                FollowUpMultifieldAnswerTable multifieldAnswerTable = new FollowUpMultifieldAnswerTable(mContext);
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                // Sub-questions with their stored answers for this parent, stakeholder and
                // generate id.
                List<FormQuestionDbModel> arlMultiList = multifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(),
                        questionData.questionId,
                        appSession.getProjectId(),
                        appSession.getActivityId(),
                        appSession.getSubjectId(),
                        strFormId,
                        appSession.getUserLanguageId(),
                        strStakeHolderId,
                        strGenerateId
                );
                arlDBMultiQuestionsList.addAll(arlMultiList);
                for (FormQuestionDbModel multiFormQuestionData : arlDBMultiQuestionsList) {

                    TextView tvMultiQuestion = new TextView(mContext);
                    TextView tvMultiInstruction = new TextView(mContext);


                    ImageView mInstImageView = new ImageView(mContext);
                    ImageView mImageView = new ImageView(mContext);

                    if (CommonUtils.getDrawable(mContext, multiFormQuestionData.questionTitle) != null) {

                        Drawable d = CommonUtils.getDrawable(mContext, multiFormQuestionData.questionTitle);
                        ImageSpan imageSpan = new ImageSpan(d);
                        SpannableString ss1 = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            ss1.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            ss1.setSpan(imageSpan, 0, 1, 0);
                        }
                        tvMultiQuestion.setText(ss1.toString().trim());
                    } else {
                        String sFinalString = String.valueOf(Html.fromHtml(multiFormQuestionData.questionTitle)).replaceAll("\n\n", "");
                        tvMultiQuestion.setText(sFinalString);
                    }


                    tvMultiQuestion.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

                    if (multiFormQuestionData.questionImage != null && multiFormQuestionData.questionImage.length() > 0) {

                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            String localImage = downloadedImageTable.getLocalImage(multiFormQuestionData.questionImage);
                            Picasso.with(mContext)
                                    .load("file://" + localImage)
                                    .into(mImageView);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (multiFormQuestionData.helptext != null) {
                        if (multiFormQuestionData.helptext.instruction != null && multiFormQuestionData.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(mContext, multiFormQuestionData.helptext.instruction) != null) {

                                Drawable d = CommonUtils.getDrawable(mContext, multiFormQuestionData.helptext.instruction);
                                ImageSpan imageSpan = new ImageSpan(d);
                                SpannableString ss1 = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    ss1.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    ss1.setSpan(imageSpan, 0, 1, 0);
                                }

                                tvMultiInstruction.setText(ss1.toString().trim());

                            } else {
                                String sFinalStringInsT = Html.fromHtml(multiFormQuestionData.helptext.instruction).toString().trim();

                                tvMultiInstruction.setText(sFinalStringInsT);
                            }
                        }

                        if (multiFormQuestionData.helptext.instruction_file != null && multiFormQuestionData.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                                String localImage = downloadedImageTable.getLocalImage(multiFormQuestionData.helptext.instruction_file);
                                Picasso.with(mContext)
                                        .load("file://" + localImage)
                                        .into(mInstImageView);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The sub-field validator replaces the shared instance, so after a
                    // MultipleFields question the field holds the validator of its last sub-field.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, multiFormQuestionData);
                    ViewGroup multiAnswerView = getViewOnType.getView(multiFormQuestionData);
                    multiAnswerView.setLayoutParams(llMultiAnswerParams);
                    int mMultiId = CommonUtils.nextViewId();
                    multiAnswerView.setId(mMultiId);
                    int mTextSize = 18;//18sp
                    tvMultiQuestion.setTextSize(mTextSize);
                    tvMultiQuestion.setLayoutParams(llMultiAnswerParams);
                    tvMultiInstruction.setTextSize(mTextSize);
                    tvMultiInstruction.setLayoutParams(llMultiAnswerParams);

                    // The sub-field layout parameters are applied to the parent answer view again
                    // on each sub-field.
                    viewGroup.setLayoutParams(llMultiAnswerParams);


                    llMultiField.addView(tvMultiQuestion);
                    llMultiField.addView(mImageView);
                    llMultiField.addView(tvMultiInstruction);
                    llMultiField.addView(mInstImageView);
                    llMultiField.addView(multiAnswerView);
                    FormAnswerDbModel answerDbModels = new FormAnswerDbModel();
                    answerDbModels.viewId = String.valueOf(multiAnswerView.getId());
                    answerDbModels.questionData = multiFormQuestionData;
                    // multiFieldId links the sub-field to its parent question; the validation pass
                    // matches sub-fields to their parent by this value.
                    answerDbModels.multiFieldId = questionData.questionId;

                    arlDBMultiAnswerList.add(answerDbModels);
                }
            }

            // Labels get a different background from answerable questions; every other block uses
            // the white one.
            LinearLayout llQuesMain = new LinearLayout(mContext);
            llQuesMain.setLayoutParams(llAnswerParams);
            if (questionData.questionType.equalsIgnoreCase("label")) {
                llQuesMain.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
            } else {
                llQuesMain.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.bg_white_grey_stroke));
            }
            llQuesMain.setOrientation(LinearLayout.VERTICAL);
            // Using the numeric question id as the container id lets skip handling find a block
            // with findViewById on that id; question ids must parse as integers.
            llQuesMain.setId(Integer.parseInt(questionData.questionId));
            llQuesMain.addView(tvQuestions);
            llQuesMain.addView(ivQuestionImage);
            llQuesMain.addView(llAnswer);


            LinearLayout.LayoutParams llMultiFieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llMultiFieldParams.setMargins(10, 0, 10, 10);
            llMultiField.setLayoutParams(llMultiFieldParams);
            llQuesMain.addView(llMultiField);

            llQuesMain.addView(tvInst);
            llQuesMain.addView(tvInstruction);
            llQuesMain.addView(ivInstructionImage);

            // The block id is appended to questionIdList before the block joins the page.
            questionIdList.add(llQuesMain.getId());

            binding.llMain.addView(llQuesMain);


        } catch (CustomException customException) {
            // A CustomException from view creation is shown as an alert, and that question gets no
            // block and no arlDBAnswerList entry.
            CommonUtils.showAlert(mContext, customException.toString());
        }
    }

	// Works out the replacement, autofill, level, score, dynamic query, calculated and relational values for one question
	private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {

		//getting Replacement data
		if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
			// Replacement: the referenced answer for this stakeholder is read from the table of
			// the configured form type. Follow Up and Event forms both read the follow-up table
			// scoped by generate id.
			ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
			try {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
				replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (replacementAutoFillModel != null) {
				String answer = "";
				// A form type outside this list leaves the answer empty, so neither the title nor
				// the options change.
				if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
					answer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
				} else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
					answer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
				} else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
					answer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
					answer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId, strGenerateId);
				} else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId, strGenerateId);
				}
				// String.replaceAll reads replace_token as a regular expression. The answer is
				// quoted, so a '$' or '\' in it is copied literally. The title is changed only when
				// the flag is "1" and a non-empty answer was found.
				if (!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(answer)) {
					formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, Matcher.quoteReplacement(answer));
				}
				// Options are edited in place: each option's value and key get the token replaced.
				// Example: token "#village#" with answer "North" turns "Born in #village#?" into
				// "Born in North?".
				if (!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(answer)) {
					List<OptionsModel> arlModels = new ArrayList<>();
					if (formQuestionDbModel.options.size() > 0) {
						for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
							OptionsModel optionsModel = formQuestionDbModel.options.get(i);
							optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, Matcher.quoteReplacement(answer));
							optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, Matcher.quoteReplacement(answer));
							arlModels.add(optionsModel);
						}
						formQuestionDbModel.options.clear();
						formQuestionDbModel.options.addAll(arlModels);
					}
				}
			}
		}
		//getting AutoFill data
		if (!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {
			// Autofill: the referenced answer becomes this question's answer. When it is empty the
			// autofill answer-details table for the subject is tried, and an empty result there
			// leaves the existing answer.
			ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
			try {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
				replacementAutoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, formQuestionDbModel.questionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (replacementAutoFillModel != null) {
				String answer = "";
				if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
					answer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id,
							replacementAutoFillModel.reference_form_id, strStakeHolderId);
				} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
					answer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
				} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
					answer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
					answer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId, strGenerateId);
				} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId, strGenerateId);
				}
				//setting Autofilled data (Answer only)
				if (!TextUtils.isEmpty(answer)) {
					// An autofilled answer is written into the model only; it reaches the table
					// when the page is saved.
					formQuestionDbModel.answer = answer;
				} else {
					try {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						AutofillFormAnswerDetailsTable autofillFormAnswerDetailsTable = new AutofillFormAnswerDetailsTable(myDatabase);
						String answerFromAutoFill = autofillFormAnswerDetailsTable.getAutoFillAnswer(appSession.getUserId(), strSubjectId, replacementAutoFillModel.reference_form_id, replacementAutoFillModel.reference_question_id, strStakeHolderId);
						if (!TextUtils.isEmpty(answerFromAutoFill))
							formQuestionDbModel.answer = answerFromAutoFill;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}

		//Getting Level Data
		if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
			// Level: each level rule compares its referenced answer with option_answer. A match
			// adds "true" and the rule's operator, a mismatch adds "false", and a rule with no
			// answer adds nothing.
			List<LevelModel> levelModelList = new ArrayList<>();
			try {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
				levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			List<String> stringList = new ArrayList<>();
			if (levelModelList.size() > 0) {
				for (LevelModel model : levelModelList) {
					String answer = "";
					if (model.form_type.equalsIgnoreCase("Stack Holder Form")) {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
						answer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), model.question_id,
								model.form_id, strStakeHolderId);
					} else if (model.form_type.equalsIgnoreCase("Study Form")) {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
						answer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), model.question_id, model.form_id, strStakeHolderId, appSession.getUserLanguageId());
					} else if (model.form_type.equalsIgnoreCase("Tracking Form")) {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
						answer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), model.question_id, model.form_id, appSession.getUserLanguageId(), strStakeHolderId);
					} else if (model.form_type.equalsIgnoreCase("Screening Form")) {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
						answer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), model.question_id, model.form_id, appSession.getUserLanguageId(), strStakeHolderId);
					} else if (model.form_type.equalsIgnoreCase("Follow Up Form")) {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
						// For Follow Up and Event forms the level lookups use the overload without
						// a generate id.
						answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), model.question_id, model.form_id, strStakeHolderId);
					} else if (model.form_type.equalsIgnoreCase("Event Form")) {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
						answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), model.question_id, model.form_id, strStakeHolderId);
					}

					if (!TextUtils.isEmpty(answer)) {
						if (answer.equalsIgnoreCase(model.option_answer.trim())) {
							stringList.add("true");
							if (!TextUtils.isEmpty(model.operator)) {
								stringList.add(model.operator.toString().trim());
							}
						} else {
							stringList.add("false");
						}
					}
				}
				// Example: ["true","AND","false"] goes to getLevelCal. A true result sets the
				// first rule's level_name, false sets "No level.", and an empty list leaves the
				// answer unchanged.
				try {
					if (stringList.size() > 0) {
						if (CommonUtils.getLevelCal(stringList)) {
							formQuestionDbModel.answer = levelModelList.get(0).level_name;
						} else {
							formQuestionDbModel.answer = "No level.";
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					formQuestionDbModel.answer = "";
				}
			}
		}// end Level Setting


		//getting score
		else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {
			// Score: sums option scores over the screening-form answers selected by
			// score_preference. Each answer is split on "§", and every part equal to an option
			// value adds that option's score.
			List<FormQuestionDbModel> arlDBQuestions = new ArrayList<>();
			if (!myDatabase.isOpen())
				myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
			ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
			arlDBQuestions.addAll(screeningFormActivityQuetionTable.getAllQuestionAnswerList(appSession.getUserId(),
					appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
					appSession.getUserLanguageId(), true, "score_based_setting",
					formQuestionDbModel.score_preference, strStakeHolderId));

			// Settings and rules are attached to each screening row here; the sum below reads only
			// options and answers.
			for (int i = 0; i < arlDBQuestions.size(); i++) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
				arlDBQuestions.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), arlDBQuestions.get(i).formId, arlDBQuestions.get(i).questionId));
				//get autofill data
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
				arlDBQuestions.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
						arlDBQuestions.get(i).formId, arlDBQuestions.get(i).questionId));


				/////////////Get Logic & Validation in Question list//////////////
				LogicModel mLogicModel = new LogicModel();
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);

				mLogicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestions.get(i).formId, arlDBQuestions.get(i).questionId);
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
				mLogicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), arlDBQuestions.get(i).formId, arlDBQuestions.get(i).questionId);

				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
				mLogicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestions.get(i).formId, arlDBQuestions.get(i).questionId);
				/////////////end Logic & validtion in Question list//////////////
				arlDBQuestions.get(i).logic = mLogicModel;
			}

			// Example: answers "A§B", with scores "2" and "3", and "C", with score "4", give "9".
			// Empty scores add 0; a non-numeric score throws out of this method.
			int totalSocre = 0;
			for (FormQuestionDbModel model : arlDBQuestions) {
				if (model.options != null && model.options.size() > 0) {
					if (!TextUtils.isEmpty(model.answer)) {
						String[] multipleAnswer = model.answer.split("§");
						if (multipleAnswer.length > 0) {
							for (String str : multipleAnswer) {
								for (OptionsModel optionsModel : model.options) {
									if (str.equalsIgnoreCase(optionsModel.value)) {
										if (!TextUtils.isEmpty(optionsModel.score)){
											totalSocre = totalSocre + Integer.parseInt(optionsModel.score);
										}
									}
								}
							}
						} else {
							// Reached only when splitting yields no parts, for example for an
							// answer made only of "§" characters.
							for (OptionsModel optionsModel : model.options) {
								if (model.answer.equalsIgnoreCase(optionsModel.value)) {
									if (!TextUtils.isEmpty(optionsModel.score))
										totalSocre = totalSocre + Integer.parseInt(optionsModel.score);
								}
							}
						}
					}
				}
			}
			formQuestionDbModel.answer = String.valueOf(totalSocre);
		}
		//dynamic query setting
		else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {
			// Dynamic query: a from value and a to value are read by form type,
			// dynamic_query_function is applied, and the result becomes the answer.
			DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
			try {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDatabase);
				dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String from_value = "";
			String to_value = "";
			//from
			if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
				from_value = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id,
						dynamicQueryModel.from_form_id, strStakeHolderId);
			} else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
				from_value = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
			} else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
				from_value = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
				from_value = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
				from_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId, strGenerateId);
			} else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
				from_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId, strGenerateId);
			}
			//to
			if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
				to_value = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id,
						dynamicQueryModel.to_form_id, strStakeHolderId);
			} else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
				to_value = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());
			} else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
				to_value = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
				to_value = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
				to_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId, strGenerateId);
			} else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
				to_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId, strGenerateId);
			}
			// A function whose needed value is the "99-99-9999" placeholder returns without
			// changing the answer, and so does an unknown function.
			String finalValue = "";
			if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
				if (from_value != null && to_value != null && !from_value.equalsIgnoreCase("99-99-9999") &&
						!to_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getDateBetweenDates(from_value, to_value);
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
				// Age uses both dates when the to value is usable. Otherwise the from value is
				// measured against the current time in milliseconds, passed as a string.
				if (to_value != null &&  from_value.equalsIgnoreCase("99-99-9999") == false &&
						!to_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getAgeBetWeenDates(from_value, to_value);
				} else if (from_value != null && !from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getAgeBetWeenDates(from_value, String.valueOf(System.currentTimeMillis()));
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
				// The year, month and day functions read only the from value.
				if (!from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getYearFromDate(from_value);
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
				if (!from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getMonthFromDate(from_value);
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
				if (!from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getDayFromDate(from_value);
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
				// Age in months, years and days follow the same fallback as age: both dates when
				// possible, otherwise from the from date to now.
				if (to_value != null && !to_value.equalsIgnoreCase("99-99-9999") &&
						!from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(from_value, to_value);
				} else if (!from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(from_value, String.valueOf(System.currentTimeMillis()));
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
				if (to_value != null &&  !from_value.equalsIgnoreCase("99-99-9999") &&
						!to_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getAgeBetWeenDates(from_value, to_value);
				} else if (from_value != null && !from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getAgeBetWeenDates(from_value, String.valueOf(System.currentTimeMillis()));
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
				if (to_value != null &&  !from_value.equalsIgnoreCase("99-99-9999") &&
						!to_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(from_value, to_value);
				} else if (from_value != null && !from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(from_value, String.valueOf(System.currentTimeMillis()));
				} else {
					return;
				}
			} else {
				return;
			}
			formQuestionDbModel.answer = finalValue;
		}
		// calculate field setting
		else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
			// Calculated field: each configured row fetches an answer and folds it into a running
			// result. Date rows build a date string through calculateCalendar, skipping the
			// placeholder, and other rows fold into an integer through calculateMath starting at
			// 0.
			List<CalculatedModel> calculatedModels = new ArrayList<>();
			try {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
				calculatedModels.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
			} catch (Exception e) {
				e.printStackTrace();
			}

			int resultMath = 0;
			String  mathAnswer = "";
			for (CalculatedModel calculatedModel : calculatedModels) {
				String answerCalculate = "";
				if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
					answerCalculate = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
					answerCalculate = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
					answerCalculate = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
					answerCalculate = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answerCalculate = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId, strGenerateId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answerCalculate = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId, strGenerateId);
				}

				if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
					if (answerCalculate != null && !answerCalculate.equalsIgnoreCase("99-99-9999")) {
						mathAnswer = DynamicCalculationForFormUtil.calculateCalendar(mathAnswer, calculatedModel.operator, answerCalculate, calculatedModel.value_to_be_added);
					}
				} else {
					resultMath = DynamicCalculationForFormUtil.calculateMath(resultMath, calculatedModel.operator, answerCalculate, calculatedModel.value_to_be_added);
				}
			}
			// A non-empty date result wins, otherwise the integer is used. Example: with no
			// configured rows the answer becomes "0".
			String finalAnswer = "";
			if (TextUtils.isEmpty(mathAnswer)) {
				finalAnswer = String.valueOf(resultMath);
			} else {
				finalAnswer = mathAnswer.trim();
			}
			formQuestionDbModel.answer = finalAnswer;
		}
		// equation field setting
		else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
			// Equation questions use the same folding as calculated fields over their own
			// configured rows.
			List<CalculatedModel> calculatedModels = new ArrayList<>();
			try {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
				calculatedModels.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
			} catch (Exception e) {
				e.printStackTrace();
			}

			int resultMath = 0;
			String  mathAnswer = "";
			for (CalculatedModel calculatedModel : calculatedModels) {
				String answerCalculate = "";
				if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
					answerCalculate = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
					answerCalculate = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
					answerCalculate = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
					answerCalculate = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answerCalculate = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId, strGenerateId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answerCalculate = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId, strGenerateId);
				}

				if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
					if (answerCalculate != null && !answerCalculate.equalsIgnoreCase("99-99-9999")) {
						mathAnswer = DynamicCalculationForFormUtil.calculateCalendar(mathAnswer, calculatedModel.operator, answerCalculate, calculatedModel.value_to_be_added);
					}
				} else {
					resultMath = DynamicCalculationForFormUtil.calculateMath(resultMath, calculatedModel.operator, answerCalculate, calculatedModel.value_to_be_added);
				}
			}
			String finalAnswer = "";
			if (TextUtils.isEmpty(mathAnswer)) {
				finalAnswer = String.valueOf(resultMath);
			} else {
				finalAnswer = mathAnswer.trim();
			}
			formQuestionDbModel.answer = finalAnswer;
		} else if (!TextUtils.isEmpty(formQuestionDbModel.relational_field) && formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
			// Relational field: the referenced answer is mapped to an option key of the same
			// question in this form's row list and stored in relationalDummyAnswer, not in answer.
			ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
			try {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDatabase);
				replacementAutoFillModel = relationQuestionTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String answer = "";
			if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
				answer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
			} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
				answer = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
				answer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
				answer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
				answer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId, strGenerateId);
			} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
				answer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId, strGenerateId);
			}

			// map the referenced answer to the matching option key of the referenced question
			for (int i = 0; i < arlDBQuestionsList.size(); i++) {
				if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacementAutoFillModel.reference_question_id)) {
					if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
						for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
							// Only the first option whose value matches is used; with no match
							// relationalDummyAnswer is left unchanged.
							if (answer.equalsIgnoreCase(optionsModel.value)) {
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

    /**
     * Updates skip flags for the questions that field skip rules name, based on one answer.
     * Unknown rules skip targets on a placeholder key and release them otherwise. Other rules skip
     * or release targets on a response match, depending on isAnswer, and release them while
     * nothing has matched. questionId and questionAnswer go unchanged to updateSkipQuestion; the
     * shown callers put the language id and the stakeholder id in them.
     */
    private void skipFields(String answer, List<FieldSkipPatternModel> skipPatternList, String
            formId, String questionId, String questionAnswer, boolean isAnswer, List<OptionsModel> optionsList) {

        // Declared outside the rule loop and not reset inside it, so once any key of any rule has
        // matched, the release pass is skipped for all later keys and rules.
        boolean isMultiSelection = false;
        for (FieldSkipPatternModel fieldSkipPattern : skipPatternList) {
            List<String> answeredKeyList = getFormattedAnswerKey(answer, optionsList, fieldSkipPattern.question_type);
            for (String answerKey : answeredKeyList) {

                // For date, time, date-and-time, float, decimal, numericid and integer types
                // getFormattedAnswerKey returns a placeholder, so an unknown rule on such a
                // question takes the skip branch; option types give option keys and take the
                // release branch.
                if (fieldSkipPattern.is_unknown != null && !fieldSkipPattern.is_unknown.equalsIgnoreCase("0")) {
                    String[] arrFields = fieldSkipPattern.skip_questions.split(",");
                    for (int i = 0; i < arrFields.length; i++) {

                        // sentinel values stand for an "unknown" answer
                        if (!answerKey.equalsIgnoreCase("9999999999999999") && !answerKey.equalsIgnoreCase("99-99-9999") && !answerKey.equalsIgnoreCase("99:99") && !answerKey.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String questionId_ = questionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), arrFields[i], strStakeHolderId, strGenerateId);
                            // A target is released only when getQuestionSkipFrom returns this
                            // rule's question id, so a skip set by another rule is kept.
                            if (fieldSkipPattern.question_id.equalsIgnoreCase(questionId_)) {
                                questionAnswerTable.updateSkipQuestion(appSession.getUserId(), arrFields[i], formId, questionId, questionAnswer, 0, strGenerateId,"");
                            }
                        } else {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String questionId_ = questionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), arrFields[i], strStakeHolderId, strGenerateId);
                            // A target is skipped only when no rule has skipped it yet, and this
                            // rule's question id is passed last, the value getQuestionSkipFrom is
                            // later compared with.
                            if (questionId_ == null || questionId_.equalsIgnoreCase("")) {
                                questionAnswerTable.updateSkipQuestion(appSession.getUserId(), arrFields[i], formId, questionId, questionAnswer, 1, strGenerateId, fieldSkipPattern.question_id);
                            }

                        }
                    }
                } else {

                    // A key equal to a response skips or releases every listed target, depending
                    // on isAnswer.
                    for (int i = 0; i < fieldSkipPattern.response.size(); i++) {
                        if (answerKey.trim().equalsIgnoreCase(fieldSkipPattern.response.get(i))) {
                            isMultiSelection = true;
                            String[] arrFields = fieldSkipPattern.skip_questions.split(",");
                            for (int j = 0; j < arrFields.length; j++) {
                                if (isAnswer) {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                    String questionId_ = questionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), arrFields[j], strStakeHolderId, strGenerateId);
                                    if (questionId_ == null || questionId_.equalsIgnoreCase("")) {
                                        questionAnswerTable.updateSkipQuestion(appSession.getUserId(), arrFields[j], formId, questionId, questionAnswer, 1, strGenerateId, fieldSkipPattern.question_id);
                                    }

                                } else {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                    String questionId_ = questionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), arrFields[j], strStakeHolderId, strGenerateId);
                                    if (fieldSkipPattern.question_id.equalsIgnoreCase(questionId_)) {
                                        questionAnswerTable.updateSkipQuestion(appSession.getUserId(), arrFields[j], formId, questionId, questionAnswer, 0, strGenerateId,"");
                                    }
                                }
                            }
                        }
                    }
                    // No key has matched yet: targets that this rule skipped are released.
                    if (!isMultiSelection) {
                        String[] arrFields = fieldSkipPattern.skip_questions.split(",");
                        for (int j = 0; j < arrFields.length; j++) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String questionId_ = questionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), arrFields[j], strStakeHolderId, strGenerateId);
                            if (fieldSkipPattern.question_id.equalsIgnoreCase(questionId_)) {
                                questionAnswerTable.updateSkipQuestion(appSession.getUserId(), arrFields[j], formId, questionId, questionAnswer, 0, strGenerateId,"");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the skip flag of the forms in skip_forms for each matching rule: 1 when isAnswer, else
     * 0, keyed by questionAnswer, which the shown callers fill with the stakeholder id. Forms of
     * non-matching rules are left as they are. Example: response "2", skip_forms "10,11" and
     * answer key "2" update forms 10 and 11.
     */
    private void skipForm(String answer, List<FormSkipPatternModel> formSkipPatternList, String
            questionAnswer, List<OptionsModel> optionsList, boolean isAnswer) {
        for (FormSkipPatternModel formSkipPatternModel : formSkipPatternList) {
            List<String> responses = formSkipPatternModel.response;
            List<String> answeredKeyList = getFormattedAnswerKey(answer, optionsList, formSkipPatternModel.question_type);
            for (String answerKey : answeredKeyList) {
                for (int i = 0; i < responses.size(); i++) {
                    // Both sides are trimmed and compared case-insensitively.
                    if (answerKey.trim().equalsIgnoreCase(responses.get(i).trim())) {
                        String[] arrForms = formSkipPatternModel.skip_forms.split(",");
                        for (int j = 0; j < arrForms.length; j++) {

                            if (isAnswer) {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), arrForms[j], questionAnswer, 1);
                            } else {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), arrForms[j], questionAnswer, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Submission needs location permission and an enabled GPS or network provider. Without permission it
     * only requests permission. Without the provider it only offers the location settings screen.
     * In both cases no dialog is shown and nothing is submitted.
     */
    private void submitData() {
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // A new location update is requested, but the coordinates used below are those
                // already stored in LocationSession.
                locationTracker.onUpdateLocation();
                LocationSession session = new LocationSession(mContext);
                latitude = session.getLatitude();
                longitude = session.getLongitude();

                // A non-zero preview setting selects the preview dialog; a failing read counts as
                // 0.
                int isPreview;
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    isPreview = questionAnswerTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
                } catch (Exception e) {
                    e.printStackTrace();
                    isPreview = 0;
                }
                AlertDialog.Builder builder;
                // The preview dialog cannot be cancelled by tapping outside. Ok opens the preview
                // screen and closes this one, Cancel re-enables Next, and the neutral button saves
                // without preview through setOfflineData.
                if (isPreview != 0) {
                    builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.msg_preview));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(mContext, PreviewQuestionFollowUpActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("form_id", strFormId).putExtra("generate_id", strGenerateId).putExtra("form_name", strFormName).putExtra("project_id", strProjectId).putExtra("activity_id", strActivityId).putExtra("subject_id", strSubjectId).putExtra("isQCasDC", isFromQC).putExtra("is_from", (isFromQC)).putExtra("action_type", strActionType).putExtra("stakeholder_id", strStakeHolderId);
                            // is_synced is 1 for QC and 0 otherwise, and "from" is always "Stack
                            // Holder Form".
                            intent.putExtra("is_synced", (isFromQC) ? 1 : 0);
                            intent.putExtra("from", "Stack Holder Form");
                            startActivity(intent);
                            finish();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            binding.tvNext.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
                    builder.setNeutralButton(R.string.tobe_continue_without_preview, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setOfflineData(getAllDataFromDatabase());
                        }
                    });
                } else {
                    // Without preview a cancellable confirmation leads to setOfflineData with
                    // every stored row.
                    builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(true);
                    builder.setMessage(getString(R.string.msg_submition));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            List arrFormQuestion = new ArrayList<>();
                            arrFormQuestion.addAll(getAllDataFromDatabase());
                            setOfflineData(arrFormQuestion);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            binding.tvNext.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
                }
                builder.show();

            } else {
                // With location off, the dialog's positive action opens the system location
                // settings with REQUEST_CODE_LOCATION; nothing is saved in this call.
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(gpsIntent, AppConstant.REQUEST_CODE_LOCATION);
                    }
                });
            }
        } else {
            // Without permission only the request is made; Next must be pressed again after it is
            // granted.
            CommonUtils.requestPermission(mContext);
        }
    }

    /**
     * Posts the answers, to the follow-up endpoint when strIsFrom is set and to the study endpoint
     * otherwise. The progress dialog is closed on response and on failure. On responseCode "200"
     * with a status other than incomplete, the local follow-up list entries are deleted, the
     * answers reset and the confirmation screen started; any "200" then closes this screen.
     */
    private void submitFormAPI(final List<AnswerFormData> survey_detail, final String status) {
        final ProgressDialog dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        FormSubmitModel formSubmitModel = new FormSubmitModel();
        formSubmitModel.project_id = appSession.getProjectId();
        formSubmitModel.activity_id = appSession.getActivityId();
        formSubmitModel.subject_id = appSession.getSubjectId();
        formSubmitModel.user_id = appSession.getUserId();
        formSubmitModel.user_role = appSession.getRoleId();
        formSubmitModel.form_id = strFormId;
        formSubmitModel.generate_id = strGenerateId;
        formSubmitModel.user_type = appSession.getUserRoleName();
        formSubmitModel.stakeholder_id = strStakeHolderId;
        formSubmitModel.status = status;

        formSubmitModel.survey_detail = survey_detail;
        formSubmitModel.latitude = latitude;
        formSubmitModel.longitude = longitude;
        formSubmitModel.user_type = appSession.getUserRoleName();
        // The request is built and sent asynchronously; the callbacks run after this method has
        // returned.
        retrofit2.Call<ApiResponse> call;

        if (strIsFrom != null) {
            call = ApiExecutor.getApiService(mContext).apiSubmitFollowUpForm(formSubmitModel);
        } else {
            call = ApiExecutor.getApiService(mContext).apiSubmitStudyForm(formSubmitModel);
        }

        System.out.println("API url ---" + call.request().url());
        System.out.println("API request  ---" + new Gson().toJson(formSubmitModel));
        call.enqueue(new retrofit2.Callback<ApiResponse>() {

            @Override
            public void onResponse(retrofit2.Call<ApiResponse> call, Response<ApiResponse> response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    if (response != null && response.body().responseCode != null) {
                        if (response.body().responseCode.equalsIgnoreCase("200")) {

                            if (!status.equalsIgnoreCase("incomplete")) {
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    FollowUpStackHolderListTable stakeHolderFormListTable = new FollowUpStackHolderListTable(myDatabase);
                                    stakeHolderFormListTable.deleteAllExisingEntries(strStakeHolderId, strFormId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The answer reset uses a table built from the context, not the
                                // shared handle.
                                FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                                questionAnswerTable.getResetAnswer(appSession.getUserId(), strFormId, strStakeHolderId, appSession.getUserLanguageId(), strGenerateId);
                                Intent intent = new Intent(mContext, FormConfirmationActivity.class);
                                startActivityForResult(intent, 6);
                            }
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs only after a server response with a responseCode of "200", not after
                // another code or a network failure. The form list row then gets the submitted
                // status.
                if (response != null && response.body() != null && "200".equalsIgnoreCase(response.body().responseCode)) {
                    if (status.equalsIgnoreCase("incomplete")) {
                        updateFormList("incomplete");
                    } else {
                        updateFormList(status);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A network failure changes neither local data nor the form status.
                System.out.println("API Data Error : " + t.getMessage());
            }
        });

    }

    /**
     * Writes the given status for this form and stakeholder with flag 1; failures are only
     * printed. setOfflineData passes "completed", partial submit "incomplete", and submitFormAPI
     * the sent status after a "200".
     */
    private void updateFormList(String status) {
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
            stakeHolderFormListTable.updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the logout timer; it only sends an "interact_user" broadcast.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * An answer view that starts a picker reports itself here, so onActivityResult can hand the
     * result to that view.
     */
    @Override
    public void getView(ViewGroup view) {
        this.viewGroup = view;
    }

    /**
     * Stores each fix as strings for the next sync row or request.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Only RESULT_OK results are handled. Request code 6 closes this screen with common_result 2.
     * Picture, video, file and barcode codes pass the data to a helper with the stored viewGroup.
     * Other codes pass common_result 1 or 2 from the child on to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            if (requestCode == 6) {
                // The incoming intent is reused as the result, so the caller gets the original
                // extras plus common_result.
                intent = getIntent();
                intent.putExtra("common_result", 2);
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                // Codes 1, 2 and 3 are all picture results, told apart by PictureView itself.
                PictureView mView = new PictureView(this);
                mView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                VideoView mView = new VideoView(this);
                mView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == ACTION_TAKE_FILE) {
                FileImportView mView = new FileImportView(this);
                mView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == REQUEST_CAMERA) {
                BarCodeScanner mView = new BarCodeScanner(this);
                mView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (data.getIntExtra("common_result", 0) == 1) {
                // A fresh intent carries only common_result back to the caller.
                intent.putExtra("common_result", 1);
                setResult(RESULT_OK, intent);
                finish();
            } else if (data.getIntExtra("common_result", 0) == 2) {
                intent.putExtra("common_result", 2);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvNext:

                // Next runs the validation and save task, whose onPostExecute does the work on the
                // main thread after a short pause.
                new AsyncTaskNextQuestion().execute();
                break;

            case R.id.tv_partially_submit:
                // Partial submit saves without validation and closes the screen.
                new AsyncTaskPartiallySubmit().execute();
                break;
        }
    }

    /**
     * Order matters: the binding and the database must exist before anything reads them, and
     * getIntentValues must run before getIds and getFormVersion, which use its ids. getIds must
     * also run before setListeners, because it assigns tvSubmitPartially.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_question_wise_form);

        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = FollowAllQuestoinWiseActivity.this;
        appSession = new AppSession(mContext);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Registration here is undone in onDestroy.
        EventBus.getDefault().register(mContext);

        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        // The tracker reports fixes to gotLocation, and a first update is requested at start.
        locationTracker = LocationTracker.getInstance(mContext,this);
        locationTracker.onUpdateLocation();
        if (pbAllQuestion != null) {
            pbAllQuestion.setVisibility(View.VISIBLE);
        }
        // The form is built after a short pause so onCreate can return first.
        new AsyncLoadDataFirst().execute();
    }

    /**
     * Handles a skip event from an answer view; QuestionKey identifies the question whose answer
     * changed. A dynamic eligibility status other than "" or "0" leads to the eligibility
     * equations. Otherwise the question's field skip rules are reapplied to the page with
     * AnswerValue and AnswerKey. Both paths find blocks by numeric question id and reset answers
     * through child 2 of the block.
     */
    @Subscribe
    public void onEventMainThread(JsonObject skipJsonObject) {
        Log.e("fdsfsdfs","12");
        if (skipJsonObject == null)
            return;
        else {
            Log.e("fdsfsdfs","13");
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            FollowUpQuestionAnswerTable db = new FollowUpQuestionAnswerTable(myDatabase);
            // Quotes are stripped because JsonElement.toString keeps them around string values.
            FormQuestionDbModel question = db.getSingleQuestion(
                    appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId,
                    appSession.getUserLanguageId(), strStakeHolderId,
                    skipJsonObject.get("QuestionKey").toString()
                            .replace("\"", ""),
                    strGenerateId);

            if (question  != null) {
                if (question.dynamic_eligibility_status != null
                        && !question.dynamic_eligibility_status.equalsIgnoreCase("") && !question.dynamic_eligibility_status.equalsIgnoreCase("0")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    DynamicEligibilityTable dynamicEligibilitySetting = new DynamicEligibilityTable(myDatabase);
                    // Eligibility settings for this question within the current session's project,
                    // activity and subject.
                    List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelArrayList = dynamicEligibilitySetting.getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, question.questionId);
                    if (dynamicEligibilitySettingModelArrayList != null && dynamicEligibilitySettingModelArrayList.size() > 0) {
                        for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModelArrayList) {

                            // The unmodified equation is kept, because the release branch compares
                            // a target's stored skip source with this original text.
                            String eq = dynamicEligibilitySettingModel.equation;
                            int viewId = 0;
                            // The answer view id is taken from arlDBAnswerList; a question without
                            // a rendered view leaves id 0 and the setting is skipped.
                            for (FormAnswerDbModel model : arlDBAnswerList) {
                                if (model.questionId.equalsIgnoreCase(question.questionId)) {
                                    viewId = Integer.parseInt(model.viewId);
                                    break;
                                }
                            }
                            if (viewId > 0) {
                                ViewGroup viewType = binding.llMain.findViewById(viewId);
                                String answerKeys = getViewOnType.getAnswerKeyByView(question.questionType, viewType,question);
                                // Example: the equation "12 || 15" with key "12" selected becomes
                                // "true || 15", then the leftover number 15 becomes "false",
                                // giving "true || false".
                                String[] selectedKeys = answerKeys.split("§");
                                // selected answer keys become "true" in the equation
                                for (int i=0;i<selectedKeys.length;i++){
                                    if(selectedKeys[i]!=null && !selectedKeys[i].equalsIgnoreCase("")){
                                        dynamicEligibilitySettingModel.equation =   dynamicEligibilitySettingModel.equation.replaceAll("\\b"+selectedKeys[i]+"\\b","true");
                                    }
                                }

                                // Tokens are split on single spaces, so a number counts as
                                // leftover only when spaces separate it from its neighbours.
                                String[] tokens = dynamicEligibilitySettingModel.equation.split(" ");

                                // remaining numeric keys were not selected and become "false"
                                ArrayList<Integer> integers = new ArrayList<>();
                                for (String token : tokens) {
                                    if (token != null && !token.equalsIgnoreCase("") && Character.isDigit(token.charAt(0))) {
                                        integers.add(Integer.parseInt(token));
                                    }

                                }
                                for (int pn : integers) {
                                    if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(pn))) {
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + String.valueOf(pn) + "\\b", "false");
                                    }
                                }
                                // The boolean from getResultFinal picks the branch. True applies
                                // the action: skip_form sets the listed forms' skip flag for this
                                // stakeholder, and skip_question resets and hides every target
                                // that no rule has skipped yet, without writing a skip flag.
                                if(CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation)) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] formIds = dynamicEligibilitySettingModel.skiped_form.split(",");
                                        for (int i = 0; i < formIds.length; i++) {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 1);
                                        }
                                    } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] skippedQuestionIds = dynamicEligibilitySettingModel.skiped_question.split(",");
                                        for (int k = 0; k < skippedQuestionIds.length; k++) {

                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            FollowUpQuestionAnswerTable db1 = new FollowUpQuestionAnswerTable(myDatabase);
                                            String questionType = db1.getQuestionType(appSession.getUserId(),
                                                    strProjectId, strActivityId, strSubjectId, strFormId,
                                                    appSession.getUserLanguageId(), strStakeHolderId, skippedQuestionIds[k],
                                                    strGenerateId);
                                            // A target that already has a skip source is left as
                                            // it is.
                                            String DB_eq = db1.getQuestionSkipFrom(appSession.getUserId(),skippedQuestionIds[k],strStakeHolderId,strGenerateId);
                                            if (DB_eq == null || DB_eq.equalsIgnoreCase("")) {

                                                ViewGroup view = binding.llMain.findViewById(Integer.parseInt(skippedQuestionIds[k]));
                                                if (view != null) {

                                                    // Child 2 of a block is the answer container and its
                                                    // first child the answer view, matching the order
                                                    // used in setView.
                                                    ViewGroup answerLayout = (LinearLayout) view.getChildAt(2);
                                                    if (answerLayout != null) {
                                                        ViewGroup editAnswerParentView = (ViewGroup) answerLayout.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(questionType, editAnswerParentView);
                                                    }
                                                    view.setVisibility(View.GONE);

                                                }

                                            }
                                        }
                                    }
                                }
                                else {

                                    // False undoes the action: the forms get flag 0, and targets
                                    // whose skip source equals the original equation are released
                                    // in the table, reset and shown again.
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] formIds = dynamicEligibilitySettingModel.skiped_form.split(",");
                                        for (int i = 0; i < formIds.length; i++) {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 0);
                                        }
                                    } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] skippedQuestionIds = dynamicEligibilitySettingModel.skiped_question.split(",");
                                        for (int k = 0; k < skippedQuestionIds.length; k++) {

                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            FollowUpQuestionAnswerTable db1 = new FollowUpQuestionAnswerTable(myDatabase);
                                            String questionType = db1.getQuestionType(appSession.getUserId(),
                                                    strProjectId, strActivityId, strSubjectId, strFormId,
                                                    appSession.getUserLanguageId(), strStakeHolderId, skippedQuestionIds[k],
                                                    strGenerateId);
                                            String DB_eq = db1.getQuestionSkipFrom(appSession.getUserId(),skippedQuestionIds[k],strStakeHolderId,strGenerateId);
                                            if (DB_eq != null && !DB_eq.equalsIgnoreCase("") &&
                                                    DB_eq.equalsIgnoreCase(eq)) {
                                                db1.updateSkipQuestion(
                                                        appSession.getUserId(),
                                                        skippedQuestionIds[k],
                                                        strFormId,
                                                        appSession.getUserLanguageId(),
                                                        strStakeHolderId,
                                                        0,
                                                        strGenerateId,
                                                        "");

                                                ViewGroup view = binding.llMain.findViewById(Integer.parseInt(skippedQuestionIds[k]));
                                                if (view != null) {


                                                    ViewGroup answerLayout = (LinearLayout) view.getChildAt(2);
                                                    if (answerLayout != null) {
                                                        ViewGroup editAnswerParentView = (ViewGroup) answerLayout.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(questionType, editAnswerParentView);
                                                    }
                                                    view.setVisibility(View.VISIBLE);

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }


                    }
                } else {
                    if (question != null) {

                        // With no eligibility status the field and form skip rules are reloaded
                        // from the tables for this question.
                        LogicModel logicModel = new LogicModel();
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormSkipPatternTable db1 = new FormSkipPatternTable(myDatabase);
                        logicModel.form_skip_pattern = db1.getFormSkipPattern(
                                appSession.getUserId(), strFormId, question.questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        FieldSkipPatternTable db2 = new FieldSkipPatternTable(myDatabase);
                        logicModel.field_skip_pattern = db2.getFormSkipPattern(
                                appSession.getUserId(), strFormId, question.questionId);
                        question.logic = logicModel;
                        List<String> resetString = new ArrayList<>();

                        // flg_last becomes "1" once the loop reaches the last rule, so the hide
                        // pass below runs whenever at least one rule exists.
                        String flg_last = "0";
                        for (FieldSkipPatternModel obj : question.logic.field_skip_pattern) {

                            if (question.logic.field_skip_pattern.indexOf(obj) == question.logic.field_skip_pattern.size() - 1) {
                                flg_last = "1";
                            }

                            // First every target of every rule is shown and reset, so a changed
                            // answer starts from a fresh state; the pass below hides the targets
                            // of the rule that applies.
                            String[] skip_array = obj.skip_questions.split(",");
                            for (String str_skip_question_id : skip_array) {

                                ViewGroup view = binding.llMain.findViewById(Integer.parseInt(str_skip_question_id));
                                if (view != null) {
                                    view.setVisibility(View.VISIBLE);

                                    ViewGroup answerLayout = (LinearLayout) view.getChildAt(2);
                                    if (answerLayout != null) {
                                        ViewGroup editAnswerParentView = (ViewGroup) answerLayout.getChildAt(0);
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        String targetType = new FollowUpQuestionAnswerTable(myDatabase).getQuestionType(appSession.getUserId(),
                                                strProjectId, strActivityId, strSubjectId, strFormId,
                                                appSession.getUserLanguageId(), strStakeHolderId, str_skip_question_id,
                                                strGenerateId);
                                        getViewOnType.resetAnswerByView(targetType, editAnswerParentView);
                                    }

                                }

                            }
                        }

                        if (flg_last.equalsIgnoreCase("1")) {
                            for (int j = 0; j < question.logic.field_skip_pattern.size(); j++) {

                                if (question.logic.field_skip_pattern.get(j).is_unknown != null
                                        && question.logic.field_skip_pattern.get(j).is_unknown
                                        .equalsIgnoreCase("1")) {
                                    // An unknown rule hides its targets when AnswerValue is one of
                                    // the placeholders; after the first such rule the rule loop
                                    // stops.
                                    if (skipJsonObject.get("AnswerValue") != null &&
                                            !skipJsonObject.get("AnswerValue").toString().replace("\"", "")
                                                    .equalsIgnoreCase("")) {
                                        String str_answer_value = skipJsonObject.get("AnswerValue").toString().replace("\"", "");
                                        // placeholder values used for an unknown answer
                                        if (str_answer_value.equalsIgnoreCase("99-99-9999") ||
                                                str_answer_value.equalsIgnoreCase("99:99") ||
                                                str_answer_value.equalsIgnoreCase("99-99-9999 99:99")
                                                || str_answer_value.equalsIgnoreCase("9999999999999999")) {


                                            String[] skip_array_final = question.logic.field_skip_pattern.get(j).skip_questions.split(",");
                                            for (String str_skip_question_id : skip_array_final) {
                                                resetString.add(str_skip_question_id);

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                FollowUpQuestionAnswerTable db3 = new FollowUpQuestionAnswerTable(myDatabase);
                                                String questionType = db3.getQuestionType(appSession.getUserId(),
                                                        strProjectId, strActivityId, strSubjectId, strFormId,
                                                        appSession.getUserLanguageId(), strStakeHolderId, str_skip_question_id,
                                                        strGenerateId);
                                                ViewGroup view = binding.llMain.findViewById(Integer.parseInt(str_skip_question_id));
                                                if (view != null) {

                                                    ViewGroup answerLayout = (LinearLayout) view.getChildAt(2);
                                                    if (answerLayout != null) {
                                                        ViewGroup editAnswerParentView = (ViewGroup) answerLayout.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(questionType, editAnswerParentView);
                                                    }
                                                    view.setVisibility(View.GONE);

                                                }

                                            }


                                            break;
                                        }

                                    }


                                } else {
                                    // Other rules hide their targets when AnswerKey equals one of
                                    // their responses; the break leaves only the response loop, so
                                    // later rules are still checked.
                                    if (question.logic.field_skip_pattern.get(j).response.size() > 0 &&
                                            question.logic.field_skip_pattern.get(j).response.get(0) != null) {
                                        for (int k = 0; k < question.logic.field_skip_pattern.get(j).response.size(); k++) {
                                            if (skipJsonObject.get("AnswerKey").toString().replace("\"", "")
                                                    .equalsIgnoreCase(question.logic.field_skip_pattern.get(j).response.get(k))) {

                                                String[] skip_array_final = question.logic.field_skip_pattern.get(j).skip_questions.split(",");

                                                for (String str_skip_question_id : skip_array_final) {
                                                    resetString.add(str_skip_question_id);

                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    FollowUpQuestionAnswerTable db4 = new FollowUpQuestionAnswerTable(myDatabase);
                                                    String questionType = db4.getQuestionType(appSession.getUserId(),
                                                            strProjectId, strActivityId, strSubjectId, strFormId,
                                                            appSession.getUserLanguageId(), strStakeHolderId, str_skip_question_id,
                                                            strGenerateId);

                                                    ViewGroup view = binding.llMain.findViewById(Integer.parseInt(str_skip_question_id));
                                                    if (view != null) {
                                                        ViewGroup answerLayout = (LinearLayout) view.getChildAt(2);
                                                        if (answerLayout != null) {
                                                            ViewGroup editAnswerParentView = (ViewGroup) answerLayout.getChildAt(0);
                                                            getViewOnType.resetAnswerByView(questionType, editAnswerParentView);
                                                        }

                                                        view.setVisibility(View.GONE);

                                                    }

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
            }
        }
    }

    /**
     * An "interact_user" event opens the password re-entry dialog; other strings are ignored.
     */
    @Subscribe
    public void onEventMainThread(String className) {
        if (className != null && className.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(FollowAllQuestoinWiseActivity.this, this);
        }
    }

    /**
     * A cookie of 0 and a stopped timer mark the screen inactive; onResume stores the current time
     * and restarts the timer.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * EventBus is released before the activity is destroyed, matching the registration in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(mContext);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {


        // Any request code other than REQUEST_CAMERA: a grant rebuilds every block from the
        // tables, a denial only shows a snackbar.
        if (requestCode != REQUEST_CAMERA) {


            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
                // The lists are cleared because checkValueOfInsertions appends to them;
                // arlDBAnswerList is cleared inside it.
                arlDBQuestionsList.clear();
                listForm.clear();
                arlDBMultiAnswerList.clear();
                checkValueOfInsertions();

            } else {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
            }
        } else {
            // Received permission result for camera permission.
            Log.i(TAG, "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
                    // The camera grant is passed on to a new BarCodeScanner, and any exception
                    // there is printed.
                    new BarCodeScanner(mContext).onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        }
    }


    /**
     * Stores the current time as the session cookie and starts the logout timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Each touch restarts the logout timer.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }


    /**
     * Answer views call this directly; it runs the same handler as the EventBus event.
     */
    @Override
    public void skipQuestion(JsonObject s) {
        onEventMainThread(s);
    }

    /**
     * Validation and saving for Next. doInBackground only sleeps 100 ms so the progress dialog
     * from onPreExecute appears first; all view reading and database work run in onPostExecute on
     * the main thread.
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
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // With no rows there is nothing to validate or save.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0)
                return;

            isValidList = new ArrayList<>();

            for (int i = 0; i < arlDBQuestionsList.size(); i++)
            {
                isValid = true;
                // The view id for question i comes from arlDBAnswerList at the same index, which
                // relies on both lists being aligned.
                viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                try
                {
                    // Required questions are validated only while their block is shown, so hidden
                    // or skipped questions never hold up submission.
                    if (arlDBQuestionsList.get(i).required != null && arlDBQuestionsList.get(i).required.equalsIgnoreCase("1") && viewAnswer.isShown())
                    {
                        isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType,
                                arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                    }


                    if (isValid)
                    {

                    }
                    else
                    {
                        // The first invalid question ends the loop.
                        break;
                    }

                    // Required sub-fields of this MultipleFields question are validated while
                    // shown. An invalid one ends the sub-field loop and, through the check at the
                    // end of the iteration, the question loop.
                    if (isValid && arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields"))
                    {
                        if (arlDBMultiAnswerList !=null && arlDBMultiAnswerList.size()>0)
                        {
                            for (int j = 0; j < arlDBMultiAnswerList.size(); j++)
                            {

                                if (arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBAnswerList.get(i).questionId) &&
                                        (arlDBMultiAnswerList.get(j).questionData.required != null && arlDBMultiAnswerList.get(j).questionData.required.equalsIgnoreCase("1")))
                                {
                                    ViewGroup viewMultiAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                    if (viewMultiAnswer.isShown())
                                    {
                                        isValid = validationOfAllView.doValidationOnView(viewMultiAnswer, arlDBMultiAnswerList.get(j).questionData.questionType,
                                                arlDBMultiAnswerList.get(j).questionData.matrixType, arlDBMultiAnswerList.get(j).questionData);
                                    }

                                    if (isValid)
                                    {

                                    }
                                    else
                                    {
                                        break;
                                    }
                                }
                            }
                        }
                    }


                    if (isValid)
                    {
                        // Questions with a non-empty answer are validated as well, so format rules
                        // apply whenever something was entered, required or not.
                        String getViewAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                        if(getViewAnswer.length()>0){
                            if (viewAnswer.isShown())
                            {
                                isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType,
                                        arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                            }

                        }
                        if ((arlDBQuestionsList.get(i).questionType.toString().equalsIgnoreCase("Date") && !myDatabase.isOpen()))
                        {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // Date questions also run cross-question comparisons from their validation
                        // conditions.
                        if (arlDBQuestionsList.get(i).questionType.toString().equalsIgnoreCase("Date"))
                        {
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);

                            List<ValidationConditionModel> listValidation = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                            if (listValidation != null && listValidation.size() > 0)
                            {
                                for (int count = 0; count < listValidation.size(); count++)
                                {
                                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(listValidation.get(count).ID))
                                    {
                                        // The expression is a JSON object whose key "1" holds an
                                        // array. Positions 1 to 5 are operator, form id, form
                                        // type, question id and message, and position 0 is not
                                        // read. A malformed expression throws, and the catch below
                                        // marks the form invalid.
                                        JSONObject jsexpression = new JSONObject(listValidation.get(count).expression);
                                        JSONArray jsExpretion = (JSONArray) jsexpression.get("1");
                                        String strQuestionId = "";
                                        String strOperator = "";
                                        String strMessage = "";
                                        String strFormTypeId = "";
                                        String strFormType = "";

                                        if (jsExpretion != null && jsExpretion.length() > 0)
                                        {
                                            strOperator = (String) jsExpretion.get(1);
                                            strFormTypeId = (String) jsExpretion.get(2);
                                            strFormType = (String) jsExpretion.get(3);
                                            strQuestionId = (String) jsExpretion.get(4);
                                            strMessage = (String) jsExpretion.get(5);
                                        }
                                        String getQuestionIdAnswer = "";
                                        // A reference to this form, or one with no form id, is
                                        // resolved from the stored follow-up answer first and,
                                        // when that is empty, from the referenced question's
                                        // current view on this page.
                                        if (strFormTypeId != null && strFormTypeId.equalsIgnoreCase(strFormId) || strFormTypeId == null)
                                        {
                                            try
                                            {
                                                if (!myDatabase.isOpen())
                                                {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                getQuestionIdAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), strQuestionId, strFormTypeId, strStakeHolderId);
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                                getQuestionIdAnswer = "";
                                            }

                                            if (!getQuestionIdAnswer.equalsIgnoreCase(""))
                                            {
                                            }
                                            else
                                            {
                                                if (arlDBAnswerList.size() > 0)
                                                {
                                                    for (int t = 0; t < arlDBAnswerList.size(); t++)
                                                    {
                                                        if (arlDBAnswerList.get(t).questionId.equalsIgnoreCase(strQuestionId))
                                                        {
                                                            viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(t).viewId));
                                                            if (viewAnswer.isShown())
                                                            {
                                                                getQuestionIdAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(t).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                                                            }
                                                        }


                                                    }
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // References to other forms read the stored answer
                                            // from that form type's table. For a stakeholder form
                                            // the sync table is tried when the view-detail table
                                            // has nothing.
                                            if (strFormType != null && strFormType.equalsIgnoreCase("Stack Holder Form"))
                                            {
                                                try
                                                {
                                                    if (!myDatabase.isOpen())
                                                    {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDatabase);
                                                    getQuestionIdAnswer = table.getAnswerByIdStakeHolder(appSession.getUserId(), strQuestionId, strFormTypeId, strStakeHolderId);
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                    getQuestionIdAnswer = "";
                                                }


                                                if (!getQuestionIdAnswer.equalsIgnoreCase(""))
                                                {

                                                }
                                                else
                                                {
                                                    try
                                                    {

                                                        if (!myDatabase.isOpen())
                                                        {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        SyncCreateStakeHolderTable syncCreateStakeHolderTable = new SyncCreateStakeHolderTable(myDatabase);
                                                        getQuestionIdAnswer = syncCreateStakeHolderTable.getAnswerStakeholder(appSession.getUserId(), strQuestionId, strStakeHolderId);
                                                    }
                                                    catch (Exception e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                if (strFormType != null && strFormType.equalsIgnoreCase("Screening Form"))
                                                {
                                                    try
                                                    {
                                                        if (!myDatabase.isOpen())
                                                        {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        SyncScreeningFormTable table = new SyncScreeningFormTable(myDatabase);
                                                        getQuestionIdAnswer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormTypeId, strStakeHolderId);
                                                    }
                                                    catch (Exception e)
                                                    {
                                                        e.printStackTrace();
                                                        getQuestionIdAnswer = "";
                                                    }

                                                }
                                                else
                                                {
                                                    if (strFormType != null && strFormType.equalsIgnoreCase("Potential Form"))
                                                    {
                                                        try
                                                        {
                                                            if (!myDatabase.isOpen())
                                                            {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                            getQuestionIdAnswer = table.getAnswerByIdStakeHolder(appSession.getUserId(), strQuestionId, strFormTypeId, strStakeHolderId);
                                                        }
                                                        catch (Exception e)
                                                        {

                                                            e.printStackTrace();
                                                            getQuestionIdAnswer = "";
                                                        }
                                                    }
                                                    else
                                                    {
                                                        if (strFormType != null && strFormType.equalsIgnoreCase("Study Form"))
                                                        {
                                                            try
                                                            {
                                                                if (!myDatabase.isOpen())
                                                                {
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDatabase);
                                                                getQuestionIdAnswer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormTypeId, appSession.getUserLanguageId(), strStakeHolderId);
                                                            }
                                                            catch (Exception e)
                                                            {
                                                                e.printStackTrace();
                                                                getQuestionIdAnswer = "";
                                                            }

                                                        }
                                                        else
                                                        {
                                                            if (strFormType != null && strFormType.equalsIgnoreCase("Tracking Form"))
                                                            {
                                                                try
                                                                {
                                                                    if (!myDatabase.isOpen())
                                                                    {
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                                                    getQuestionIdAnswer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormTypeId, appSession.getUserLanguageId(), strStakeHolderId);
                                                                }
                                                                catch (Exception e)
                                                                {
                                                                    e.printStackTrace();
                                                                    getQuestionIdAnswer = "";
                                                                }
                                                            }
                                                            else
                                                            {
                                                                if (strFormType != null && strFormType.equalsIgnoreCase("Medical Report Form"))
                                                                {
                                                                    try
                                                                    {
                                                                        if (!myDatabase.isOpen())
                                                                        {
                                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                        }
                                                                        MedicalFormQuestionAnswerTable table = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                                                        getQuestionIdAnswer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormTypeId, appSession.getUserLanguageId(), strStakeHolderId);
                                                                    }
                                                                    catch (Exception e)
                                                                    {
                                                                        e.printStackTrace();
                                                                        getQuestionIdAnswer = "";
                                                                    }
                                                                }
                                                                else
                                                                {
                                                                    if (strFormType != null && strFormType.equalsIgnoreCase("Contact Us Form"))
                                                                    {
                                                                        try
                                                                        {
                                                                            if (!myDatabase.isOpen())
                                                                            {
                                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                            }
                                                                            ContactInfoFormQuestionAnswerTable table = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                                            getQuestionIdAnswer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormTypeId, appSession.getUserLanguageId(), strStakeHolderId);
                                                                        }
                                                                        catch (Exception e)
                                                                        {
                                                                            e.printStackTrace();
                                                                            getQuestionIdAnswer = "";
                                                                        }
                                                                    }
                                                                }

                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }

                                        // Compare this date answer with the referenced question's answer using the configured operator
                                        Date questionDate = null;
                                        Date questionIdDate = null;

                                        // Empty values and the unknown placeholders leave the date
                                        // null, and a null date skips the comparison.
                                        if (getViewAnswer != null && !getViewAnswer.equalsIgnoreCase("") && !getViewAnswer.equalsIgnoreCase("99-99-9999") && !getViewAnswer.equalsIgnoreCase("99-99-9999 99:99") && !getViewAnswer.equalsIgnoreCase("99:99")&& !getViewAnswer.equalsIgnoreCase("9999999999999999"))
                                        {
                                            // Dates with "-" are parsed by the length of the first
                                            // part: more than two characters means yyyy-MM-dd,
                                            // otherwise dd-MM-yyyy. Values without "-" go to the
                                            // Date(String) constructor, and an unparseable value
                                            // throws into the catch below.
                                            if (getViewAnswer.contains("-"))
                                            {
                                                String array[] = getViewAnswer.split("-");
                                                SimpleDateFormat format0;
                                                if (array[0].length() > 2)
                                                {
                                                    format0 = new SimpleDateFormat("yyyy-MM-dd");
                                                }
                                                else
                                                {
                                                    format0 = new SimpleDateFormat("dd-MM-yyyy");
                                                }
                                                questionDate = format0.parse(getViewAnswer);
                                            }
                                            else
                                            {
                                                questionDate = new Date(getViewAnswer);
                                            }

                                        }

                                        if (getQuestionIdAnswer != null && !getQuestionIdAnswer.equalsIgnoreCase("") && !getQuestionIdAnswer.equalsIgnoreCase("99-99-9999") && !getQuestionIdAnswer.equalsIgnoreCase("99-99-9999 99:99") && !getQuestionIdAnswer.equalsIgnoreCase("99:99") && !getQuestionIdAnswer.equalsIgnoreCase("9999999999999999"))
                                        {
                                            if (getQuestionIdAnswer.contains("-"))
                                            {
                                                String array[] = getQuestionIdAnswer.split("-");
                                                SimpleDateFormat format1;
                                                if (array[0].length() > 2)
                                                {
                                                    format1 = new SimpleDateFormat("yyyy-MM-dd");
                                                }
                                                else
                                                {
                                                    format1 = new SimpleDateFormat("dd-MM-yyyy");
                                                }
                                                questionIdDate = format1.parse(getQuestionIdAnswer);
                                            }
                                            else
                                            {
                                                questionIdDate = new Date(getQuestionIdAnswer);
                                            }
                                        }
                                        // The comparison runs only when a referenced question is
                                        // set, not empty and not "none", and both dates parsed;
                                        // otherwise the date passes.
                                        if (strQuestionId != null && !strQuestionId.equalsIgnoreCase("") && !strQuestionId.equalsIgnoreCase("none") &&
                                                questionDate != null && questionIdDate != null)
                                        {

                                            // Each operator compares this answer, on the left,
                                            // with the referenced answer; a failure shows the
                                            // configured message. Example: ">" with this date one
                                            // day before the reference fails.
                                            switch (strOperator)
                                            {
                                                case "=":
                                                    if (!questionDate.equals(questionIdDate))
                                                    {
                                                        CommonUtils.showToast(mContext, strMessage, true);
                                                        isValid = false;
                                                    }
                                                    else
                                                    {
                                                        isValid = true;
                                                    }
                                                    break;

                                                case ">":
                                                    if (!questionDate.after(questionIdDate))
                                                    {
                                                        CommonUtils.showToast(mContext, strMessage, true);
                                                        isValid = false;
                                                    }
                                                    else
                                                    {
                                                        isValid = true;
                                                    }
                                                    break;
                                                case "<":

                                                    if (!questionDate.before(questionIdDate))
                                                    {
                                                        CommonUtils.showToast(mContext, strMessage, true);
                                                        isValid = false;
                                                    }
                                                    else
                                                    {
                                                        isValid = true;
                                                    }
                                                    break;
                                                case "!=":
                                                    if (questionDate.equals(questionIdDate))
                                                    {
                                                        CommonUtils.showToast(mContext, strMessage, true);
                                                        isValid = false;
                                                    }
                                                    else
                                                    {
                                                        isValid = true;
                                                    }
                                                    break;
                                                case "<=":
                                                    if (questionDate.equals(questionIdDate) || questionDate.before(questionIdDate))
                                                    {
                                                        isValid = true;
                                                    }
                                                    else
                                                    {
                                                        CommonUtils.showToast(mContext, strMessage, true);
                                                        isValid = false;
                                                    }

                                                    break;
                                                case ">=":
                                                    if (questionDate.equals(questionIdDate) || questionDate.after(questionIdDate))
                                                    {
                                                        isValid = true;
                                                    }
                                                    else
                                                    {
                                                        CommonUtils.showToast(mContext, strMessage, true);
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
                    if (isValid)
                    {
                    }
                    else
                    {
                        break;
                    }

                }
                catch (Exception e)
                {
                    // An exception for one question is printed, marks the form invalid and ends
                    // the loop, so the save pass does not run.
                    e.printStackTrace();
                    isValid = false;
                    break;
                }
            }

            // Save pass, run only when every question passed. For each question the view answer is
            // read, skip rules applied, option matches recorded, sub-field answers written and the
            // answer saved with its index as serial.
            if (isValid)
            {
                for (int i = 0; i < arlDBQuestionsList.size(); i++)
                {
                    viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                    String getViewAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));

                    // Skip rules run with isAnswer true, so matching targets are skipped and
                    // targets of rules with no match are released.
                    skipFields(getViewAnswer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                    skipForm(getViewAnswer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);

                    // One boolean per option of each checkbox, radio or dropdown question, true
                    // where the option value equals the answer.
                    if (arlDBQuestionsList.get(i).questionType.toLowerCase().equals("checkbox") || arlDBQuestionsList.get(i).questionType.toLowerCase().equals("radio"))
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options)
                        {
                            if (optionsModel.value != null && optionsModel.value.equalsIgnoreCase(getViewAnswer))
                                listOut.add(true);
                            else
                                listOut.add(false);
                        }
                    else if (arlDBQuestionsList.get(i).questionType.toLowerCase().equals("dropdown"))
                    {

                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options)
                        {
                            if (optionsModel.value != null && optionsModel.value.equalsIgnoreCase(getViewAnswer))
                                listOut.add(true);
                            else
                                listOut.add(false);
                        }
                    }

                    // Every entry of arlDBMultiAnswerList is read and written under this parent's
                    // question id.
                    if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields"))
                    {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0)
                        {
                            for (int j = 0; j < arlDBMultiAnswerList.size(); j++)
                            {
                                ViewGroup viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                String getViewMultiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, viewAnswer, arlDBMultiAnswerList.get(j).questionData);

                                try
                                {
                                    if (!myDatabase.isOpen())
                                    {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                                    String strFlag;
                                    // Example: a blank sub-answer is written with flag "0",
                                    // anything else with "1".
                                    if (getViewMultiAnswer.trim().length() == 0)
                                    {
                                        strFlag = "0";
                                    }
                                    else
                                    {
                                        strFlag = "1";
                                    }

                                    followUpMultifieldAnswerTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, getViewMultiAnswer, strFlag, "1",
                                            strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId, startDate, strGenerateId);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    try
                    {
                        // Same argument order as in the partial-submit task, with the loop index
                        // as the question serial.
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), getViewAnswer, "1", i);

                        if (arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio"))
                        {

                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                try
                {
                    // Only a button whose text is literally "Submit" leads on to submitData;
                    // otherwise the answers are saved and the screen stays open.
                    if (binding.tvNext.getText().toString().equalsIgnoreCase("Submit"))
                    {
                        if(progressDialogBack!=null){
                            progressDialogBack.dismiss();
                        }
                        // isSubmit becomes true when any recorded option matched; both outcomes
                        // call submitData.
                        boolean isSubmit = false;

                        if (listOut.size() > 0)
                        {
                            for (int x = 0; x < listOut.size(); x++)
                            {
                                if (listOut.get(x))
                                {
                                    isSubmit = true;
                                }
                            }
                        }
                        else
                        {
                            isSubmit = false;
                        }

                        if (!isSubmit)
                            submitData();
                        else
                            submitData();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // The dialog is closed whether or not validation passed.
            if(progressDialogBack!=null){
                progressDialogBack.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }}


    /**
     * Builds the form after a 100 ms pause so onCreate can finish; checkValueOfInsertions then
     * runs on the main thread. The progress bar, when one is set, is hidden two seconds later.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {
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
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            checkValueOfInsertions();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pbAllQuestion != null) {
                        pbAllQuestion.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }}


    /**
     * Partial submit saves the answers on screen and applies skip rules as Next does, but without
     * validation. It then stores all rows as an "incomplete" sync row, marks the form row
     * incomplete and closes the screen.
     */
    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            String view_ans = "";
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                view_ans = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                // Skip rules run with isAnswer true, as in the Next save pass.
                skipFields(view_ans, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                skipForm(view_ans, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options,true);

                if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                            ViewGroup viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                            String view_ansFollow = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, viewAnswer, arlDBMultiAnswerList.get(j).questionData);
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                FollowUpMultifieldAnswerTable answerTable = new FollowUpMultifieldAnswerTable(myDatabase);

                                // Example: a blank sub-answer is stored with flag "0", any other
                                // with "1".
                                String strQueXLoop = "";
                                if (view_ansFollow.trim().length() == 0){
                                    strQueXLoop = "0";
                                }else {
                                    strQueXLoop = "1";
                                }

                               answerTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId,
                                    view_ansFollow, strQueXLoop, "1", strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId, startDate, strGenerateId);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), view_ans, "1", i);
                    arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            List<AnswerFormData> allAnswerData = new ArrayList<>();

            // Rows are reread, so the sync row holds the stored answers, including those just
            // written; MultipleFields rows carry the JSON array built by getAllDataFromDatabase.
            List<FormQuestionDbModel> arlNewQuestionsList = new ArrayList<>();
            arlNewQuestionsList.addAll(getAllDataFromDatabase());

            //add question and answer on new
            if (arlNewQuestionsList.size() > 0) {
                for (int k = 0; k < arlNewQuestionsList.size(); k++) {
                    AnswerFormData answerFormData = new AnswerFormData();
                    answerFormData.question_id = arlNewQuestionsList.get(k).questionId;
                    answerFormData.question_answer = (arlNewQuestionsList.get(k).answer != null) ? arlNewQuestionsList.get(k).answer : "";
                    answerFormData.question_key = arlNewQuestionsList.get(k).questionKey;
                    answerFormData.question_title = arlNewQuestionsList.get(k).questionTitle;
                    answerFormData.question_type = arlNewQuestionsList.get(k).questionType;
                    allAnswerData.add(answerFormData);
                    //******************INSERT DATA FOR IMAGES,SIGNATURE AND VIDEO AND AUDIO************************
                    if (arlNewQuestionsList.get(k).questionType.equalsIgnoreCase("signature") || arlNewQuestionsList.get(k).questionType.equalsIgnoreCase("image") ||
                            arlNewQuestionsList.get(k).questionType.equalsIgnoreCase("audio") ||
                            arlNewQuestionsList.get(k).questionType.equalsIgnoreCase("video")) {
                        // Signature, image, audio and video answers are recorded in
                        // AllAnswerImagesTable; unlike setOfflineData, file answers are not.
                        String imageName = answerFormData.question_answer;
                        if (imageName != null && !imageName.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, arlNewQuestionsList.get(k).questionId,
                                    arlNewQuestionsList.get(k).answer, strGenerateId, strUID);
                        }
                    }
                }
            }
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            SyncFollowUpTable syncFollowUpTable = new SyncFollowUpTable(myDatabase);
            // Flag 0 is used whatever isFromQC is, together with the status "incomplete".
            syncFollowUpTable.insertToTable(allAnswerData, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude,
                    appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);

            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();

            // The form row is marked incomplete before the screen closes.
            updateFormList("incomplete");
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
            // Closes the screen without a result, so the caller gets the default cancelled result.
            mContext.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }
}
