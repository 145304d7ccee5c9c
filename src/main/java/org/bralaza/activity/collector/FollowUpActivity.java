/*
 * Runs a follow-up questionnaire for one stakeholder, one question at a time. When no answer rows
 * are stored yet, it copies the form's question definitions into a per-stakeholder answer table,
 * then resumes at the last saved position. Next, Back and partial submit are AsyncTask subclasses
 * whose work runs in onPostExecute on the main thread. They share questionPointer,
 * formQuestionDbModel, arlDBQuestionsList and the add-more state with onClick. Saved answers can
 * flag later questions or other forms as skipped. The last question sends everything to a web API
 * or to a local sync table, and the local path also creates, repeats or stops scheduled
 * follow-ups.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import retrofit2.Response;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.AutofillFormAnswerDetailsTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FollowUpSettingTable;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncFollowUpTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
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
import org.bralaza.model.FollowStopModel;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpFormSettingModel;
import org.bralaza.model.FollowUpPlanSettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.requestModel.FormSubmitModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import org.bralaza.utils.EvaluateString;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen controller for the follow-up form. Every view wired in setListeners reports clicks to
 * onClick here. LocationTracker delivers fixes through gotLocation, and LogOutTimerUtil reports
 * idle timeouts through doLogout.
 */
public class FollowUpActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    /**
     * Log tag. It is used only by the logging in the permission result handler.
     */
    private static String TAG = FollowUpActivity.class.getSimpleName();
    private HBNCApplication hbncApplication;
    private SQLiteDatabase myDatabase;
    private ActivityFollowUpBinding binding;
    private LocationTracker locationTracker;
    private MediaRecorder myAudioRecorder;
    /**
     * startDate starts empty and is stamped only when question 0 is drawn on load; it is stored
     * with every saved answer and every sync entry. The other identifiers come from the launching
     * intent and stay null when their extra is missing.
     */
    private String startDate = "", strRecordId, strStakeHolderId, strFormName, strFormId, strUID, strGenerateId, strActionType;
    /**
     * Validator for the question view that setView built most recently. Next uses it, so the last
     * setView call decides what gets validated.
     */
    private ValidationOfAllView validationOfAllView;
    /**
     * viewGroup is the input view most recently built by setView. firstAddMoreAnswer holds the
     * first answer view of a question once the user adds extra responses, so Next can read that
     * answer ahead of the extras.
     */
    private ViewGroup viewGroup, firstAddMoreAnswer;
    String subjectname;
    /**
     * Question definitions. They are loaded only when no answer rows exist yet for this
     * stakeholder and generate id, copied into the follow-up answer table, and then reloaded as
     * rows.
     */
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    /**
     * Stored question-and-answer rows in display order. questionPointer indexes into this list and
     * maxQuestions holds its size; the row objects are edited in place when answers are saved or
     * titles replaced.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-questions of the MultipleFields question currently on screen. The list is cleared and
     * reloaded each time setView renders such a question.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per sub-field input view rendered by setView, holding the view id, the
     * sub-question and the parent question id. Entries accumulate across questions and renders, so
     * every reader filters by multiFieldId.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private Activity mContext;
    /**
     * questionPointer is the index of the question on screen. It equals maxQuestions only briefly,
     * when Next has run past the last question and the submit dialog is open; Cancel and the
     * online path step it back.
     */
    private int maxQuestions, questionPointer = 0;
    /**
     * Path of the audio file being recorded, built by getOutputMediaFile when a recording starts.
     */
    private String outputFile = null;

    private GetViewOnType getViewOnType;
    private AppSession appSession;
    /**
     * latitude and longitude are strings set by gotLocation or read from LocationSession, and they
     * go into every submission. strProjectId, strSubjectId and strActivityId start empty, and
     * getIntentValues only overwrites them with non-null extras, so string comparisons on them
     * never meet null.
     */
    private String latitude, longitude, strBatchId, strProjectId = "", strSubjectId = "", strActivityId = "";
    private ProgressDialog progressDialogBack;
    private String firstString, secondString;
    /**
     * isAbove comes from the extra is_above and, together with project id 28, writes a stop record
     * on offline submit. isFromQC comes from isQCasDC and selects sync flag 0 instead of 1 in
     * setOfflineData.
     */
    private boolean isAbove, isFromQC;
    private String strQcType;
    /**
     * The question currently shown. Next, Back, the add-more buttons and the skip bookkeeping all
     * read it, and it is replaced each time a new question is drawn.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Extra answer views added with the add-more button for the current question, in the order
     * they were added. Next reads them after the first answer view, then clears the list when it
     * saves the question.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Becomes true the first time an extra response is added. The add-more handler captures
     * firstAddMoreAnswer only while this is false.
     */
    private boolean isFirsTimeAdd = false;
    /**
     * Holds the ids of questions whose add-more answers have been saved. containsKey, not the
     * stored boolean, decides which counting rule the add and remove buttons use for a question.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Saved add-more answers per question id, with the first answer first when it was non-empty.
     * Next and Back use it to rebuild one view per saved answer when the user returns to that
     * question.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Number of extra responses added to the current question when the question has no entry in
     * isFirstTimeAddMap. It is capped at multiple_number_answer minus one and reset to 0 after
     * each save.
     */
    private int countMoreResponse = 0;
    /**
     * Sub-field entries recorded while rendering add-more MultipleFields questions. They are used
     * to write saved sub-answers back into EditText views when such a question is shown again.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * Request codes for onActivityResult and onRequestPermissionsResult. 0 is the barcode camera,
     * 200 video and 201 file; codes 1 to 3 go to the picture view and 6 comes back from the
     * confirmation screen.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;

    /**
     * Creates the view factory and loads the form. It runs after the first async pause in onCreate
     * and again whenever a permission with a request code other than the camera one is granted.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertions();
    }

    /**
     * Loads or seeds the answer rows for this form, stakeholder and generate id, moves
     * questionPointer to the position saved last time, and draws the first question from there
     * that is not skipped. Example: getLastQuesNo returns 3, row 3 is flagged skipped and row 4 is
     * not, so the loop advances once and draws row 4 with Back visible.
     */
    private void checkValueOfInsertions() {
        questionPointer = 0;
        LogicModel logicModel;
        try {
            // Every table helper is built on the current handle. The handle is therefore reopened
            // when it has been closed, here and before every later table access in this class.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
            // Rows from an earlier load are dropped first, so the list holds only the stored rows.
            // Each row then gets its title replacements, autofill settings and a fresh LogicModel.
            arlDBQuestionsList.clear();
            listForm.clear();
            // Rows are selected by user, project, activity, subject, form, language, stakeholder
            // and generate id. The same form answered for another stakeholder, or for another
            // generated follow-up, keeps separate rows.
            arlDBQuestionsList.addAll(followUpQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));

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
                logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                // Form skip patterns name other forms that this question's answer turns off or on;
                // Next and Back apply them through skipForm.
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable table = new ValidationConditionTable(myDatabase);
                // Validation conditions hold the cross-question date rules. The Next task reads
                // them by array position.
                logicModel.validation_conditions = table.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                // Field skip patterns list the questions this question's answer hides. Next and
                // Back apply them through skipFields.
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // Seeding path. When no answer rows exist for this stakeholder and generate id, the
            // form's definitions are fetched with "-1" as the last argument and written into the
            // answer table below.
            if (arlDBQuestionsList != null) {
                if (arlDBQuestionsList.size() == 0) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                    listForm.addAll(followUpQuestionAnswerTable1.getAllQuestion(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), "-1"));
                    for (int i = 0; i < listForm.size(); i++) {
                        // MultipleFields definitions also get their sub-questions, which replace
                        // any multifield_option list already present. A failure here leaves that
                        // question without sub-questions, but the loop carries on with the next
                        // definition.
                        if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                                List<QuestionDetailsModel> multiFieldOptionList = followUpMultifieldAnswerTable.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1");

                                listForm.get(i).multifield_option = new ArrayList<>();
                                listForm.get(i).multifield_option.addAll(multiFieldOptionList);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Definitions get the same enrichment as stored rows: replacement and
                        // autofill settings plus a LogicModel built from the form skip, validation
                        // and field skip tables.
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        listForm.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        listForm.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                        logicModel = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);


                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        ValidationConditionTable table = new ValidationConditionTable(myDatabase);
                        logicModel.validation_conditions = table.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);


                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                        listForm.get(i).logic = logicModel;
                    }

                }
            }

            // listForm is non-empty only when the seeding path ran, because it was cleared at the
            // start and is filled only when no rows were stored.
            if (listForm != null && listForm.size() > 0) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable2 = new FollowUpQuestionAnswerTable(myDatabase);
                    // Writes every definition as an answer row for this stakeholder and generate
                    // id, with "QC1" and the first definition's form_preview value. An insert
                    // failure is printed, and the reload below then sees whatever rows exist.
                    followUpQuestionAnswerTable2.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), "QC1", listForm.get(0).basic.form_preview, strGenerateId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    // arlDBQuestionsList is still empty here, because the seeding path runs only
                    // for an empty list. addAll therefore fills it with the newly inserted rows,
                    // which then get the same settings and logic as in the first pass.
                    arlDBQuestionsList.addAll(followUpQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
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
                        logicModel = new LogicModel();

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable table = new ValidationConditionTable(myDatabase);
                        logicModel.validation_conditions = table.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);


                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        arlDBQuestionsList.get(i).logic = logicModel;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when loading above threw, so the pointer and maxQuestions are set from
        // whatever rows are present.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        FollowUpQuestionAnswerTable tableQuestion = new FollowUpQuestionAnswerTable(myDatabase);
        // Question index saved for this stakeholder and generate id by earlier answers. Starting
        // here resumes an interrupted form instead of restarting at question 0.
        questionPointer = tableQuestion.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
        if (arlDBQuestionsList != null) {
            // maxQuestions keeps its previous value when no rows exist. The loop below then leaves
            // at once through the empty-list check, and nothing is drawn.
            if (arlDBQuestionsList.size() != 0)
                maxQuestions = arlDBQuestionsList.size();
        }

        // Step past skipped questions, then show the first question that is not skipped.
        while (questionPointer != maxQuestions) {
            // With no rows nothing is drawn, and the Next task later returns at once for the same
            // reason.
            if (arlDBQuestionsList == null || arlDBQuestionsList.size() <= 0) {
                break;
            }

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
            try {
                // The row is read again from the table rather than taken from arlDBQuestionsList,
                // because skip flags are written only to the table. If the read throws,
                // formQuestionDbModel keeps the previous question.
                formQuestionDbModel = followUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A question flagged as skipped by an earlier answer is passed over without being
            // drawn, and the pointer moves one step.
            if (formQuestionDbModel.skipQuestion == 1) {
                questionPointer = questionPointer + 1;
                continue;
            }

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
            // Field skip patterns in which a question of some referenced form decides whether this
            // question is skipped. Each pattern names the deciding question, its form type, the
            // trigger responses and a comma-separated list of questions to skip.
            List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);

            boolean flag = false;
            if (fieldSkipPatternModelList != null && fieldSkipPatternModelList.size() > 0) {
                for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternModelList) {
                    FormQuestionDbModel referenceQuestionModel = null;
                    // For the stakeholder form the answer is read from the stakeholder sync table.
                    // The question is loaded only when that answer is non-empty, so its options
                    // can turn the answer into keys. The other form types return the question
                    // together with its stored answer.
                    if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        String stakeholderAns;
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            SyncCreateStakeHolderTable syncCreateStakeHolderTable = new SyncCreateStakeHolderTable(myDatabase);
                            stakeholderAns = syncCreateStakeHolderTable.getAnswerStakeholder(appSession.getUserId(), fieldSkipPatternModel.question_id, strStakeHolderId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // A failed lookup counts as no answer, so this pattern cannot mark or
                            // clear anything.
                            stakeholderAns = "";
                        }
                        if (!stakeholderAns.equalsIgnoreCase("")) {
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                                // The stakeholder question is loaded without a stakeholder id, and
                                // its answer is replaced by the one taken from the sync table.
                                referenceQuestionModel = stakeHolderActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId());
                                if (referenceQuestionModel != null)
                                    referenceQuestionModel.answer = stakeholderAns;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ScreeningFormActivityQuetionTable screeningFormQuestionAnswerTable = new ScreeningFormActivityQuetionTable(myDatabase);
                            // Screening, study, potential, tracking and contact forms are read
                            // with an empty fifth argument and this stakeholder id. An exception
                            // leaves the reference null, and the pattern then has no effect.
                            referenceQuestionModel = screeningFormQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                            referenceQuestionModel = formActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Potential Form")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                            referenceQuestionModel = potentialFollowUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                            referenceQuestionModel = trackingQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Contact Us Form")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ContactInfoFormQuestionAnswerTable contactInfoQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                            referenceQuestionModel = contactInfoQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // getFormattedAnswerKey turns the referenced answer into option keys or
                    // placeholders, and each one is compared with every trigger response of the
                    // pattern.
                    if (referenceQuestionModel != null) {
                        if (referenceQuestionModel.answer != null && !referenceQuestionModel.answer.equalsIgnoreCase("")) {
                            for (String ss : getFormattedAnswerKey(referenceQuestionModel.answer, referenceQuestionModel.options, fieldSkipPatternModel.question_type)) {
                                for (int j = 0; j < fieldSkipPatternModel.response.size(); j++) {
                                    // skip_questions is a comma-separated list of question ids,
                                    // for example "21,22". The split does not trim, so an id
                                    // written as " 22" never equals a question id.
                                    String[] skipQuestionArray = fieldSkipPatternModel.skip_questions.split(",");
                                    // The key is trimmed but the response is not, and the
                                    // comparison ignores case.
                                    if (ss.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(j))) {

                                        for (int i = 0; i < skipQuestionArray.length; i++) {
                                            // flag stops after the first hit, so the question is
                                            // marked at most once per pass, even when several
                                            // patterns or keys point at it.
                                            if (!flag && skipQuestionArray[i].equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                                                // A question already skipped from some other source
                                                // keeps that source. Only an unflagged question is
                                                // marked, and the current question id is recorded as
                                                // its source.
                                                String savedSkipQueSkipFrom = followUpQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), skipQuestionArray[i], strStakeHolderId, strGenerateId);
                                                if (savedSkipQueSkipFrom == null || savedSkipQueSkipFrom.equalsIgnoreCase("")) {
                                                    followUpQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), skipQuestionArray[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                }

                                                flag = true;
                                            }
                                        }
                                    } else if (skipQuestionArray.length > 0) {
                                        for (int j2 = 0; j2 < skipQuestionArray.length; j2++) {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                                            String savedSkipQueSkipFrom = followUpQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), skipQuestionArray[j2], strStakeHolderId, strGenerateId);
                                            if (formQuestionDbModel.questionId.equalsIgnoreCase(savedSkipQueSkipFrom)) {

                                                followUpQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), skipQuestionArray[j2], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The question was marked in this pass, so it is passed over like one already flagged
            // in the table.
            if (flag) {
                questionPointer = questionPointer + 1;
                continue;
            }

            // Question 0 hides Back. startDate is stamped here only when still empty, and this is
            // the only place it is set, so a form resumed past question 0 keeps it empty.
            if (questionPointer == 0) {
                binding.tvBackQuestion.setVisibility(View.GONE);
                if (startDate.equalsIgnoreCase("")) {
                    startDate = SomaarthUtils.getCTimeStamp();
                }
            } else {
                binding.tvBackQuestion.setVisibility(View.VISIBLE);
            }


            // The last question relabels Next as Submit. The Next task compares this text before
            // it shows the submission dialog.
            if (questionPointer == maxQuestions - 1) {
                binding.tvNext.setText(getString(R.string.submit));
            }

            // Replacement, autofill and computed answers are resolved on the model before the view
            // is built, so the view shows the resolved title and answer.
            settingFormQuestion(formQuestionDbModel);
            setValueToScreen(formQuestionDbModel, true);

            // Clears the skip flag, with an empty source and this generate id, on the drawn
            // question and every later one. Skips are then set again as the user answers forward.
            for (int i = questionPointer; i < arlDBQuestionsList.size(); i++) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                followUpQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, strGenerateId, "");
            }
            // Only one question is drawn per call. The loop repeats only through continue when a
            // question is skipped.
            break;
        }
    }

    /**
     * Builds and stores the follow-up after the one passed in. Its count_no is one higher, so "2"
     * becomes "3", and status "0" with an empty generateId marks it as not yet done. The start
     * date depends on followup_setting_type, and the end date is the start moved forward by
     * allowed_days through CommonUtils.getAddDayDate. Every caller in this class passes false for
     * isPassed, so the passed "0" rules below are the ones that apply.
     */
    private void generateSingleFollowUp(GenerateFollowUpModel followUpconfigurationModel, FollowUpConfigurationModel followUpConfigurationModel, boolean isIntervall, int days, boolean isPassed) {
        GenerateFollowUpModel singleFollowModel = new GenerateFollowUpModel();
        String count_no = String.valueOf((Integer.parseInt(followUpconfigurationModel.count_no) + 1));
        singleFollowModel.count_no = count_no;
        singleFollowModel.status = "0";
        singleFollowModel.generateId = "";
        // Period with the interval flag starts one interval after the previous start;
        // CommonUtils.getIntervalDays turns interval_type into the day count.
        if (isIntervall && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            String startDate = followUpconfigurationModel.start_date;
            final String date = CommonUtils.getAddDayDate(startDate, CommonUtils.getIntervalDays(followUpConfigurationModel.interval_type));
            singleFollowModel.start_date = date;
        } else {
            if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                String followUpDate = getAnswerForFollow(followUpConfigurationModel);
                // A Date answer that contains a dash is taken as the start date itself. Any other
                // non-empty answer is read as a day count added to the previous start, so "7"
                // starts the follow-up seven days after it. An empty answer leaves start_date
                // null, and then nothing is stored.
                if (followUpDate != null && !followUpDate.equalsIgnoreCase("")) {
                    if (followUpDate.contains("-")) {
                        singleFollowModel.start_date = followUpDate;
                    } else {
                        final String date = CommonUtils.getAddDayDate(followUpconfigurationModel.start_date, Integer.parseInt(followUpDate));
                        singleFollowModel.start_date = date;
                    }
                }
            } else {
                // Other setting types start today, formatted by CommonUtils.getDateFormate from
                // the current time in milliseconds.
                final String currentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                singleFollowModel.start_date = currentDate;
            }
        }
        // The new row takes this screen's subject, the previous follow-up's stakeholder and the
        // configured form id.
        singleFollowModel.subject = strSubjectId;
        singleFollowModel.stakeholder_id = followUpconfigurationModel.stakeholder_id;
        singleFollowModel.form_id = followUpConfigurationModel.form_id;
        if (isPassed) {
            singleFollowModel.passed = "1";
        } else {
            singleFollowModel.passed = "0";
        }
        // For Date the end date is computed only when a start date was found. The other types pass
        // the start date on as it is.
        if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            final String startDate = singleFollowModel.start_date;
            final String date = CommonUtils.getAddDayDate(startDate, Integer.parseInt(followUpConfigurationModel.allowed_days));
            singleFollowModel.end_date = date;
        } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            if (singleFollowModel.start_date != null && !singleFollowModel.start_date.equalsIgnoreCase("")) {
                final String date = CommonUtils.getAddDayDate(singleFollowModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                singleFollowModel.end_date = date;
            }
        } else {
            final String startDate = singleFollowModel.start_date;
            final String date = CommonUtils.getAddDayDate(startDate, Integer.parseInt(followUpConfigurationModel.allowed_days));
            singleFollowModel.end_date = date;
        }
        // Insertion depends on the passed flag. With "1" a row is stored only when
        // CommonUtils.isPastDate(now, start) is true; with "0" the method returns without storing
        // when it is true. isAlreadyExistByDate stops a second row for the same stakeholder, form
        // and start date in both cases.
        if (singleFollowModel.start_date != null && !singleFollowModel.start_date.equalsIgnoreCase("")) {
            if (singleFollowModel.passed.equalsIgnoreCase("1")) {
                if (CommonUtils.isPastDate(System.currentTimeMillis(), singleFollowModel.start_date)) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                        if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, singleFollowModel.form_id, singleFollowModel.start_date)) {
                            // Stored with the user, project and activity ids, the current time in
                            // milliseconds and a trailing "0".
                            generateFollowUpTable.insertSingleTable(singleFollowModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (singleFollowModel.passed.equalsIgnoreCase("0")) {
                if (CommonUtils.isPastDate(System.currentTimeMillis(), singleFollowModel.start_date)) {
                    return;
                }
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                    if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpConfigurationModel.form_id, singleFollowModel.start_date)) {
                        generateFollowUpTable.insertSingleTable(singleFollowModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decides whether finishing a follow-up schedules the next one, using the target form's
     * configuration. Under the Primary hierarchy the count must still be below nooffollowup:
     * count_no "2" with nooffollowup "3" schedules a third follow-up, while "3" with "3" does
     * nothing. Other hierarchies skip that limit. Period and Date go through
     * generateSingleFollowUp; Plan reads the plan table directly here.
     */
    private void generatedPassedSwitch(GenerateFollowUpModel mainFollowupModel, FollowUpConfigurationModel followUpConfigurationModel) {
        if (followUpConfigurationModel != null) {
            if (followUpConfigurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                if (Integer.parseInt(mainFollowupModel.count_no) < Integer.parseInt(followUpConfigurationModel.nooffollowup)) {
                    if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                        generateSingleFollowUp(mainFollowupModel, followUpConfigurationModel, true, 0, false);
                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                        // For Date the follow-up is generated only when today equals or is after
                        // the answered date. Both dates pass through CommonUtils.getCalendar, and
                        // a future date, an empty answer or one without a dash schedules nothing.
                        String followUpDate = getAnswerForFollow(followUpConfigurationModel);
                        if (followUpDate != null && !followUpDate.equalsIgnoreCase("")) {
                            if (followUpDate.contains("-")) {
                                final Calendar currentCalendar = CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                                final Calendar answerCalendar = CommonUtils.getCalendar(followUpDate);
                                if (currentCalendar.equals(answerCalendar)) {
                                    generateSingleFollowUp(mainFollowupModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                                } else if (currentCalendar.after(answerCalendar)) {
                                    generateSingleFollowUp(mainFollowupModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                                }
                            }
                        }
                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                        List<FollowUpPlanSettingModel> followUpPlanSettingModelList = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            followUpPlanSettingModelList.addAll(new FollowUpPlanSettingTable(myDatabase).getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, followUpConfigurationModel.form_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Plan rows are matched by follow_up_number against the next count, so
                        // count_no "1" picks the row numbered "2". That row's occurance_no_of_days
                        // is added to the previous start date to give the new start.
                        for (int j = 0; j < followUpPlanSettingModelList.size(); j++) {
                            String nextCount = String.valueOf((Integer.parseInt(mainFollowupModel.count_no) + 1));
                            if (followUpPlanSettingModelList.get(j).follow_up_number.equalsIgnoreCase(nextCount)) {
                                GenerateFollowUpModel singleFollowModel = new GenerateFollowUpModel();
                                String count_no = String.valueOf((Integer.parseInt(mainFollowupModel.count_no) + 1));
                                singleFollowModel.count_no = count_no;
                                singleFollowModel.status = "0";
                                singleFollowModel.generateId = "";
                                String startDate = mainFollowupModel.start_date;
                                final String date = CommonUtils.getAddDayDate(startDate, Integer.parseInt(followUpPlanSettingModelList.get(j).occurance_no_of_days));
                                singleFollowModel.start_date = date;
                                singleFollowModel.subject = strSubjectId;
                                singleFollowModel.stakeholder_id = mainFollowupModel.stakeholder_id;
                                singleFollowModel.form_id = followUpConfigurationModel.form_id;
                                singleFollowModel.passed = "0";
                                final String date1 = singleFollowModel.start_date;
                                final String date2 = CommonUtils.getAddDayDate(date1, Integer.parseInt(followUpConfigurationModel.allowed_days));
                                singleFollowModel.end_date = date2;
                                // Plan follow-ups are stored only when isPastDate(now, start) is
                                // false, and never twice for the same stakeholder, form and start
                                // date.
                                if (!CommonUtils.isPastDate(System.currentTimeMillis(), singleFollowModel.start_date)) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                        if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpConfigurationModel.form_id, singleFollowModel.start_date)) {
                                            generateFollowUpTable.insertSingleTable(singleFollowModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                generateSingleFollowUp(mainFollowupModel, followUpConfigurationModel, true, 0, false);
            } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                // Outside the Primary hierarchy, Date reads the answer through getAnswerForStart,
                // from the form named by start_form_type, instead of reading the follow-up date
                // question.
                final String answerForFollow = getAnswerForStart(followUpConfigurationModel);
                final Calendar currentCalendar = CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                final Calendar answerCalendar = CommonUtils.getCalendar(answerForFollow);
                if (currentCalendar.equals(answerCalendar)) {
                    generateSingleFollowUp(mainFollowupModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                } else if (currentCalendar.after(answerCalendar)) {
                    generateSingleFollowUp(mainFollowupModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                }
            } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                List<FollowUpPlanSettingModel> followUpPlanSettingModelList = new ArrayList<>();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    followUpPlanSettingModelList.addAll(new FollowUpPlanSettingTable(myDatabase).getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, followUpConfigurationModel.form_id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same Plan rule as under Primary, with no count limit: the row for the next count
                // gives the start offset, and the end is allowed_days later.
                for (int j = 0; j < followUpPlanSettingModelList.size(); j++) {
                    String nextCount = String.valueOf((Integer.parseInt(mainFollowupModel.count_no) + 1));
                    if (followUpPlanSettingModelList.get(j).follow_up_number.equalsIgnoreCase(nextCount)) {
                        GenerateFollowUpModel singleFollowModel = new GenerateFollowUpModel();
                        String count_no = String.valueOf((Integer.parseInt(mainFollowupModel.count_no) + 1));
                        singleFollowModel.count_no = count_no;
                        singleFollowModel.status = "0";
                        singleFollowModel.generateId = "";
                        String startDate = mainFollowupModel.start_date;
                        final String date = CommonUtils.getAddDayDate(startDate, Integer.parseInt(followUpPlanSettingModelList.get(j).occurance_no_of_days));
                        singleFollowModel.start_date = date;
                        singleFollowModel.subject = strSubjectId;
                        singleFollowModel.stakeholder_id = mainFollowupModel.stakeholder_id;
                        singleFollowModel.form_id = followUpConfigurationModel.form_id;
                        singleFollowModel.passed = "0";
                        final String startDate1 = singleFollowModel.start_date;
                        final String date1 = CommonUtils.getAddDayDate(startDate1, Integer.parseInt(followUpConfigurationModel.allowed_days));
                        singleFollowModel.end_date = date1;
                        if (!CommonUtils.isPastDate(System.currentTimeMillis(), singleFollowModel.start_date)) {
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpConfigurationModel.form_id, singleFollowModel.start_date)) {
                                    generateFollowUpTable.insertSingleTable(singleFollowModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                }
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
     * Reads every stored answer row for this form, stakeholder and generate id to build a
     * submission. For a MultipleFields row, the sub-answers are read from the multi-field table in
     * table order, and the row's answer becomes a JSON array with one element per sub-row. A
     * failed read returns an empty or partial list instead of throwing.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
        List<FormQuestionDbModel> savedFormQuestionModels = new ArrayList<>();
        try {
            savedFormQuestionModels.addAll(followUpQuestionAnswerTable.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < savedFormQuestionModels.size(); i++) {
            if (savedFormQuestionModels.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpMultifieldAnswerTable multifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                    List<FormQuestionDbModel> formQuestionDbModels = multifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), savedFormQuestionModels.get(i).questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                    List<String> valueList = new ArrayList<>();
                    String convertedOption = "";
                    for (int j = 0; j < formQuestionDbModels.size(); j++) {
                        valueList.add(formQuestionDbModels.get(j).getAnswer());
                        if (formQuestionDbModels.get(j).answer != null && !formQuestionDbModels.get(j).answer.equalsIgnoreCase(""))
                            if (j == 0) {
                                convertedOption = formQuestionDbModels.get(j).answer;
                            } else {
                                convertedOption = convertedOption + "," + formQuestionDbModels.get(j).answer;
                            }
                    }
                    // The multi-field answer is stored as a JSON array of the individual answers
                    savedFormQuestionModels.get(i).answer = new Gson().toJson(valueList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return savedFormQuestionModels;
    }

    /**
     * Returns the stored answer to the item's follow-up date question for this stakeholder. It
     * returns "" when no such question is configured or the lookup throws.
     */
    private String getAnswerForFollow(FollowUpConfigurationModel item) {
        String answer = "";
        if (item.follow_up_date_question != null && !item.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDatabase);
                answer = table.getAnswerById(appSession.getUserId(), item.follow_up_date_question, item.form_id, strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return answer;
    }

    /**
     * Returns the answer to item.question_id from the form named by start_form_type: stakeholder,
     * study, screening or reporting form, each read with skip_form_id as the form id. Any other
     * type, a null item or a failed lookup yields "".
     */
    private String getAnswerForStart(FollowUpConfigurationModel item) {
        String answer = "";
        try {
            if (item != null && item.start_form_type != null && !item.start_form_type.equalsIgnoreCase("")) {
                if (item.start_form_type != null && item.start_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDatabase);
                    answer = table.getAnswerOfQuestionId(appSession.getUserId(), item.question_id, item.skip_form_id, appSession.getUserLanguageId());
                }
                if (item.start_form_type != null && item.start_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDatabase);
                    answer = table.getAnswerOfQuestionId(appSession.getUserId(), item.question_id, item.skip_form_id, appSession.getUserLanguageId());
                }
                if (item.start_form_type != null && item.start_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDatabase);
                    answer = table.getAnswerOfQuestionId(appSession.getUserId(), item.question_id, item.skip_form_id, appSession.getUserLanguageId());
                }
                if (item.start_form_type != null && item.start_form_type.equalsIgnoreCase("Reporting Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DailyReportFormNewTable table = new DailyReportFormNewTable(myDatabase);
                    answer = table.getAnswerOfQuestionId(appSession.getUserId(), item.question_id, item.skip_form_id, appSession.getUserLanguageId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    /**
     * Shows the form version in the footer. When the version in the table equals the one saved in
     * preferences under the project id, the text ends in "(OK)"; otherwise it ends in " (UPDATE)"
     * and that word is drawn in red.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable table = new ProjectFormVersionTable(myDatabase);
            String strVersion = table.getFormVersion(appSession.getUserId(), strProjectId);
            String previousVersion = CommonUtils.getPreferencesString(mContext, strProjectId);
            if (previousVersion.equalsIgnoreCase(strVersion)) {
                String tempWelcomeString = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strVersion + "" + "(OK)";
                binding.llFooter.tvLogin.setText(tempWelcomeString);
            } else {
                String tempWelcomeString = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strVersion + "" + " (UPDATE)";
                SpannableString spannableString = new SpannableString(tempWelcomeString);
                // The text is split on spaces to find the "(UPDATE)" token, and its parentheses
                // are stripped to leave "UPDATE". The red span covers the first occurrence of that
                // word found by indexOf, six characters long.
                String[] strArrayTemp = tempWelcomeString.split(" ");
                for (int j = 0; j < strArrayTemp.length; j++) {
                    if (strArrayTemp[j].equalsIgnoreCase("(UPDATE)")) {
                        final String strTempUpdate = strArrayTemp[j];
                        String strTempUpdate10 = strTempUpdate.split("\\(")[1];
                        String[] strTempUpdateArray = strTempUpdate10.split("\\)");
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), tempWelcomeString.indexOf(strTempUpdateArray[0]), tempWelcomeString.indexOf(strTempUpdateArray[0]) + strTempUpdateArray[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns an answer into the option keys or placeholder strings that skip rules compare against.
     * Choice types map each answered option value to its key, trimmed and ignoring case: "Yes§No"
     * with options 1=Yes and 2=No gives ["1","2"]. Date, time and number types return a fixed
     * placeholder whatever the answer, so their skip rules can only match that placeholder.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> optionModelList, String questionType) {
        String[] strArrayAnswerId;
        List<String> finalAnswerId = new ArrayList<>();

        switch (questionType.toLowerCase()) {
            // An empty choice answer is not returned here. Java falls through into the dropdown
            // branch below, which returns keys only for options whose trimmed value is empty.
            case "multiple":
            case "radio":
            case "checkbox":
                if (answer.length() > 0) {
                    strArrayAnswerId = new String[1];
                    // Multiple selections are stored joined by the § character. Each part is
                    // trimmed before it is compared with the option values.
                    strArrayAnswerId = answer.split("§");
                    for (int j = 0; j < strArrayAnswerId.length; j++) {
                        for (int k = 0; k < optionModelList.size(); k++) {
                            if (strArrayAnswerId[j].trim().equalsIgnoreCase(optionModelList.get(k).value.trim())) {
                                finalAnswerId.add(optionModelList.get(k).key);
                            }
                        }
                    }
                    return finalAnswerId;
                }
            case "dropdown":
            case "boolean":
            // default is written before the date and number cases, but a Java switch selects by
            // label, not position, so those types still reach their own cases. Any unlisted type
            // compares the whole answer against the option values.
            default:
                strArrayAnswerId = new String[1];
                strArrayAnswerId[0] = answer;
                for (int j = 0; j < strArrayAnswerId.length; j++) {
                    for (int k = 0; k < optionModelList.size(); k++) {
                        if (strArrayAnswerId[j].trim().equalsIgnoreCase(optionModelList.get(k).value.trim())) {
                            finalAnswerId.add(optionModelList.get(k).key);
                        }
                    }
                }
                return finalAnswerId;
            // These placeholders are the unknown-value markers that skipFields tests for when a
            // pattern has is_unknown set.
            case "date":
                finalAnswerId.add("99-99-9999");
                return finalAnswerId;
            case "date_and_time":
            case "dateandtime":
                finalAnswerId.add("99-99-9999 99:99");
                return finalAnswerId;
            case "time":
                finalAnswerId.add("99:99");
                return finalAnswerId;
            case "decimal":
            case "numericid":
            case "integer":
            case "float":
                finalAnswerId.add("9999999999999999");
                return finalAnswerId;
        }
    }


    /**
     * Copies intent extras into fields, writing only extras that are present. Absent project,
     * activity and subject ids stay empty strings and the other fields stay null; qc_type is taken
     * only when non-empty.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("form_name") != null)
            strFormName = getIntent().getStringExtra("form_name");
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        isAbove = getIntent().getBooleanExtra("is_above", false);
        if (getIntent().getStringExtra("uid") != null)
            strUID = getIntent().getStringExtra("uid");
        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0)
            strQcType = getIntent().getStringExtra("qc_type");
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
        if (getIntent().getStringExtra("record_id") != null)
            strRecordId = getIntent().getStringExtra("record_id");
        if (getIntent().getStringExtra("generate_id") != null)
            strGenerateId = getIntent().getStringExtra("generate_id");
        if (getIntent().getStringExtra("action_type") != null) {
            strActionType = getIntent().getStringExtra("action_type");
        }
        if (getIntent().getStringExtra("subject_name") != null) {
            subjectname = getIntent().getStringExtra("subject_name");
        }
        // isQCasDC picks the sync flag in setOfflineData: true stores 0 and false stores 1.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);

    }

    /**
     * set fonts to all views and set data of intent through extras
     */
    private void getIds() {
        // Runs after getIntentValues because the header, project name and id line use the intent
        // values. setHeader runs afterwards and replaces the header text with the fixed follow-up
        // title.
        binding.tvNextVisitCompleted.setVisibility(View.GONE);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        if (strFormName != null && !strFormName.equalsIgnoreCase(""))
            binding.llHeader.tvHeader.setText(strFormName);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(subjectname);
        // Shows the stakeholder id and the UID on two lines. A missing extra prints as null.
        binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);
    }

    /**
     * Builds the path for a background audio recording in SomaarthUtils.getPath(1). The name joins
     * the project, activity, subject, stakeholder, form and user ids with a _yyyyMMdd date suffix
     * and a .3gp extension, so recordings for the same ids on the same day get the same name.
     */
    private String getOutputMediaFile() {

        Date dt = new Date();
        String date = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault())
                .format(dt.getTime());
        return new File(SomaarthUtils.getPath(1) + File.separator + "bckgrd_p_id_"
                + strProjectId + "_a_id_" + strActivityId + "_sub_id_" + strSubjectId + "_stk_id_" + strStakeHolderId + "_f_id_"
                + strFormId + "_u_id_" + appSession.getUserId() + date + ".3gp").getAbsolutePath();
    }

    /**
     * Saves one answer in memory and then in the answer table. Callers pass the question id as
     * questionCode and the user id as questionKey; the table call receives them in the order
     * (questionKey, questionCode, ...). isAnswer is "1" only when the trimmed answer is non-empty,
     * so an answer of two spaces is stored with "0".
     */
    private void saveValueOfAnswerInDatabase(String questionCode, String questionKey, String answerValue, String autocode) {
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
        int flag = 0;
        String isAnswer = "0";
        // The switch runs steps 0, 1 and 2 in turn and stops when flag reaches 3; each step sets
        // the next flag value.
        while (flag <= 2) {
            switch (flag) {
                case 0:
                    flag = 1;
                    break;
                case 1:
                    if (answerValue.trim().length() != 0) {
                        isAnswer = "1";
                    }
                    // The in-memory row is written first, so Back and the preview dialog, which
                    // read arlDBQuestionsList, see the new answer even if the table write then
                    // throws.
                    arlDBQuestionsList.get(questionPointer).answer = answerValue;
                    arlDBQuestionsList.get(questionPointer).isAnswer = isAnswer;

                    flag = 2;
                    break;

                default:
                    // The table write stores the answer with questionPointer as the question
                    // index, plus startDate and the generate id.
                    followUpQuestionAnswerTable.submitAnswerByQuestion(questionKey,
                            questionCode, answerValue, isAnswer, autocode, strFormId, appSession.getUserLanguageId(),
                            0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                    flag = 3;
                    break;
            }
        }
    }

    /**
     * set header data here
     */
    private void setHeader() {
        // Replaces the form name set in getIds with the fixed follow-up title and recolours the
        // project strip. It must stay after getIds in onCreate for this text to show.
        binding.llHeader.tvHeader.setText(getString(R.string.followup_form));
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_blue));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * set click listener to all views
     */
    private void setListeners() {
        // Every view listed here is handled by onClick in this class, which switches on the view
        // id.
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.ivAddMore.setOnClickListener(this);
        binding.ivSubMore.setOnClickListener(this);
        binding.ivView.setOnClickListener(this);
    }

    /*
     * Saves the answered questions for sync and, for role 9, creates, repeats or stops
     * the follow-ups that the answers trigger.
     */
    private void setOfflineData(List<FormQuestionDbModel> dataList) {
        // Builds one AnswerFormData per stored row, in row order. A null answer becomes "", except
        // for media types, which copy the answer as it is.
        List<AnswerFormData> allAnswerList = new ArrayList<>();
        if (dataList.size() > 0) {
            for (int a = 0; a < dataList.size(); a++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = dataList.get(a).questionId;
                answerFormData.question_answer = dataList.get(a).answer != null ? dataList.get(a).answer : "";
                answerFormData.question_key = dataList.get(a).questionKey;
                answerFormData.question_title = dataList.get(a).questionTitle;
                answerFormData.question_type = dataList.get(a).questionType;
                // Non-empty image, audio and signature answers hold file paths, and they are also
                // recorded in the answer images table with the generate id and UID. If that insert
                // fails, the answer is blanked for this submission.
                if (dataList.get(a).questionType.equalsIgnoreCase("image")
                        || dataList.get(a).questionType.equalsIgnoreCase("audio") || dataList.get(a).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerFormData.question_answer = dataList.get(a).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDatabase).insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, dataList.get(a).questionId, dataList.get(a).answer, strGenerateId, strUID);
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (dataList.get(a).questionType.equalsIgnoreCase("video") || dataList.get(a).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = dataList.get(a).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDatabase).insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, dataList.get(a).questionId, dataList.get(a).answer, strGenerateId, strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (dataList.get(a).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // This lookup uses the project, activity and subject ids stored in appSession
                    // rather than the intent values.
                    List<AnswerForm> multiFieldAnswerList = new FollowUpMultifieldAnswerTable(myDatabase).getAllAnswer(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(),appSession.getSubjectId(), strFormId, strStakeHolderId, dataList.get(a).questionId, strGenerateId);
                    if (multiFieldAnswerList != null) {
                        for (AnswerForm answerForm : multiFieldAnswerList) {
                            answerFormData.multifield_answer.add(answerForm);
                        }
                        answerFormData.question_answer = new Gson().toJsonTree(answerFormData.multifield_answer).toString();
                    }
                    try {
                        // The row's answer is a JSON array whose items are themselves JSON object
                        // strings with question_id, question_key, question_title, question_type
                        // and question_answer. A missing field throws and stops parsing the rest
                        // of the array; items already added are kept.
                        List<String> answerList = new Gson().fromJson(dataList.get(a).answer, ArrayList.class);
                        if (answerList != null) {
                            for (int i = 0; i < answerList.size(); i++) {
                                JsonObject jsonObject = new Gson().fromJson(answerList.get(i), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();
                                answerForm.question_id = jsonObject.get("question_id").getAsString();
                                answerForm.question_key = jsonObject.get("question_key").getAsString();
                                answerForm.question_title = jsonObject.get("question_title").getAsString();
                                answerForm.question_type = jsonObject.get("question_type").getAsString();
                                if (answerForm.question_type.equalsIgnoreCase("image")
                                        || answerForm.question_type.equalsIgnoreCase("audio") || answerForm.question_type.equalsIgnoreCase("signature")) {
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
                        // Logs the raw stored JSON at error level.
                        Log.e("Data", dataList.get(a).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = dataList.get(a).answer != null ? dataList.get(a).answer : "";
                }

                allAnswerList.add(answerFormData);
            }
        }
        // The answer list is stored as "completed" in the follow-up sync table with flag 0 when
        // opened as QC data collection and 1 otherwise. The same call records the current
        // location, startDate and the submit timestamp.
        if (isFromQC) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            new SyncFollowUpTable(myDatabase).insertToTable(allAnswerList,
                    appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),
                    "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        } else {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            new SyncFollowUpTable(myDatabase).insertToTable(allAnswerList,
                    appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),
                    "completed", 1, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        }
        // For project 28 opened with is_above set, a stop record is written for this form and
        // stakeholder. It carries the reference form id of the generated follow-up when one is
        // found.
        if (strProjectId.equalsIgnoreCase("28") && isAbove) {
            FollowStopModel followStopModel = new FollowStopModel();
            followStopModel.created_on = String.valueOf(System.currentTimeMillis());
            followStopModel.stakeholder_id = strStakeHolderId;
            followStopModel.subject_id = strSubjectId;
            followStopModel.form_id = strFormId;
            followStopModel.user_id = appSession.getUserId();
            followStopModel.role = appSession.getRoleId();
            GenerateFollowUpModel generateFollowUpModel = null;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // The generated follow-up currently being answered, found by its generate id.
                generateFollowUpModel = new GenerateFollowUpTable(myDatabase).getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, strGenerateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (generateFollowUpModel != null) {
                if (generateFollowUpModel.reference_form_id != null) {
                    followStopModel.reference_form_id = generateFollowUpModel.reference_form_id;
                }
            }
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new StopFollowUpTable(myDatabase).insertTableSingle(followStopModel, appSession.getUserId(),
                        strProjectId, strActivityId, strSubjectId, "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Shown here and dismissed by the delayed runnable at the end, so it stays up through all
        // the scheduling below plus two seconds.
        ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "Please wait..");

        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Marks the generated follow-up being answered as done by setting its status to
                // "1".
                new GenerateFollowUpTable(myDatabase).updateStatusGeneratedFollowUp(appSession.getUserId(), strStakeHolderId, strGenerateId, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            FollowUpConfigurationModel followUpConfigurationModel = new FollowUpConfigurationModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Configuration for this form. If the lookup throws, the empty model stays and its
                // nooffollowup is null, so the count check below is false.
                followUpConfigurationModel = new FollowUpConfigurationTable(myDatabase).getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GenerateFollowUpModel generatedPassed = null;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                generatedPassed = new GenerateFollowUpTable(myDatabase).getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, strGenerateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Counts are compared as strings. When the generated follow-up's count_no equals
            // nooffollowup, such as "3" and "3", the series is complete and a stop record is
            // written instead of scheduling another follow-up.
            if (generatedPassed != null && generatedPassed.count_no.equalsIgnoreCase(followUpConfigurationModel.nooffollowup)) {
                FollowStopModel followStopModel = new FollowStopModel();
                followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                followStopModel.stakeholder_id = strStakeHolderId;
                followStopModel.subject_id = strSubjectId;
                followStopModel.form_id = strFormId;
                followStopModel.reference_form_id = generatedPassed.reference_form_id;
                followStopModel.user_id = appSession.getUserId();
                followStopModel.role = appSession.getRoleId();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    new StopFollowUpTable(myDatabase).insertTableSingle(followStopModel, appSession.getUserId(),
                            strProjectId, strActivityId, strSubjectId, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (followUpConfigurationModel != null) {
                // When the configuration belongs to this form and event_type is 1, a repeat
                // follow-up is scheduled from the last generated follow-up. Its count is that
                // one's plus one, or "1" when the last row has no count, and it starts today.
                if (followUpConfigurationModel.form_id.equalsIgnoreCase(strFormId) && followUpConfigurationModel.event_type == 1) {
                    GenerateFollowUpModel lastGeneratedFollowUpModel = new GenerateFollowUpModel();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // The last generated follow-up is chosen by user, project, activity and
                        // subject only, without a stakeholder.
                        lastGeneratedFollowUpModel = new GenerateFollowUpTable(myDatabase).getGenerateFollowUpLast(appSession.getUserId(), strProjectId, strActivityId, strSubjectId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FollowUpConfigurationModel repeatFollow = new FollowUpConfigurationModel();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // The repeat uses the configuration of the last generated follow-up's
                            // form.
                            repeatFollow = new FollowUpConfigurationTable(myDatabase).getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, lastGeneratedFollowUpModel.form_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        GenerateFollowUpModel generateFollowUpModelNew = new GenerateFollowUpModel();
                        if (lastGeneratedFollowUpModel.count_no != null && !lastGeneratedFollowUpModel.count_no.equalsIgnoreCase("")) {
                            generateFollowUpModelNew.count_no = String.valueOf(Integer.parseInt(lastGeneratedFollowUpModel.count_no) + 1);
                        } else {
                            generateFollowUpModelNew.count_no = "1";
                        }
                        generateFollowUpModelNew.status = "0";
                        generateFollowUpModelNew.generateId = "";
                        generateFollowUpModelNew.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                        generateFollowUpModelNew.subject = strSubjectId;
                        generateFollowUpModelNew.stakeholder_id = strStakeHolderId;
                        generateFollowUpModelNew.form_id = repeatFollow.form_id;
                        generateFollowUpModelNew.passed = "0";
                        // Period, Date and unlisted types end allowed_days after today. Plan first
                        // moves the start forward by the single plan row's occurance_no_of_days
                        // and then adds allowed_days.
                        if (repeatFollow.followup_setting_type.equalsIgnoreCase("Period")) {
                            generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(repeatFollow.allowed_days));
                        } else if (repeatFollow.followup_setting_type.equalsIgnoreCase("Date")) {
                            generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(repeatFollow.allowed_days));
                        } else if (repeatFollow.followup_setting_type.equalsIgnoreCase("Plan")) {
                            FollowUpPlanSettingModel followUpPlanSettingModel = null;
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                followUpPlanSettingModel = new FollowUpPlanSettingTable(myDatabase).getFollowUpPlanSettingSingle(appSession.getUserId(), strSubjectId, repeatFollow.form_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (followUpPlanSettingModel != null) {
                                generateFollowUpModelNew.start_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(followUpPlanSettingModel.occurance_no_of_days));
                            }
                            generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(repeatFollow.allowed_days));
                        } else {
                            generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(repeatFollow.allowed_days));
                        }
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                            // The repeat is stored without a past-date check. Only an existing row
                            // for the same stakeholder, form and start date prevents it.
                            if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, repeatFollow.form_id, generateFollowUpModelNew.start_date)) {
                                generateFollowUpTable.insertSingleTable(generateFollowUpModelNew, appSession.getUserId(),
                                        strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Follow-up form settings link an option of a question in this form to an action.
            // Action "1" schedules a follow-up of followup_form_id, and action "2" stops
            // follow-ups for this form.
            List<FollowUpFormSettingModel> followUpFormSettingList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Settings are read for this subject and form. A failed read leaves the list
                // empty, and then no action runs.
                followUpFormSettingList = new FollowUpSettingTable(myDatabase).getFollowUpFormSetting(appSession.getUserId(), strSubjectId, strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (FormQuestionDbModel formQuestionDbModel : dataList) {
                for (FollowUpFormSettingModel followUpFormSettingModel : followUpFormSettingList) {
                    if (followUpFormSettingModel.question_id != null && followUpFormSettingModel.question_id.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                        if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0) {
                            for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                // The whole stored answer must equal one option's value, so a
                                // combined multi-select answer such as "A§B" matches no option and
                                // triggers nothing.
                                if (formQuestionDbModel.answer != null && formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value) &&
                                        followUpFormSettingModel.option_id.equalsIgnoreCase(optionsModel.key)) {
                                    if (followUpFormSettingModel.followup_action != null && followUpFormSettingModel.followup_action.equalsIgnoreCase("1")) {
                                        try {
                                            FollowUpConfigurationModel followUpConfigurationModel1 = new FollowUpConfigurationModel();
                                            FollowUpConfigurationModel followUpConfigurationModel2 = new FollowUpConfigurationModel();
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                // Configuration of the target form, and below it the
                                                // generated follow-up this stakeholder already has
                                                // for that form, if any.
                                                followUpConfigurationModel1 = new FollowUpConfigurationTable(myDatabase).getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, followUpFormSettingModel.followup_form_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            GenerateFollowUpModel generateFollowUpModel1 = new GenerateFollowUpModel();
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                generateFollowUpModel1 = new GenerateFollowUpTable(myDatabase).getGenerateFollowUpByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, followUpFormSettingModel.followup_form_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // When the target form already has a generated
                                            // follow-up with a start date, the next one in that
                                            // series is scheduled through generatedPassedSwitch
                                            // using the target form's configuration.
                                            if (generateFollowUpModel1 != null && generateFollowUpModel1.start_date != null && followUpConfigurationModel1 != null) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    followUpConfigurationModel2 = new FollowUpConfigurationTable(myDatabase).getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, generateFollowUpModel1.form_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                generatedPassedSwitch(generateFollowUpModel1, followUpConfigurationModel2);
                                            } else {
                                                // Otherwise the first follow-up of the target form
                                                // is built with count "1". reference_form_id and
                                                // reference_id link it back to this form and
                                                // generate id.
                                                GenerateFollowUpModel generateFollowUpModelNew = new GenerateFollowUpModel();
                                                generateFollowUpModelNew.count_no = "1";
                                                generateFollowUpModelNew.status = "0";
                                                generateFollowUpModelNew.generateId = "";
                                                generateFollowUpModelNew.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                generateFollowUpModelNew.subject = strSubjectId;
                                                generateFollowUpModelNew.stakeholder_id = strStakeHolderId;
                                                generateFollowUpModelNew.form_id = followUpFormSettingModel.followup_form_id;
                                                generateFollowUpModelNew.passed = "0";
                                                generateFollowUpModelNew.reference_form_id = strFormId;
                                                generateFollowUpModelNew.reference_id = strGenerateId;
                                                // Period starts one interval after today, Date
                                                // starts today, and Plan starts after the plan row's
                                                // day count. Every type ends allowed_days after its
                                                // start.
                                                if (followUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Period")) {
                                                    generateFollowUpModelNew.start_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, CommonUtils.getIntervalDays(followUpConfigurationModel1.interval_type));
                                                    generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                                                } else if (followUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Date")) {
                                                    generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                                                } else if (followUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Plan")) {
                                                    FollowUpPlanSettingModel followUpPlanSettingModel = null;
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        followUpPlanSettingModel = new FollowUpPlanSettingTable(myDatabase).getFollowUpPlanSettingSingle(appSession.getUserId(), strSubjectId, followUpFormSettingModel.followup_form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (followUpPlanSettingModel != null) {
                                                        generateFollowUpModelNew.start_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(followUpPlanSettingModel.occurance_no_of_days));
                                                    }
                                                    generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                                                } else {
                                                    generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                                                }
                                                // A follow-up whose start isPastDate reports as past
                                                // is dropped. Otherwise it is stored unless a
                                                // duplicate exists, and the stop record for the
                                                // target form and stakeholder is deleted.
                                                if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModelNew.start_date)) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                        if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpFormSettingModel.followup_form_id, generateFollowUpModelNew.start_date)) {
                                                            generateFollowUpTable.insertSingleTable(generateFollowUpModelNew, appSession.getUserId(),
                                                                    strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        new StopFollowUpTable(myDatabase).delete(appSession.getUserId(), strSubjectId, strStakeHolderId, followUpFormSettingModel.followup_form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (followUpFormSettingModel.followup_action != null && followUpFormSettingModel.followup_action.equalsIgnoreCase("2")) {
                                        // A stop record for this form and stakeholder. It takes
                                        // the reference form id of the generated follow-up being
                                        // answered when that follow-up has one.
                                        FollowStopModel followStopModel = new FollowStopModel();
                                        followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                                        followStopModel.stakeholder_id = strStakeHolderId;
                                        followStopModel.subject_id = strSubjectId;
                                        followStopModel.form_id = strFormId;
                                        followStopModel.user_id = appSession.getUserId();
                                        followStopModel.role = appSession.getRoleId();
                                        GenerateFollowUpModel generateFollowUpModel = null;
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            generateFollowUpModel = new GenerateFollowUpTable(myDatabase).getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, strGenerateId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (generateFollowUpModel != null) {
                                            if (generateFollowUpModel.reference_form_id != null) {
                                                followStopModel.reference_form_id = generateFollowUpModel.reference_form_id;
                                            }
                                        }
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            new StopFollowUpTable(myDatabase).insertTableSingle(followStopModel, appSession.getUserId(),
                                                    strProjectId, strActivityId, strSubjectId, "0");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // After a stop action no further option of this question
                                        // is examined. A setting with any other action moves on to
                                        // the next option, and after a schedule action the break
                                        // below ends the option loop.
                                        break;
                                    } else {
                                        continue;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // The stakeholder is looked up among pending stakeholders first and then among
            // completed ones. The result is passed to tracking generation.
            StakeHolderListModel stakeHolderListModel = null;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                stakeHolderListModel = new PendingStakeHolderListTable(myDatabase).getOnePendingStakeHoldersBy(strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (stakeHolderListModel == null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                stakeHolderListModel = new CompletedStakeholderListTable(myDatabase).getOneCompletedStakeHoldersById(strStakeHolderId);
            }
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Tracking forms are generated only when a tracking setting exists for this user, role
            // and form.
            if (new TrackingActiveDeactiveSettingTable(myDatabase).getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId) != null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new GenerateTrackingFormUtils(mContext, myDatabase).generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), stakeHolderListModel, strFormId);
            }
        }

        // After two seconds the saved message shows, the dialog closes and the confirmation screen
        // opens with request code 6. Its result comes back through the else branch of
        // onActivityResult.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Intent intent = new Intent(FollowUpActivity.this, FormConfirmationActivity.class);
                intent.putExtra("stakeholder_id", strStakeHolderId);
                startActivityForResult(intent, 6);
            }
        }, 2000);
    }


    /**
     * Builds the online submission from the stored rows and posts it with status "completed".
     * Image, audio and signature answers are file paths, sent only when the file is under 2 × 1024
     * × 1024 = 2,097,152 bytes, so a 3,000,000-byte photo goes out as "". A failed size lookup
     * also blanks the answer.
     */
    private void setOnlineData(List<FormQuestionDbModel> arlForm) {
        List<AnswerFormData> survey_detail = new ArrayList<>();
        if (arlForm.size() > 0) {
            for (int arlPos = 0; arlPos < arlForm.size(); arlPos++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arlForm.get(arlPos).questionId;
                answerFormData.question_key = arlForm.get(arlPos).questionKey;
                answerFormData.question_title = arlForm.get(arlPos).questionTitle;
                answerFormData.question_type = arlForm.get(arlPos).questionType;
                if (arlForm.get(arlPos).questionType.equalsIgnoreCase("image") ||
                        arlForm.get(arlPos).questionType.equalsIgnoreCase("audio") || arlForm.get(arlPos).questionType.equalsIgnoreCase("signature")) {
                    try {
                        double file = CommonUtils.getFileSizeInBytes(arlForm.get(arlPos).answer);
                        if (file < 2 * 1024 * 1024)
                            answerFormData.question_answer = arlForm.get(arlPos).answer;
                        else
                            answerFormData.question_answer = "";

                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (arlForm.get(arlPos).questionType.equalsIgnoreCase("video") || arlForm.get(arlPos).questionType.equalsIgnoreCase("file")) {
                    try {
                        double file = CommonUtils.getFileSizeInBytes(arlForm.get(arlPos).answer);
                        if (file > 2)
                            answerFormData.question_answer = arlForm.get(arlPos).answer;
                        else
                            answerFormData.question_answer = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (arlForm.get(arlPos).questionType.equalsIgnoreCase("MultipleFields")) {
                    // MultipleFields answers are read only from the JSON array in the row's
                    // answer, each item a JSON object string. Sub-answers follow the same media
                    // rules as top-level answers.
                    String strMultiField = arlForm.get(arlPos).answer;
                    try {
                        List<String> menuList1 = new Gson().fromJson(strMultiField, ArrayList.class);
                        for (int multiPos = 0; multiPos < menuList1.size(); multiPos++) {
                            JsonObject jsonArray = new Gson().fromJson(menuList1.get(multiPos), JsonObject.class);
                            AnswerForm answer_form = new AnswerForm();
                            answer_form.question_id = jsonArray.get("question_id").getAsString();
                            answer_form.question_key = jsonArray.get("question_key").getAsString();
                            answer_form.question_title = jsonArray.get("question_title").getAsString();
                            answer_form.question_type = jsonArray.get("question_type").getAsString();
                            if (answer_form.question_type.equalsIgnoreCase("image") ||
                                    answer_form.question_type.equalsIgnoreCase("audio") || answer_form.question_type.equalsIgnoreCase("signature")) {
                                try {
                                    double file = CommonUtils.getFileSizeInBytes(jsonArray.get("question_answer").getAsString());
                                    if (file < 2 * 1024 * 1024)
                                        answer_form.question_answer = jsonArray.get("question_answer").getAsString();
                                    else
                                        answer_form.question_answer = "";

                                } catch (Exception e) {
                                    answer_form.question_answer = "";
                                    e.printStackTrace();
                                }
                            } else if (answer_form.question_type.equalsIgnoreCase("video") || answer_form.question_type.equalsIgnoreCase("file")) {
                                try {
                                    double file = CommonUtils.getFileSizeInBytes(jsonArray.get("question_answer").getAsString());
                                    if (file > 2)
                                        answer_form.question_answer = jsonArray.get("question_answer").getAsString();
                                    else
                                        answer_form.question_answer = "";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                answer_form.question_answer = jsonArray.get("question_answer").getAsString();

                            }

                            answerFormData.multifield_answer.add(answer_form);
                        }
                        Log.e("Data", arlForm.get(arlPos).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every other type sends its answer, or "" when the answer is null.
                    answerFormData.question_answer = arlForm.get(arlPos).answer != null ? arlForm.get(arlPos).answer : "";
                }
                survey_detail.add(answerFormData);
            }

        }
        // The status is "completed"; the response handler in submitFormAPI decides what happens
        // next.
        submitFormAPI(survey_detail, "completed");
    }

    /**
     * Fills the question card: background by type, title, question image, instructions and the
     * add-more buttons. When b is true it also builds the answer view through setView; callers
     * pass false when they rebuild add-more views themselves.
     */
    private void setValueToScreen(FormQuestionDbModel objFormQues, boolean b) {
        binding.tvQuesKey.setVisibility(View.GONE);
        // Label questions get the bisque background, all others the white one.
        if (objFormQues.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        // When the title has an embedded drawable, the text comes from CommonUtils.firstString and
        // secondString and one character is covered by the image: the last character of
        // firstString, or index 0 when firstString is empty. Otherwise the HTML title is shown as
        // plain text with double line breaks removed.
        if (CommonUtils.getDrawable(this, objFormQues.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, objFormQues.questionTitle));
            SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannable.setSpan(imageSpan, 0, 1, 0);
            }
            binding.tvQuestionTitle.setText(spannable);
        } else {
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(objFormQues.questionTitle)).replaceAll("\n\n", ""));
        }
        binding.tvQuestionTitle.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));
        if (objFormQues.questionImage != null && objFormQues.questionImage.length() > 0) {
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AllDownloadedImageTable objAllDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                // Question images load from the local copy recorded in AllDownloadedImageTable. A
                // failed lookup is printed and the image view keeps what it showed before.
                Picasso.with(mContext).load("file://" + objAllDownloadedImageTable.getLocalImage(objFormQues.questionImage)).into(binding.ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (objFormQues.helptext != null) {
            if (objFormQues.helptext.instruction != null && objFormQues.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(this, objFormQues.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, objFormQues.helptext.instruction));
                    SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannable.setSpan(imageSpan, 0, 1, 0);
                    }
                    binding.tvInstruction.setText(spannable);
                } else {
                    // Plain instructions are rendered from HTML and trimmed.
                    binding.tvInstruction.setText(Html.fromHtml(objFormQues.helptext.instruction).toString().trim());
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }
            // This check runs after the instruction text check, so tvInst's final visibility
            // follows the file: with instruction text but no file, tvInst is hidden.
            if (objFormQues.helptext.instruction_file != null && objFormQues.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AllDownloadedImageTable objAllDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                    Picasso.with(mContext).load("file://" + objAllDownloadedImageTable.getLocalImage(objFormQues.helptext.instruction_file)).into(binding.ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }
        // Only questions whose multiple_answers is "1" show the add and remove buttons.
        if (objFormQues.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }
        if (b) {
            setView(objFormQues, false);
        }
    }

    /**
     * Builds the answer view. With isAddMore false it replaces the answer area; with true it
     * appends another copy with a 10-pixel top margin and records it in addMoreResponse. For
     * MultipleFields it also rebuilds the sub-field area with five views per sub-question: title,
     * image, instruction, instruction image and input. That is why the remove button takes five
     * children at a time. A CustomException from the factory shows in an alert.
     */
    private void setView(FormQuestionDbModel arlUpdatedAnswersList, boolean isAddMore) {
        /**
         * show selected question option
         */
        try {
            // Validator and view are both built for this question. validationOfAllView and
            // viewGroup are fields, so the latest call decides what Next validates.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, arlUpdatedAnswersList);
            viewGroup = getViewOnType.getView(arlUpdatedAnswersList);
            if (isAddMore) {
                LinearLayout.LayoutParams llpName = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                llpName.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(llpName);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);
            if (arlUpdatedAnswersList.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpMultifieldAnswerTable objMultiAnswer = new FollowUpMultifieldAnswerTable(myDatabase);
                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();
                // Sub-question rows are loaded for this question and stakeholder without a
                // generate id, then given replacement, autofill and logic settings like top-level
                // rows.
                arlDBMultiQuestionsList.addAll(objMultiAnswer.getAllQuestionAnswerList(appSession.getUserId(), arlUpdatedAnswersList.questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                if (arlDBMultiQuestionsList.size() > 0) {
                    for (int ma = 0; ma < arlDBMultiQuestionsList.size(); ma++) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        QuestionTitleReplacementTable objQuestionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        arlDBMultiQuestionsList.get(ma).replacement_setting_data.addAll(objQuestionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(ma).questionId));

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        AutoFillQuestionTable objAutoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        arlDBMultiQuestionsList.get(ma).autofill_setting_data.addAll(objAutoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(ma).questionId));

                        LogicModel object = new LogicModel();
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormSkipPatternTable objFormSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        object.form_skip_pattern = objFormSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(ma).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ValidationConditionTable objValidationConditionTable = new ValidationConditionTable(myDatabase);
                        object.validation_conditions = objValidationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(ma).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FieldSkipPatternTable objFieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        object.field_skip_pattern = objFieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(ma).questionId);
                        arlDBMultiQuestionsList.get(ma).logic = object;
                    }
                }
                int iCount = 0;
                for (FormQuestionDbModel objFormQues : arlDBMultiQuestionsList) {
                    iCount++;
                    TextView tvMultiTitle = new TextView(mContext);
                    TextView tvMultiInst = new TextView(mContext);
                    ImageView ivMultiImage = new ImageView(mContext);
                    ImageView ivMultiInstImage = new ImageView(mContext);
                    // Sub-question titles and instructions follow the same drawable and HTML rules
                    // as the main title.
                    if (CommonUtils.getDrawable(this, objFormQues.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, objFormQues.questionTitle));
                        SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spannable.setSpan(imageSpan, 0, 1, 0);
                        }
                        tvMultiTitle.setText(spannable);
                    } else {
                        tvMultiTitle.setText(String.valueOf(Html.fromHtml(objFormQues.questionTitle)).replaceAll("\n\n", ""));
                    }
                    tvMultiTitle.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));
                    if (objFormQues.questionImage != null && objFormQues.questionImage.length() > 0) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllDownloadedImageTable objAllDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            Picasso.with(mContext).load("file://" + objAllDownloadedImageTable.getLocalImage(objFormQues.questionImage)).into(ivMultiImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (objFormQues.helptext != null) {
                        if (objFormQues.helptext.instruction != null && objFormQues.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(this, objFormQues.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, objFormQues.helptext.instruction));
                                SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannable.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannable.setSpan(imageSpan, 0, 1, 0);
                                }
                                tvMultiInst.setText(spannable);
                            } else {
                                tvMultiInst.setText(Html.fromHtml(objFormQues.helptext.instruction).toString().trim());
                            }
                        }
                        if (objFormQues.helptext.instruction_file != null && objFormQues.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                AllDownloadedImageTable objAllDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                                Picasso.with(mContext).load("file://" + objAllDownloadedImageTable.getLocalImage(objFormQues.helptext.instruction_file)).into(ivMultiInstImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, objFormQues);
                    viewGroup = getViewOnType.getView(objFormQues);
                    // Input views get ids 1001, 1002 and so on in sub-question order, restarting
                    // on every call. Next finds them again with findViewById, using the id saved
                    // in arlDBMultiAnswerList.
                    viewGroup.setId(iCount + 1000);


                    // Titles and instructions use 15 sp text and a 15-pixel top margin from one
                    // shared LayoutParams object.
                    tvMultiTitle.setTextSize(15);
                    LinearLayout.LayoutParams llpName = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    llpName.setMargins(0, 15, 0, 0);
                    tvMultiTitle.setLayoutParams(llpName);
                    tvMultiInst.setTextSize(15);
                    tvMultiInst.setLayoutParams(llpName);
                    // The five views go in a fixed order, with the input view last. The remove
                    // button relies on that order when it deletes the last five children.
                    binding.llMultiField.addView(tvMultiTitle);
                    binding.llMultiField.addView(ivMultiImage);
                    binding.llMultiField.addView(tvMultiInst);
                    binding.llMultiField.addView(ivMultiInstImage);
                    binding.llMultiField.addView(viewGroup);
                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    // The id is stored as a string with any minus sign removed, and
                    // Integer.parseInt turns it back into an id for the lookup.
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = objFormQues;
                    formAnswerDbModel.multiFieldId = arlUpdatedAnswersList.questionId;

                    // Every rendered sub-field is recorded, including those from earlier questions
                    // and earlier renders, so readers must filter by multiFieldId.
                    arlDBMultiAnswerList.add(formAnswerDbModel);
                    if (isAddMore) {
                        // Added only when some stored entry belongs to another multi-field question
                        boolean flag = false;
                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel data : tempDBMultiAnswerList) {
                                if (!data.multiFieldId.equalsIgnoreCase(arlUpdatedAnswersList.questionId)) {
                                    flag = true;
                                }
                            }
                            if (!flag) {
                                continue;
                            } else {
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
        } catch (CustomException e) {
            CommonUtils.showAlert(this, e.toString());
        }
    }

    /*Fill Question Parent Details*/
    private void settingFormQuestion(FormQuestionDbModel questionDetails) {

        // Resolves the values shown before the question's view is built: title and option token
        // replacement, then autofill, then a computed answer chosen by type. Level, relational and
        // unlisted types return before the last line, so only score, dynamic-query,
        // calculated-field and equation-based questions have their answer overwritten there. Each
        // answer source is looked up by reference form type and this stakeholder.
        String strReferenceAnswer = "";

        // Replacement runs only when replacement_setting is "1"; its details are looked up by form
        // and question id.
        if (!TextUtils.isEmpty(questionDetails.replacement_setting) && questionDetails.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel strReplaceModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReplaceModel = new QuestionTitleReplacementTable(myDatabase).getTitleReplaceMentDetails(strFormId, questionDetails.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reference answers for replacement are read by form type. An unlisted type leaves the
            // reference answer empty, which turns both replacements off.
            if (strReplaceModel != null) {
                if (strReplaceModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    strReferenceAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),
                            strReplaceModel.replace_question_id, strReplaceModel.replacement_form_id, strStakeHolderId);
                } else if (strReplaceModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                            appSession.getUserId(), strReplaceModel.replace_question_id, strReplaceModel.replacement_form_id, strStakeHolderId,
                            appSession.getUserLanguageId());
                } else if (strReplaceModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(
                            appSession.getUserId(),
                            strReplaceModel.replace_question_id, strReplaceModel.replacement_form_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (strReplaceModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(
                            appSession.getUserId(), strReplaceModel.replace_question_id, strReplaceModel.replacement_form_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (strReplaceModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                            appSession.getUserId(), strReplaceModel.replace_question_id, strReplaceModel.replacement_form_id,
                            strStakeHolderId);
                } else if (strReplaceModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                            appSession.getUserId(), strReplaceModel.replace_question_id, strReplaceModel.replacement_form_id,
                            strStakeHolderId);
                }

                if (!TextUtils.isEmpty(questionDetails.title_replacement) && questionDetails.title_replacement.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(strReferenceAnswer)) {
                        // replaceAll treats replace_token as a regular expression and the
                        // reference answer as a replacement string, so a $ or a backslash in the
                        // answer is interpreted rather than copied.
                        String labelQuestion = questionDetails.questionTitle.replaceAll(strReplaceModel.replace_token, strReferenceAnswer);
                        questionDetails.questionTitle = labelQuestion;

                    }
                }
                // Option replacement edits the option objects in place and keeps their order. The
                // token is replaced in both the shown value and the key.
                if (!TextUtils.isEmpty(questionDetails.option_replacement) && questionDetails.option_replacement.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(strReferenceAnswer)) {
                        List<OptionsModel> optionsList = new ArrayList<>();
                        if (questionDetails.options.size() > 0) {
                            for (int i = 0; i < questionDetails.options.size(); i++) {
                                OptionsModel optionsModel = questionDetails.options.get(i);
                                String value = optionsModel.value.replaceAll(strReplaceModel.replace_token, strReferenceAnswer);
                                String key = optionsModel.key.replaceAll(strReplaceModel.replace_token, strReferenceAnswer);
                                optionsModel.value = value;
                                optionsModel.key = key;
                                optionsList.add(optionsModel);
                            }
                            questionDetails.options.clear();
                            questionDetails.options.addAll(optionsList);

                        }

                    }
                }
            }

        }
        // Autofill uses the referenced form's answer when it is non-empty. Otherwise it uses a
        // stored autofill answer for this subject and stakeholder, and when both are empty the
        // question keeps its answer.
        if (!TextUtils.isEmpty(questionDetails.autofill_setting) && questionDetails.autofill_setting.equalsIgnoreCase("1")) {

            ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                autoFillModel = new AutoFillQuestionTable(myDatabase).getAutoFillData(strFormId, questionDetails.questionId);


            } catch (Exception e) {
                e.printStackTrace();
            }
            if (autoFillModel != null) {
                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(
                            appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                            appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, strStakeHolderId,
                            appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(
                            appSession.getUserId(),
                            autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, appSession.getUserLanguageId(),
                            strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(
                            appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                            appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id,
                            strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                            appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, strStakeHolderId);
                } else {
                    strReferenceAnswer = "";
                }

                if (!TextUtils.isEmpty(strReferenceAnswer) && strReferenceAnswer != null) {
                    questionDetails.answer = strReferenceAnswer;
                } else {
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        String autoFillAnswer = new AutofillFormAnswerDetailsTable(myDatabase).
                                getAutoFillAnswer(appSession.getUserId(), strSubjectId, autoFillModel.reference_form_id, autoFillModel.reference_question_id, strStakeHolderId);
                        if (!TextUtils.isEmpty(autoFillAnswer) && autoFillAnswer != null) {
                            questionDetails.answer = autoFillAnswer;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

        }


        // Level questions: each level setting with a non-empty reference answer adds "true" plus
        // its operator when the answer equals option_answer, or "false" when it does not. A match
        // with operator AND followed by a mismatch gives ["true", "AND", "false"].
        // CommonUtils.getLevelCal evaluates the list: true sets the answer to the first level's
        // name, false to "No level.", and an error to "". Without usable reference answers the
        // answer is left unchanged.
        if (questionDetails.questionType.equalsIgnoreCase("level")) {

            // level

            List<LevelModel> levelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Level settings are read for the question's own form id.
                levelList.addAll(new LevelSettingTable(myDatabase).getLevelSetting(appSession.getUserId(), questionDetails.formId));

            } catch (Exception e) {
                e.printStackTrace();
            }

            List<String> booleanList = new ArrayList<>();
            if (levelList.size() > 0) {
                for (LevelModel levelModel : levelList) {
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        strReferenceAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        strReferenceAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                                appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId,
                                appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        strReferenceAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(
                                appSession.getUserId(),
                                levelModel.question_id, levelModel.form_id,
                                appSession.getUserLanguageId(),
                                strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        strReferenceAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(
                                appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                                appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                                appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                strStakeHolderId);
                    } else {
                        strReferenceAnswer = "";
                    }


                    if (!TextUtils.isEmpty(strReferenceAnswer) && strReferenceAnswer != null) {
                        if (strReferenceAnswer.equalsIgnoreCase(levelModel.option_answer.trim())) {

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
                    if (booleanList.size() > 0) {

                        boolean isLevel = CommonUtils.getLevelCal(booleanList);
                        if (isLevel) {
                            questionDetails.answer = levelList.get(0).level_name;
                        } else {
                            questionDetails.answer = "No level.";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    questionDetails.answer = "";
                }
            }
            return;
        } else if (questionDetails.questionType.equalsIgnoreCase("score")) {


            //score
            List<FormQuestionDbModel> questionAnswerList = new ArrayList<>();
            // Score questions add up option scores across the answered questions chosen by
            // score_preference. An answer "A§C" with scores A=2 and C=5 adds 7, and the total
            // becomes the answer as a string.
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            questionAnswerList.addAll(new FollowUpQuestionAnswerTable(myDatabase).getAllQuestionAnswerListWithIn(
                    appSession.getUserId(),
                    strProjectId,
                    strActivityId,
                    strSubjectId, strFormId,
                    appSession.getUserLanguageId(), strStakeHolderId,
                    questionDetails.score_preference, strGenerateId));

            //Setting All Logic Data
            for (int i = 0; i < questionAnswerList.size(); i++) {

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable questionTitleReplacement = new QuestionTitleReplacementTable(myDatabase);
                questionAnswerList.get(i).replacement_setting_data.addAll(questionTitleReplacement.getFormTitle(appSession.getUserId(), questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                questionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));


                //Set Logic Master
                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId);

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId);


                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId);


                questionAnswerList.get(i).logic = logicModel;

            }

            //Score Calculation


            int scoreValue = 0;
            // Only questions that have options and a non-empty answer count.
            for (FormQuestionDbModel questionItem : questionAnswerList) {
                if (questionItem.options != null && questionItem.options.size() > 0 && !TextUtils.isEmpty(questionItem.answer)) {
                    String[] answerArray = questionItem.answer.split("§");
                    if (answerArray.length > 0) {
                        for (String key : answerArray) {
                            for (OptionsModel optionsModel : questionItem.options) {
                                // Options match by value, ignoring case. Options without a score
                                // add nothing, and a non-numeric score is not caught in this
                                // method.
                                if (key.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        scoreValue += Integer.parseInt(optionsModel.score);
                                    }
                                }
                            }
                        }
                    } else {
                        for (OptionsModel optionsModel : questionItem.options) {
                            if (questionItem.answer.equalsIgnoreCase(optionsModel.value)) {
                                if (!TextUtils.isEmpty(optionsModel.score)) {
                                    scoreValue += Integer.parseInt(optionsModel.score);
                                }
                            }
                        }
                    }
                }

            }
            strReferenceAnswer = String.valueOf(scoreValue);

        } else if (!TextUtils.isEmpty(questionDetails.dynamic_query) && questionDetails.dynamic_query.equalsIgnoreCase("1")) {

            // Dynamic-query questions read a from answer and a to answer by form type and combine
            // them by dynamic_query_function into a date difference, an age or one part of a date.
            // The placeholder 99-99-9999 on a needed side returns early and leaves the answer as
            // it was.
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                dynamicQueryModel = new DynamicQuerySettingTable(myDatabase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, questionDetails.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String fromReferenceQuestion = "", toReferenceQuestion = "";

            // An unlisted form type leaves the matching reference as "".
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                fromReferenceQuestion = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(
                        appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                fromReferenceQuestion = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                        appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId,
                        appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                fromReferenceQuestion = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(
                        appSession.getUserId(),
                        dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id,
                        appSession.getUserLanguageId(),
                        strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                fromReferenceQuestion = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(
                        appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, appSession.getUserLanguageId(),
                        strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                fromReferenceQuestion = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                        appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                fromReferenceQuestion = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),
                        dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId);
            }

            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                toReferenceQuestion = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(
                        appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                toReferenceQuestion = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                        appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId,
                        appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                toReferenceQuestion = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(
                        appSession.getUserId(),
                        dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(),
                        strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                toReferenceQuestion = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(
                        appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, appSession.getUserLanguageId(),
                        strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                toReferenceQuestion = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                        appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                toReferenceQuestion = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),
                        dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId);
            }

            // date_diff needs both dates. Either one null or equal to the placeholder returns
            // without changing the answer.
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (fromReferenceQuestion != null && toReferenceQuestion != null) {
                    if (!fromReferenceQuestion.equalsIgnoreCase("99-99-9999") && !toReferenceQuestion.equalsIgnoreCase("99-99-9999"))

                        strReferenceAnswer = DynamicCalculationForFormUtil.getDateBetweenDates(fromReferenceQuestion, toReferenceQuestion);
                    else
                        return;
                } else {
                    return;
                }

            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // age uses both dates when both are usable. With only the from date it measures up
                // to now, passed as milliseconds in a string, and with neither it returns.
                if (toReferenceQuestion != null && !toReferenceQuestion.equalsIgnoreCase("99-99-9999")
                        && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))
                    strReferenceAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromReferenceQuestion, toReferenceQuestion);
                else if (fromReferenceQuestion != null && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))
                    strReferenceAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromReferenceQuestion, String.valueOf(System.currentTimeMillis()));
                else
                    return;
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date read just the from answer.
                if (fromReferenceQuestion != null) {
                    if (!fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))

                        strReferenceAnswer = DynamicCalculationForFormUtil.getYearFromDate(fromReferenceQuestion);
                    else
                        return;
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (fromReferenceQuestion != null) {

                    if (!fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))

                        strReferenceAnswer = DynamicCalculationForFormUtil.getMonthFromDate(fromReferenceQuestion);
                    else
                        return;
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (fromReferenceQuestion != null) {
                    if (!fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))


                        strReferenceAnswer = DynamicCalculationForFormUtil.getDayFromDate(fromReferenceQuestion);
                    else
                        return;
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                // age_in_month and age_in_year follow the same fallback to now as age.
                if (toReferenceQuestion != null && !toReferenceQuestion.equalsIgnoreCase("99-99-9999") && fromReferenceQuestion != null && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999")) {
                    strReferenceAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(fromReferenceQuestion, toReferenceQuestion);
                } else if (fromReferenceQuestion != null && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))
                    strReferenceAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(fromReferenceQuestion, String.valueOf(System.currentTimeMillis()));
                else
                    return;
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (toReferenceQuestion != null && !toReferenceQuestion.equalsIgnoreCase("99-99-9999") && fromReferenceQuestion != null && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))

                    strReferenceAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromReferenceQuestion, toReferenceQuestion);
                else if (fromReferenceQuestion != null && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))
                    strReferenceAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromReferenceQuestion, String.valueOf(System.currentTimeMillis()));
                else
                    return;
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                // age_in_days falls back to now when the to date is missing or is the placeholder.
                if (toReferenceQuestion != null && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999") && !toReferenceQuestion.equalsIgnoreCase("99-99-9999"))

                    strReferenceAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(fromReferenceQuestion, toReferenceQuestion);
                else if (!fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))

                    strReferenceAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(fromReferenceQuestion, String.valueOf(System.currentTimeMillis()));
                else
                    return;
            } else {
                // Any other function name returns and leaves the answer unchanged.
                return;
            }

        } else if (questionDetails.questionType.equalsIgnoreCase("calculated-field")) {


            //calculated_field
            List<CalculatedModel> calList = new ArrayList<>();

            // Calculated fields fold each configured source into a running value. Date sources go
            // through calculateCalendar starting from "", the others through calculateMath
            // starting from 0, each using the row's operator and value_to_be_added. If any date
            // was produced it becomes the answer; otherwise the number does.
            try {

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                calList.addAll(new CalculatedFieldTable(myDatabase)
                        .getAllDetailsByQuestionId(appSession.getUserId(), strFormId, questionDetails.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            int sum = 0;
            String date = "";
            for (CalculatedModel calculatedModel : calList) {


                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    // Sources here are read by question id and stakeholder only, without the
                    // reference form id.
                    strReferenceAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(
                            appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(
                            appSession.getUserId(),
                            calculatedModel.cal_question_id, appSession.getUserLanguageId(),
                            strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(
                            appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(),
                            strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(
                            appSession.getUserId(),
                            calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(
                            appSession.getUserId(),
                            calculatedModel.cal_question_id, strStakeHolderId);
                } else {
                    strReferenceAnswer = "";
                }
                // A date source holding the placeholder 99-99-9999 is skipped and leaves the
                // running date unchanged.
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strReferenceAnswer != null) {
                        if (!strReferenceAnswer.equalsIgnoreCase("99-99-9999"))
                            date = DynamicCalculationForFormUtil.calculateCalendar(date, calculatedModel.operator, strReferenceAnswer, calculatedModel.value_to_be_added);
                    }
                } else {

                    sum = DynamicCalculationForFormUtil.calculateMath(sum, calculatedModel.operator, strReferenceAnswer, calculatedModel.value_to_be_added);

                }
            }
            strReferenceAnswer = !TextUtils.isEmpty(date) ? date.trim() : String.valueOf(sum);

        } else if (questionDetails.questionType.equalsIgnoreCase("equation_based")) {
            // Equation-based questions: each Q_ token names a question of this form. With answers
            // 4 for Q_12 and 6 for Q_15, "Q_12 + Q_15" becomes "4 + 6", and
            // EvaluateString.evaluate gives the result. Tokens with no answer stay in the text.
            String equation = questionDetails.equation;
            // The token is Q_ followed by letters, digits or underscores, taken as long as
            // possible.
            Pattern pattern = Pattern.compile("Q_\\w+");
            Matcher matcher = pattern.matcher(equation);
            while (matcher.find()) {
                String questionId = matcher.group().replace("Q_", "");
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                // Answers are read for this form, stakeholder and generate id.
                String answerOfQuestionId = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), questionId, strFormId, strStakeHolderId, strGenerateId);
                if (answerOfQuestionId != null && !answerOfQuestionId.equalsIgnoreCase(""))
                    equation = equation.replace("Q_" + questionId, answerOfQuestionId);
            }

            strReferenceAnswer = String.valueOf(EvaluateString.evaluate(equation));
        } else if (questionDetails.relational_field != null && questionDetails.relational_field.equalsIgnoreCase("1")) {
            //its use for only single relation
            ReplacementAutoFillModel strReplaceModel = new ReplacementAutoFillModel();
            // Relational fields do not set answer. They set relationalDummyAnswer to the key of
            // the option, on the referenced question, whose value equals the reference answer.
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReplaceModel = new RelationQuestionTable(myDatabase).getTitleReplaceMentDetails(strFormId, questionDetails.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reference answer is read by question id and stakeholder; an unlisted form type
            // gives "".
            if (strReplaceModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReferenceAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(), strReplaceModel.reference_question_id, strStakeHolderId);
            } else if (strReplaceModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReferenceAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(
                        appSession.getUserId(), strReplaceModel.reference_question_id,
                        appSession.getUserLanguageId(), strStakeHolderId);
            } else if (strReplaceModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReferenceAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(
                        appSession.getUserId(), strReplaceModel.reference_question_id,
                        appSession.getUserLanguageId(), strStakeHolderId);
            } else if (strReplaceModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReferenceAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(
                        appSession.getUserId(), strReplaceModel.reference_question_id, appSession.getUserLanguageId(),
                        strStakeHolderId);
            } else if (strReplaceModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(
                        appSession.getUserId(),
                        strReplaceModel.reference_question_id, strStakeHolderId);
            } else if (strReplaceModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(
                        appSession.getUserId(),
                        strReplaceModel.reference_question_id, strStakeHolderId);
            } else {
                strReferenceAnswer = "";
            }

            // Only questions of this form are searched, and the first question with that id ends
            // the search whether or not an option matched.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(strReplaceModel.reference_question_id)) {


                    if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                            if (strReferenceAnswer.equalsIgnoreCase(optionsModel.value)) {
                                questionDetails.relationalDummyAnswer = optionsModel.key;
                                break;
                            }
                        }
                    }
                    break;
                }
            }
            // Returns before the final assignment, so the question's answer is not overwritten.
            return;

        } else {
            // Unlisted types keep the answer left by autofill or by the stored row.
            return;
        }
        // Only score, dynamic-query, calculated-field and equation-based questions reach this
        // line.
        questionDetails.answer = strReferenceAnswer;

    }


    /**
     * Latest fix from LocationTracker. The strings are stored with submissions.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }


    /**
     * Creates the screen in a fixed order. The database and session must exist before the intent
     * is read and the views are filled, and the form load starts last, through AsyncLoadDataFirst.
     * The EventBus registration here is matched by the unregister call in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityFollowUpBinding) DataBindingUtil.setContentView(this, R.layout.activity_follow_up);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = FollowUpActivity.this;
        appSession = new AppSession(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        if (binding.pbFollowUpForm != null) {
            binding.pbFollowUpForm.setVisibility(View.VISIBLE);
        }
        new AsyncLoadDataFirst().execute();
        // Records the stakeholder id in the session.
        appSession.setStake(strStakeHolderId);
    }


    /**
     * Applies the field skip patterns triggered by this question's answer. A matching key marks
     * each listed question with the pattern's question id as source, unless the question already
     * has a source, or clears the mark where that id is the source. Next passes isItCheckBox true,
     * so a match only marks; Back passes false, so every key clears the marks this question
     * caused. The row's form id, language id and stakeholder id arrive as questionId,
     * questionLabel and questionType.
     */
    private void skipFields(final String editText, List<FieldSkipPatternModel> response, final String questionId, final String questionLabel,
                            final String questionType, final boolean isItCheckBox, List<OptionsModel> optionsModelList
    ) {
        for (FieldSkipPatternModel skipPatternList : response) {
            List<String> stringList = getFormattedAnswerKey(editText, optionsModelList, skipPatternList.question_type);
            for (String strText : stringList) {
                // With is_unknown set, only the unknown placeholders count. A placeholder answer
                // marks the listed questions, and any other answer clears the marks this pattern
                // had set.
                if (skipPatternList.is_unknown != null && !skipPatternList.is_unknown.equalsIgnoreCase("0")) {
                    /**Condition Code for "Don't Remember" check
                     * ( 9999999999999999 or 99-99-9999 or 99:99 or (99-99-9999 or 99:99))*/
                    if (strText.equalsIgnoreCase("9999999999999999") || strText.equalsIgnoreCase("99-99-9999") || strText.equalsIgnoreCase("99:99") || strText.equalsIgnoreCase("99-99-9999 99:99")) {
                        String[] splitEntry = skipPatternList.skip_questions.split(",");
                        for (int i = 0; i < splitEntry.length; i++) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String strQuestionId = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitEntry[i], strStakeHolderId, strGenerateId);
                            if (strQuestionId == null || strQuestionId.equalsIgnoreCase("")) {
                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), splitEntry[i], questionId, questionLabel, questionType, 1, strGenerateId, skipPatternList.question_id);
                            }
                        }
                    } else {
                        /**Condition Code for "Don't Remember" uncheck*/
                        String[] splitEntry = skipPatternList.skip_questions.split(",");
                        for (int i = 0; i < splitEntry.length; i++) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String strQuestionId = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitEntry[i], strStakeHolderId, strGenerateId);
                            if (skipPatternList.question_id.equalsIgnoreCase(strQuestionId)) {
                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), splitEntry[i], questionId, questionLabel, questionType, 0, strGenerateId, "");
                            }
                        }
                    }
                } else {
                    // Example: responses ["1"], skip_questions "21,22" and an answer whose key is
                    // "1" mark questions 21 and 22. With isItCheckBox false, the same match clears
                    // them instead.
                    for (int j = 0; j < skipPatternList.response.size(); j++) {
                        String[] splitEntry = skipPatternList.skip_questions.split(",");

                        if (strText.trim().equalsIgnoreCase(skipPatternList.response.get(j))) { // the answer matches a value that triggers the skip
                            for (int x = 0; x < splitEntry.length; x++) {
                                if (isItCheckBox) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                    String strQuestionId = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitEntry[x], strStakeHolderId, strGenerateId);
                                    if (strQuestionId == null || strQuestionId.equalsIgnoreCase("")) {
                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), splitEntry[x], questionId, questionLabel, questionType, 1, strGenerateId, skipPatternList.question_id);
                                    }
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                    String strQuestionId = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitEntry[x], strStakeHolderId, strGenerateId);
                                    if (skipPatternList.question_id.equalsIgnoreCase(strQuestionId)) {
                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), splitEntry[x], questionId, questionLabel, questionType, 0, strGenerateId, "");
                                    }
                                }
                            }
                        } else {
                            // A non-matching key clears this pattern's marks only on the backward
                            // pass. On the forward pass, earlier marks survive a non-match.
                            if (splitEntry.length > 0) {
                                if (!isItCheckBox) {
                                    for (int k = 0; k < splitEntry.length; k++) {
                                        {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                            String strQuestionId = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitEntry[k], strStakeHolderId, strGenerateId);
                                            if (skipPatternList.question_id.equalsIgnoreCase(strQuestionId)) {
                                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), splitEntry[k], questionId, questionLabel, questionType, 0, "");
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
     * Applies form skip patterns. When a converted answer key equals a trigger response, each form
     * in the comma-separated skip_forms is updated through StakeHolderFormListTable: flag 1 when
     * action_type is "0", flag 0 otherwise. Callers pass the stakeholder id as formId, and
     * non-matching answers change nothing.
     */
    private void skipForm(final String editText, List<FormSkipPatternModel> response, String formId,
                          List<OptionsModel> optionsModelList, boolean isUnknown) {
        for (FormSkipPatternModel skipPatternList : response) {
            List<String> responseList = skipPatternList.response;
            List<String> stringList = getFormattedAnswerKey(editText, optionsModelList, skipPatternList.question_type);
            for (String strText : stringList) {
                for (int j = 0; j < responseList.size(); j++) {

                    if (strText.trim().equalsIgnoreCase(responseList.get(j).trim())) {
                        String[] splitEntry = skipPatternList.skip_forms.split(",");
                        for (int x = 0; x < splitEntry.length; x++) {
                            if (skipPatternList.action_type.equalsIgnoreCase("0")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), splitEntry[x], formId, 1);

                            } else {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), splitEntry[x], formId, 0);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Records audio from the microphone when permission is held; otherwise it asks for permission.
     * A grant reaches onRequestPermissionsResult, which reloads the form rather than starting a
     * recording.
     */
    private void startRecoding() {
        if (AppMarshMallowPermission.checkPermission(mContext, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE))) {
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
            // MediaRecorder needs this order: audio source, then output format, then output file
            // and encoder, all before prepare.
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startRecord();
        } else {
            AppMarshMallowPermission.requestPermission(mContext, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE), AppMarshMallowPermission.RECORD_PERMISSION_CODE);
        }

    }

    private void startRecord() {
        try {
            // prepare must come before start. A failure in either is printed and no recording
            // runs.
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecoding() {

        try {
            // stop, reset and release free the recorder, and setting it to null makes a second
            // call do nothing.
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
     * Posts the answers to the follow-up submit endpoint asynchronously behind a progress dialog.
     * Only a body whose responseCode is "200" counts as success. On success, the follow-up
     * stakeholder list entries for this stakeholder and form are deleted, stored form answers are
     * reset, and the confirmation screen opens with code 6. Any other response or a failure only
     * closes the dialog, so the user stays on the form.
     */
    private void submitFormAPI(List<AnswerFormData> surveyList, String formStatus) {
        final ProgressDialog pd = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        FormSubmitModel formSubmitModel = new FormSubmitModel();
        formSubmitModel.project_id = strProjectId;
        formSubmitModel.activity_id = strActivityId;
        formSubmitModel.subject_id = strSubjectId;
        formSubmitModel.user_id = appSession.getUserId();
        formSubmitModel.user_role = appSession.getRoleId();
        formSubmitModel.form_id = strFormId;
        formSubmitModel.generate_id = strGenerateId;
        formSubmitModel.user_type = appSession.getUserRoleName();
        formSubmitModel.stakeholder_id = strStakeHolderId;
        formSubmitModel.status = formStatus;
        formSubmitModel.survey_detail = surveyList;
        formSubmitModel.latitude = latitude;
        formSubmitModel.longitude = longitude;
        formSubmitModel.user_type = appSession.getUserRoleName();

        retrofit2.Call<ApiResponse> apiResponseBean = ApiExecutor.getApiService(mContext).apiSubmitFollowUpForm(formSubmitModel);

        // Prints the request URL and the JSON body to standard output.
        System.out.println("API url ---" + apiResponseBean.request().url());
        String response = new Gson().toJson(formSubmitModel);
        System.out.println("API request  ---" + response);
        apiResponseBean.enqueue(new retrofit2.Callback<ApiResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse> call, Response<ApiResponse> response) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    // A null body throws inside this try and is handled like a response other than
                    // 200.
                    if (response != null && response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        try {
                            FollowUpStackHolderListTable followUpStackHolderListTable = new FollowUpStackHolderListTable(mContext);
                            followUpStackHolderListTable.deleteAllExisingEntries(strStakeHolderId, strFormId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(FollowUpActivity.this);
                        formActivityQuestionsTable.getResetAnswer(appSession.getUserId(), strFormId, strStakeHolderId, appSession.getUserLanguageId());
                        Intent intent = new Intent(FollowUpActivity.this, FormConfirmationActivity.class);
                        startActivityForResult(intent, 6);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    private void updateFormList(String formId) {
    }

    /**
     * While the screen is hidden the session cookie is zeroed and the idle logout timer stopped.
     * onResume stamps the cookie with the current time and restarts the timer.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();

    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, matching the register call in onCreate.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Routes results by request code: 1 to 3 go to PictureView, 200 to VideoView, 201 to
     * FileImportView and 0 to BarCodeScanner. Each gets the view group the factory has selected.
     * Any other code, such as 6 from the confirmation screen, passes a common_result of 1 or 2
     * back to the caller and closes this screen. Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                PictureView pictureView = new PictureView(this);
                pictureView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                VideoView videoView = new VideoView(this);
                videoView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_FILE) {
                FileImportView fileImportView = new FileImportView(this);
                fileImportView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == REQUEST_CAMERA) {
                BarCodeScanner barCodeScanner = new BarCodeScanner(this);
                barCodeScanner.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());

            } else {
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
     * Dispatches every click wired in setListeners by view id. Next, Back and partial submit start
     * their AsyncTask; the add and remove buttons change the extra responses of
     * formQuestionDbModel.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            // The preview shows the answered questions up to questionPointer and opens only past
            // question 0.
            case R.id.iv_view:
                if (questionPointer > 0) {
                    PreviewQuestionDialog.getInstance(myDatabase, strProjectId, strActivityId, strSubjectId, strFormId, "Follow Up Form", "Follow Up Form", strStakeHolderId, arlDBQuestionsList, questionPointer, strGenerateId).show(getSupportFragmentManager(), "dialog");
                } else {
                    CommonUtils.showAlert(mContext, getString(R.string.no_previous_question));

                }
                break;

            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tvBackQuestion:
                // Back is disabled until its task finishes the walk and enables it again.
                binding.tvBackQuestion.setEnabled(false);
                new AsyncTaskBackQuestion().execute();
                break;
            case R.id.tv_partially_submit:

                new AsyncTaskPartiallySubmit().execute();

                break;

            // multiple_number_answer counts every response, so "3" allows two extra views beside
            // the first. For a question without a saved add-more entry, countMoreResponse goes 0,
            // 1, 2 and the third press shows the toast. With a saved entry the check is
            // addMoreResponse.size() - 1 < 2, that is, fewer than 3 views, counting those rebuilt
            // from mapAddMore.
            case R.id.ivAddMore:
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    if ((addMoreResponse.size() - 1) < (Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1)) {
                        // The first answer view is captured once, before the first extra is added,
                        // so Next can read it ahead of the extras.
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (countMoreResponse < (Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1)) {
                        countMoreResponse += 1;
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


            // Removes the most recent extra response. A question with a saved add-more entry
            // always keeps at least one view; otherwise countMoreResponse must be positive and is
            // decremented.
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        // For MultipleFields, the last five sub-field children go first, but only
                        // while more than one set of five exists, so the first set stays.
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroupChild = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int position = binding.llMultiField.indexOfChild(viewGroupChild);
                            // The loop removes the last child, then the one before it, five times
                            // in all.
                            for (int it = 0; it <= 4; it++) {
                                binding.llMultiField.removeViewAt(position);
                                position = position - 1;
                            }
                        }
                        if ((addMoreResponse.size() - 1) > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                        }
                    } else {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroupChild = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int position = binding.llMultiField.indexOfChild(viewGroupChild);
                            for (int it = 0; it <= 4; it++) {
                                binding.llMultiField.removeViewAt(position);
                                position = position - 1;
                            }
                        }
                        if (countMoreResponse > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                            countMoreResponse -= 1;
                        }
                    }

                }
                break;
        }
    }

    /**
     * The camera code goes to BarCodeScanner only when exactly one permission was granted. Any
     * other code reloads the form through callApi on a grant and shows a snackbar either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            Log.i(TAG, "Received response for Camera permission request.");
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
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
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
            callApi();
        } else {
            Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
        }

    }

    /**
     * On idle timeout, a broadcast with action interact_user is sent.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Every touch restarts the idle logout timer.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * A posted "interact_user" string opens the dialog to re-enter the password; other strings are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(String msg) {
        if (msg != null && msg.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    /**
     * Waits 100 ms on a background thread, then loads the form on the main thread and hides the
     * progress bar one second later.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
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
            callApi();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbFollowUpForm != null) {
                        binding.pbFollowUpForm.setVisibility(View.GONE);
                    }
                }
            }, 1000);


        }
    }

    /**
     * Handles Next. It validates the current answer, applies its skip rules, saves it, and draws
     * the next question that is not skipped, or asks to submit after the last one. The background
     * step only sleeps 100 ms, so all the work runs on the main thread in onPostExecute while the
     * dialog from onPreExecute is shown.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // With no rows there is nothing to validate or save, so the dialog closes and the task
            // ends.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (progressDialogBack != null) {
                    progressDialogBack.dismiss();
                }
                return;
            }
            boolean isValidate = true;
            try {
                // Required questions must pass the validator for the current view. A null or
                // different required value skips this check.
                String required = arlDBQuestionsList.get(questionPointer).required;
                if (required != null) {
                    if (arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isValidate = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    } else {
                        isValidate = true;
                    }
                } else {
                    isValidate = true;
                }

                // For MultipleFields, every required sub-field of this question is validated
                // through its saved view id, stopping at the first failure.
                if (isValidate) {  // check by questionId multiple fields validation
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null) {
                            if (arlDBMultiAnswerList.size() > 0) {
                                for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                    if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase( arlDBQuestionsList.get(questionPointer).questionId)) {
                                        if (arlDBMultiAnswerList.get(i).questionData.required != null) {
                                            if (arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                                ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                                isValidate = validationOfAllView.doValidationOnView(viewGroup, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);

                                                if (!isValidate) {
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

                if (isValidate) {
                    String selectedAnswer = "";
                    // The answer is read from the current view according to its type.
                    selectedAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    //validation for current selected view
                    if (selectedAnswer.length() > 0) {
                        // A non-empty answer is validated again even when the question is not
                        // required.
                        isValidate = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    //validation from database
                    if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                        // Date questions can be compared with a date from another question, using
                        // the validation conditions stored for this question.
                        List<ValidationConditionModel> validationConditionModels = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        String strEnterValue = "";

                        if (validationConditionModels != null) {
                            if (validationConditionModels.size() > 0) {
                                for (int i = 0; i < validationConditionModels.size(); i++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionModels.get(i).ID)) {
                                        // The expression is a JSON object whose key "1" holds an
                                        // array read by position. Index 1 is the comparison
                                        // operator, 2 the form id of the other date, 3 that form's
                                        // type, 4 the question id and 5 the message shown on
                                        // failure.
                                        JSONObject object = new JSONObject(validationConditionModels.get(i).expression);
                                        JSONArray array = object.getJSONArray("1");
                                        String condition = "";
                                        String message = "";
                                        String actionType = "";
                                        String id = "";
                                        String actionFormId = "";
                                        String strSecondFieldValue = "";
                                        if (array != null && array.length() > 0) {
                                            condition = (String) array.get(1);
                                            actionFormId = (String) array.get(2);
                                            actionType = (String) array.get(3);
                                            id = (String) array.get(4);
                                            message = (String) array.get(5);
                                        }
                                        // When the condition names another form, the other date is
                                        // read from that form's answer table by type. When it
                                        // names this form, it is read from this follow-up's stored
                                        // row.
                                        if (actionFormId != null && !actionFormId.equalsIgnoreCase(strFormId)) {
                                            if (actionType != null && actionType.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDatabase);
                                                    strSecondFieldValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), id, actionFormId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // An empty stakeholder answer falls back to the
                                                // stakeholder sync table.
                                                if (strSecondFieldValue.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        SyncCreateStakeHolderTable table = new SyncCreateStakeHolderTable(myDatabase);
                                                        strSecondFieldValue = table.getAnswerStakeholder(appSession.getUserId(), id, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }else if(actionType != null && actionType.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    SyncScreeningFormTable table = new SyncScreeningFormTable(myDatabase);
                                                    strSecondFieldValue = table.getAnswerOfQuestionIdStake(appSession.getUserId(), id, actionFormId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }  else if (actionType != null && actionType.equalsIgnoreCase("Potential Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTableDao = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                    strSecondFieldValue = followUpQuestionAnswerTableDao.getAnswerByIdStakeHolder(appSession.getUserId(), id, actionFormId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (actionType != null && actionType.equalsIgnoreCase("Study Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDatabase);
                                                    strSecondFieldValue = table.getAnswerOfQuestionIdStake(appSession.getUserId(), id, actionFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (actionType != null && actionType.equalsIgnoreCase("Tracking Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                                    strSecondFieldValue = table.getAnswerOfQuestionIdStake(appSession.getUserId(), id, actionFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (actionType != null && actionType.equalsIgnoreCase("Medical Report Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MedicalFormQuestionAnswerTable table = new MedicalFormQuestionAnswerTable(myDatabase,mContext);
                                                    strSecondFieldValue = table.getAnswerOfQuestionIdStake(appSession.getUserId(),id,actionFormId,appSession.getUserLanguageId(),strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (actionType != null && actionType.equalsIgnoreCase("Contact Us Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    ContactInfoFormQuestionAnswerTable table = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                    strSecondFieldValue = table.getAnswerOfQuestionIdStake(appSession.getUserId(), id, actionFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDatabase);
                                                strSecondFieldValue = table.getNextQuestionById(appSession.getUserId(), id, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId).answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // The date just entered is compared with the other stored
                                        // date.
                                        strEnterValue = selectedAnswer;
                                        Date enteredDate = null;
                                        Date fieldSecondDate = null;
                                        // Dates are parsed by shape: a first dash-separated part
                                        // longer than two characters means yyyy-MM-dd, a shorter
                                        // one means dd-MM-yyyy, and text without a dash goes to
                                        // the Date(String) constructor. Empty answers and
                                        // placeholders leave the date null, and then no comparison
                                        // runs.
                                        if (strEnterValue != null && !strEnterValue.equalsIgnoreCase("")
                                                && !strEnterValue.equalsIgnoreCase("99-99-9999")
                                                && !strEnterValue.equalsIgnoreCase("99-99-9999 99:99")
                                                && !strEnterValue.equalsIgnoreCase("99:99")
                                                && !strEnterValue.equalsIgnoreCase("9999999999999999")) {
                                            if (strEnterValue.contains("-")) {
                                                if (strEnterValue.split("-")[0].length() > 2) {
                                                    enteredDate = new SimpleDateFormat("yyyy-MM-dd").parse(strEnterValue);
                                                } else {
                                                    enteredDate = new SimpleDateFormat("dd-MM-yyyy").parse(strEnterValue);
                                                }
                                            } else {
                                                enteredDate = new Date(strEnterValue);
                                            }
                                        }

                                        if (strSecondFieldValue != null && !strSecondFieldValue.equalsIgnoreCase("")
                                                && !strSecondFieldValue.equalsIgnoreCase("99-99-9999")
                                                && !strSecondFieldValue.equalsIgnoreCase("99-99-9999 99:99")
                                                && !strSecondFieldValue.equalsIgnoreCase("99:99")
                                                && !strSecondFieldValue.equalsIgnoreCase("9999999999999999")) {
                                            if (strSecondFieldValue.contains("-")) {
                                                if (strSecondFieldValue.split("-")[0].length() > 2) {
                                                    fieldSecondDate = new SimpleDateFormat("yyyy-MM-dd").parse(strSecondFieldValue);
                                                } else {
                                                    fieldSecondDate = new SimpleDateFormat("dd-MM-yyyy").parse(strSecondFieldValue);
                                                }
                                            } else {
                                                fieldSecondDate = new Date(strSecondFieldValue);
                                            }
                                        }

                                        // The comparison runs only when the condition names a
                                        // question, the id is not "none", and both dates parsed. A
                                        // failure shows the configured message and blocks moving
                                        // on.
                                        if (id != null && !id.equalsIgnoreCase("") && !id.equalsIgnoreCase("none")) {
                                            if (enteredDate != null && fieldSecondDate != null) {
                                                // ">" needs the entered date strictly after the
                                                // other one and ">=" allows equality; "<" and "<="
                                                // mirror them. "=" and "!=" compare exact Date
                                                // values.
                                                switch (condition) {
                                                    case ">":
                                                        if (enteredDate.after(fieldSecondDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, message, true);
                                                            isValidate = false;
                                                        }
                                                        break;
                                                    case ">=":
                                                        if (enteredDate.equals(fieldSecondDate) || enteredDate.after(fieldSecondDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, message, true);
                                                            isValidate = false;
                                                        }
                                                        break;

                                                    case "<":
                                                        if (enteredDate.before(fieldSecondDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, message, true);
                                                            isValidate = false;
                                                        }
                                                        break;
                                                    case "<=":

                                                        if (enteredDate.equals(fieldSecondDate) || enteredDate.before(fieldSecondDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, message, true);
                                                            isValidate = false;
                                                        }
                                                        break;


                                                    case "=":
                                                        if (enteredDate.equals(fieldSecondDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, message, true);
                                                            isValidate = false;
                                                        }
                                                        break;
                                                    case "!=":
                                                        if (!enteredDate.equals(fieldSecondDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, message, true);
                                                            isValidate = false;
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


            } catch (Exception e) {
                // A parse or lookup exception ends validation with isValidate at whatever value it
                // last held.
                e.printStackTrace();
            }


            // The answer is read again here, because the value read during validation was local to
            // the try block.
            if (isValidate) {
                String selectedAnswer = "";
                selectedAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                // Number and choice types run at most one rule family, chosen in this order: month
                // calculation, then dynamic eligibility, then skip setting.
                switch (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase()) {
                    case "decimal":
                    case "equation_based":
                    case "float":
                    case "score":
                    case "calculated-field":
                    case "integer":
                    case "checkbox":
                    case "radio":
                    case "dropdown":
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MonthCalculationTable monthCalculationDao = new MonthCalculationTable(myDatabase);
                            List<MonthCalculationModel> monthCalculationModels = monthCalculationDao.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationModels != null) {
                                if (monthCalculationModels.size() > 0) {
                                    Iterator<MonthCalculationModel> iterator = monthCalculationModels.iterator();
                                    while (iterator.hasNext()) {
                                        MonthCalculationModel model = iterator.next();
                                        if (model.range_start != null && model.range_end != null) {
                                            // Range checks are inclusive on both ends: with
                                            // range_start 3 and range_end 6, answers 3, 4, 5 and 6
                                            // match and 7 does not. Both bounds must parse as
                                            // integers, and an answer that is not an integer
                                            // matches no range.
                                            int inputValue;
                                            try {
                                                inputValue = Integer.parseInt(selectedAnswer);
                                            } catch (NumberFormatException e) {
                                                continue;
                                            }
                                            if (Integer.parseInt(model.range_start) <= inputValue && inputValue <= Integer.parseInt(model.range_end)) {
                                                // skip_form marks each listed form as skipped for
                                                // this stakeholder. skip_question marks each listed
                                                // question not already skipped from elsewhere, with
                                                // the current question as source.
                                                if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                    String strSkipForm = model.skiped_form;
                                                    String[] strSkipForms = strSkipForm.split(",");
                                                    for (int i = 0; i < strSkipForms.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDatabase);
                                                        formListTable.updateSkipForm(appSession.getUserId(), strSkipForms[i], strStakeHolderId, 1);
                                                    }
                                                } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                    String strSkipQuestion = model.skiped_question;
                                                    String[] strSkipQuestions = strSkipQuestion.split(",");
                                                    for (int i = 0; i < strSkipQuestions.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                        String strCount = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strSkipQuestions[i], strStakeHolderId, strGenerateId);
                                                        if (strCount == null || strCount.equalsIgnoreCase("")) {
                                                            followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strSkipQuestions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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
                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModels = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilitySettingModels != null) {
                                if (dynamicEligibilitySettingModels.size() > 0) {
                                    Iterator<DynamicEligibilitySettingModel> iterator = dynamicEligibilitySettingModels.iterator();
                                    while (iterator.hasNext()) {
                                        DynamicEligibilitySettingModel model = iterator.next();
                                        // Dynamic eligibility: answered option keys become true in
                                        // the equation, the remaining numeric tokens become false,
                                        // and CommonUtils.getResultFinal evaluates the text. With
                                        // keys 3 and 5 in the equation and key 3 answered, 3 turns
                                        // true and 5 turns false before evaluation.
                                        String[] strResponses = null;
                                        if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                            strResponses = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                        }
                                        if (strResponses != null && strResponses.length > 0) {
                                            for (int i = 0; i < strResponses.length; i++) {
                                                // The \b anchors match whole words, so replacing key
                                                // 3 leaves 13 untouched.
                                                model.equation = model.equation.replaceAll("\\b" + strResponses[i] + "\\b", "true");
                                            }
                                        }
                                        List<Integer> valsEntered = new ArrayList<Integer>();
                                        // Only space-separated tokens that start with a digit are
                                        // collected and turned into false.
                                        StringTokenizer equationToken = new StringTokenizer(model.equation, " ");
                                        while (equationToken.hasMoreTokens()) {
                                            String strToken = equationToken.nextToken();
                                            if (strToken != null && !strToken.equalsIgnoreCase("") && Character.isDigit(strToken.charAt(0))) {
                                                int val = Integer.parseInt(strToken);
                                                valsEntered.add(val);
                                            }
                                        }

                                        for (int i : valsEntered) {
                                            if (model.equation.contains(String.valueOf(i))) {
                                                model.equation = model.equation.replaceAll("\\b" + String.valueOf(i) + "\\b", "false");
                                            }
                                        }

                                        boolean equationResult = CommonUtils.getResultFinal(model.equation);
                                        if (equationResult) {
                                            if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                String strSkipForm = model.skiped_form;
                                                String[] strSkipForms = strSkipForm.split(",");
                                                for (int i = 0; i < strSkipForms.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDatabase);
                                                    formListTable.updateSkipForm(appSession.getUserId(), strSkipForms[i], strStakeHolderId, 1);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                String strSkipQuestion = model.skiped_question;
                                                String[] strSkipQuestions = strSkipQuestion.split(",");
                                                for (int i = 0; i < strSkipQuestions.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                    String strCount = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strSkipQuestions[i], strStakeHolderId, strGenerateId);
                                                    if (strCount == null || strCount.equalsIgnoreCase("")) {
                                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strSkipQuestions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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
                            SkipSettingTable skipSettingDao = new SkipSettingTable(myDatabase);
                            List<SkipSettingModel> skipSettingModels = skipSettingDao.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (skipSettingModels != null) {
                                if (skipSettingModels.size() > 0) {
                                    Iterator<SkipSettingModel> iterator = skipSettingModels.iterator();
                                    while (iterator.hasNext()) {
                                        SkipSettingModel settingModel = iterator.next();
                                        // Only range_based skip settings are handled. Bounds are
                                        // inclusive as in month calculation, and a non-integer
                                        // answer matches nothing. form_skip and question_skip both
                                        // take their ids from skip_questions.
                                        if (settingModel.skip_based_on != null && settingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                            if (settingModel.start_value != null && settingModel.end_value != null) {
                                                int inputValue;
                                                try {
                                                    inputValue = Integer.parseInt(selectedAnswer);
                                                } catch (NumberFormatException e) {
                                                    continue;
                                                }
                                                if (Integer.parseInt(settingModel.start_value) <= inputValue && inputValue <= Integer.parseInt(settingModel.end_value)) {
                                                    if (settingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                        String strSkipForm = settingModel.skip_questions;
                                                        String[] strSkipForms = strSkipForm.split(",");
                                                        for (int i = 0; i < strSkipForms.length; i++) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDatabase);
                                                            formListTable.updateSkipForm(appSession.getUserId(), strSkipForms[i], strStakeHolderId, 1);
                                                        }
                                                    } else if (settingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                        String strSkipQuestion = settingModel.skip_questions;

                                                        String[] strSkipQuestions = strSkipQuestion.split(",");
                                                        for (int i = 0; i < strSkipQuestions.length; i++) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                            String strCount = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strSkipQuestions[i], strStakeHolderId, strGenerateId);
                                                            if (strCount == null || strCount.equalsIgnoreCase("")) {
                                                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strSkipQuestions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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

                // Field skip patterns are loaded when the row has none, then applied with
                // isItCheckBox true, which can only add marks.
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                    LogicModel logicModel = new LogicModel();

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable formSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    // Assigning a fresh LogicModel drops the row's other pattern lists, so the
                    // form skip step below reloads its patterns from the table.
                    logicModel.field_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    if (logicModel.field_skip_pattern != null) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                    }
                }
                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                    // The row's form id, language id and stakeholder id go to skipFields under its
                    // questionId, questionLabel and questionType parameters.
                    skipFields(selectedAnswer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                }


                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                    skipForm(selectedAnswer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                } else {

                    LogicModel logicModel = new LogicModel();

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    if (logicModel.form_skip_pattern != null && logicModel.form_skip_pattern.size() > 0) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                        // Loaded form skip patterns are applied only when at least one exists.
                        skipForm(selectedAnswer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    }

                }

                // Every entry in arlDBMultiAnswerList that belongs to the current question is saved
                // under it. The answer flag is "0" when the answer is blank after trimming and "1"
                // otherwise. A failing entry is skipped without stopping the others.
                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (arlDBMultiAnswerList != null) {
                        if (arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                if (!arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) continue;
                                ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String answer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(i).questionData);

                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpMultifieldAnswerTable table = new FollowUpMultifieldAnswerTable(myDatabase);
                                    String answerFlag = answer.trim().length() == 0 ? "0" : "1";
                                    table.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, answer, answerFlag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId,startDate, strGenerateId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                try {
                    // Questions with extra responses store all their answers as one list: the
                    // first answer when non-empty, then each extra view's answer even when empty.
                    // List.toString gives text in the form "[a, b]". The list goes into mapAddMore
                    // for later returns, and the add-more state is cleared for the next question.
                    if (addMoreResponse.size() > 0) {
                        String answer = "";
                        List<String> finalAnswerAddMore = new ArrayList<>();
                        if (firstAddMoreAnswer != null) {
                            answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                        }
                        if (!TextUtils.isEmpty(answer)) {
                            finalAnswerAddMore.add(answer);
                        }
                        for (ViewGroup viewGroup : addMoreResponse) {
                            String answer1 = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroup, arlDBQuestionsList.get(questionPointer));
                            finalAnswerAddMore.add(answer1);
                        }
                        mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, finalAnswerAddMore);
                        isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                        firstAddMoreAnswer = null;
                        // Saved with autocode "1", like a plain answer.
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), finalAnswerAddMore.toString(), "1");
                    } else {
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), selectedAnswer, "1");
                    }
                    // The application's resetData runs after every save, with or without add-more
                    // answers.
                    hbncApplication.resetData();

                    arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Advances to the next question that is not skipped. Each continue moves one step
                // further, and the break ends the walk once a question is drawn or the end is
                // reached.
                while (true) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormQuestionDbModel nextQuestionId = null;
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        questionPointer = questionPointer + 1;
                        if (questionPointer < maxQuestions) {
                            // The stored row supplies the current skip flag, while the in-memory
                            // row becomes formQuestionDbModel and is the one drawn.
                            nextQuestionId = followUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);

                            formQuestionDbModel = arlDBQuestionsList.get(questionPointer);

                            formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio");
                            if (nextQuestionId != null) {
                                // A question flagged in the table is passed over and the pointer
                                // moves on.
                                if (nextQuestionId.skipQuestion == 1) {
                                    continue;
                                }
                            }

                            //skipped field list set
                            boolean strIsQuestionSkip = false;
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                            // Same referenced-form skip check as on load, but here it only adds
                            // marks; marks are cleared on load and on the backward pass.
                            List<FieldSkipPatternModel> fieldSkipPatternModels = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), nextQuestionId.questionId);
                            if (fieldSkipPatternModels != null) {
                                if (fieldSkipPatternModels.size() > 0) {
                                    Iterator<FieldSkipPatternModel> iterator = fieldSkipPatternModels.iterator();
                                    while (iterator.hasNext()) {
                                        FieldSkipPatternModel patternModel = iterator.next();
                                        // question of the referenced form whose answer decides the skip
                                        FormQuestionDbModel referenceQuestion = null;
                                        if (patternModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                            String strAnswer = "";
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                SyncCreateStakeHolderTable syncCreateStakeHolderTable = new SyncCreateStakeHolderTable(myDatabase);
                                                strAnswer = syncCreateStakeHolderTable.getAnswerStakeholder(appSession.getUserId(), patternModel.question_id, strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (!strAnswer.equalsIgnoreCase("")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderActivityQuestionsTable table1 = new StakeHolderActivityQuestionsTable(myDatabase);
                                                    referenceQuestion = table1.getNextQuestionById(appSession.getUserId(), patternModel.question_id, patternModel.formId, appSession.getUserLanguageId());
                                                    if (referenceQuestion != null) {
                                                        referenceQuestion.answer = strAnswer;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (patternModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                ScreeningFormActivityQuetionTable table1 = new ScreeningFormActivityQuetionTable(myDatabase);
                                                referenceQuestion = table1.getNextQuestionById(appSession.getUserId(), patternModel.question_id, patternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (patternModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormActivityQuestionsTable table1 = new FormActivityQuestionsTable(myDatabase);
                                                referenceQuestion = table1.getNextQuestionById(appSession.getUserId(), patternModel.question_id, patternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (patternModel.reference_form_type.equalsIgnoreCase("Potential Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTableDao = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                referenceQuestion = followUpQuestionAnswerTableDao.getNextQuestionById(appSession.getUserId(), patternModel.question_id, patternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (patternModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                TrackingQuestionAnswerTable trackingQuestionAnswerTableDao = new TrackingQuestionAnswerTable(myDatabase);
                                                referenceQuestion = trackingQuestionAnswerTableDao.getNextQuestionById(appSession.getUserId(), patternModel.question_id, patternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (patternModel.reference_form_type.equalsIgnoreCase("Contact Us Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                referenceQuestion = contactInfoFormQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), patternModel.question_id, patternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }


                                        // The referenced answer becomes keys, and any key equal to
                                        // a trigger response marks the question being drawn.
                                        if (referenceQuestion != null && referenceQuestion.answer != null && !referenceQuestion.answer.equalsIgnoreCase("")) {
                                            List<String> strPreviousAnswer = getFormattedAnswerKey(referenceQuestion.answer, referenceQuestion.options, patternModel.question_type);
                                            Iterator<String> iterator1 = strPreviousAnswer.iterator();
                                            while (iterator1.hasNext()) {
                                                String previous_answer = iterator1.next();
                                                for (int i = 0; i < patternModel.response.size(); i++) {
                                                    String[] strSkipQuestions = patternModel.skip_questions.split(",");
                                                    if (previous_answer.trim().equalsIgnoreCase(patternModel.response.get(i))) {
                                                        for (int j = 0; j < strSkipQuestions.length; j++) {
                                                            // Marked at most once per pass, with the question
                                                            // being drawn as source.
                                                            if (!strIsQuestionSkip) {
                                                                if (strSkipQuestions[j].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                                    if (!myDatabase.isOpen()) {
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    FollowUpQuestionAnswerTable skipQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                                    String strCount = skipQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strSkipQuestions[j], strStakeHolderId, strGenerateId);
                                                                    if (strCount == null || strCount.equalsIgnoreCase("")) {
                                                                        skipQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strSkipQuestions[j], strFormId, appSession.getUserLanguageId(),strStakeHolderId, 1, nextQuestionId.questionId);
                                                                    }
                                                                    strIsQuestionSkip = true;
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
                            if (strIsQuestionSkip) {
                                continue;
                            }
                            // A question with saved add-more answers is rebuilt from mapAddMore:
                            // one view per saved answer, with countMoreResponse set to their
                            // number. Other questions are resolved and drawn normally.
                            if (!mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                settingFormQuestion(formQuestionDbModel);
                                setValueToScreen(formQuestionDbModel, true);
                            } else {
                                setValueToScreen(formQuestionDbModel, false);
                                binding.llAnswer.removeAllViews();
                                List<String> listAddMore = mapAddMore.get(formQuestionDbModel.questionId);
                                countMoreResponse = listAddMore.size();
                                Iterator<String> iterator = listAddMore.iterator();
                                while (iterator.hasNext()) {
                                    String answer = iterator.next();
                                    formQuestionDbModel.answer = answer;
                                    setView(formQuestionDbModel, true);
                                }
                                // For add-more MultipleFields, saved sub-answers are JSON arrays,
                                // and they are written back into the EditText of each matching
                                // input view in child order.
                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                    if (tempDBMultiAnswerList != null) {
                                        if (tempDBMultiAnswerList.size() > 0) {
                                            for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                    if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FollowUpMultifieldAnswerTable answerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                                                        String strMultiFieldAnswer = answerTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId, strGenerateId);
                                                        // Only stored sub-answers containing "[" are parsed
                                                        // as lists.
                                                        if (strMultiFieldAnswer.contains("[")) {
                                                            List<String> listMultiField = new Gson().fromJson(strMultiFieldAnswer, ArrayList.class);
                                                            int multiFieldPosition = 0;
                                                            for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                                if (binding.llMultiField.getChildAt(j).getId() != 0) {
                                                                    // The entry at index i of tempDBMultiAnswerList is
                                                                    // paired with the view id stored at the same index
                                                                    // of arlDBMultiAnswerList.
                                                                    if (binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                                        if (viewGroup != null) {
                                                                            if (viewGroup.getChildCount() > 0) {
                                                                                if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                                    EditText editText = (EditText) viewGroup.getChildAt(0);
                                                                                    editText.setText(listMultiField.get(multiFieldPosition));
                                                                                }
                                                                                multiFieldPosition = multiFieldPosition + 1;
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

                            binding.scrollView.fullScroll(View.FOCUS_UP);
                            // The last question shows Submit. Back is visible on every question
                            // drawn here.
                            if (questionPointer == (maxQuestions - 1)) {
                                binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }
                        }

                        // Past the last question, the submit dialog appears only if the button
                        // reads Submit, compared ignoring case.
                        if (questionPointer == maxQuestions) {
                            if (binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                if (progressDialogBack != null) {
                                    progressDialogBack.dismiss();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setCancelable(false);
                                builder.setMessage(getString(R.string.msg_submition));
                                // OK collects every stored row, MultipleFields rows joined into
                                // JSON, and submits them.
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        dialogInterface.dismiss();
                                        List<FormQuestionDbModel> arlFormQuestion = new ArrayList<>();
                                        arlFormQuestion.addAll(getAllDataFromDatabase());
                                        // action_type followup submits online and needs a
                                        // connection; any other action type saves locally. The
                                        // pointer steps back to the last question in the online
                                        // path and on Cancel, so a valid question stays on screen.
                                        if (strActionType != null && strActionType.equalsIgnoreCase("followup")) {
                                            questionPointer = questionPointer - 1;
                                            if (CommonUtils.isOnline(mContext)) {
                                                setOnlineData(arlFormQuestion);
                                            } else {
                                                Toast.makeText(mContext, R.string.please_check_internet, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {

                                            // Location is refreshed from LocationSession when a
                                            // provider is on. With providers off the settings
                                            // screen is offered, and without permission the
                                            // permission is requested.
                                            if (CommonUtils.checkPermission(mContext)) {
                                                LocationManager mLocManager =(LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                                boolean enabled = mLocManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || mLocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                                                if (enabled) {
                                                    locationTracker.onUpdateLocation();
                                                    LocationSession locationSession = new LocationSession(mContext);
                                                    latitude = locationSession.getLatitude();
                                                    longitude = locationSession.getLongitude();
                                                }else{
                                                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                            startActivityForResult(myIntent, AppConstant.REQUEST_CODE_LOCATION);
                                                        }
                                                    });
                                                }
                                            } else {
                                                CommonUtils.requestPermission(mContext);
                                            }
                                            // setOfflineData runs at once, whatever the location
                                            // outcome, with the coordinates held at that moment.
                                            setOfflineData(arlFormQuestion);
                                        }

                                    }
                                });

                                // Cancel enables Next and steps the pointer back, so the user
                                // stays on the last question.
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        binding.tvNext.setEnabled(true);
                                        dialog.dismiss();
                                        questionPointer = questionPointer - 1;
                                    }
                                });
                                builder.show();
                            }
                        }
                        // Leaves the loop after one pass unless a continue above moved to the next
                        // question.
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            // The dialog from onPreExecute closes on every path that reaches here.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }

    }

    /**
     * Handles Back. It walks to the previous question that is not skipped, undoes effects that
     * question's answer had caused, and redraws it. If no earlier question qualifies,
     * questionPointer returns to where it started.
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // walk backwards to the previous question that is not skipped
            final int startPointer = questionPointer;
            // Each pass steps one question back; a pointer below zero means the start was reached.
            while (true) {
                questionPointer--;
                if (questionPointer < 0) {
                    questionPointer = startPointer;
                    break;
                }
                // The outer break ends the loop when the pointer is not below maxQuestions.
                if (questionPointer < maxQuestions) {
                    formQuestionDbModel = arlDBQuestionsList.get(questionPointer);

                    if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {

                    }
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // The stored row decides skipping, while formQuestionDbModel is already the
                    // in-memory row that gets drawn.
                    FormQuestionDbModel formQuestions = new FollowUpQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId,
                            appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                    if (formQuestions.skipQuestion == 1) {
                        continue;
                    }

                    // The stored answer drives the reverse rules below, because the user has not
                    // entered it again.
                    String indexSelected = formQuestions.answer;

                    // These rule families mirror Next in reverse. Matching forms are set back to
                    // flag 0, and listed questions are unmarked only when this question is their
                    // recorded source.
                    if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equals("integer") || arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equals("checkbox")
                            || arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equals("radio") || arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equals("dropdown")) {
                        // if exists monthly calculation skip form or question
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") &&
                                !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<MonthCalculationModel> monthCalculationModelsList = new MonthCalculationTable(myDatabase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId,
                                    strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationModelsList != null && monthCalculationModelsList.size() > 0) {
                                for (MonthCalculationModel monthCalculationModel : monthCalculationModelsList) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        int entered_values;
                                        try {
                                            // A non-integer stored answer matches no range.
                                            entered_values = Integer.parseInt(indexSelected);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }
                                        if ((Integer.parseInt(monthCalculationModel.range_start)) <= entered_values && (entered_values <= Integer.parseInt(monthCalculationModel.range_end))) {
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String strFormIds[] = monthCalculationModel.skiped_form.split(",");
                                                for (int i1 = 0; i1 < strFormIds.length; i1++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strFormIds[i1], strStakeHolderId, 0);
                                                }
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String strQuestionIds[] = monthCalculationModel.skiped_question.split(",");
                                                for (int i1 = 0; i1 < strQuestionIds.length; i1++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FollowUpQuestionAnswerTable skipFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                    String questionId = skipFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strQuestionIds[i1],
                                                            strStakeHolderId, strGenerateId);
                                                    if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                            skipFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strQuestionIds[i1],
                                                                    strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") &&
                                !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingList = new DynamicEligibilityTable(myDatabase).getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId,
                                    strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilitySettingList != null && dynamicEligibilitySettingList.size() > 0) {
                                for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingList) {
                                    String[] filledValues = null;
                                    ViewGroup linlaHeaderViewLayout = null;
                                    try {
                                        // The view built here is only read for answer keys and is
                                        // not added to the layout.
                                        linlaHeaderViewLayout = getViewOnType.getView(formQuestionDbModel);
                                    } catch (CustomException e) {
                                        e.printStackTrace();
                                    }
                                    if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType,
                                            linlaHeaderViewLayout, arlDBQuestionsList.get(questionPointer)) != null) {
                                        filledValues = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType,
                                                linlaHeaderViewLayout, arlDBQuestionsList.get(questionPointer)).split("§");
                                    }
                                    // Answered keys become true first, so the digit replacement
                                    // below turns only the unanswered keys false. With keys 4 and
                                    // 7 in the equation and 4 answered, the text holds true for 4
                                    // and false for 7.
                                    if (filledValues != null && filledValues.length > 0) {
                                        for (int v = 0; v < filledValues.length; v++) {
                                            dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + filledValues[v] + "\\b", "true");
                                        }
                                    }

                                    // any option key left unanswered in the equation counts as false
                                    dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b\\d+\\b", "false");
                                    if (CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation)) {
                                        if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                            String strFormIds[] = dynamicEligibilitySettingModel.skiped_form.split(",");
                                            for (int i1 = 0; i1 < strFormIds.length; i1++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strFormIds[i1], strStakeHolderId, 0);
                                            }
                                        } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String strQuestionIds[] = dynamicEligibilitySettingModel.skiped_question.split(",");
                                            for (int q = 0; q < strQuestionIds.length; q++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable skipFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                String questionId = skipFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strQuestionIds[q], strStakeHolderId, strGenerateId);
                                                if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                        skipFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strQuestionIds[q],
                                                                strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") &&
                                !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<SkipSettingModel> skipSettingModelList = new SkipSettingTable(myDatabase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                                    appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                                for (SkipSettingModel skipSettingModel : skipSettingModelList) {
                                    if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                            int entered_values;
                                            try {
                                                entered_values = Integer.parseInt(indexSelected);
                                            } catch (NumberFormatException e) {
                                                continue;
                                            }
                                            if ((Integer.parseInt(skipSettingModel.start_value)) <= entered_values && (entered_values <= Integer.parseInt(skipSettingModel.end_value))) {
                                                if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                    String strFormIds[] = skipSettingModel.skip_questions.split(",");
                                                    for (int i1 = 0; i1 < strFormIds.length; i1++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                        stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strFormIds[i1], strStakeHolderId, 0);
                                                    }
                                                } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                    String strQuestionIds[] = skipSettingModel.skip_questions.split(",");
                                                    for (int i1 = 0; i1 < strQuestionIds.length; i1++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FollowUpQuestionAnswerTable skipFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                        String questionId = skipFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strQuestionIds[i1], strStakeHolderId, strGenerateId);
                                                        if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                            if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                                skipFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strQuestionIds[i1],
                                                                        strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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
                    // Field skip patterns run with isItCheckBox false, which clears skips this
                    // question caused; Next sets them again when the user answers forward.
                    if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                        LogicModel logicModel = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<FieldSkipPatternModel> fieldSkipPatternModelList = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        logicModel.field_skip_pattern = fieldSkipPatternModelList;
                        if (logicModel.field_skip_pattern != null && logicModel.field_skip_pattern.size() > 0) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                        }
                    } else {
                        skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                    }

                    // Form skip patterns are applied from the stored answer as on Next, loaded
                    // from the table when the row has none.
                    if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern == null) {
                        LogicModel logicModel = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<FormSkipPatternModel> fieldSkipPatternModelList = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        logicModel.form_skip_pattern = fieldSkipPatternModelList;
                        if (logicModel.form_skip_pattern != null && logicModel.form_skip_pattern.size() > 0) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                        }
                    } else {
                        skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                    }

                    // Title and option replacement is repeated for the question being drawn. The
                    // study, tracking and screening lookups here use variants without the
                    // stakeholder id.
                    if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                        ReplacementAutoFillModel titleFeatureModel = new ReplacementAutoFillModel();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            titleFeatureModel = new QuestionTitleReplacementTable(myDatabase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String strReplaceFillValue = "";
                        if (titleFeatureModel != null) {
                            if (titleFeatureModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                strReplaceFillValue = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), titleFeatureModel.replace_question_id,
                                        titleFeatureModel.replacement_form_id, strStakeHolderId);
                            } else if (titleFeatureModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                strReplaceFillValue = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), titleFeatureModel.replace_question_id,
                                        titleFeatureModel.replacement_form_id, appSession.getUserLanguageId());
                            } else if (titleFeatureModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                strReplaceFillValue = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), titleFeatureModel.replace_question_id,
                                        titleFeatureModel.replacement_form_id, appSession.getUserLanguageId());
                            } else if (titleFeatureModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                strReplaceFillValue = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), titleFeatureModel.replace_question_id,
                                        titleFeatureModel.replacement_form_id, appSession.getUserLanguageId());
                            } else if (titleFeatureModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                strReplaceFillValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(), titleFeatureModel.replace_question_id,
                                        titleFeatureModel.replacement_form_id, strStakeHolderId);
                            } else if (titleFeatureModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                strReplaceFillValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(), titleFeatureModel.replace_question_id,
                                        titleFeatureModel.replacement_form_id, strStakeHolderId);
                            }
                            if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                if (!TextUtils.isEmpty(strReplaceFillValue))
                                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(titleFeatureModel.replace_token, strReplaceFillValue);
                            }
                            if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                                if (!TextUtils.isEmpty(strReplaceFillValue)) {
                                    List<OptionsModel> list = new ArrayList();
                                    if (formQuestionDbModel.options.size() > 0) {
                                        for (int f = 0; f < formQuestionDbModel.options.size(); f++) {
                                            OptionsModel optionsModel = formQuestionDbModel.options.get(f);
                                            optionsModel.value = optionsModel.value.replaceAll(titleFeatureModel.replace_token, strReplaceFillValue);
                                            optionsModel.key = optionsModel.key.replaceAll(titleFeatureModel.replace_token, strReplaceFillValue);
                                            list.add(optionsModel);
                                        }
                                        formQuestionDbModel.options.clear();
                                        formQuestionDbModel.options.addAll(list);
                                    }
                                }
                            }
                        }
                    }
                    // Add-more counters reset unless this question has a saved add-more entry.
                    if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                    }
                    // Saved add-more answers are redrawn as separate views, as in Next, and saved
                    // MultipleFields sub-answers are written back by view id.
                    if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                        setValueToScreen(formQuestionDbModel, false);
                        binding.llAnswer.removeAllViews();
                        List<String> value = mapAddMore.get(formQuestionDbModel.questionId);
                        countMoreResponse = value.size();
                        for (String addedResponse : value) {
                            formQuestionDbModel.answer = addedResponse;
                            setView(formQuestionDbModel, true);
                        }
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                for (int i1 = 0; i1 < tempDBMultiAnswerList.size(); i1++) {
                                    if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                        if (tempDBMultiAnswerList.get(i1).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            String jsonData = new FollowUpMultifieldAnswerTable(myDatabase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId,
                                                    tempDBMultiAnswerList.get(i1).questionData.questionId, strGenerateId);
                                            if (jsonData.contains("[")) {
                                                List<String> savedData = new Gson().fromJson(jsonData, ArrayList.class);
                                                int m = 0;
                                                for (int n = 0; n < binding.llMultiField.getChildCount(); n++) {
                                                    if (binding.llMultiField.getChildAt(n).getId() != 0) {
                                                        if (binding.llMultiField.getChildAt(n).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i1).viewId)) {
                                                            ViewGroup linearLayout = (ViewGroup) binding.llMultiField.getChildAt(n);
                                                            if (linearLayout != null) {
                                                                if (linearLayout.getChildCount() > 0) {
                                                                    View v = linearLayout.getChildAt(0);
                                                                    if (v instanceof EditText) {
                                                                        ((EditText) linearLayout.getChildAt(0)).setText(savedData.get(m));
                                                                    }
                                                                    m++;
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
                    } else {
                        setValueToScreen(formQuestionDbModel, true);
                    }
                    // Question 0 hides Back.
                    if (questionPointer == 0)
                        binding.tvBackQuestion.setVisibility(View.GONE);
                    // Any question but the last shows Next instead of Submit.
                    if (questionPointer != maxQuestions - 1) {
                        binding.tvNext.setText(getString(R.string.next));
                    }
                    break;
                }
                break;
            }
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
            // Back is enabled again after the walk.
            binding.tvBackQuestion.setEnabled(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

    }

    /**
     * Saves the answers so far as an "incomplete" sync entry with flag 0, then closes the screen.
     * Signature, image, audio and video answers are also recorded in the images table; file
     * answers are not.
     */
    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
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
            List<AnswerFormData> allFormDbModels = new ArrayList<>();
            List<FormQuestionDbModel> listQues = new ArrayList<>();
            // MultipleFields answers arrive as the JSON text built by getAllDataFromDatabase and
            // are sent as they are.
            listQues.addAll(getAllDataFromDatabase());
            if (listQues.size() > 0) {
                for (int i = 0; i < listQues.size(); i++) {
                    AnswerFormData data = new AnswerFormData();
                    data.question_id = listQues.get(i).questionId;
                    data.question_answer = listQues.get(i).answer != null ? listQues.get(i).answer : "";
                    data.question_key = listQues.get(i).questionKey;
                    data.question_title = listQues.get(i).questionTitle;
                    data.question_type = listQues.get(i).questionType;
                    allFormDbModels.add(data);

                    /*Save media answers in the images table*/
                    if (listQues.get(i).questionType.equalsIgnoreCase("signature")
                            || listQues.get(i).questionType.equalsIgnoreCase("image")
                            || listQues.get(i).questionType.equalsIgnoreCase("audio")
                            || listQues.get(i).questionType.equalsIgnoreCase("video")) {
                        // Only non-empty media answers are recorded.
                        if (data.question_answer != null && !data.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable imagesTable = new AllAnswerImagesTable(myDatabase);
                            imagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId,
                                    strStakeHolderId, strFormId, listQues.get(i).questionId,
                                    listQues.get(i).answer, strGenerateId, strUID);
                        }
                    }
                }
            }
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncFollowUpTable table = new SyncFollowUpTable(myDatabase);
            // The entry carries the location, startDate and the save timestamp, like the completed
            // entry in setOfflineData.
            table.insertToTable(allFormDbModels, appSession.getUserId(), strProjectId, appSession.getRoleId(),
                    strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0,
                    strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate,
                    SomaarthUtils.getCTimeStamp(), strGenerateId);

            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
            // Closing returns to the previous screen without setting a result.
            finish();
        }
    }

}
