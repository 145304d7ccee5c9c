package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.LogicModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.SomaarthUtils;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import com.google.gson.Gson;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.google.gson.JsonObject;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.GenerateMedicalReport;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncMedicalReportTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
import org.bralaza.utils.EvaluateString;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.LocationSession;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.snackbar.Snackbar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.fragment.collector.PreviewQuestionDialog;
import android.widget.EditText;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
/**
 * Screen that walks a medical report form one question at a time, storing answers per user,
 * subject, stakeholder and generated id, and applying skip patterns (including ones driven by
 * answers in other forms) before each question is shown.
 */
public class MedicalFormActivity extends AppCompatActivity implements View.OnClickListener, LogOutTimerUtil.LogOutListener, LocationResult {

    /**
     * Request codes that tell the results of the file, video and camera requests apart. The three
     * values must stay distinct, or one result would be handled as another.
     */
    private static final int ACTION_TAKE_FILE = 201;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int REQUEST_CAMERA = 0;

    private Activity mContext;

    private AppSession appSession;
    private ActivityFormBinding binding;
    /**
     * questionPointer indexes arlDBQuestionsList; maxQuestions is its size once rows are loaded
     * and stays 0 until then.
     */
    private int maxQuestions;

    /**
     * The log tag takes the StudyFormActivity class name, so this screen logs under that name.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    /**
     * Form question definitions, used only to create the first set of answer rows when none are
     * stored yet.
     */
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * Stored answer rows for this form instance, in the order the skip walk and questionPointer
     * index them.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * questionPointer indexes arlDBQuestionsList; maxQuestions is its size once rows are loaded
     * and stays 0 until then.
     */
    private int questionPointer = 0;
    private String outputFile = null;
    private List<Boolean> listOut = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private boolean isFirsTimeAdd = false;
    /**
     * Set to true for a question once its add-more answers have been saved.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Maps a question id to its saved add-more answers, which are replayed when returning to that
     * question.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Number of extra answer views. Reset to 0 when they are saved, and set to the stored count
     * when a question is rebuilt.
     */
    private int countMoreResponse = 0;

    /**
     * Read alongside arlDBMultiAnswerList at the same index when restoring multi-field answers.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();


    private String strStakeHolderId, strProjectId, strSubjectId,
            strFormId, strActivityId, strGenerateId;
    /**
     * Shared by both dialog-showing tasks, so only the most recently shown dialog can be dismissed
     * through this field.
     */
    private ProgressDialog progressDialogBack;
    private String strBatchId;
    private String strIsFrom,strQcType;
    private String latitude;
    private String longitude;

    private  String startDate;
    private String firstString;
    private String secondString;

    private ViewGroup firstAddMoreAnswer, viewGroup;
    private HBNCApplication hbncApplication;
    /**
     * Checked with isOpen and reopened from DbHelper.getInstanceDC before most table objects are
     * built on it.
     */
    private SQLiteDatabase myDataBase;
    private MediaRecorder myAudioRecorder;
    private LocationTracker locationTracker;
    private FormQuestionDbModel formQuestionDbModel;

    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private boolean isFromQC;

    /**
     * Each call builds a new GetViewOnType bound to mContext and replaces any earlier one. The
     * field already holds this new instance when checkValueOfInsertions runs.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertions();
    }


    /**
     * Loads or creates the answer rows for this form instance, attaches their logic, then moves to
     * the first question that is not skipped and shows it.
     */
    private void checkValueOfInsertions() {
        questionPointer = 0;
        // NEW NOT ANSWERED QUESTIONS INSERTION CHECK AND SKIP LOGIC CHECKING
        try {
            // Every table helper gets the current handle, so a connection closed by an earlier
            // call is reopened from DbHelper before each use; this check repeats throughout the
            // method for that reason.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
            // Rows already stored for this user, project, activity, subject, form, language,
            // stakeholder and generated id; a non-empty result means the form was started before.
            arlDBQuestionsList.addAll(medicalFormQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            // Each row gets title replacements, autofill settings and a fresh LogicModel with form
            // skip patterns, validation conditions and field skip patterns, all looked up by form
            // and question id.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionsTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionsTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // If no answer rows exist yet, load the form questions so they can be inserted
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable1 = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                // First visit: read the question definitions so answer rows can be inserted for
                // them.
                listForm.addAll(medicalFormQuestionAnswerTable1.getAllQuestion(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), "-1"));
                for (int i = 0; i < listForm.size(); i++) {
                    // MultipleFields questions carry their sub-questions in multifield_option; if
                    // that lookup throws, the error is only printed and the question keeps going
                    // through the rest of the loop.
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(myDataBase);
                            List<QuestionDetailsModel> listReport = multiFieldMedicalReportFormTable.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1");
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(listReport);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(myDataBase);
                    listForm.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionsTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionsTable.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    listForm.get(i).logic = logicModel;
                }
            }
            // Empty listForm means rows already existed (or no definitions were found), so nothing
            // is inserted.
            if (listForm != null && listForm.size() > 0) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable1 = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    // Rows are written with the "MR" type tag, and the first question's
                    // form_preview is used for the whole insert, which is why this needs the
                    // size() > 0 check above.
                    medicalFormQuestionAnswerTable1.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), "MR", listForm.get(0).basic.form_preview,strGenerateId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable1 = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    // Re-read what was just inserted so the walk below works on stored rows, not
                    // on the definitions in listForm.
                    arlDBQuestionsList.addAll(medicalFormQuestionAnswerTable1.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        LogicModel logicModel = new LogicModel();
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionsTable = new ValidationConditionTable(myDataBase);
                        logicModel.validation_conditions = validationConditionsTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        arlDBQuestionsList.get(i).logic = logicModel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e1) {
            // A failure anywhere in loading stops the loading, but the skip walk below still runs
            // on whatever rows were loaded.
            e1.printStackTrace();
        }
        //CHECK SKIP LOGIC
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
        // Resume from the stored position; it is used as an index into arlDBQuestionsList, so it
        // must lie between 0 and maxQuestions.
        questionPointer = medicalFormQuestionAnswerTable.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
        // With no rows, maxQuestions keeps its old value and the loop below leaves at its else
        // branch.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }

        // Advances past skipped questions and stops at the first one to display; if every
        // remaining question is skipped, the pointer reaches maxQuestions and nothing is shown.
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MedicalFormQuestionAnswerTable singleQuesAnsTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                try {
                    formQuestionDbModel = singleQuesAnsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId, strGenerateId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Already flagged as skipped by an earlier answer, so move on without re-checking
                // its patterns.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer = questionPointer + 1;
                    continue;
                }
                // Set once a field skip pattern marks the current question as skipped; after that,
                // later matches do not write the flag again.
                boolean inSkipLogic = false;
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                // Field skip patterns whose skip list may contain the current question; each names
                // a question in another form whose answer decides the skip.
                List<FieldSkipPatternModel> list = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);
                // Apply field skip patterns whose source answer lives in another form
                for (FieldSkipPatternModel field : list) {
                    FormQuestionDbModel formQuestionDbModel_temp = null;
                    String fieldValue = "";
                    // The source answer is looked up in the table for reference_form_type; an
                    // unlisted type leaves formQuestionDbModel_temp null and the pattern is
                    // ignored.
                    if (field.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            SyncCreateStakeHolderTable table = new SyncCreateStakeHolderTable(myDataBase);
                            // Stakeholder answers are stored apart from the question definition,
                            // so the answer is read first and then copied onto the definition
                            // loaded below.
                            fieldValue = table.getAnswerStakeholder(appSession.getUserId(), field.question_id, strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty stakeholder answer leaves formQuestionDbModel_temp null, so the
                        // pattern has no effect.
                        if (!fieldValue.equalsIgnoreCase("")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderActivityQuestionsTable singleQuesAnsTable1 = new StakeHolderActivityQuestionsTable(myDataBase);
                                formQuestionDbModel_temp = singleQuesAnsTable1.getNextQuestionById(appSession.getUserId(), field.question_id, field.formId, appSession.getUserLanguageId());
                                if (formQuestionDbModel_temp != null) {
                                    formQuestionDbModel_temp.answer = fieldValue;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (field.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ScreeningFormActivityQuetionTable singleQuesAnsTable1 = new ScreeningFormActivityQuetionTable(myDataBase);
                            formQuestionDbModel_temp = singleQuesAnsTable1.getNextQuestionById(appSession.getUserId(), field.question_id, field.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (field.reference_form_type.equalsIgnoreCase("Study Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable singleQuesAnsTable1 = new FormActivityQuestionsTable(myDataBase);
                            formQuestionDbModel_temp = singleQuesAnsTable1.getNextQuestionById(appSession.getUserId(), field.question_id, field.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (field.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable singleQuesAnsTable1 = new FollowUpQuestionAnswerTable(myDataBase);
                            formQuestionDbModel_temp = singleQuesAnsTable1.getNextQuestionById(appSession.getUserId(), field.question_id, field.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (field.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            TrackingQuestionAnswerTable singleQuesAnsTable1 = new TrackingQuestionAnswerTable(myDataBase);
                            formQuestionDbModel_temp = singleQuesAnsTable1.getNextQuestionById(appSession.getUserId(), field.question_id, field.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (field.reference_form_type.equalsIgnoreCase("Contact Us Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ContactInfoFormQuestionAnswerTable singleQuesAnsTable1 = new ContactInfoFormQuestionAnswerTable(myDataBase);
                            formQuestionDbModel_temp = singleQuesAnsTable1.getNextQuestionById(appSession.getUserId(), field.question_id, field.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (formQuestionDbModel_temp != null) {
                        if (formQuestionDbModel_temp.answer != null && !formQuestionDbModel_temp.answer.equalsIgnoreCase("")) {
                            // The source answer is turned into option keys; each key is trimmed
                            // and compared case-insensitively against every configured response.
                            List<String> keyList = getFormattedAnswerKey(formQuestionDbModel_temp.answer, formQuestionDbModel_temp.options, field.question_type);

                            for (String fieldAnswerKey : keyList) {
                                for (int j = 0; j < field.response.size(); j++) {
                                    // Skip list entries are compared to question ids without
                                    // trimming, so "a,b" matches but "a, b" does not match b.
                                    String[] skipList = field.skip_questions.split(",");
                                    if (fieldAnswerKey.trim().equalsIgnoreCase(field.response.get(j))) {
                                        for (int i = 0; i < skipList.length; i++) {
                                            if (!inSkipLogic) {
                                                // Only the current question is flagged here; other
                                                // ids in the skip list are flagged when the walk
                                                // reaches them.
                                                if (skipList[i].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }

                                                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                    String skipFromQuestion = formQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipList[i], strStakeHolderId, strGenerateId);
                                                    // The flag and its source question are written only
                                                    // when no source is recorded yet, so the first
                                                    // question that skipped it stays its owner.
                                                    if (skipFromQuestion == null || skipFromQuestion.equalsIgnoreCase("")) {
                                                        formQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipList[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
                                                    }
                                                    inSkipLogic = true;
                                                }
                                            }
                                        }
                                    } else {
                                        if (skipList.length > 0) {
                                            for (int i = 0; i < skipList.length; i++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                String skipFromQuestion = formQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipList[i], strStakeHolderId, strGenerateId);

                                                if (formQuestionDbModel.questionId.equalsIgnoreCase(skipFromQuestion)) {
                                                    formQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipList[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, strGenerateId, "");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                // The first question not skipped is displayed and the walk ends.
                if (!inSkipLogic) {
                    String startedDate = "";
                    // At the first question there is nothing to go back to, and the form's start
                    // time is taken now; later questions reuse the start date stored on the row.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                        startedDate = SomaarthUtils.getCTimeStamp();
                    } else {
                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        startedDate = formQuestionDbModel.startDate;
                    }
                    startDate = startedDate;
                    // The last question turns Next into Submit.
                    if (questionPointer == maxQuestions - 1) {
                        binding.tvNext.setText(getString(R.string.submit));
                    }
                    settingFormQuestion(formQuestionDbModel);
                    setValueToScreen(formQuestionDbModel, true);
                    // Skip flags from here onward are cleared so later questions are checked again
                    // against the answers given from this point on.
                    for (int i = questionPointer; i < arlDBQuestionsList.size(); i++) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                        formQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, strGenerateId, "");
                    }

                    // Only one question is shown per call; the walk resumes from questionPointer
                    // on the next navigation.
                    break;
                } else {
                    // The current question was just flagged as skipped, so try the next one.
                    questionPointer = questionPointer + 1;
                }
            } else {
                break;
            }
        }
    }

    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        // The database is reopened whenever it is found closed, and this check comes before every
        // table object is built.
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        MedicalFormQuestionAnswerTable dbTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
        List<FormQuestionDbModel> questionAnswerMdCbCmOpt = new ArrayList<FormQuestionDbModel>();
        // The query path is chosen from the label on the Next button. When it reads the submit
        // string, the list is loaded by generate id; otherwise it is loaded without it. The button
        // text must therefore be set before this runs.
        boolean isFinal = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isFinal) {
                questionAnswerMdCbCmOpt.addAll(dbTable.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId,
                        strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                for (int i = 0; i < questionAnswerMdCbCmOpt.size(); i++) {
                    if (questionAnswerMdCbCmOpt.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MultiFieldMedicalReportFormTable multiFieldFormTble = new MultiFieldMedicalReportFormTable(myDataBase);
                            List<FormQuestionDbModel> multiFieldData = multiFieldFormTble.getAllQuestionAnswerList(appSession.getUserId(),
                                    questionAnswerMdCbCmOpt.get(i).questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),
                                    strStakeHolderId, strGenerateId);
                            List<String> answerList = new ArrayList<>();
                            for (int m = 0; m < multiFieldData.size(); m++) {
                                answerList.add(multiFieldData.get(m).getAnswer());
                            }
                            // A MultipleFields question's answer is replaced by its sub-field
                            // answers, in the order the sub-field table returns them. If that
                            // lookup throws, the question keeps its stored answer and the other
                            // per-question steps still run.
                            questionAnswerMdCbCmOpt.get(i).answer = new Gson().toJson(answerList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(myDataBase);
                    questionAnswerMdCbCmOpt.get(i).replacement_setting_data.addAll(table.getFormTitle(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    AutoFillQuestionTable table2 = new AutoFillQuestionTable(myDataBase);
                    questionAnswerMdCbCmOpt.get(i).autofill_setting_data.addAll(table2.getFormTitle(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId));
                    // A fresh LogicModel per question gathers the form skip, validation and field
                    // skip rules for that question id.
                    LogicModel model = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable table3 = new FormSkipPatternTable(myDataBase);
                    model.form_skip_pattern = table3.getFormSkipPattern(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId);
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable table4 = new ValidationConditionTable(myDataBase);
                    model.validation_conditions = table4.getValidationCondition(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId);
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable table5 = new FieldSkipPatternTable(myDataBase);
                    model.field_skip_pattern = table5.getFormSkipPattern(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId);
                    questionAnswerMdCbCmOpt.get(i).logic = model;
                }
            } else {
                questionAnswerMdCbCmOpt.addAll(dbTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId,
                        strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                for (int i = 0; i < questionAnswerMdCbCmOpt.size(); i++) {
                    if (questionAnswerMdCbCmOpt.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            MultiFieldMedicalReportFormTable multiFieldFormTable = new MultiFieldMedicalReportFormTable(myDataBase);
                            List<FormQuestionDbModel> multiFieldData = multiFieldFormTable.getAllQuestionAnswerList(appSession.getUserId(),
                                    questionAnswerMdCbCmOpt.get(i).questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),
                                    strStakeHolderId, strGenerateId);
                            List<String> answerList = new ArrayList<>();
                            for (int m = 0; m < multiFieldData.size(); m++) {
                                answerList.add(multiFieldData.get(m).getAnswer());
                            }
                            questionAnswerMdCbCmOpt.get(i).answer = new Gson().toJson(answerList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(myDataBase);
                    questionAnswerMdCbCmOpt.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    AutoFillQuestionTable table6 = new AutoFillQuestionTable(myDataBase);
                    questionAnswerMdCbCmOpt.get(i).autofill_setting_data.addAll(table6.getFormTitle(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId));
                    LogicModel model = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    FormSkipPatternTable table7 = new FormSkipPatternTable(myDataBase);
                    model.form_skip_pattern = table7.getFormSkipPattern(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId);
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    ValidationConditionTable table8 = new ValidationConditionTable(myDataBase);
                    model.validation_conditions = table8.getValidationCondition(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId);
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    FieldSkipPatternTable fieldSkipPatternTable9 = new FieldSkipPatternTable(myDataBase);
                    model.field_skip_pattern = fieldSkipPatternTable9.getFormSkipPattern(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId);
                    questionAnswerMdCbCmOpt.get(i).logic = model;
                }
            }
        } catch (Exception e) {
            // Any failure outside the inner try ends the loop early. The list is still returned,
            // so later items may lack replacement, autofill or logic data.
            e.printStackTrace();
        }

        return questionAnswerMdCbCmOpt;
    }


    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDataBase);
            String formVersionName = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            String preferenceFormVersionName = CommonUtils.getPreferencesString(mContext, strProjectId);
            String currentLoginString;
            // The version saved in preferences under the project id is compared, ignoring case,
            // with the version held in the database for this user and project.
            if (preferenceFormVersionName.equalsIgnoreCase(formVersionName)) {
                currentLoginString = "Form Version: " + formVersionName + "(OK)";
                currentLoginString = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" + currentLoginString;
                binding.llFooter.tvLogin.setText(currentLoginString);
            } else {
                // The space before "(UPDATE)" matters: splitting on spaces below only finds that
                // token because of it. The "(OK)" branch needs no such token.
                currentLoginString = "Form Version: " + formVersionName + " (UPDATE)";
                currentLoginString = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" + currentLoginString;

                Spannable spannable = new SpannableString(currentLoginString);
                String lines[] = currentLoginString.split(" ");
                for (int i = 0; i < lines.length; i++) {
                    if (lines[i].equalsIgnoreCase("(UPDATE)")) {
                        String check[] = (lines[i].split("\\("));
                        String str_c1[] = check[1].split("\\)");
                        // The span covers the first occurrence of "UPDATE" in the whole string.
                        // For example, in "<logged_in> Name\nForm Version: 3 (UPDATE)" only the
                        // six letters inside the brackets are colored.
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), currentLoginString.indexOf(str_c1[0]),
                                currentLoginString.indexOf(str_c1[0]) + str_c1[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a stored answer to option keys, or returns a fixed mask for date, time and numeric
     * types. A type that is null throws; other types are lower-cased first, so "DateAndTime"
     * matches.
     */
    private List<String> getFormattedAnswerKey(String optionsValuesById, List<OptionsModel> options, String type) {
        List<String> formattedAnswerKey = new ArrayList<>();
        switch (type.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                if (optionsValuesById.length() > 0) {
                    // Each comma-separated value is trimmed and compared without case to every
                    // option value. With options {a→1, b→2}, the answer "b, a" gives [2, 1].
                    // Values with no matching option are dropped, and an option value listed twice
                    // adds its key twice.
                    String options_key[] = optionsValuesById.split(",");
                    for (int i = 0; i < options_key.length; i++) {
                        for (int j = 0; j < options.size(); j++) {
                            if (options_key[i].trim().equalsIgnoreCase(options.get(j).value.trim()))
                                formattedAnswerKey.add(options.get(j).key);
                        }
                    }
                } else {
                    // An empty answer is matched as a single value
                    for (int j = 0; j < options.size(); j++) {
                        if (optionsValuesById.trim().equalsIgnoreCase(options.get(j).value.trim()))
                            formattedAnswerKey.add(options.get(j).key);
                    }
                }
                break;
            // These types always return their mask, whatever the answer or options.
            case "date":
                formattedAnswerKey.add("99-99-9999");
                break;
            case "time":
                formattedAnswerKey.add("99:99");
                break;
            case "dateandtime":
            case "date_and_time":
                formattedAnswerKey.add("99-99-9999 99:99");
                break;
            case "float":
            case "decimal":
            case "integer":
            case "numericid":
                formattedAnswerKey.add("9999999999999999");
                break;
            default:
                // Any other type treats the whole answer as one value, so commas are not split.
                String options_key[] = {optionsValuesById};
                for (int i = 0; i < options_key.length; i++) {
                    for (int j = 0; j < options.size(); j++) {
                        if (options_key[i].trim().equalsIgnoreCase(options.get(j).value.trim()))
                            formattedAnswerKey.add(options.get(j).key);
                    }
                }
                break;
        }
        return formattedAnswerKey;
    }

    // Applies fonts and fills the header, footer and project name
    private void getIds() {
        // Fonts are applied before the footer and project texts are set.
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        // This footer text is later replaced by getFormVersion when that succeeds.
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);
    }

    // Reads the form context from the launching intent
    private void getIntentValues() {
        // Each field is overwritten only when its extra is present, so a missing extra keeps the
        // earlier value.
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("medical_generate_id") != null)
            strGenerateId = getIntent().getStringExtra("medical_generate_id");
        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");
        // The QC type must also be non-empty to replace the current value.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0)
            strQcType = getIntent().getStringExtra("qc_type");
        // This key is read exactly as spelled here, so the sender must use the same spelling.
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
        if (getIntent().getStringExtra("is_from") != null)
            strIsFrom = getIntent().getStringExtra("is_from");
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
    }


    private String getOutputMediaFile() {
        Date now = new Date();
        // The date part uses the default locale's digits.
        final SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault());
        final String date = sdf.format(now.getTime());
        File mediaFile;
        // Builds the path from the ids and the day, e.g.
        // "bckgrd_p_id_5_a_id_2_sub_id_7_stk_id_3_f_id_9_u_id_11_yyyyMMdd.3gp". The same ids on
        // the same day give the same path.
        mediaFile = new File(SomaarthUtils.getPath(1) + File.separator + "bckgrd_p_id_" + strProjectId +
                "_a_id_" + strActivityId + "_sub_id_" + strSubjectId + "_stk_id_" + strStakeHolderId +
                "_f_id_" + strFormId + "_u_id_" + appSession.getUserId() + date + ".3gp");
        return mediaFile.getAbsolutePath();
    }

    private void saveValueOfAnswerInDatabase(String QuestionId, String answerKey, String strQuestionValue, String optionId) {
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        // Status is 0 for a blank or whitespace-only answer and 1 otherwise, and it is passed as a
        // string. A null value throws here.
        int status = strQuestionValue.trim().length() == 0 ? 0 : 1;
        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
        // The current questionPointer is stored with the answer, so it must point at the question
        // being saved.
        medicalFormQuestionAnswerTable.submitAnswerByQuestion(answerKey, QuestionId, strQuestionValue, status + "", optionId,
                strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
    }

    private void setHeader() {
        // Falls back to the generic form title when the intent carries no form_name.
        binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name") != null ? getIntent().getStringExtra("form_name") : getString(R.string.form));
        // The project strip uses light purple with white text for this form screen.
        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_purple));
        binding.tvId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    private void setListeners() {
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.ivView.setOnClickListener(this);
    }

    /**
     * Turns the answered questions into one AnswerFormData each, stores them as a completed
     * medical report, then generates follow-up and tracking forms and opens the confirmation
     * screen. An empty list still stores a report with no answers.
     */
    private void setOfflineData(List<FormQuestionDbModel> questionList) {
        List<AnswerFormData> answerList = new ArrayList<>();
        if (questionList.size() > 0) {
            for (int i = 0; i < questionList.size(); i++) {
                AnswerFormData answerForm = new AnswerFormData();
                answerForm.question_id = questionList.get(i).questionId;
                answerForm.question_answer = questionList.get(i).answer != null ? questionList.get(i).answer : "";
                answerForm.question_key = questionList.get(i).questionKey;
                answerForm.question_title = questionList.get(i).questionTitle;
                answerForm.question_type = questionList.get(i).questionType;
                if (questionList.get(i).questionType.equalsIgnoreCase("image") || questionList.get(i).questionType.equalsIgnoreCase("audio") ||
                        questionList.get(i).questionType.equalsIgnoreCase("signature")) {
                    // Media answers keep their raw value, which may be null. A row goes into
                    // AllAnswerImagesTable only when the answer is non-empty.
                    try {
                        String answer = questionList.get(i).answer;
                        answerForm.question_answer = answer;
                        if (answer != null && !answer.equalsIgnoreCase("")) {
                            // Every table access first reopens myDataBase through DbHelper if the
                            // handle is closed, so each step below gets an open writable database.
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, questionList.get(i).questionId, questionList.get(i).answer, strGenerateId, "");
                        }
                    } catch (Exception e) {
                        // A failure here clears image, audio and signature answers to "". The
                        // video and file branch below keeps the value it already set.
                        answerForm.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (questionList.get(i).questionType.equalsIgnoreCase("video") || questionList.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        String answer = questionList.get(i).answer;
                        answerForm.question_answer = answer;
                        if (answer != null && !answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, questionList.get(i).questionId, questionList.get(i).answer, strGenerateId, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (questionList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(myDataBase);
                    // These lookups use the project, activity and subject ids from appSession, not
                    // the ones held in this activity's fields.
                    List<AnswerForm> answerMultiFieldList = multiFieldMedicalReportFormTable.getAllAnswer(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, questionList.get(i).questionId, strGenerateId);
                    if (answerMultiFieldList != null) {
                        for (AnswerForm answerFile : answerMultiFieldList) {
                            answerForm.multifield_answer.add(answerFile);
                        }
                        // question_answer is serialized at this point. Entries parsed from the
                        // stored answer below are added to multifield_answer afterwards, so they
                        // are not part of this JSON string.
                        answerForm.question_answer = new Gson().toJson(answerForm.multifield_answer).toString();
                    }
                    try {
                        // The stored answer is read as a JSON array of strings, each holding one
                        // JSON object, e.g.
                        // ["{\"question_id\":\"7\",\"question_key\":\"k\",\"question_title\":\"t\",\"question_type\":\"text\",\"question_answer\":\"x\"}"].
                        // A missing key makes get() return null and the call fails. The outer
                        // catch then stops parsing, and entries already added stay in the list.
                        ArrayList<String> imageList = new Gson().fromJson(questionList.get(i).answer, ArrayList.class);
                        if (imageList != null) {
                            for (int k = 0; k < imageList.size(); k++) {
                                JsonObject object = new Gson().fromJson(imageList.get(k), JsonObject.class);
                                AnswerForm answers = new AnswerForm();
                                answers.question_id = object.get("question_id").getAsString();
                                answers.question_key = object.get("question_key").getAsString();
                                answers.question_title = object.get("question_title").getAsString();
                                answers.question_type = object.get("question_type").getAsString();
                                if (answers.question_type.equalsIgnoreCase("image") || answers.question_type.equalsIgnoreCase("audio") ||
                                        answers.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        // A missing media answer becomes "" for image, audio and
                                        // signature entries. For video and file entries it is left
                                        // unset.
                                        answers.question_answer = object.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        answers.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answers.question_type.equalsIgnoreCase("video") || answers.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answers.question_answer = object.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Other types have no inner catch, so one bad entry ends the
                                    // whole loop through the outer catch.
                                    answers.question_answer = object.get("question_answer").getAsString();
                                }
                                answerForm.multifield_answer.add(answers);

                            }

                        }
                        Log.e("Data", questionList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerForm.question_answer = questionList.get(i).answer != null ? questionList.get(i).answer : "";
                }
                answerList.add(answerForm);

            }
        }
        if (strQcType != null) {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncMedicalReportTable syncTable = new SyncMedicalReportTable(myDataBase);

            // The current timestamp is read twice, once for each timestamp parameter. The two
            // calls can differ slightly.
            syncTable.insertToTable(answerList, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId,
                    latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        } else {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncMedicalReportTable syncTable = new SyncMedicalReportTable(myDataBase);

            syncTable.insertToTable(answerList, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId,
                    latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        }
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Marks this form as completed for the stakeholder in GenerateMedicalReport.
        new GenerateMedicalReport(myDataBase).updateStatus(appSession.getUserId(), strFormId,
                "completed",strStakeHolderId);

        // If the pending stakeholder lookup fails, the model stays null and is still passed to
        // follow-up and tracking generation.
        StakeHolderListModel stakeHolderModel = null;
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            stakeHolderModel = new PendingStakeHolderListTable(myDataBase).getOnePendingStakeHoldersBy(strStakeHolderId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //generate follow-up and tracking forms
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            FollowUpConfigurationModel followUpConfigurationModel = new FollowUpConfigurationTable(myDataBase).getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
            if (followUpConfigurationModel != null) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // A follow-up is generated only when no stop record exists for this subject,
                // stakeholder, follow-up form and referring form.
                if (new StopFollowUpTable(myDataBase).getStopFollowUpbyReferId(appSession.getUserId(),
                        strSubjectId, strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {
                    new GenerateFollowUpFormUtils(mContext, myDataBase).generateFollowUp(strProjectId, strActivityId, strSubjectId, stakeHolderModel,
                            followUpConfigurationModel);
                }
            }
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            TrackingSettingModel trackingSettingModel = new TrackingActiveDeactiveSettingTable(myDataBase).getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);
            if (trackingSettingModel != null) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Tracking forms are generated only when a tracking setting exists for this user
                // role and form.
                new GenerateTrackingFormUtils(mContext, myDataBase).generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(),
                        stakeHolderModel, strFormId);
            }
            // With nothing generated, the confirmation opens at once. Otherwise it opens 500 ms
            // later through a Handler. If any step in this try throws, neither the toast nor the
            // navigation happens and the activity stays open.
            if (followUpConfigurationModel == null && trackingSettingModel == null) {
                Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                // The current activity finishes right after launching the confirmation screen.
                startActivityForResult(new Intent(mContext, FormConfirmationActivity.class), 6);
                mContext.finish();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, FormConfirmationActivity.class);
                        startActivityForResult(intent, 6);
                        mContext.finish();
                    }
                }, 500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the question header: background, title, image, help text and the add/remove buttons.
     * Answer views are built only when isFirst is true, and that build clears earlier answers
     * because it passes isAddMore as false.
     */
    private void setValueToScreen(FormQuestionDbModel arlQuestionsList, boolean isFirst) {
        // The question key is hidden on this screen.
        binding.tvQuesKey.setVisibility(View.GONE);
        // Label questions get the bisque background; every other type gets white.
        if (arlQuestionsList.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        if (CommonUtils.getDrawable(MedicalFormActivity.this,arlQuestionsList.questionTitle)!=null){
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(MedicalFormActivity.this, arlQuestionsList.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString+CommonUtils.secondString);
            // The image span covers the last character of firstString. For example, if firstString
            // is "abc", the span runs from 2 to 3. When firstString is empty, the span goes on the
            // first character.
            if (CommonUtils.firstString.length()>0) {
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            }else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            binding.tvQuestionTitle.setText(spannableString);
        }else {
            // Html.fromHtml puts "\n\n" between paragraphs. Removing it keeps blank lines out of
            // the title.
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(arlQuestionsList.questionTitle)).replaceAll("\n\n",""));
        }
        binding.tvQuestionTitle.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

        if (arlQuestionsList.questionImage != null && arlQuestionsList.questionImage.length() > 0) {
            try {
                // The shared database can be closed elsewhere, so it is reopened before any table
                // object is built on it.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                // The stored image name is mapped to a local file path. A failed lookup or load is
                // only logged, and the rest of the header still renders.
                Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(arlQuestionsList.questionImage)).into(binding.ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When helptext is null, the instruction views keep whatever visibility they had before.
        if (arlQuestionsList.helptext != null) {

            if (arlQuestionsList.helptext.instruction != null && arlQuestionsList.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(MedicalFormActivity.this,arlQuestionsList.helptext.instruction)!=null){
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(MedicalFormActivity.this, arlQuestionsList.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString+CommonUtils.secondString);
                    if (CommonUtils.firstString.length()>0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    }else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    binding.tvInstruction.setText(spannableString);
                }else {
                    binding.tvInstruction.setText(Html.fromHtml(arlQuestionsList.helptext.instruction).toString().trim());
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            if (arlQuestionsList.helptext.instruction_file != null && arlQuestionsList.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                    Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(arlQuestionsList.helptext.instruction_file)).into(binding.ivInstructionImage);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }

        }

        // Add and remove buttons are shown only when multiple_answers equals "1", ignoring case. A
        // null value hides them.
        if (arlQuestionsList.multiple_answers != null && arlQuestionsList.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        if (isFirst)
            setView(arlQuestionsList, false);
    }

    /**
     * Builds the answer view for a question. If isAddMore is true, it appends another answer view
     * with a 10 px top margin and records it in addMoreResponse. Otherwise it replaces everything
     * in llAnswer. For "MultipleFields" it also rebuilds the sub-question area.
     */
    private void setView(FormQuestionDbModel arlQuestionsList, boolean isAddMore) {
        String txtQuestionTitleOfReport;
        TextView tvQuestionTitle, tvInstruction;
        ImageView tvQuestionImage, ivInstructionImage;
        try {

            // This field is overwritten on every call, so it holds only the validator of the last
            // view built.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, arlQuestionsList);
            viewGroup = getViewOnType.getView(arlQuestionsList);
            if (isAddMore) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);

            // Multi-field sub-questions are drawn in llMultiField. That container is cleared first
            // so a re-render does not stack copies.
            if (arlQuestionsList.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();

                MultiFieldMedicalReportFormTable _multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(mContext);

                // Cleared before loading so the sub-questions from an earlier render are not kept
                // alongside the new ones.
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }

                arlDBMultiQuestionsList.addAll(_multiFieldMedicalReportFormTable.getAllQuestionAnswerList(appSession.getUserId(), arlQuestionsList.questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));

                // Each sub-question gets its title replacements, autofill settings and
                // skip/validation logic from their own tables. All lookups are keyed by user, form
                // and sub-question id.
                for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    arlDBMultiQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    arlDBMultiQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));


                    LogicModel logic = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logic.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);
                    arlDBMultiQuestionsList.get(i).logic = logic;
                }

                ViewGroup.LayoutParams params;
                int i = 0;
                // A new list is made on each render, so it holds only the answer models for the
                // sub-questions just drawn.
                arlDBMultiAnswerList = new ArrayList<>();
                for (FormQuestionDbModel questionsList : arlDBMultiQuestionsList) {
                    // The counter is incremented before use, so the first sub-question gets 1.
                    i++;
                    tvQuestionTitle = new TextView(mContext);
                    tvInstruction = new TextView(mContext);
                    tvQuestionImage = new ImageView(mContext);
                    ivInstructionImage = new ImageView(mContext);
                    if (CommonUtils.getDrawable(MedicalFormActivity.this,questionsList.questionTitle)!=null){

                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(MedicalFormActivity.this, questionsList.questionTitle));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString+CommonUtils.secondString);
                        if (CommonUtils.firstString.length()>0) {
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        }else {
                            spannableString.setSpan(imageSpan, 0, 1, 0);
                        }
                        txtQuestionTitleOfReport = spannableString.toString().trim();
                    }else {
                        txtQuestionTitleOfReport = String.valueOf(Html.fromHtml(questionsList.questionTitle)).replaceAll("\n\n","");
                    }

                    tvQuestionTitle.setText(txtQuestionTitleOfReport);
                    tvQuestionTitle.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

                    if (questionsList.questionImage != null && questionsList.questionImage.length() > 0) {

                        try {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                            Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(questionsList.questionImage)).into(tvQuestionImage);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    if (questionsList.helptext != null) {

                        if (questionsList.helptext.instruction != null && questionsList.helptext.instruction.length() > 0) {

                            if (CommonUtils.getDrawable(MedicalFormActivity.this,questionsList.helptext.instruction)!=null){

                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(MedicalFormActivity.this, questionsList.helptext.instruction));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString+CommonUtils.secondString);
                                if (CommonUtils.firstString.length()>0) {
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                }else {
                                    spannableString.setSpan(imageSpan, 0, 1, 0);
                                }
                               String txt = spannableString.toString().trim();
                                tvInstruction.setText(txt);
                            }else {
                                tvInstruction.setText(Html.fromHtml(questionsList.helptext.instruction).toString().trim());
                            }

                        }
                        if (questionsList.helptext.instruction_file != null && questionsList.helptext.instruction_file.length() > 0) {

                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                                Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(questionsList.helptext.instruction_file)).into(ivInstructionImage);

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }

                    }


                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionsList);
                    viewGroup = getViewOnType.getView(questionsList);
                    // Sub-question answer views get ids from 1001 upward. For example, the third
                    // sub-question gets 1003.
                    viewGroup.setId(i + 1000);
                    tvQuestionTitle.setTextSize(15);
                    // One params object with a 15 px top margin is shared by the title and
                    // instruction views.
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ((LinearLayout.LayoutParams) params).setMargins(0, 15, 0, 0);
                    tvQuestionTitle.setLayoutParams(params);
                    tvInstruction.setTextSize(15);
                    tvInstruction.setLayoutParams(params);
                    // The display order is title, question image, instruction text, instruction
                    // image, then the answer view. All five are added even when a field is empty.
                    binding.llMultiField.addView(tvQuestionTitle);
                    binding.llMultiField.addView(tvQuestionImage);
                    binding.llMultiField.addView(tvInstruction);
                    binding.llMultiField.addView(ivInstructionImage);
                    binding.llMultiField.addView(viewGroup);
                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    // The answer is tied to its view through the view id as text, with any minus
                    // sign removed. The ids set here are positive, so nothing is removed for them.
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = questionsList;
                    // multiFieldId links each sub-answer to the parent "MultipleFields" question.
                    formAnswerDbModel.multiFieldId = arlQuestionsList.questionId;
                    arlDBMultiAnswerList.add(formAnswerDbModel);
                    if (isAddMore)
                    {
                        // Added only when some stored answer belongs to a different multi-field question
                        boolean add = false;
                        // An empty list always takes the new answer. Otherwise one stored entry
                        // with another multiFieldId is enough, and entries with a matching id do
                        // not prevent the add.
                        if (tempDBMultiAnswerList.size() > 0) {

                            for (FormAnswerDbModel  _formAnswerDbModel : tempDBMultiAnswerList) {
                                if (!_formAnswerDbModel.multiFieldId.equalsIgnoreCase(arlQuestionsList.questionId)) {
                                    add = true;
                                }
                            }

                            if (add) {
                                tempDBMultiAnswerList.add(formAnswerDbModel);
                            }
                        } else {
                            tempDBMultiAnswerList.add(formAnswerDbModel);

                        }
                    }
                }
            } else {
                // For other question types, the sub-question views from a previous multi-field
                // question are removed.
                binding.llMultiField.removeAllViews();
            }
        } catch (CustomException e) {
            // Only CustomException is turned into an alert. Any other exception leaves this
            // method.
            CommonUtils.showAlert(MedicalFormActivity.this, e.toString());
        }
    }

    /**
     * Fills the derived parts of one question in place: title and option text, answer, or
     * relationalDummyAnswer. Replacement and auto-fill are checked independently and both may
     * apply. After them, only the first matching branch of level, score, dynamic query, calculated
     * field, equation and relation runs. Auto-fill writes answer before that branch, so a level,
     * score, dynamic, calculated or equation question ends with that branch's value whenever the
     * branch assigns one. The early returns in the dynamic-query branch leave the answer as it
     * was.
     */
    private void settingFormQuestion(FormQuestionDbModel mFormQuestionDbModel) {

        //Setting  Replacement Of Question Title And Options Title
        if (!TextUtils.isEmpty(mFormQuestionDbModel.replacement_setting) && mFormQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
            // If the lookup below throws, this freshly built model is used in its place.
            ReplacementAutoFillModel mReplacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                // Every table access first reopens the shared connection through DbHelper if it
                // has been closed, so each table wrapper is handed an open database.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable mQuestionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                mReplacementAutoFillModel = mQuestionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Replacement text is taken from the source form named by replacement_form_type. An
            // unrecognised type leaves mFillType empty, and then neither the title nor the options
            // are changed.
            if (mReplacementAutoFillModel != null) {

                String mFillType = "";
                if (mReplacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    // Stakeholder and follow-up lookups take no language id. The study, tracking
                    // and screening lookups also filter by the user's language.
                    mFillType = mStakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), mReplacementAutoFillModel.replace_question_id, mReplacementAutoFillModel.replacement_form_id, strStakeHolderId);
                } else if (mReplacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    mFillType = mFormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), mReplacementAutoFillModel.replace_question_id, mReplacementAutoFillModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (mReplacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    mFillType = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), mReplacementAutoFillModel.replace_question_id, mReplacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mReplacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    mFillType = mScreeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), mReplacementAutoFillModel.replace_question_id, mReplacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mReplacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    mFillType = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mReplacementAutoFillModel.replace_question_id, mReplacementAutoFillModel.replacement_form_id, strStakeHolderId);

                } else if (mReplacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // "Event Form" answers are read from the same follow-up table as "Follow Up
                    // Form".
                    FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    mFillType = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mReplacementAutoFillModel.replace_question_id, mReplacementAutoFillModel.replacement_form_id, strStakeHolderId);


                }

                //Setting  Replacement Of Question Title
                if (!TextUtils.isEmpty(mFormQuestionDbModel.title_replacement) && mFormQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(mFillType)) {
                    // replaceAll treats replace_token as a regular expression. A '$' or '\' in
                    // mFillType is inserted as literal text.
                    String titlereplacement = mFormQuestionDbModel.questionTitle.replaceAll(mReplacementAutoFillModel.replace_token, Matcher.quoteReplacement(mFillType));
                    mFormQuestionDbModel.questionTitle = titlereplacement;
                }

                //Setting  Replacement Of Options Title
                if (!TextUtils.isEmpty(mFormQuestionDbModel.option_replacement) && mFormQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(mFillType)) {
                    // The same OptionsModel objects are edited in place, so mList holds the same
                    // references in the same order. The clear and addAll below therefore keep the
                    // option order unchanged.
                    List<OptionsModel> mList = new ArrayList<>();
                    if (mFormQuestionDbModel.options.size() > 0) {
                        for (int i = 0; i < mFormQuestionDbModel.options.size(); i++) {
                            OptionsModel mOptionsModel = mFormQuestionDbModel.options.get(i);
                            // Both the shown value and the key are rewritten. Later code that
                            // compares answers to option values sees the replaced text.
                            mOptionsModel.value = mOptionsModel.value.replaceAll(mReplacementAutoFillModel.replace_token, Matcher.quoteReplacement(mFillType));
                            mOptionsModel.key = mOptionsModel.key.replaceAll(mReplacementAutoFillModel.replace_token, Matcher.quoteReplacement(mFillType));
                            mList.add(mOptionsModel);
                        }

                        mFormQuestionDbModel.options.clear();
                        mFormQuestionDbModel.options.addAll(mList);
                    }
                }

            }

        }

        //Setting  Auto-fill Of Question Data
        if (!TextUtils.isEmpty(mFormQuestionDbModel.autofill_setting) && mFormQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {
            // Auto-fill copies an answer from another form's question into this one.
            ReplacementAutoFillModel mReplacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable mAutoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                mReplacementAutoFillModel = mAutoFillQuestionTable.getAutoFillData(strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (mReplacementAutoFillModel != null) {
                String mFillType = "";
                if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    mFillType = mStakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, mReplacementAutoFillModel.reference_form_id, strStakeHolderId);

                } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    mFillType = mFormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, mReplacementAutoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());

                } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    mFillType = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, mReplacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    mFillType = mScreeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, mReplacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    mFillType = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, mReplacementAutoFillModel.reference_form_id, strStakeHolderId);

                } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    mFillType = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, mReplacementAutoFillModel.reference_form_id, strStakeHolderId);

                }


                // A non-empty answer from the typed source overwrites any answer already on the
                // question. An empty one falls through to the auto-fill answer table.
                if (!TextUtils.isEmpty(mFillType)) {
                    mFormQuestionDbModel.answer = mFillType;

                } else {
                    try {

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutofillFormAnswerDetailsTable autofillFormAnswerDetailsTable = new AutofillFormAnswerDetailsTable(myDataBase);
                        // The fallback is keyed by strSubjectId as well as the user, form,
                        // question and stakeholder. It overwrites the answer only when non-empty,
                        // so an existing answer survives when both sources are empty.
                        mFillType = autofillFormAnswerDetailsTable.getAutoFillAnswer(appSession.getUserId(), strSubjectId, mReplacementAutoFillModel.reference_form_id, mReplacementAutoFillModel.reference_question_id, strStakeHolderId);
                        if (!TextUtils.isEmpty(mFillType)) {
                            mFormQuestionDbModel.answer = mFillType;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        //Setting  Level
        if (mFormQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            // Level questions get their answer by checking each configured level row against the
            // stored answer of that row's source question.
            List<LevelModel> mLevelModels = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable mLevelSettingTable = new LevelSettingTable(myDataBase);
                mLevelModels.addAll(mLevelSettingTable.getLevelSetting(appSession.getUserId(), mFormQuestionDbModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Built as a token list for CommonUtils.getLevelCal. A matching row adds "true" and
            // then its operator, if it has one. A non-matching row adds only "false", and its
            // operator is dropped. A row whose source answer is empty adds nothing. Example: row 1
            // matches with operator "AND" and row 2 does not match, giving ["true", "AND",
            // "false"].
            List<String> mBooleans = new ArrayList<>();
            if (mLevelModels.size() > 0) {
                for (LevelModel mLevelModel : mLevelModels) {
                    String ans = "";
                    if (mLevelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                        ans = mStakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), mLevelModel.question_id, mLevelModel.form_id, strStakeHolderId);

                    } else if (mLevelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                        ans = mFormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), mLevelModel.question_id, mLevelModel.form_id, strStakeHolderId, appSession.getUserLanguageId());

                    } else if (mLevelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                        ans = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), mLevelModel.question_id, mLevelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (mLevelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        ans = mScreeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), mLevelModel.question_id, mLevelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);

                    } else if (mLevelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        ans = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mLevelModel.question_id, mLevelModel.form_id, strStakeHolderId);

                    } else if (mLevelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        ans = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mLevelModel.question_id, mLevelModel.form_id, strStakeHolderId);

                    }
                    if (!TextUtils.isEmpty(ans)) {
                        // The stored answer must equal option_answer ignoring case. Only
                        // option_answer is trimmed, not the stored answer.
                        if (ans.equalsIgnoreCase(mLevelModel.option_answer.trim())) {
                            mBooleans.add("true");
                            if (!TextUtils.isEmpty(mLevelModel.operator)) {
                                mBooleans.add(mLevelModel.operator.toString().trim());
                            }
                        } else {
                            mBooleans.add("false");

                        }
                    }

                }

                try {
                    // With no tokens, because there are no rows or every source answer was empty,
                    // the answer is left untouched.
                    if (mBooleans.size() > 0) {
                        boolean mL = CommonUtils.getLevelCal(mBooleans);
                        if (mL) {
                            // On success the answer is always the level_name of the first row,
                            // whichever rows matched.
                            mFormQuestionDbModel.answer = mLevelModels.get(0).level_name;

                        } else {
                            mFormQuestionDbModel.answer = "No level.";

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while evaluating the tokens clears the answer rather than
                    // keeping the previous one.
                    mFormQuestionDbModel.answer = "";
                }

            }
        }

        //Setting  Score
        else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("score")) {
            // Score questions sum the option scores of answers already saved in this medical form,
            // filtered by score_preference and strGenerateId. This call takes the subject from
            // appSession, not strSubjectId.
            List<FormQuestionDbModel> mList = new ArrayList<>();

            // Getting data from Medical Form
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            MedicalFormQuestionAnswerTable mFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
            mList.addAll(mFormQuestionAnswerTable.getAllQuestionAnswerListWithIn(appSession.getUserId(),
                    appSession.getProjectId(),
                    appSession.getActivityId(),
                    appSession.getSubjectId(),
                    strFormId, appSession.getUserLanguageId(), strStakeHolderId, mFormQuestionDbModel.score_preference, strGenerateId));


            // Each loaded question gets its replacement, auto-fill and skip/validation data
            // attached. The summing loop below reads only options and answer.
            for (int i = 0; i < mList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable mQuestionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                mList.get(i).replacement_setting_data.addAll(mQuestionTitleReplacementTable.getFormTitle(appSession.getUserId(), mList.get(i).formId, mList.get(i).questionId));
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable mAutoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                mList.get(i).autofill_setting_data.addAll(mAutoFillQuestionTable.getFormTitle(appSession.getUserId(), mList.get(i).formId, mList.get(i).questionId));

                LogicModel mLogicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable mFormSkipPatternTable = new FormSkipPatternTable(myDataBase);
                mLogicModel.form_skip_pattern = mFormSkipPatternTable.getFormSkipPattern(appSession.getUserId(), mList.get(i).formId, mList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable mValidationConditionTable = new ValidationConditionTable(myDataBase);
                mLogicModel.validation_conditions = mValidationConditionTable.getValidationCondition(appSession.getUserId(), mList.get(i).formId, mList.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable mFieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                mLogicModel.field_skip_pattern = mFieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), mList.get(i).formId, mList.get(i).questionId);

                mList.get(i).logic = mLogicModel;
            }

            // The running total is an int. Example: an answer "Yes§Often" whose options score 2
            // for "Yes" and 3 for "Often" adds 5.
            int i = 0;
            for (FormQuestionDbModel mFormQuestionDbModel1 : mList) {
                // Questions without options or without an answer add nothing. If nothing matches
                // anywhere, the score is "0".
                if (mFormQuestionDbModel1.options != null && mFormQuestionDbModel1.options.size() > 0 && !TextUtils.isEmpty(mFormQuestionDbModel1.answer)) {
                    // Multi-choice answers are stored joined by '§'. Each part is matched against
                    // option values ignoring case, and every option with an equal value adds its
                    // score, so duplicate option values count more than once.
                    String numSplit[] = mFormQuestionDbModel1.answer.split("§");
                    if (numSplit.length > 0) {
                        for (String s : numSplit) {
                            for (OptionsModel mOptionsModel : mFormQuestionDbModel1.options) {
                                if (s.equalsIgnoreCase(mOptionsModel.value) && !TextUtils.isEmpty(mOptionsModel.score)) {
                                    // Integer.parseInt is not guarded here. A score that is not a
                                    // whole number throws NumberFormatException out of this
                                    // method.
                                    int ss = Integer.parseInt(mOptionsModel.score);
                                    i = i + ss;

                                }
                            }
                        }
                    } else {
                        for (OptionsModel mOptionsModel : mFormQuestionDbModel1.options) {
                            if (mFormQuestionDbModel1.answer.equalsIgnoreCase(mOptionsModel.value) && !TextUtils.isEmpty(mOptionsModel.score)) {
                                int s = Integer.parseInt(mOptionsModel.score);
                                i = i + s;
                            }

                        }
                    }

                }
            }

            // Stored as a string and always overwrites any auto-filled answer.
            mFormQuestionDbModel.answer = String.valueOf(i);
        }

        //Setting  Dynamic Query
        else if (!TextUtils.isEmpty(mFormQuestionDbModel.dynamic_query) && mFormQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {
            // A dynamic query derives a date-based value from two source answers, "from" and "to",
            // each read from the form type the setting names. An unrecognised type leaves that
            // value as "".
            DynamicQueryModel mDynamicQueryModel = new DynamicQueryModel();

            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable mDynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
                // If this lookup throws, the empty model built above is used for the type and
                // function comparisons below.
                mDynamicQueryModel = mDynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strFromValue = "", strToValue = "";
            if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                strFromValue = mStakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId);

            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strFromValue = mFormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strFromValue = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strFromValue = mScreeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strFromValue = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId);

            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strFromValue = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId);

            }


            if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                strToValue = mStakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId);

            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strToValue = mFormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strToValue = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strToValue = mScreeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strToValue = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId);

            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strToValue = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId);

            }

            // Each function below returns from the whole method without changing the answer when
            // the value it needs equals "99-99-9999". A function name that matches none of these
            // also leaves the answer unchanged.
            if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // date_diff needs both dates. A missing or "99-99-9999" value on either side skips
                // the calculation.
                if (strFromValue == null || strToValue == null || strFromValue.equalsIgnoreCase("99-99-9999") || strToValue.equalsIgnoreCase("99-99-9999")) {
                    return;
                }
                // The util receives both values as the raw stored strings.
                mFormQuestionDbModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromValue, strToValue);
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // For age, a missing or "99-99-9999" "to" value is replaced by the current time,
                // passed as epoch milliseconds in a string. The "from" value is required.
                String calculatedAnswer = "";
                if (strToValue != null) {
                    if (strToValue.equalsIgnoreCase("99-99-9999") || strFromValue.equalsIgnoreCase("99-99-9999")) {
                        if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                        }
                    } else {
                        calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, strToValue);
                    }
                } else {
                    if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    }
                }

                mFormQuestionDbModel.answer = calculatedAnswer;

            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date use just the "from" value.
                if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    mFormQuestionDbModel.answer = DynamicCalculationForFormUtil.getYearFromDate(strFromValue);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    mFormQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(strFromValue);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    mFormQuestionDbModel.answer = DynamicCalculationForFormUtil.getDayFromDate(strFromValue);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                // Same rules as age, but counted in months.
                String calculatedAnswer = "";
                if (strToValue != null) {
                    if (strToValue.equalsIgnoreCase("99-99-9999") || strFromValue.equalsIgnoreCase("99-99-9999")) {
                        if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            calculatedAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                        }
                    } else {
                        calculatedAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValue, strToValue);
                    }
                } else {
                    if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        calculatedAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    }
                }

                mFormQuestionDbModel.answer = calculatedAnswer;

            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                // Computed exactly like age, through getAgeBetWeenDates.
                String calculatedAnswer = "";
                if (strToValue != null) {
                    if (strToValue.equalsIgnoreCase("99-99-9999") || strFromValue.equalsIgnoreCase("99-99-9999")) {
                        if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                        }
                    } else {
                        calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, strToValue);
                    }
                } else {
                    if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    }
                }

                mFormQuestionDbModel.answer = calculatedAnswer;

            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                // Same rules as age, counted in days. Here the "from" value is also checked for
                // null before it is used.
                String calculatedAnswer = "";
                if (strToValue != null) {
                    if (strToValue.equalsIgnoreCase("99-99-9999") || strFromValue.equalsIgnoreCase("99-99-9999")) {
                        if (strFromValue == null || strFromValue.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            calculatedAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                        }
                    } else {
                        calculatedAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValue, strToValue);
                    }
                } else {
                    if (strFromValue == null || strFromValue.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        calculatedAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    }
                }

                mFormQuestionDbModel.answer = calculatedAnswer;

            }

        }
        // Setting  Calculated Field
        else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
            // A calculated field folds each configured row into one result, in the order the table
            // returns the rows. Reordering the rows changes the result whenever the operators
            // differ.
            String calculatedAnswer;
            List<CalculatedModel> mCalculatedModels = new ArrayList<>();
            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable mDynamicQuerySettingTable = new CalculatedFieldTable(myDataBase);
                mCalculatedModels.addAll(mDynamicQuerySettingTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Date rows accumulate into mAnswer. All other rows accumulate into the int answer.
            // Both start empty or zero, so the first row is combined with "" or 0.
            int answer = 0;
            String mAnswer = "";
            for (CalculatedModel mCalculatedModel : mCalculatedModels) {
                String ans = "";
                if (mCalculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    // These lookups are keyed by question id and stakeholder only, without a form
                    // id, unlike the replacement and auto-fill lookups.
                    ans = mStakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), mCalculatedModel.cal_question_id, strStakeHolderId);
                } else if (mCalculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    ans = mFormActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), mCalculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mCalculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    ans = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), mCalculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mCalculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    ans = mScreeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), mCalculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mCalculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    ans = mFollowUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), mCalculatedModel.cal_question_id, strStakeHolderId);

                } else if (mCalculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    ans = mFollowUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), mCalculatedModel.cal_question_id, strStakeHolderId);

                }


                if (mCalculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    // A date answer equal to "99-99-9999" is skipped, so the calendar result is
                    // built from the remaining date rows only.
                    if (!ans.equalsIgnoreCase("99-99-9999")) {
                        mAnswer = DynamicCalculationForFormUtil.calculateCalendar(mAnswer, mCalculatedModel.operator, ans, mCalculatedModel.value_to_be_added);
                    }

                } else {
                    // The raw answer string is passed through unchanged. How empty or non-numeric
                    // text is handled is up to calculateMath.
                    answer = DynamicCalculationForFormUtil.calculateMath(answer, mCalculatedModel.operator, ans, mCalculatedModel.value_to_be_added);
                }
            }
            // If any date row produced text, that text wins and the numeric total is discarded.
            // Otherwise the total is used, which is "0" when there are no rows.
            if (!TextUtils.isEmpty(mAnswer)) {
                calculatedAnswer = mAnswer.trim();

            } else {
                calculatedAnswer = String.valueOf(answer);

            }


            mFormQuestionDbModel.answer = calculatedAnswer;
        }


        //Setting  Equation Based
        else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
            String equation = mFormQuestionDbModel.equation;

            // Each "Q_<id>" token is replaced with the stored answer of that question
            Pattern pattern = Pattern.compile("Q_\\w+");
            // The matcher keeps scanning the original text. Reassigning equation below does not
            // change which tokens are found. \w also matches digits and '_', so "Q_12_a" is taken
            // as one token.
            Matcher matcher = pattern.matcher(equation);
            while (matcher.find()) {

                // Every "Q_" inside the token is removed, not just the leading one.
                String question_id = matcher.group().replace("Q_", "");
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MedicalFormQuestionAnswerTable mMedicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                String strAnswer = mMedicalFormQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), question_id, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                // A question with no saved answer keeps its "Q_<id>" token in the expression
                // handed to the evaluator.
                if (strAnswer != null && !strAnswer.equalsIgnoreCase("")) {
                    // Every occurrence of this whole token in the current equation is swapped,
                    // not only the match just found; a longer id such as Q_12 is left alone.
                    equation = equation.replaceAll("\\bQ_" + question_id + "\\b", Matcher.quoteReplacement(strAnswer));

                }
            }
            // Whatever evaluate returns is stored in its string form as the answer.
            mFormQuestionDbModel.answer = String.valueOf(EvaluateString.evaluate(equation));
        }
        //Setting  Relation formula
        else if (mFormQuestionDbModel.relational_field != null && mFormQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
            // The relation step sets relationalDummyAnswer to the option key matching the
            // referenced answer. It never touches answer.
            String strAnswerId = "";

            ReplacementAutoFillModel mReplacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                RelationQuestionTable RelationQuestionTable = new RelationQuestionTable(myDataBase);
                // If this lookup throws, the empty model built above is used for the type
                // comparisons below.
                mReplacementAutoFillModel = RelationQuestionTable.getTitleReplaceMentDetails(strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String mFillType = "";
            // As with calculated fields, these lookups are keyed by question id and stakeholder
            // only, with no form id.
            if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                mFillType = mStakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, strStakeHolderId);

            } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                mFillType = mFormActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                mFillType = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                mFillType = mScreeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                mFillType = mFollowUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, strStakeHolderId);

            } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                mFillType = mFollowUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, strStakeHolderId);

            }

            // Map the referenced answer value to its option key on the first matching question
            for (FormQuestionDbModel mReferenceQuestion : arlDBQuestionsList) {
                // Question ids are compared ignoring case, and only the first question in
                // arlDBQuestionsList with that id is examined.
                if (mReferenceQuestion.questionId.equalsIgnoreCase(mReplacementAutoFillModel.reference_question_id)) {
                    if (mReferenceQuestion.options != null && mReferenceQuestion.options.size() > 0) {
                        for (OptionsModel mOptionsModel : mReferenceQuestion.options) {
                            // The match is on the option's value, ignoring case. When no option
                            // matches, relationalDummyAnswer keeps whatever it held before.
                            if (mFillType.equalsIgnoreCase(mOptionsModel.value)) {
                                strAnswerId = mOptionsModel.key;
                                mFormQuestionDbModel.relationalDummyAnswer = strAnswerId;
                                break;
                            }
                        }
                    }
                    // The search stops at the first question with the referenced id, even when
                    // none of its options matched.
                    break;
                }
            }


        }

    }


    /**
     * Keeps the coordinates as strings; location must not be null.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Applies field skip rules for one answer. A question is skipped with flag 1 and owned by the
     * question that set it, and only that owner may release it with flag 0, so two rules aiming at
     * the same target do not undo each other.
     */
    private void skipFields(String answer, List<FieldSkipPatternModel> skipFieldForm, String strFormId, String strStakeHolderId, String strGenerateId, boolean isFromIntialization, List<OptionsModel> options) {
        for (FieldSkipPatternModel skipFieldModel : skipFieldForm) {
            for (String answerItem : getFormattedAnswerKey(answer, options, skipFieldModel.question_type)) {
                // "Unknown" sentinel answers skip the listed questions; any other answer releases them
                if (skipFieldModel.is_unknown != null && !skipFieldModel.is_unknown.equalsIgnoreCase("0")) {
                    // For example, skip_questions "q4,q7" gives the two targets q4 and q7.
                    String[] skipFields = skipFieldModel.skip_questions.split(",");
                    for (int k = 0; k < skipFields.length; k++) {
                        if (answerItem.equalsIgnoreCase("9999999999999999") ||
                                answerItem.equalsIgnoreCase("99-99-9999") || answerItem.equalsIgnoreCase("99:99") ||
                                answerItem.equalsIgnoreCase("99-99-9999 99:99")) {
                            // The shared handle may have been closed elsewhere, so it is reopened
                            // as writable before each table is built; myDataBase itself must not
                            // be null.
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MedicalFormQuestionAnswerTable formFetchingTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                            // Returns the id of the question that currently skips this target;
                            // null or empty means no question owns it yet.
                            String fromQuestion = formFetchingTable.getQuestionSkipFrom(appSession.getUserId(), skipFields[k], this.strStakeHolderId, this.strGenerateId);
                            if (fromQuestion == null || fromQuestion.equalsIgnoreCase("")) {
                                // Only an unowned target is claimed, so a skip set first by
                                // another question keeps that question as its owner.
                                formFetchingTable.updateSkipQuestion(appSession.getUserId(), skipFields[k], strFormId, strStakeHolderId, strGenerateId, 1, this.strGenerateId, skipFieldModel.question_id);
                            }
                        } else {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MedicalFormQuestionAnswerTable formFetchingTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                            String fromQuestion = formFetchingTable.getQuestionSkipFrom(appSession.getUserId(), skipFields[k], this.strStakeHolderId, this.strGenerateId);
                            // Releasing is limited to targets this rule's question skipped,
                            // leaving targets owned by other questions skipped.
                            if (skipFieldModel.question_id.equalsIgnoreCase(fromQuestion)) {
                                formFetchingTable.updateSkipQuestion(appSession.getUserId(), skipFields[k], strFormId, strStakeHolderId, strGenerateId, 0, this.strGenerateId, "");
                            }
                        }
                    }
                    // Rules marked unknown only react to the sentinel values and never reach the
                    // response matching below.
                    continue;
                }
                for (int i = 0; i < skipFieldModel.response.size(); i++) {
                    String[] skipFields = skipFieldModel.skip_questions.split(",");
                    // Only the answer is trimmed here, so a response stored with spaces around it
                    // never matches.
                    if (answerItem.trim().equalsIgnoreCase(skipFieldModel.response.get(i))) {
                        for (int j = 0; j < skipFields.length; j++) {
                            // With isFromIntialization a matching response claims its targets;
                            // otherwise it releases those this question owns.
                            if (isFromIntialization) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                MedicalFormQuestionAnswerTable formFetchingTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                String fromQuestion = formFetchingTable.getQuestionSkipFrom(appSession.getUserId(), skipFields[j], this.strStakeHolderId, this.strGenerateId);
                                if (fromQuestion == null || fromQuestion.equalsIgnoreCase("")) {
                                    formFetchingTable.updateSkipQuestion(appSession.getUserId(), skipFields[j], strFormId, strStakeHolderId, strGenerateId, 1, this.strGenerateId, skipFieldModel.question_id);
                                }
                            } else {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                MedicalFormQuestionAnswerTable formFetchingTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                String fromQuestion = formFetchingTable.getQuestionSkipFrom(appSession.getUserId(), skipFields[j], this.strStakeHolderId, this.strGenerateId);
                                if (skipFieldModel.question_id.equalsIgnoreCase(fromQuestion)) {
                                    formFetchingTable.updateSkipQuestion(appSession.getUserId(), skipFields[j], strFormId, strStakeHolderId, strGenerateId, 0, this.strGenerateId, "");
                                }
                            }
                        }
                    } else {
                        // A response that does not match releases owned targets only outside
                        // initialization, so initialization never clears a skip.
                        if (skipFields.length > 0) {
                            if (!isFromIntialization) {
                                for (int j = 0; j < skipFields.length; j++) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    MedicalFormQuestionAnswerTable formFetchingTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                    String fromQuestion = formFetchingTable.getQuestionSkipFrom(appSession.getUserId(), skipFields[j], this.strStakeHolderId, this.strGenerateId);
                                    if (skipFieldModel.question_id.equalsIgnoreCase(fromQuestion)) {
                                        formFetchingTable.updateSkipQuestion(appSession.getUserId(), skipFields[j], strFormId, strStakeHolderId, strGenerateId, 0, this.strGenerateId, "");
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
     * Applies form-level skip rules. A matching response sets each listed form's flag to 1 during
     * initialization and to 0 otherwise, and non-matching answers leave form flags unchanged.
     * Unlike field skips, there is no owner check.
     */
    private void skipForm(String answer, List<FormSkipPatternModel> skipForms, String studyId, List<OptionsModel> options, boolean isFromIntialization) {
        for (FormSkipPatternModel skipFormModel : skipForms) {
            List<String> skipResponses = skipFormModel.response;
            for (String answerItem : getFormattedAnswerKey(answer, options, skipFormModel.question_type)) {
                for (int i = 0; i < skipResponses.size(); i++) {
                    // Both sides are trimmed, so " Yes " matches "yes".
                    if (answerItem.trim().equalsIgnoreCase(skipResponses.get(i).trim())) {
                        String[] skipForm = skipFormModel.skip_forms.split(",");
                        for (int j = 0; j < skipForm.length; j++) {
                            if (isFromIntialization) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
                                formListTable.updateSkipForm(appSession.getUserId(), skipForm[j], studyId, 1);
                            } else {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
                                formListTable.updateSkipForm(appSession.getUserId(), skipForm[j], studyId, 0);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Without the permission, recording does not start here; the request uses request code 1, and
     * the user must start recording again after granting it.
     */
    private void startRecoding() {
        if (AppMarshMallowPermission.checkPermission(mContext, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE))) {
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
            // MediaRecorder requires this order: audio source, then output format, then output
            // file and encoder, then prepare and start.
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startRecord();
        } else {
            AppMarshMallowPermission.requestPermission(mContext, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE), AppMarshMallowPermission.RECORD_PERMISSION_CODE);
        }
    }

    /**
     * prepare() must come before start(). A failure in either is only logged, so the recorder can
     * be left not recording.
     */
    private void startRecord() {
        try {
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecoding() {
        try {
            if (myAudioRecorder != null) {
                myAudioRecorder.stop();
                myAudioRecorder.reset();
                // Clearing the reference after release makes a second stop call a no-op.
                myAudioRecorder.release();
                myAudioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before asking to submit, this requires the permission from CommonUtils and an enabled
     * GPS or network location provider; otherwise it requests the permission or offers the location
     * settings screen.
     */
    private void submitData() {
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationTracker.onUpdateLocation();
                LocationSession locationSession = new LocationSession(mContext);
                // These values replace any coordinates stored by gotLocation with those held in
                // LocationSession.
                latitude = locationSession.getLatitude();
                longitude = locationSession.getLongitude();
                // If the preview lookup throws, isPreview stays 0 and the plain submit dialog is
                // shown.
                int isPreview = 0;
                try {
                    isPreview = new MedicalFormQuestionAnswerTable(mContext).isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlertDialog.Builder builder;
                if (isPreview != 0) {
                    builder = new AlertDialog.Builder(mContext);
                    // This dialog cannot be cancelled, so the user must choose preview, cancel or
                    // continue without preview.
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.msg_preview));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(mContext, PreviewQuestionMedicalActivity.class);
                            intent.putExtra("stakeholder_id", strStakeHolderId);
                            intent.putExtra("medical_generate_id", strGenerateId);
                            intent.putExtra("form_id", strFormId);
                            intent.putExtra("project_id", strProjectId);
                            intent.putExtra("activity_id", strActivityId);
                            intent.putExtra("subject_id", strSubjectId);
                            intent.putExtra("qc_type", strQcType);
                            intent.putExtra("btach_id", strBatchId);
                            // Sends 1 when this screen was opened from QC, else 0.
                            intent.putExtra("is_synced", isFromQC ? 1 : 0);
                            mContext.startActivity(intent);
                            // This screen closes once the preview screen is started, so it does
                            // not stay in the back stack.
                            finish();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Re-enables Next so the user can try submitting again after backing
                            // out.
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
                    builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(true);
                    builder.setMessage(getString(R.string.msg_submition));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Copies the rows into a new list before passing them to
                            // setOfflineData.
                            List tempData = new ArrayList<>();
                            tempData.addAll(getAllDataFromDatabase());
                            setOfflineData(tempData);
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
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 100 is not one of the media codes, so its result reaches
                        // the common_result branch of onActivityResult.
                        startActivityForResult(gpsOptionsIntent, AppConstant.REQUEST_CODE_LOCATION);
                    }
                });
            }
        } else {
            CommonUtils.requestPermission(mContext);
        }
    }

    /**
     * Marks this form with the given status for the current stakeholder; database errors are only
     * logged.
     */
    private void updateFormList(String status) {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
            formListTable.updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                PictureView pictureView = new PictureView(this);
                // Request codes 1 to 3 are picture results. A new handler is built each time, and
                // the result goes to the view group that is currently selected.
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
                Intent resultIntent;
                if (data.getIntExtra("common_result", 0) == 1) {
                    resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 1);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 2);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    }


    @Override
    public void doLogout() {
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_partially_submit:
                // AsyncTask instances run only once, so each click creates a new task.
                AsyncTaskPartiallySubmit asyncTaskPartiallySubmit = new AsyncTaskPartiallySubmit();
                asyncTaskPartiallySubmit.execute();
                break;
            case R.id.tvBackQuestion:
                AsyncTaskBackQuestion asyncTaskBackQuestion = new AsyncTaskBackQuestion();
                asyncTaskBackQuestion.execute();
                break;
            case R.id.tvNext:
                AsyncTaskNextQuestion asyncTaskNextQuestion = new AsyncTaskNextQuestion();
                asyncTaskNextQuestion.execute();
                break;
            case R.id.iv_view:
                // A preview is offered only after at least one question has been passed.
                if (questionPointer > 0) {
                    PreviewQuestionDialog.getInstance(myDataBase, strProjectId, strActivityId, strSubjectId, strFormId, "Medical Report Form", "Medical Report Form", strStakeHolderId, arlDBQuestionsList, questionPointer, strGenerateId).show(getSupportFragmentManager(), "dialog");
                } else {
                    CommonUtils.showAlert(mContext, getString(R.string.no_previous_question));
                }
                break;
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (binding.llMultiField.getChildCount() > 5) {
                                // Remove the last group of five multi-field views
                                ViewGroup viewAt = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                                int indexOfChild = binding.llMultiField.indexOfChild(viewAt);
                                for (int i = 0; i <= 4; i++) {
                                    binding.llMultiField.removeViewAt(indexOfChild);
                                    indexOfChild = indexOfChild - 1;
                                }
                            }
                        }
                        // One less than the number of response rows, so a row is removed only
                        // while two or more exist and the first answer row always stays.
                        int listCount = addMoreResponse.size() - 1;
                        if (listCount > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            int viewCount = binding.llAnswer.getChildCount();
                            if (viewCount > 0) {
                                binding.llAnswer.removeViewAt(viewCount - 1);
                            }
                        }
                    } else {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (binding.llMultiField.getChildCount() > 5) {
                                ViewGroup viewAt = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                                int indexOfChild = binding.llMultiField.indexOfChild(viewAt);
                                for (int i = 0; i <= 4; i++) {
                                    binding.llMultiField.removeViewAt(indexOfChild);
                                    indexOfChild = indexOfChild - 1;
                                }
                            }
                        }
                        // Without a map entry, the count of extra rows is tracked in
                        // countMoreResponse instead of the list size, and it must drop in step
                        // with each removed row.
                        if (countMoreResponse > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            int viewCount = binding.llAnswer.getChildCount();
                            if (viewCount > 0) {
                                binding.llAnswer.removeViewAt(viewCount - 1);
                            }
                            countMoreResponse--;
                        }
                    }
                }
                break;
            case R.id.ivAddMore:
                String responseAnswer = "No more answer response required.";
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    // The key is kept with false rather than removed, so later add and remove
                    // clicks still take the list-size branch.
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    int listCount = addMoreResponse.size() - 1;
                    // The limit counts extra rows beyond the first. With multiple_number_answer
                    // "3", rows are added while listCount is below 2, giving at most three
                    // answers. A non-numeric value throws NumberFormatException here.
                    if (listCount < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        // The view group showing the first answer is captured once, before the
                        // first extra row is added, and is not replaced by later rows.
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, responseAnswer, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Same limit as above, checked against countMoreResponse. The counter is
                    // raised before the view is built.
                    if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        countMoreResponse++;
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, responseAnswer, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
        myDataBase = dbHelper.getWritableDatabase();
        // Registered here, so String events posted to the default bus reach onEventMainThread from
        // this point.
        EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        this.locationTracker = LocationTracker.getInstance(mContext, this);
        startRecoding();
        // The progress bar stays visible until the delayed load in AsyncLoadDataFirst finishes.
        if (binding.pbStudyForm != null) {
            binding.pbStudyForm.setVisibility(View.VISIBLE);
        }
        AsyncLoadDataFirst asyncLoadDataFirst = new AsyncLoadDataFirst();
        asyncLoadDataFirst.execute();
    }

    /**
     * Waits about 100 ms off the main thread and then a further 1000 ms on it, so callApi starts
     * roughly 1.1 s after onCreate.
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
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callApi();
                    // Hidden in the same runnable after callApi returns, so the bar covers the
                    // whole call.
                    if (binding.pbStudyForm != null) {
                        binding.pbStudyForm.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }}

    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null) {
            // Only the "interact_user" event, in any letter case, opens the password re-entry
            // dialog. Null and other strings are ignored.
            if (event.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRecoding();
        // Cookie 0 while paused, current time while resumed; the logout timer is stopped and
        // started in the same two places.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is treated as the camera request, and the result is passed to a new
        // BarCodeScanner only when exactly one permission was granted.
        if (requestCode == REQUEST_CAMERA) {
            Log.i(TAG, "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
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

        } else {
            // Any other request code checks only the first result and reports it in a snackbar on
            // the header.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key restarts the logout timer, so the timeout counts from the last
        // interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * All of this task's work is in onPostExecute, which AsyncTask runs on the main thread once
     * the background step finishes. That is why the views can be read and updated directly here.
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty question list dismisses the dialog and returns at once.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (progressDialogBack != null) {
                    progressDialogBack.dismiss();
                }
                return;
            } else {
                boolean checkValidationFlag = true;
                try {
                    // Screen validation runs only for questions whose required value is "1"; other
                    // questions start as valid.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        checkValidationFlag = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    if (checkValidationFlag) {
                        // For MultipleFields, every required sub-field belonging to this question
                        // is validated against its own view, found by its numeric viewId. The
                        // first failure stops the loop.
                        if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                for (int counter = 0; counter < arlDBMultiAnswerList.size(); counter++) {
                                    if (arlDBMultiAnswerList.get(counter).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId) && arlDBMultiAnswerList.get(counter).questionData.required != null && arlDBMultiAnswerList.get(counter).questionData.required.equalsIgnoreCase("1")) {
                                        ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(counter).viewId));
                                        checkValidationFlag = validationOfAllView.doValidationOnView(viewGroup, arlDBMultiAnswerList.get(counter).questionData.questionType, arlDBMultiAnswerList.get(counter).questionData.matrixType, arlDBMultiAnswerList.get(counter).questionData);
                                        if (!checkValidationFlag) {
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // Read before the validation result is known; only the date check below uses
                    // it.
                    String currentViewValue = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    if (checkValidationFlag && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("Date")) {
                        // Every table access in this method is preceded by this check, so a handle
                        // closed elsewhere is replaced with a fresh writable one before use.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // Conditions are loaded per user, form and question. Only those whose ID
                        // equals this question's id are applied.
                        List<ValidationConditionModel> arlValidationConditionModels = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (arlValidationConditionModels != null && arlValidationConditionModels.size() > 0) {
                            for (int k = 0; k < arlValidationConditionModels.size(); k++) {
                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(arlValidationConditionModels.get(k).ID)) {
                                    String strFormType = "", strQuestionId = "", strErrorMessage = "", strCondition = "", strFormIdNew = "";
                                    // The expression is a JSON object whose key "1" holds an
                                    // array. Index 1 is the operator, 2 the referenced form id, 3
                                    // that form's type, 4 the referenced question id and 5 the
                                    // error text; index 0 is not read here. A non-string entry
                                    // throws ClassCastException, which the outer handler catches.
                                    JSONObject explrObject = new JSONObject(arlValidationConditionModels.get(k).expression);
                                    JSONArray jArray = (JSONArray) explrObject.get("1");
                                    if (jArray != null && jArray.length() > 0) {
                                        strCondition = (String) jArray.get(1);
                                        strFormIdNew = (String) jArray.get(2);
                                        strFormType = (String) jArray.get(3);
                                        strQuestionId = (String) jArray.get(4);
                                        strErrorMessage = (String) jArray.get(5);
                                    }
                                    String questionAnswer = "";
                                    // A different form id selects a reader by form type. The same
                                    // form id reads the answer already stored for this form. An
                                    // unlisted form type leaves questionAnswer empty, so no
                                    // comparison is made.
                                    if (strFormIdNew != null && !strFormIdNew.equalsIgnoreCase(strFormId)) {
                                        // Type names are matched ignoring case but otherwise
                                        // literally, including the spelling "Stack Holder Form".
                                        if (strFormType != null && strFormType.equalsIgnoreCase("Stack Holder Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                // A failed lookup resets the answer to empty so the
                                                // fallback below runs.
                                                questionAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), strQuestionId, strFormIdNew, strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                questionAnswer = "";
                                            }
                                            // no stored answer yet: fall back to the stakeholder's own record
                                            if (questionAnswer.equalsIgnoreCase("")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    questionAnswer = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), strQuestionId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (strFormType != null && strFormType.equalsIgnoreCase("Screening Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionAnswer = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormIdNew, strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (strFormType != null && strFormType.equalsIgnoreCase("Potential Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionAnswer = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), strQuestionId, strFormIdNew, strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (strFormType != null && strFormType.equalsIgnoreCase("Tracking Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormIdNew, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (strFormType != null && strFormType.equalsIgnoreCase("Study Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormIdNew, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (strFormType != null && strFormType.equalsIgnoreCase("Follow Up Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), strQuestionId, strFormIdNew, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (strFormType != null && strFormType.equalsIgnoreCase("Contact Us Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionAnswer = new ContactInfoFormQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormIdNew, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            // Looks up the referenced question id within the
                                            // current form.
                                            questionAnswer = new MedicalFormQuestionAnswerTable(myDataBase, mContext).getNextQuestionById(appSession.getUserId(), strQuestionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId).answer;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Date currentDate = null, dateOfAns = null;
                                    // The empty string and the all-nines placeholders mean no date
                                    // was entered. currentDate then stays null and the comparison
                                    // below is not run.
                                    if (currentViewValue != null && !currentViewValue.equalsIgnoreCase("") && !currentViewValue.equalsIgnoreCase("99-99-9999") &&
                                            !currentViewValue.equalsIgnoreCase("99-99-9999 99:99") && !currentViewValue.equalsIgnoreCase("99:99") && !currentViewValue.equalsIgnoreCase("9999999999999999")) {
                                        if (currentViewValue.contains("-") && currentViewValue.split("-")[0].length() > 2) {
                                            // A dashed value whose first part is longer than two
                                            // characters is read year first; any other dashed
                                            // value is read day first. SimpleDateFormat.parse
                                            // reads from the start and ignores trailing text, so a
                                            // time after the date is dropped and the result falls
                                            // at midnight local time.
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            currentDate = sdf.parse(currentViewValue);
                                        } else if (currentViewValue.contains("-")) {
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                            currentDate = sdf.parse(currentViewValue);
                                        } else {
                                            // Values without a dash go to the Date(String)
                                            // constructor, which can keep a time of day. Such a
                                            // date equals a midnight date from the other branches
                                            // only if its own time is also midnight.
                                            currentDate = new Date(currentViewValue);
                                        }
                                    }

                                    // Same parsing rules as for the answer on screen, applied to
                                    // the referenced answer.
                                    if (questionAnswer != null && !questionAnswer.equalsIgnoreCase("") && !questionAnswer.equalsIgnoreCase("99-99-9999") &&
                                            !questionAnswer.equalsIgnoreCase("99-99-9999 99:99") && !questionAnswer.equalsIgnoreCase("99:99") && !questionAnswer.equalsIgnoreCase("9999999999999999")) {
                                        if (questionAnswer.contains("-") && questionAnswer.split("-")[0].length() > 2) {
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            dateOfAns = sdf.parse(questionAnswer);
                                        } else if (questionAnswer.contains("-")) {
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                            dateOfAns = sdf.parse(questionAnswer);
                                        } else {
                                            dateOfAns = new Date(questionAnswer);
                                        }

                                    }

                                    // Compares only when a referenced question is named (not empty
                                    // or "none") and both sides parsed as dates. Otherwise this
                                    // condition neither passes nor fails the answer.
                                    if (strQuestionId != null && !strQuestionId.equalsIgnoreCase("") && !strQuestionId.equalsIgnoreCase("none") && currentDate != null && dateOfAns != null) {
                                        // The flag is reassigned rather than combined, so when
                                        // several conditions for this question are evaluated the
                                        // last one decides. An operator not listed here leaves the
                                        // flag as it was.
                                        switch (strCondition) {
                                            case "=":
                                                if (!currentDate.equals(dateOfAns)) {
                                                    CommonUtils.showToast(mContext, strErrorMessage, true);
                                                    checkValidationFlag = false;
                                                } else {
                                                    checkValidationFlag = true;
                                                }
                                                break;
                                            case "!=":
                                                if (currentDate.equals(dateOfAns)) {
                                                    CommonUtils.showToast(mContext, strErrorMessage, true);
                                                    checkValidationFlag = false;
                                                } else {
                                                    checkValidationFlag = true;
                                                }
                                                break;
                                            case ">":
                                                if (!currentDate.after(dateOfAns)) {
                                                    CommonUtils.showToast(mContext, strErrorMessage, true);
                                                    checkValidationFlag = false;
                                                } else {
                                                    checkValidationFlag = true;
                                                }
                                                break;
                                            case ">=":
                                                if (!(currentDate.equals(dateOfAns) || currentDate.after(dateOfAns))) {
                                                    CommonUtils.showToast(mContext, strErrorMessage, true);
                                                    checkValidationFlag = false;
                                                } else {
                                                    checkValidationFlag = true;
                                                }

                                                break;
                                            case "<":
                                                if (!currentDate.before(dateOfAns)) {
                                                    CommonUtils.showToast(mContext, strErrorMessage, true);
                                                    checkValidationFlag = false;
                                                } else {
                                                    checkValidationFlag = true;
                                                }
                                                break;
                                            case "<=":
                                                if (!(currentDate.equals(dateOfAns) || currentDate.before(dateOfAns))) {
                                                    CommonUtils.showToast(mContext, strErrorMessage, true);
                                                    checkValidationFlag = false;
                                                } else {
                                                    checkValidationFlag = true;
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

                if (checkValidationFlag) {
                    // The saved answer and all the skip rules below use this same read of the
                    // current view.
                    String getAnswerByView = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    String val = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    // Only numeric and choice types run the month-calculation, dynamic-eligibility
                    // and skip-setting rules. The three are exclusive and tried in that order, so
                    // a question with month calculation on never reaches the other two. A status
                    // of null, empty or "0" means off.
                    if (val.equals("decimal") || val.equals("equation_based") || val.equals("float") || val.equals("calculated-field") || val.equals("score") || val.equals("integer") || val.equals("checkbox") || val.equals("radio") || val.equals("dropdown")) {
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<MonthCalculationModel> monthCalculationSettings = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationSettings != null && monthCalculationSettings.size() > 0) {
                                for (MonthCalculationModel monthCalModel : monthCalculationSettings) {
                                    if (monthCalModel.range_start != null && monthCalModel.range_end != null) {
                                        // Both bounds must parse as integers; an answer that does
                                        // not skips the rule. The
                                        // range is inclusive at both ends: with range 3 to 6,
                                        // answers 3 and 6 both match.
                                        int currentViewCal;
                                        try {
                                            currentViewCal = Integer.parseInt(getAnswerByView);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }
                                        if (Integer.parseInt(monthCalModel.range_start) <= currentViewCal && currentViewCal <= Integer.parseInt(monthCalModel.range_end)) {
                                            // Month-calculation and dynamic-eligibility settings
                                            // use "skip_form"/"skip_question" with separate
                                            // skiped_form and skiped_question lists. Skip settings
                                            // instead use "form_skip"/"question_skip" with one
                                            // skip_questions list for both.
                                            if (monthCalModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String strSkippedForm[] = monthCalModel.skiped_form.split(",");
                                                for (int counter = 0; counter < strSkippedForm.length; counter++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), strSkippedForm[counter], strStakeHolderId, 1);
                                                }
                                            } else if (monthCalModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String strSkippedQuestion[] = monthCalModel.skiped_question.split(",");
                                                for (int counter = 0; counter < strSkippedQuestion.length; counter++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MedicalFormQuestionAnswerTable database = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                    // The skip is written only when getQuestionSkipFrom
                                                    // returns null or empty, so an entry that already
                                                    // holds a value is not overwritten. The id of
                                                    // formQuestionDbModel is passed as the source.
                                                    String questionTitle = database.getQuestionSkipFrom(appSession.getUserId(), strSkippedQuestion[counter], strStakeHolderId, strGenerateId);
                                                    if (questionTitle == null || questionTitle.equalsIgnoreCase("")) {
                                                        database.updateSkipQuestion(appSession.getUserId(), strSkippedQuestion[counter], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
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
                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettings = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilitySettings != null && dynamicEligibilitySettings.size() > 0) {
                                for (DynamicEligibilitySettingModel dynamicEligibilityModel : dynamicEligibilitySettings) {
                                    // Collects the option keys whose value equals the answer,
                                    // joined by "§". Example: options {key 1, value "Yes"} and
                                    // {key 2, value "No"} with the answer "Yes" give "1§", which
                                    // splits to ["1"].
                                    StringBuilder mKey = new StringBuilder();
                                    for (OptionsModel opt : arlDBQuestionsList.get(questionPointer).options) {
                                        if (opt.value.equalsIgnoreCase(getAnswerByView)) {
                                            mKey.append(opt.key).append("§");
                                        }
                                    }
                                    String mAns[] = mKey.toString().split("§");
                                    if (mAns != null && mAns.length > 0) {
                                        for (int i = 0; i < mAns.length; i++) {
                                            // Each chosen key is replaced as a whole word with
                                            // "true", so with the options above the equation
                                            // "1||2" becomes "true||2". The equation is rewritten
                                            // in place on the model fetched for this pass.
                                            dynamicEligibilityModel.equation = dynamicEligibilityModel.equation.replaceAll("\\b" + mAns[i] + "\\b", "true");
                                        }
                                    }
                                    // Every number still left in the equation is
                                    // replaced with "false", so "true||2" becomes "true||false"
                                    // before it is evaluated.
                                    dynamicEligibilityModel.equation = dynamicEligibilityModel.equation.replaceAll("\\b\\d+\\b", "false");
                                    // A true result runs the setting's action. A false one leaves
                                    // forms and questions untouched.
                                    boolean mResultFinal = CommonUtils.getResultFinal(dynamicEligibilityModel.equation);
                                    if (mResultFinal) {
                                        if (dynamicEligibilityModel.action_type.equalsIgnoreCase("skip_form")) {
                                            String strSkippedForm[] = dynamicEligibilityModel.skiped_form.split(",");
                                            for (int counter = 0; counter < strSkippedForm.length; counter++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), strSkippedForm[counter], strStakeHolderId, 1);
                                            }
                                        } else if (dynamicEligibilityModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String strSkippedQuestion[] = dynamicEligibilityModel.skiped_question.split(",");
                                            for (int counter = 0; counter < strSkippedQuestion.length; counter++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MedicalFormQuestionAnswerTable database = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                String questionTitle = database.getQuestionSkipFrom(appSession.getUserId(), strSkippedQuestion[counter], strStakeHolderId, strGenerateId);
                                                if (questionTitle == null || questionTitle.equalsIgnoreCase("")) {
                                                    database.updateSkipQuestion(appSession.getUserId(), strSkippedQuestion[counter], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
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
                            List<SkipSettingModel> skipSettings = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (skipSettings != null && skipSettings.size() > 0) {
                                for (SkipSettingModel skipSettingModel : skipSettings) {
                                    if (skipSettingModel.skip_based_on != null) {
                                        if (skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                            if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                                int currentViewCal;
                                                try {
                                                    currentViewCal = Integer.parseInt(getAnswerByView);
                                                } catch (NumberFormatException e) {
                                                    continue;
                                                }
                                                if (Integer.parseInt(skipSettingModel.start_value) <= currentViewCal && currentViewCal <= Integer.parseInt(skipSettingModel.end_value)) {
                                                    if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                        String strSkippedForm[] = skipSettingModel.skip_questions.split(",");
                                                        for (int counter = 0; counter < strSkippedForm.length; counter++) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), strSkippedForm[counter], strStakeHolderId, 1);
                                                        }
                                                    } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                        String strSkippedQuestion[] = skipSettingModel.skip_questions.split(",");
                                                        for (int counter = 0; counter < strSkippedQuestion.length; counter++) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            MedicalFormQuestionAnswerTable database = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                            String questionTitle = database.getQuestionSkipFrom(appSession.getUserId(), strSkippedQuestion[counter], strStakeHolderId, strGenerateId);
                                                            if (questionTitle == null || questionTitle.equalsIgnoreCase("")) {
                                                                database.updateSkipQuestion(appSession.getUserId(), strSkippedQuestion[counter], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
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

                    // When the question has no field skip pattern, one is loaded from
                    // FieldSkipPatternTable and cached on the question model, so later visits
                    // reuse it. logic is replaced only when a pattern was found.
                    if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                        LogicModel logicModel = new LogicModel();
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (logicModel.field_skip_pattern != null)
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                    }
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                        skipFields(getAnswerByView, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                    }
                    // Form-level skips are applied after the field-level skips for the same
                    // answer.
                    skipForm(getAnswerByView, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int counter = 0; counter < arlDBMultiAnswerList.size(); counter++) {
                                if (!arlDBMultiAnswerList.get(counter).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId))
                                    continue;
                                ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(counter).viewId));
                                String getAnswerByViewMulti = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(counter).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(counter).questionData);
                                // Each sub-field is saved in its own try, so one failure does not
                                // stop the rest from being saved.
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldMedicalReportFormTable database = new MultiFieldMedicalReportFormTable(myDataBase);
                                    String answerFlag = "0";
                                    // A blank sub-answer is still saved, with answer flag "0"; a
                                    // non-blank one gets "1".
                                    if (getAnswerByViewMulti.trim().length() != 0) {
                                        answerFlag = "1";
                                    }
                                    database.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(counter).questionData.questionId, getAnswerByViewMulti, answerFlag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    try {
                        // The first add-more answer is kept only when non-empty, but every extra
                        // response is kept even if empty. Three answers "4", "5" and "" are saved
                        // in List.toString form as "[4, 5, ]".
                        if (addMoreResponse.size() > 0) {
                            String getAnswerByViewTemp = "";
                            List<String> arlString = new ArrayList<>();
                            if (firstAddMoreAnswer != null) {
                                getAnswerByViewTemp = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                            }
                            if (!TextUtils.isEmpty(getAnswerByViewTemp))
                                arlString.add(getAnswerByViewTemp);
                            for (ViewGroup itemViewGroup : addMoreResponse) {
                                getAnswerByViewTemp = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), itemViewGroup, arlDBQuestionsList.get(questionPointer));
                                arlString.add(getAnswerByViewTemp);
                            }
                            // The list is cached by question id, so moving back to this question
                            // rebuilds one view per stored answer instead of the normal layout.
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, arlString);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            // The add-more state is reset before saving, so it is cleared even if
                            // the save throws.
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            firstAddMoreAnswer = null;
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), arlString.toString(), "1");
                        } else {
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), getAnswerByView, "1");
                        }
                        // resetData runs only after the answer has been saved.
                        hbncApplication.resetData();
                        if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {
                            startRecoding();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Advances questionPointer until it reaches a question to show or runs past
                    // the end. Each pass moves one question forward, and skipped questions
                    // continue the loop. Any exception ends the loop with questionPointer already
                    // advanced.
                    while (true) {
                        boolean isQuestionSkipped = false;
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MedicalFormQuestionAnswerTable database = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                            questionPointer++;
                            if (questionPointer < maxQuestions) {
                                // The next question is read again from the database, so skip flags
                                // written earlier in this method are already visible.
                                formQuestionDbModel = database.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId, strGenerateId);
                                if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {
                                    stopRecoding();
                                }
                                // Questions flagged with skipQuestion 1 are passed over, including
                                // ones flagged earlier in this same call.
                                if (formQuestionDbModel.skipQuestion == 1)
                                    continue;
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                // Loads the single-field skip patterns that can skip this next
                                // question based on an answer held in another form.
                                List<FieldSkipPatternModel> arlFieldSkippedQuestion = new FieldSkipPatternTable(myDataBase).getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);
                                for (FieldSkipPatternModel field_skip_pattern : arlFieldSkippedQuestion) {
                                    FormQuestionDbModel nextQuestionDbModel = null;
                                    // For a stakeholder form, the answer comes from the
                                    // stakeholder record and is copied onto the question model.
                                    // The other form types return a model that already carries its
                                    // answer.
                                    if (field_skip_pattern.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        String questionAnswer = "";
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            questionAnswer = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), field_skip_pattern.question_id, strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (!questionAnswer.equalsIgnoreCase("")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                nextQuestionDbModel = new StakeHolderActivityQuestionsTable(myDataBase).getNextQuestionById(appSession.getUserId(), field_skip_pattern.question_id, field_skip_pattern.formId, appSession.getUserLanguageId());
                                                if (nextQuestionDbModel != null) {
                                                    nextQuestionDbModel.answer = questionAnswer;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else if (field_skip_pattern.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            nextQuestionDbModel = new ScreeningFormActivityQuetionTable(myDataBase).getNextQuestionById(appSession.getUserId(), field_skip_pattern.question_id, field_skip_pattern.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (field_skip_pattern.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            nextQuestionDbModel = new TrackingQuestionAnswerTable(myDataBase).getNextQuestionById(appSession.getUserId(), field_skip_pattern.question_id, field_skip_pattern.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (field_skip_pattern.reference_form_type.equalsIgnoreCase("Study Form")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            nextQuestionDbModel = new FormActivityQuestionsTable(myDataBase).getNextQuestionById(appSession.getUserId(), field_skip_pattern.question_id, field_skip_pattern.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (field_skip_pattern.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            nextQuestionDbModel = new FollowUpQuestionAnswerTable(myDataBase).getNextQuestionById(appSession.getUserId(), field_skip_pattern.question_id, field_skip_pattern.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (field_skip_pattern.reference_form_type.equalsIgnoreCase("Contact Us Form")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            nextQuestionDbModel = new ContactInfoFormQuestionAnswerTable(myDataBase).getNextQuestionById(appSession.getUserId(), field_skip_pattern.question_id, field_skip_pattern.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (nextQuestionDbModel != null && nextQuestionDbModel.answer != null && !nextQuestionDbModel.answer.equalsIgnoreCase("")) {
                                        // Answers are converted to keys first. A match on any
                                        // listed response, with this question in the skip list,
                                        // marks it skipped.
                                        List<String> strSingleAnswer = getFormattedAnswerKey(nextQuestionDbModel.answer, nextQuestionDbModel.options, field_skip_pattern.question_type);
                                        for (String answerValue : strSingleAnswer) {
                                            for (int count = 0; count < field_skip_pattern.response.size(); count++) {
                                                String questionIds[] = field_skip_pattern.skip_questions.split(",");
                                                if (answerValue.trim().equalsIgnoreCase(field_skip_pattern.response.get(count))) {
                                                    for (int counter = 0; counter < questionIds.length; counter++) {
                                                        // isQuestionSkipped keeps the skip from being
                                                        // written more than once across the nested loops. It
                                                        // is set even when the stored skip entry already had
                                                        // a value, so the question is passed over either
                                                        // way.
                                                        if (!isQuestionSkipped && questionIds[counter].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            MedicalFormQuestionAnswerTable skipDatabase = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                            String questionTitle = skipDatabase.getQuestionSkipFrom(appSession.getUserId(), questionIds[counter], strStakeHolderId, strGenerateId);
                                                            if (questionTitle == null || questionTitle.equalsIgnoreCase("")) {
                                                                skipDatabase.updateSkipQuestion(appSession.getUserId(), questionIds[counter], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);

                                                            }
                                                            isQuestionSkipped = true;
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            } else {
                                // Running past the last question submits only when the Next button
                                // reads "Submit", which is set when the last question is shown.
                                // Otherwise the loop just stops.
                                if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                    if (progressDialogBack != null) {
                                        progressDialogBack.dismiss();
                                    }
                                    boolean isError = false;
                                    if (listOut.size() > 0) {
                                        for (int count = 0; count < listOut.size(); count++) {
                                            if (listOut.get(count)) {
                                                isError = true;
                                            }
                                        }
                                    }
                                    if (!isError) {
                                        submitData();
                                    } else {
                                        submitData();
                                    }
                                }
                                break;
                            }
                            // A question skipped by a cross-form pattern is passed over just like
                            // one already flagged with skipQuestion 1.
                            if (isQuestionSkipped) {
                                continue;
                            }
                            // A question with cached add-more answers is rebuilt with one view per
                            // stored answer, and countMoreResponse is set to how many there are.
                            if (!mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                settingFormQuestion(formQuestionDbModel);
                                setValueToScreen(formQuestionDbModel, true);
                            } else {
                                setValueToScreen(formQuestionDbModel, false);
                                binding.llAnswer.removeAllViews();
                                List<String> strAnswer = mapAddMore.get(formQuestionDbModel.questionId);
                                countMoreResponse = (strAnswer).size();
                                for (String answerItem : strAnswer) {
                                    formQuestionDbModel.answer = answerItem;
                                    setView(formQuestionDbModel, true);
                                }

                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int counter = 0; counter < tempDBMultiAnswerList.size(); counter++) {
                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(counter).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MultiFieldMedicalReportFormTable multiDatabase = new MultiFieldMedicalReportFormTable(myDataBase);
                                            String answer = multiDatabase.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(counter).questionData.questionId, strGenerateId);
                                            // Only stored answers containing "[" are treated as
                                            // JSON arrays. Gson's list fills, in order, the
                                            // matching child views whose first child is an
                                            // EditText.
                                            if (answer.contains("[")) {
                                                Gson gson = new Gson();
                                                List<String> array = gson.fromJson(answer, ArrayList.class);
                                                int innerCount = 0;
                                                for (int count = 0; count < binding.llMultiField.getChildCount(); count++) {
                                                    if (binding.llMultiField.getChildAt(count).getId() != 0 && binding.llMultiField.getChildAt(count).getId() == Integer.parseInt(tempDBMultiAnswerList.get(counter).viewId)) {
                                                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(count);
                                                        if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                            if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                EditText editText = (EditText) viewGroup.getChildAt(0);
                                                                editText.setText(array.get(innerCount));
                                                            }
                                                            innerCount++;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            binding.scrollView.fullScroll(View.FOCUS_UP);
                            // On the last question the Next button becomes Submit. The back button
                            // is made visible on every question reached this way.
                            if (questionPointer == maxQuestions - 1) {
                                binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
            // Dismisses the dialog on every path except the early return for an empty question
            // list.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Overwrites the shared dialog field used by the partial-submit task.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }}


    // Steps back to the previous question that is not skipped and re-applies its rules.
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The only background work is a 100 ms pause.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // doInBackground does nothing, so the dialog covers work done in onPostExecute, which
            // runs on the main thread along with every database call in it.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            int startPointer = questionPointer;
            while (true) {
                // The pointer moves down first, so after a skipped question the loop simply tries
                // the one before it. Falling below 0 puts questionPointer back and ends the
                // loop with no question drawn.
                questionPointer = questionPointer - 1;
                if (questionPointer < 0) {
                    questionPointer = startPointer;
                    break;
                }

                // An index at or past maxQuestions ends the loop before the list lookup, without
                // loading any question.
                if (questionPointer >= maxQuestions) {

                    break;
                } else {
                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(mContext);
                    // The current question is reloaded through MedicalFormQuestionAnswerTable with
                    // the "MR" tag, not taken from arlDBQuestionsList. Its answer and skipQuestion
                    // drive every step below.
                    formQuestionDbModel = formQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId, strGenerateId);
                }


                // Recording is stopped on an audio question and started on any other. This happens
                // before the skip check, so it also toggles for questions that are then passed
                // over.
                if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {
                    stopRecoding();

                } else {
                    startRecoding();
                }

                // skipped questions are passed over
                if (formQuestionDbModel.skipQuestion == 1) {
                    continue;
                }

                String selectedQuestionAnswerStr = formQuestionDbModel.answer;
                // The rule checks use the type cached in arlDBQuestionsList, while the recording
                // toggle above uses the type of the reloaded row.
                String questionTypeStr = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                if (questionTypeStr.equals("integer") ||
                        questionTypeStr.equals("checkbox") ||
                        questionTypeStr.equals("radio") ||
                        questionTypeStr.equals("dropdown")) {

                    // Only one rule kind runs per question. Month calculation wins over dynamic
                    // eligibility, which wins over skip setting. A status counts as set when it is
                    // non-null, non-empty and not "0".
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        // scan month_calculation table
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                        List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                            for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                // A rule missing either bound is ignored, not treated as
                                // open-ended.
                                if (monthCalculationModel.range_start == null || monthCalculationModel.range_end == null) {
                                    // do nothing
                                } else {
                                    // Range rules need the stored answer to be a whole number.
                                    // An empty or non-numeric answer skips the rule.
                                    int selectedAnswerInt;
                                    try {
                                        selectedAnswerInt = Integer.parseInt(selectedQuestionAnswerStr);
                                    } catch (NumberFormatException e) {
                                        continue;
                                    }
                                    // check range
                                    if (Integer.parseInt(monthCalculationModel.range_start) <= selectedAnswerInt && selectedAnswerInt <= Integer.parseInt(monthCalculationModel.range_end)) {
                                        // perform action
                                        if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                            // Each comma-separated form id is marked skipped with
                                            // flag 1 for this stakeholder. Stepping back can set
                                            // form skips again, but this method never clears them.
                                            String[] skipedForms = monthCalculationModel.skiped_form.split(",");
                                            for (int i = 0; i < skipedForms.length; i++) {
                                                // set skip form
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                                stakeHolderFormListTable.updateSkipForm(
                                                        appSession.getUserId(),
                                                        skipedForms[i],
                                                        strStakeHolderId,
                                                        1
                                                );
                                            }
                                        } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] skipedQuestions = monthCalculationModel.skiped_question.split(",");

                                            for (int i = 0; i < skipedQuestions.length; i++) {
                                                // clear skip question
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);

                                                String questionId = formQuestionAnswerTable.getQuestionSkipFrom(
                                                        appSession.getUserId(),
                                                        skipedQuestions[i],
                                                        strStakeHolderId,
                                                        strGenerateId
                                                );

                                                if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                    // A skip_question rule only clears a skip here. The
                                                    // flag is set back to 0 only when
                                                    // getQuestionSkipFrom returns the current question's
                                                    // id, so skips tied to other questions are left as
                                                    // they are when stepping back.
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                        formQuestionAnswerTable.updateSkipQuestion(
                                                                appSession.getUserId(),
                                                                skipedQuestions[i],
                                                                strFormId,
                                                                appSession.getUserLanguageId(),
                                                                strStakeHolderId,
                                                                0,
                                                                strGenerateId,
                                                                ""
                                                        );
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        // scan dynamic eligibility table
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
                        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);


                        if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
                            for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModelList) {
                                // The equation string is rewritten in place on each setting model,
                                // so all the replacements act on the model fetched in this pass.
                                String[] allKeys = null;
                                ViewGroup viewGroup = null;
                                try {
                                    viewGroup = getViewOnType.getView(formQuestionDbModel);
                                } catch (CustomException e) {
                                    e.printStackTrace();
                                }
                                if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)) != null) {
                                    allKeys = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                }

                                // selected answer keys become true, all other digits false
                                if (allKeys != null && allKeys.length > 0) {
                                    for (int i = 0; i < allKeys.length; i++) {
                                        String repl_token = allKeys[i];
                                        // Each selected answer key is turned into the literal
                                        // true. The \b anchors stop key 1 from matching inside 12,
                                        // and the key itself is read as a regex pattern. For
                                        // example, "(1||2)&&3" with keys 1 and 3 becomes
                                        // "(true||2)&&true".
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + repl_token + "\\b", "true");
                                    }
                                }
                                // Every number still left is an unselected key and becomes "false", each
                                // number as a whole word, so 12 is not taken as 1 and 2.
                                dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b\\d+\\b", "false");
                                boolean result = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                                // true condition satisfied
                                if (result == true) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] skipedForms = dynamicEligibilitySettingModel.skiped_form.split(",");
                                        for (int i = 0; i < skipedForms.length; i++) {
                                            // set skip form
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                            stakeHolderFormListTable.updateSkipForm(
                                                    appSession.getUserId(),
                                                    skipedForms[i],
                                                    strStakeHolderId,
                                                    1
                                            );
                                        }
                                    } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] skipedQuestions = dynamicEligibilitySettingModel.skiped_question.split(",");

                                        for (int i = 0; i < skipedQuestions.length; i++) {
                                            // clear skip question
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);

                                            String questionId = formQuestionAnswerTable.getQuestionSkipFrom(
                                                    appSession.getUserId(),
                                                    skipedQuestions[i],
                                                    strStakeHolderId,
                                                    strGenerateId
                                            );

                                            if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                // Same rule as the month calculation branch: the
                                                // skip is cleared only when it is tied to the
                                                // current question.
                                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                    formQuestionAnswerTable.updateSkipQuestion(
                                                            appSession.getUserId(),
                                                            skipedQuestions[i],
                                                            strFormId,
                                                            appSession.getUserLanguageId(),
                                                            strStakeHolderId,
                                                            0,
                                                            strGenerateId,
                                                            ""
                                                    );
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }

                    } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                        // scan skip_setting table
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
                        List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                            for (SkipSettingModel skipSettingModel : skipSettingModelList) {

                                String skipSettingModelType = skipSettingModel.skip_based_on;

                                // Only range_based skip settings act here. Any other skip_based_on
                                // value, or null, is ignored on the way back.
                                if (skipSettingModelType == null || !skipSettingModelType.equalsIgnoreCase("range_based")) {
                                    // do nothing here
                                } else {
                                    if (skipSettingModel.start_value == null || skipSettingModel.end_value == null) {
                                        // do nothing here
                                    } else {
                                        int selectedAnswerInt;
                                        try {
                                            selectedAnswerInt = Integer.parseInt(selectedQuestionAnswerStr);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }
                                        // check range
                                        if (Integer.parseInt(skipSettingModel.start_value) <= selectedAnswerInt && selectedAnswerInt <= Integer.parseInt(skipSettingModel.end_value)) {
                                            // perform action
                                            if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                String[] skipedForms = skipSettingModel.skip_questions.split(",");
                                                for (int i = 0; i < skipedForms.length; i++) {
                                                    // set skip form
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                                    stakeHolderFormListTable.updateSkipForm(
                                                            appSession.getUserId(),
                                                            skipedForms[i],
                                                            strStakeHolderId,
                                                            1
                                                    );
                                                }
                                            } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] skipedQuestions = skipSettingModel.skip_questions.split(",");

                                                for (int i = 0; i < skipedQuestions.length; i++) {
                                                    // clear skip question
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);

                                                    String questionId = formQuestionAnswerTable.getQuestionSkipFrom(
                                                            appSession.getUserId(),
                                                            skipedQuestions[i],
                                                            strStakeHolderId,
                                                            strGenerateId
                                                    );

                                                    if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                        // Same rule as the month calculation branch: the
                                                        // skip is cleared only when it is tied to the
                                                        // current question.
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                            formQuestionAnswerTable.updateSkipQuestion(
                                                                    appSession.getUserId(),
                                                                    skipedQuestions[i],
                                                                    strFormId,
                                                                    appSession.getUserLanguageId(),
                                                                    strStakeHolderId,
                                                                    0,
                                                                    strGenerateId,
                                                                    ""
                                                            );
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


                // Field skip patterns are loaded on demand and cached on the list entry, but only
                // when the table returns at least one. An empty result leaves logic unset, so the
                // table is queried again on the next visit.
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    List<FieldSkipPatternModel> fieldSkipPatternModels = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternModels;
                    if (logicModel.field_skip_pattern != null && logicModel.field_skip_pattern.size() > 0) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                        skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                    }

                } else {
                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                }


                skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);

                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();

                // Replacement runs only when replacement_setting equals "1", compared
                // case-insensitively. If the lookup throws, the stack trace is printed and the
                // default model created above is kept.
                if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                    try {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(mContext);
                        replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    String replacementTextStr = "";


                    if (replacementAutoFillModel != null) {
                        // The source table depends on replacement_form_type. "Follow Up Form" and
                        // "Event Form" both read from FollowUpQuestionAnswerTable. An unknown type
                        // leaves the text empty, so nothing is replaced.
                        if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                            replacementTextStr = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(mContext);
                            replacementTextStr = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                            TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);
                            replacementTextStr = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                            ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(mContext);
                            replacementTextStr = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                            replacementTextStr = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                            replacementTextStr = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        }
                        if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(replacementTextStr)) {
                                // replace_token is used as a regular expression, and $ and \ in
                                // replacementTextStr are inserted as literal text.
                                formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, Matcher.quoteReplacement(replacementTextStr));
                            }

                        }

                        if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {

                            if (!TextUtils.isEmpty(replacementTextStr)) {
                                List<OptionsModel> optionsModelList = new ArrayList<>();
                                // Options are edited in place. The rebuilt list holds the same
                                // objects, so clearing and re-adding them keeps their order and
                                // count. Both key and value get the replacement.
                                if (formQuestionDbModel.options.size() > 0) {
                                    for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                        OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                                        optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, Matcher.quoteReplacement(replacementTextStr));
                                        optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, Matcher.quoteReplacement(replacementTextStr));
                                        optionsModelList.add(optionsModel);
                                    }

                                    formQuestionDbModel.options.clear();
                                    formQuestionDbModel.options.addAll(optionsModelList);

                                }
                            }
                        }
                    }
                }

                // reset add-more state for a question not added before
                if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    countMoreResponse = 0;
                    addMoreResponse.clear();
                }
                // Saved add-more answers take over the screen. Each value is drawn in turn through
                // setView, so after the loop formQuestionDbModel.answer holds the last value in
                // the list.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    // show all value
                    binding.llAnswer.removeAllViews();
                    List<String> values = mapAddMore.get(formQuestionDbModel.questionId);
                    // The counter resumes at the number of saved responses, for example 3 saved
                    // entries give 3.
                    countMoreResponse = values.size();
                    for (String value : values) {
                        formQuestionDbModel.answer = value;
                        setView(formQuestionDbModel, true);
                    }

                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {

                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                // Child answers are restored only when multiple_answers is "1".
                                // Matching and the view id both use tempDBMultiAnswerList.
                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                    if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MultiFieldMedicalReportFormTable multiFieldQuestionDbTable = new MultiFieldMedicalReportFormTable(myDataBase);
                                        String multiChildAns = multiFieldQuestionDbTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId, strGenerateId);
                                        // find multi answer here
                                        if (multiChildAns.contains("[")) {
                                            Gson gson = new Gson();
                                            List<String> list = gson.fromJson(multiChildAns, ArrayList.class);
                                            int x1 = 0;
                                            for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                // Children with id 0 are never matched.
                                                if (binding.llMultiField.getChildAt(j).getId() != 0 && binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(tempDBMultiAnswerList.get(i).viewId)) {

                                                    ViewGroup view = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                    if (view != null && view.getChildCount() > 0) {
                                                        if (view.getChildAt(0) instanceof EditText) {
                                                            EditText editText = (EditText) view.getChildAt(0);
                                                            editText.setText(list.get(x1));
                                                        }
                                                        x1++;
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
                    // With no saved add-more answers, the question is shown through
                    // setValueToScreen with true.
                    setValueToScreen(formQuestionDbModel, true);
                }


                // On the first question the back control is hidden, and any other position leaves
                // it as it was. The Next label is reset everywhere except the last question, which
                // keeps whatever text was already set.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }
                if (questionPointer != (maxQuestions - 1)) {
                    binding.tvNext.setText(getString(R.string.next));
                }
                // The loop stops after the first question that is not skipped, so one back press
                // moves back at most one visible question.
                break;

            }


            // The dialog is dismissed on every exit, including running off the start of the list.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }}

    /*
     * Saves the current answers as an incomplete report, stores media answers separately
     * and closes the form.
     */
    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The 100 ms pause gives the dialog from onPreExecute time to appear before the
                // database writes run on the main thread in onPostExecute.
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
            List<AnswerFormData> answerFormDataList = new ArrayList<>();
            List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();
            formQuestionDbModels.addAll(getAllDataFromDatabase());

            if (formQuestionDbModels.size() > 0) {

                for (int i = 0; i < formQuestionDbModels.size(); i++) {
                    AnswerFormData dataModel = new AnswerFormData();
                    dataModel.question_id = formQuestionDbModels.get(i).questionId;
                    // A null answer becomes an empty string, so every question still gets an entry
                    // in the saved report.
                    dataModel.question_answer = formQuestionDbModels.get(i).answer != null ? formQuestionDbModels.get(i).answer : "";
                    dataModel.question_key = formQuestionDbModels.get(i).questionKey;
                    dataModel.question_title = formQuestionDbModels.get(i).questionTitle;
                    dataModel.question_type = formQuestionDbModels.get(i).questionType;
                    answerFormDataList.add(dataModel);

                    // Media answers are matched case-insensitively and also stored in the images
                    // table, in addition to the report list.
                    if (formQuestionDbModels.get(i).questionType.equalsIgnoreCase("signature") || formQuestionDbModels.get(i).questionType.equalsIgnoreCase("video") ||
                            formQuestionDbModels.get(i).questionType.equalsIgnoreCase("audio") || formQuestionDbModels.get(i).questionType.equalsIgnoreCase("image") ) {
                        String text_answer = dataModel.question_answer;

                        // Empty media answers add nothing to the images table.
                        if (text_answer != null && !text_answer.equalsIgnoreCase("")) {

                            // The database may have been closed elsewhere, so it is reopened
                            // before each write.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId,
                                    strSubjectId, strStakeHolderId, strFormId, formQuestionDbModels.get(i).questionId,
                                    formQuestionDbModels.get(i).answer, strGenerateId, null);
                        }
                    }


                }

            }

            if (strQcType != null) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                SyncMedicalReportTable syncMedicalReportTable = new SyncMedicalReportTable(myDataBase);

                // Saved with status "incomplete"; the current timestamp is passed in two places,
                // while startDate keeps the form's start time.
                syncMedicalReportTable.insertToTable(answerFormDataList, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId
                        , strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate
                        , SomaarthUtils.getCTimeStamp(), strGenerateId);
            } else {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                SyncMedicalReportTable syncMedicalReportTable = new SyncMedicalReportTable(myDataBase);
                syncMedicalReportTable.insertToTable(answerFormDataList, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId
                        , strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate
                        , SomaarthUtils.getCTimeStamp(), strGenerateId);
            }



            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();

            // The form list is marked incomplete before the screen closes.
            updateFormList("incomplete");
            // Dismissed before finish() so the dialog's window is not left attached to a finishing
            // activity.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
            finish();

        }
    }
}
