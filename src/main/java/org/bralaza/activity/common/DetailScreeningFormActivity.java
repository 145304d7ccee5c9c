package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldDetailScreeningTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.GenerateMedicalReport;
import org.bralaza.database.SyncDetailScreeningTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.utils.CustomException;
import android.text.TextUtils;
import org.bralaza.database.AutofillFormAnswerDetailsTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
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
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.LocationSession;
import android.widget.EditText;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.model.ValidationConditionModel;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.snackbar.Snackbar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen that walks a detail screening form one question at a time. It is keyed to the user,
 * project, activity, subject and language in AppSession, plus the form and stakeholder ids held
 * here.
 */
public class DetailScreeningFormActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private static final int REQUEST_CAMERA = 0;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    /**
     * The log tag is StudyFormActivity's simple name, so log lines from this screen carry that
     * name.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    private GetViewOnType getViewOnType;
    private ProgressBar pbStudyForm;
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();

    private Activity mContext;
    private ScrollView scrollView;
    private LocationTracker locationTracker;
    /**
     * questionPointer is a zero-based index into arlDBQuestionsList. maxQuestions is that list's
     * size once loaded.
     */
    private int questionPointer = 0, maxQuestions;
    private String outputFile = null;
    private MediaRecorder myAudioRecorder;
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * Input groups for the responses of the current add-more question, in the order they were
     * added.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * The number of extra response views beyond the first for the question on screen.
     */
    private int countMoreResponse = 0;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Stored add-more responses, keyed by question id, used to rebuild those views when the
     * question is shown again.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup;
    private String strBatchId, strStakeHolderId, strSubjectId, strFormId, strProjectId, strIsFrom, strQcType;
    private String firstString, secondString;

    private ImageView ivAddMore, ivSubMore;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private HBNCApplication hbncApplication;
    private AppSession appSession;
    private String strActivityId;
    /**
     * Form start time, saved with each answer and with the sync row.
     */
    private String startDate;
    private ActivityFormBinding binding;

    private boolean isFromQC = false;
    private String latitude;
    private String longitude;
    private FormQuestionDbModel formQuestionDbModel;
    private SQLiteDatabase myDataBase;

    /**
     * Creates the view factory before loading, so it exists when the first question is rendered.
     * The load itself reads and writes only the local database.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertions();
    }

    /**
     * Loads the stored question list for this form and stakeholder, seeding it from the form
     * definition on first open, then resumes at the last stored question number. Lists are
     * appended to, not cleared, so they must be empty on entry or stored questions appear twice.
     * Exceptions inside the load are printed and swallowed, and the resume step still runs with
     * whatever was loaded.
     */
    private void checkValueOfInsertions() {
        questionPointer = 0;
        try {
            // Every table access below first reopens the shared handle if it has been closed,
            // since a closed SQLiteDatabase throws on query.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
            arlDBQuestionsList.addAll(detailScreeningQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                    appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

            // Each question gets its title replacements, autofill settings and a fresh LogicModel
            // of form skip patterns, validation conditions and field skip patterns. All are looked
            // up by user, form and question id.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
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
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // Seeding happens only when nothing is stored yet for this stakeholder. Definitions
            // are read with "-1" as the stakeholder argument and later stored under
            // strStakeHolderId.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable1 = new DetailScreeningQuestionAnswerTable(myDataBase);
                listForm.addAll(detailScreeningQuestionAnswerTable1.getAllQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1"));

                for (int i = 0; i < listForm.size(); i++) {
                    // Matching is case-insensitive. question_type must not be null, or the outer
                    // catch ends the whole seeding step.
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldDetailScreeningTable detailSubjectFormAnswerTable1 = new MultiFieldDetailScreeningTable(myDataBase);
                            List<QuestionDetailsModel> allQuestion = detailSubjectFormAnswerTable1.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId,
                                    appSession.getUserLanguageId(), strStakeHolderId);

                            // Replaces, rather than appends to, any existing sub-question list. A
                            // failure in this block is printed and the loop moves on to the next
                            // question.
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(allQuestion);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    listForm.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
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
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    listForm.get(i).logic = logicModel;

                }
            }

            if (listForm != null && listForm.size() > 0) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DetailScreeningQuestionAnswerTable detailSubjectFormAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                    // Rows are tagged "DS", and the first question's form_preview is stored for
                    // every row.
                    detailSubjectFormAnswerTable.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId,
                            appSession.getUserLanguageId(), "DS", listForm.get(0).basic.form_preview);

                    for (int i = 0; i < listForm.size(); i++) {
                        if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultiFieldDetailScreeningTable detailSubjectFormAnswerTable1 = new MultiFieldDetailScreeningTable(myDataBase);
                                // Existing sub-question rows are deleted first, so a repeated
                                // insert for the same question does not duplicate them.
                                detailSubjectFormAnswerTable1.deleteItems(appSession.getUserId(), listForm.get(i).basic.question_id, appSession.getRoleId(),
                                        appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "DS");
                                detailSubjectFormAnswerTable1.insertToTable(listForm.get(i).multifield_option, appSession.getUserId(),
                                        listForm.get(i).basic.question_id, appSession.getRoleId(), appSession.getProjectId()
                                        , appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId,
                                        appSession.getUserLanguageId(), "DS");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable1 = new DetailScreeningQuestionAnswerTable(myDataBase);
                    // Re-reads from the table rather than reusing listForm, so the in-memory list
                    // matches the stored rows and their order. arlDBQuestionsList is still empty
                    // here, since seeding only ran when the first read returned nothing.
                    arlDBQuestionsList.addAll(detailScreeningQuestionAnswerTable1.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                            appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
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
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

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
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        DetailScreeningQuestionAnswerTable detailSubjectFormAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
        // Resume point. It must be a valid index into arlDBQuestionsList, or get() below throws
        // and the catch leaves formQuestionDbModel unchanged.
        questionPointer = detailSubjectFormAnswerTable.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);

        // With an empty list, maxQuestions keeps its previous value (0 on first use), and the loop
        // below exits without showing anything.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0)
            maxQuestions = arlDBQuestionsList.size();

        // Move past questions flagged as skipped and show the first remaining one
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);

                try {
                    formQuestionDbModel = detailScreeningQuestionAnswerTable.getNextQuestionById(appSession.getUserId(),
                            arlDBQuestionsList.get(questionPointer).questionId,
                            strFormId, appSession.getUserLanguageId(), "DS", strStakeHolderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Skipped questions advance the pointer. If every remaining one is skipped, the
                // pointer reaches maxQuestions and nothing is shown. Example: maxQuestions 5,
                // resume at 3, questions 3 and 4 skipped, pointer ends at 5.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer++;
                    continue;
                } else if (questionPointer == 0) {
                    // The first question has no Back and starts a fresh timestamp. Later ones keep
                    // the start time stored with the question.
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    startDate = SomaarthUtils.getCTimeStamp();
                } else {
                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                    startDate = formQuestionDbModel.startDate;
                }

                // On the last index the Next button reads Submit.
                if (questionPointer == maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.submit));
                }
                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel, true);
            }
            // At most one question is displayed per call.
            break;
        }
    }

    /**
     * Loads every question for the current form with its answer, title replacements, autofill
     * settings and skip and validation logic. Before each table is built, the database is reopened
     * if it has been closed.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        DetailScreeningQuestionAnswerTable table = new DetailScreeningQuestionAnswerTable(myDataBase);

        List<FormQuestionDbModel> data = new ArrayList<>();
        boolean isButtonSubmitBtn = true;
        // The query is chosen by comparing the Next button's visible label with the submit string,
        // ignoring case. Changing that label or the string resource therefore changes which table
        // query runs.
        if (binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit)))
            isButtonSubmitBtn = true;
        else
            isButtonSubmitBtn = false;

        try {
            if (isButtonSubmitBtn) {
                // The two branches differ only in this first query. getAllQuestionAnswerListTwo is
                // used here and getAllQuestionAnswerList in the other branch; the per-question
                // loading that follows is the same in both.
                data.addAll(table.getAllQuestionAnswerListTwo(appSession.getUserId(), appSession.getProjectId(),
                        appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                for (int i = 0; i < data.size(); i++) {

                    if (data.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(myDataBase);
                            List<FormQuestionDbModel> fields = multiFieldTable.getAllQuestionAnswerList(appSession.getUserId(), data.get(i).questionId,
                                    appSession.getProjectId(), appSession.getActivityId(),
                                    appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);

                            List<String> answerLsit = new ArrayList<>();

                            for (int f = 0; f < fields.size(); f++) {
                                answerLsit.add(fields.get(f).getAnswer());
                            }
                            // For a MultipleFields question, the stored answer is replaced by t
                            // applied to the sub-field answers, kept in the order the table
                            // returns them. If this block fails, the original answer stays and the
                            // loop goes on to the next question.
                            data.get(i).answer = new Gson().toJson(answerLsit);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);

                    // addAll appends to what the model already holds. Anything the table query
                    // placed in these lists is kept.
                    data.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                            strFormId, data.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);

                    data.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                            strFormId, data.get(i).questionId));
                    // fetch form logic data
                    LogicModel m = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    m.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, data.get(i).questionId);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    m.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, data.get(i).questionId);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    m.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, data.get(i).questionId);


                    data.get(i).logic = m;
                }
            } else {
                data.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(),
                        appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(myDataBase);
                            List<FormQuestionDbModel> fields = multiFieldTable.getAllQuestionAnswerList(appSession.getUserId(), data.get(i).questionId,
                                    appSession.getProjectId(), appSession.getActivityId(),
                                    appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);

                            List<String> answerLsit = new ArrayList<>();

                            for (int f = 0; f < fields.size(); f++) {
                                answerLsit.add(fields.get(f).getAnswer());
                            }
                            data.get(i).answer = new Gson().toJson(answerLsit);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);

                    data.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                            strFormId, data.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);

                    data.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                            strFormId, data.get(i).questionId));
                    // fetch form logic data
                    LogicModel m = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    m.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, data.get(i).questionId);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    m.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, data.get(i).questionId);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    m.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, data.get(i).questionId);


                    data.get(i).logic = m;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Maps a stored answer to the option keys it refers to. The result is empty when nothing
     * matches. A null answer, questionType or option value throws.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> listOption, String questionType) {
        String[] tempArray = new String[0];
        List<String> answersKey = new ArrayList<>();
        switch (questionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                // Choice answers are split on commas. Each trimmed part is compared, ignoring
                // case, with every option value, and each match adds that option's key. A part
                // matching no option adds nothing, and one matching several options adds several
                // keys. For example, "Yes, No" against options {1:"yes"} and {2:"no"} gives
                // ["1","2"].
                if (answer.length() > 0) {
                    tempArray = answer.split(",");
                    for (int position = 0; position < tempArray.length; position++) {
                        for (int pos = 0; pos < listOption.size(); pos++) {
                            if (tempArray[position].trim().equalsIgnoreCase(listOption.get(pos).value.trim())) {
                                answersKey.add(listOption.get(pos).key);
                            }
                        }
                    }
                    return answersKey;
                }
                // an empty answer is matched as a single value below
                break;
            case "dropdown":
            case "boolean":
                break;
            case "integer":
            case "numericid":
            case "decimal":
            case "float":
                // Numeric, date and time types never look at the options. Each returns a single
                // fixed value for its type, whatever the answer is.
                answersKey.add("9999999999999999");
                return answersKey;
            case "date_and_time":
            case "dateandtime":
                answersKey.add("99-99-9999 99:99");
                return answersKey;
            case "date":
                answersKey.add("99-99-9999");
                return answersKey;
            case "time":
                answersKey.add("99:99");
                return answersKey;
            default:
                break;
        }
        // This loop runs exactly once. The whole trimmed answer, commas included, is matched
        // against every option value.
        for (int position = 0; position < 1; position++) {
            for (int pos = 0; pos < listOption.size(); pos++) {
                if (answer.trim().equalsIgnoreCase(listOption.get(pos).value.trim())) {
                    answersKey.add(listOption.get(pos).key);
                }
            }
        }
        return answersKey;
    }

    /**
     * An extra that is missing leaves its field at its previous value rather than clearing it.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");

        // An empty qc_type is treated as absent, so strQcType keeps its prior value. Whether
        // strQcType is null decides which insert branch runs when the form is saved.
        if (getIntent().getStringExtra("qc_type") != null
                && getIntent().getStringExtra("qc_type").length() > 0)
            strQcType = getIntent().getStringExtra("qc_type");
        // This key must match the sender's spelling exactly, or strBatchId stays unset.
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
        if (getIntent().getStringExtra("is_from") != null)
            strIsFrom = getIntent().getStringExtra("is_from");

        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);

    }

    private void getIds() {
        // Fonts and footer text come from the session. The partial-submit control is always shown
        // on this screen.
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);
    }

    /**
     * The name joins the session ids with the day, for example
     * bckgrd_p_id_12_a_id_3_sub_id_4_stk_id_5_f_id_6_u_id_7_yyyyMMdd.3gp. The stamp has only day
     * resolution, so the same ids on the same day always give the same path.
     */
    private String getOutputMediaFile() {
        String path = "";
        Date date = new Date(); // to get the current date
        String timeStamp = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault()).format(date.getTime());
        path = new File(SomaarthUtils.getPath(1) + File.separator + "bckgrd_p_id_" + appSession.getProjectId() + "_a_id_"
                + appSession.getActivityId() + "_sub_id_" + appSession.getSubjectId() + "_stk_id_" + strStakeHolderId + "_f_id_"
                + strFormId + "_u_id_" + appSession.getUserId() + timeStamp + ".3gp").getAbsolutePath();
        return path;
    } // This method returns the absolute path for the background recording file.

    private void saveValueOfAnswerInDatabase(String questionKeyId, String questionId, String answer, String questionType) {
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        DetailScreeningQuestionAnswerTable table = new DetailScreeningQuestionAnswerTable(myDataBase);
        // The answered flag is "1" when the trimmed answer is non-empty and "0" otherwise. The
        // current questionPointer and startDate are stored with every answer.
        table.submitAnswerByQuestion(questionId, questionKeyId, answer, (answer.trim().length() == 0 ? "0" : "1"),
                questionType, strFormId, appSession.getUserLanguageId(), 0,questionPointer,strStakeHolderId,startDate);
    } // This method saves answer to a particular question id

    /**
     * Falls back to the generic form title when no form_name extra is passed.
     */
    private void setHeader() {
        if (getIntent().getStringExtra("form_name") != null)
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        else
            binding.llHeader.tvHeader.setText(getString(R.string.form));
    }

    /**
     * Every control routes to this activity's onClick, which tells them apart by view.
     */
    private void setListeners() {
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);

    }

    /**
     * Builds one AnswerFormData per question and stores them as a "completed" sync row. It then
     * marks the medical report and form list completed and opens the confirmation screen. An empty
     * list still inserts a row and marks the form completed.
     */
    private void setOfflineData(List<FormQuestionDbModel> data) {
        AnswerFormData answerFormData;
        List<AnswerFormData> answerFormDataList = new ArrayList<>();
        if (data.size() > 0) {
            for (int a = 0; a < data.size(); a++) {
                answerFormData = new AnswerFormData();

                answerFormData.question_id = data.get(a).questionId;
                // This default stands whenever a media branch below fails without setting its own
                // value.
                answerFormData.question_answer = data.get(a).answer != null ? data.get(a).answer : "";
                answerFormData.question_key = data.get(a).questionKey;
                answerFormData.question_title = data.get(a).questionTitle;
                answerFormData.question_type = data.get(a).questionType;

                if (data.get(a).questionType.equalsIgnoreCase("image")
                        || data.get(a).questionType.equalsIgnoreCase("audio")
                        || data.get(a).questionType.equalsIgnoreCase("signature")) {
                    long fileSize = 0;
                    try {
                        fileSize = CommonUtils.getFileSizeInBytes(data.get(a).answer);
                        // 2097152 is 2 × 1024 × 1024 bytes. Image, audio and signature answers of
                        // 2 MiB or more are blanked, and so is any answer whose size cannot be
                        // read.
                        if (fileSize < 2097152L) {
                            answerFormData.question_answer = data.get(a).answer;
                        } else answerFormData.question_answer = "";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        answerFormData.question_answer = "";
                    }
                } else if (data.get(a).questionType.equalsIgnoreCase("video")
                        || data.get(a).questionType.equalsIgnoreCase("file")) {
                    long fileSize = 0;
                    try {
                        fileSize = CommonUtils.getFileSizeInBytes(data.get(a).answer);
                        // Video and file answers are kept only above 2 bytes. If the size cannot
                        // be read, the value set earlier from the raw answer (or "") stays, unlike
                        // the image branch.
                        if (fileSize > 2L) {
                            answerFormData.question_answer = data.get(a).answer;
                        } else answerFormData.question_answer = "";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (data.get(a).questionType.equalsIgnoreCase("MultipleFields")) {
                    // Each element of the list k returns is parsed on its own and gets the same
                    // size rules as top-level answers. A failure partway stops the remaining
                    // sub-fields, but those already added stay in multifield_answer.
                    try {
                        List<String> answerslist = new Gson().fromJson(data.get(a).answer, ArrayList.class);
                        for (int i = 0; i < answerslist.size(); i++) {
                            JsonObject questionObject = new Gson().fromJson(answerslist.get(i), JsonObject.class);
                            AnswerForm answerFormObject = new AnswerForm();
                            answerFormObject.question_id = questionObject.get("question_id").getAsString();
                            answerFormObject.question_key = questionObject.get("question_key").getAsString();
                            answerFormObject.question_title = questionObject.get("question_title").getAsString();
                            answerFormObject.question_type = questionObject.get("question_type").getAsString();

                            if (answerFormObject.question_type.equalsIgnoreCase("image")
                                    || answerFormObject.question_type.equalsIgnoreCase("audio")
                                    || answerFormObject.question_type.equalsIgnoreCase("signature")) {
                                long fileSize = 0;
                                try {
                                    fileSize = CommonUtils.getFileSizeInBytes(questionObject.get("question_answer").getAsString());
                                    if (fileSize < 2097152L) {
                                        answerFormObject.question_answer = questionObject.get("question_answer").getAsString();
                                    } else answerFormObject.question_answer = "";
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    answerFormObject.question_answer = "";
                                }
                            } else if (answerFormObject.question_type.equalsIgnoreCase("video") || answerFormObject.question_type.equalsIgnoreCase("file")) {
                                long fileSize = 0;
                                try {
                                    fileSize = CommonUtils.getFileSizeInBytes(questionObject.get("question_answer").getAsString());
                                    if (fileSize > 2L) {
                                        answerFormObject.question_answer = questionObject.get("question_answer").getAsString();
                                    } else answerFormObject.question_answer = "";
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else
                                answerFormObject.question_answer = questionObject.get("question_answer").getAsString();
                            answerFormData.multifield_answer.add(answerFormObject);
                        }
                        Log.e("Data", data.get(a).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = data.get(a).answer != null ? data.get(a).answer : "";
                }
                answerFormDataList.add(answerFormData);
            }
        }
        if (strQcType != null) {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncDetailScreeningTable table = new SyncDetailScreeningTable(myDataBase);
            table.insertToTable(answerFormDataList, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(),
                    strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),
                    "completed",
                    0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(),startDate,SomaarthUtils.getCTimeStamp());
        } else {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncDetailScreeningTable table = new SyncDetailScreeningTable(myDataBase);
            table.insertToTable(answerFormDataList, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(),
                    strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),
                    "completed",
                    0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(),startDate,SomaarthUtils.getCTimeStamp());
        }
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Status updates run after the sync row is inserted, so the form is reported completed
        // only after its answers are queued.
        GenerateMedicalReport table = new GenerateMedicalReport(myDataBase);
        table.updateStatus(appSession.getUserId(), strFormId, "completed", strStakeHolderId);
        updateFormList("completed");

        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(this, FormConfirmationActivity.class);
        // Request code 6 is the code a result handler has to match for the confirmation screen's
        // reply.
        startActivityForResult(i, 6);
    }

    /**
     * Fills the question header (title, image, help text, add and remove buttons) from one model.
     * A true flag also builds the answer view; false leaves the answer area untouched.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel, boolean keepExistingHouseholdsForNextLoops) {
        binding.tvQuesKey.setVisibility(View.GONE);
        // Only label questions switch to the bisque background.
        if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        }
        if (CommonUtils.getDrawable(this, formQuestionDbModel.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan((CommonUtils.getDrawable(this, formQuestionDbModel.questionTitle)));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            // With firstString of length 5 the span covers index 4 to 5, its last character. With
            // an empty firstString it covers index 0 to 1, which needs secondString to be at least
            // one character long.
            if (CommonUtils.firstString.length() > 0) {
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            // toString() keeps only the characters, so the span itself does not reach the
            // TextView.
            binding.tvQuestionTitle.setText(spannableString);
        } else {
            // Html.fromHtml turns paragraph tags into blank lines, and removing every "\n\n" keeps
            // the title compact.
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
        }
        binding.tvQuestionTitle.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

        if ((formQuestionDbModel.questionImage != null) && formQuestionDbModel.questionImage.length() > 0) {
            try {
                // The cached handle may have been closed elsewhere, so it is reopened before the
                // image table reads from it.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                // The stored local path is loaded as a file URI into the image view.
                Picasso.with(mContext)
                        .load("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage))
                        .into(binding.ivQuestionImage);
            } catch (Exception e) {
                // A failed image lookup or load is only logged, and the rest of the screen is
                // still filled.
                e.printStackTrace();
            }
        }
        if (formQuestionDbModel.helptext != null) {
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(this, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan((CommonUtils.getDrawable(this, formQuestionDbModel.helptext.instruction)));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    binding.tvInstruction.setText(spannableString);
                } else {
                    // Instructions are trimmed instead, so inner blank lines stay.
                    binding.tvInstruction.setText(Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }
            if ((formQuestionDbModel.helptext.instruction_file != null) && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                    Picasso.with(mContext)
                            .load("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file))
                            .into(binding.ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }
        // Only the exact value "1", ignoring case, shows the add and remove buttons. A null or any
        // other value hides them.
        if ((formQuestionDbModel.multiple_answers != null) && (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1"))) {
            ivAddMore.setVisibility(View.VISIBLE);
            ivSubMore.setVisibility(View.VISIBLE);
        } else {
            ivAddMore.setVisibility(View.GONE);
            ivSubMore.setVisibility(View.GONE);
        }
        if (keepExistingHouseholdsForNextLoops) {
            // Passes false on purpose, so setView replaces the single answer view instead of
            // appending another add-more row.
            setView(formQuestionDbModel, false);
        }

    }

    private void setView(FormQuestionDbModel dbModel, boolean keepExistingHouseholdsForNextLoops) {
        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, dbModel);
            viewGroup = getViewOnType.getView(dbModel);
            // True appends a new answer row with a 10px top margin and records it in
            // addMoreResponse. Earlier rows stay in llAnswer for the add-more flow.
            if (keepExistingHouseholdsForNextLoops) {
                LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LLParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(LLParams);
                addMoreResponse.add(viewGroup);
            } else {
                // False clears llAnswer, so only the view built here remains.
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);
            // Only MultipleFields questions get sub-question views. Any other type clears
            // llMultiField.
            if (dbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
                MultiFieldDetailScreeningTable multiFieldDetailScreeningTable = new MultiFieldDetailScreeningTable(mContext);
                // Each call reloads the sub-questions for the current user, project, activity,
                // subject, form, language and stakeholder, replacing those from any earlier call.
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                arlDBMultiQuestionsList.addAll(multiFieldDetailScreeningTable.getAllQuestionAnswerList(appSession.getUserId(), dbModel.questionId,
                        appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {
                    // The handle is fetched again if it is closed, so each table below wraps an
                    // open database. The check repeats before every table because the handle may
                    // be replaced between steps.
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
                    // Each sub-question gets a fresh LogicModel built from form skip, validation
                    // and field skip rows for its questionId.
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    arlDBMultiQuestionsList.get(i).logic = logicModel;
                }

                // A new list is created on every call, so the answer list matches the
                // sub-questions just rendered. Any earlier list object is no longer referenced
                // here.
                arlDBMultiAnswerList = new ArrayList<>();
                int val = 0;
                for (FormQuestionDbModel model : arlDBMultiQuestionsList) {
                    val++;
                    TextView dynamicText = new TextView(mContext);
                    TextView dynamicHelpText = new TextView(mContext);
                    ImageView questionImage = new ImageView(mContext);
                    ImageView instructionFiile = new ImageView(mContext);
                    if (CommonUtils.getDrawable(this, model.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan((CommonUtils.getDrawable(this, model.questionTitle)));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spannableString.setSpan(imageSpan, 0, 1, 0);
                        }
                        dynamicText.setText(spannableString);
                    } else {
                        dynamicText.setText(String.valueOf(Html.fromHtml(model.questionTitle)).replaceAll("\n\n", ""));
                    }
                    dynamicText.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

                    if ((model.questionImage != null) && model.questionImage.length() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                            Picasso.with(mContext)
                                    .load("file://" + allDownloadedImageTable.getLocalImage(model.questionImage))
                                    .into(questionImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (model.helptext != null) {
                        if (model.helptext.instruction != null && model.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(this, model.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan((CommonUtils.getDrawable(this, model.helptext.instruction)));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannableString.setSpan(imageSpan, 0, 1, 0);
                                }
                                dynamicHelpText.setText(spannableString);
                            } else {
                                dynamicHelpText.setText(Html.fromHtml(model.helptext.instruction).toString().trim());
                            }
                        }
                        if ((model.helptext.instruction_file != null) && model.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                Picasso.with(mContext)
                                        .load("file://" + allDownloadedImageTable.getLocalImage(model.helptext.instruction_file))
                                        .into(instructionFiile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // These fields are overwritten on each pass, so after the loop they point at
                    // the last sub-question's validator and view.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, model);
                    viewGroup = getViewOnType.getView(model);

                    // val starts at 1 for the first sub-question, so the ids are 1001, 1002, and
                    // so on. The third sub-question gets 1003, and answers are matched back to
                    // views through these ids.
                    viewGroup.setId(1000 + val);
                    dynamicText.setTextSize(15f);
                    LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams.setMargins(0, 15, 0, 0);
                    dynamicText.setLayoutParams(LLParams);
                    dynamicHelpText.setTextSize(15f);
                    // The title and help text share one params object, so a margin change here
                    // moves both.
                    dynamicHelpText.setLayoutParams(LLParams);
                    // Each sub-question adds five children in a fixed order: title, question
                    // image, help text, instruction image, input view.
                    binding.llMultiField.addView(dynamicText);
                    binding.llMultiField.addView(questionImage);
                    binding.llMultiField.addView(dynamicHelpText);
                    binding.llMultiField.addView(instructionFiile);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    // The id is stored as text, so 1003 becomes "1003". Removing "-" changes
                    // nothing for these positive ids.
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = model;
                    formAnswerDbModel.multiFieldId = dbModel.questionId;
                    arlDBMultiAnswerList.add(formAnswerDbModel);
                    if (keepExistingHouseholdsForNextLoops) {
                        // skipped only when every stored answer already belongs to this multi-field question
                        boolean isExist = true;
                        // An empty list accepts every sub-answer. A non-empty list accepts one
                        // only if some stored answer has a different multiFieldId, compared
                        // ignoring case.
                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel formAnswer : tempDBMultiAnswerList) {
                                if (!formAnswer.multiFieldId.equalsIgnoreCase(dbModel.questionId)) {
                                    isExist = false;
                                }
                            }
                            if (!isExist) {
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

        } catch (CustomException error) {
            // Only CustomException from building the views or validators is shown to the user.
            // Other exceptions leave this method.
            CommonUtils.showAlert(this, error.toString());
        }

    }

    /**
     * Works out the answer, title or options of a question from its level, score,
     * replacement, autofill, dynamic query, calculated field, equation or relation settings.
     */
    private void settingFormQuestion(final FormQuestionDbModel formQuestionModel) {
        String titleName = "";
        String questionType = "";
        String calculatedAnswer = "";
        String replacementAnswer = "";
        String level_Answer = "";

        // Only the first matching branch below runs, so the order sets precedence. A level or
        // score question type wins over every flag. The replacement, autofill and dynamic query
        // flags are checked before the calculated-field and equation_based types, so a
        // calculated-field question with dynamic_query set to "1" takes the dynamic query branch.
        // relational_field is checked last. Each branch writes into formQuestionModel and returns
        // nothing. questionType must not be null, since equalsIgnoreCase is called on it.
        questionType = formQuestionModel.questionType;
        if (questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arlLevelDbList = new ArrayList<>();
            try {
                // Each table object wraps the handle it is given at construction. A closed
                // myDataBase is therefore reopened through DbHelper before each table is built,
                // and the same check comes before every table use below.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If the level settings cannot be read, the exception is printed and the list
                // stays empty, which leaves formQuestionModel.answer untouched.
                arlLevelDbList.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), formQuestionModel.formId));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (arlLevelDbList.size() > 0) {
                List<String> stringList = new ArrayList<>();

                // Each setting row looks up the answer to its own question, in the table named by
                // its form_type. A form_type matching none of the names below leaves
                // strQuestionAnswer empty, so the row is skipped.
                for (LevelModel levelDbModel : arlLevelDbList) {
                    String strFormId = levelDbModel.form_id;
                    String strFormType = levelDbModel.form_type;
                    String strQestionId = levelDbModel.question_id;
                    String strOption = levelDbModel.option_answer;
                    String strOperator = levelDbModel.operator;
                    String strQuestionAnswer = "";

                    if (strFormType.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strQuestionAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                                getAnswerOfQuestionId(appSession.getUserId(), strQestionId, strFormId, appSession.getUserLanguageId());

                    } else if (strFormType.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strQuestionAnswer = new FormActivityQuestionsTable(myDataBase).
                                getAnswerOfQuestionId(appSession.getUserId(), strQestionId, strFormId, appSession.getUserLanguageId());

                    } else if (strFormType.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strQuestionAnswer = new TrackingQuestionAnswerTable(myDataBase).
                                getAnswerOfQuestionId(appSession.getUserId(), strQestionId, strFormId, appSession.getUserLanguageId());

                    } else if (strFormType.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strQuestionAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                                getAnswerOfQuestionId(appSession.getUserId(), strQestionId, strFormId, appSession.getUserLanguageId());

                    } else if (strFormType.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // Follow Up and Event Form answers both come from
                        // FollowUpQuestionAnswerTable and are keyed by the stakeholder id. The
                        // other form types are keyed by the user's language id.
                        strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                                getAnswerById(appSession.getUserId(), strQestionId, strFormId, strStakeHolderId);

                    } else if (strFormType.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                                getAnswerById(appSession.getUserId(), strQestionId, strFormId, strStakeHolderId);

                    }
                    // Rows whose looked-up answer is empty add nothing to the list, not even
                    // "false". A match adds "true" and then the row's trimmed operator, if the row
                    // has one. A mismatch adds only "false" and drops that row's operator. Take
                    // three rows where the first matches with operator AND, the second does not
                    // match and the third has no answer: the list is [true, AND, false].
                    if(!TextUtils.isEmpty(strQuestionAnswer)){
                    // The comparison ignores case, and only the option side is trimmed, so stray
                    // spaces around a stored answer make it a mismatch.
                    if (strQuestionAnswer.equalsIgnoreCase(strOption.trim())) {

                        stringList.add("true");
                        if (!TextUtils.isEmpty(strOperator)) {

                            String operator = strOperator.toString().trim();

                            stringList.add(operator);
                        }
                    } else {
                        stringList.add("false");
                    }
                    }
                }

                try {
                    // With no collected tokens the answer is left exactly as it was.
                    if (stringList.size() > 0) {

                        boolean checkTrueFalse = CommonUtils.getLevelCal(stringList);
                        if (checkTrueFalse) {

                            // The level name always comes from the first setting row, whichever
                            // rows actually matched.
                            level_Answer = arlLevelDbList.get(0).level_name;

                        } else {

                            // This literal text, not an empty string, becomes the answer when the
                            // level check fails.
                            level_Answer = "No level.";

                        }
                        formQuestionModel.answer = level_Answer;
                    }
                } catch (Exception e) {
                    // A failure inside getLevelCal clears the answer to an empty string rather
                    // than keeping the previous value.
                    e.printStackTrace();
                    formQuestionModel.answer = "";
                }
            }

        } else if (questionType.equalsIgnoreCase("score")) {


            List<FormQuestionDbModel> list = new ArrayList<>();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            // Gathers this form's questions filtered by score_based_setting and by this question's
            // score_preference. The total is taken over their saved answers.
            list.addAll(
                    new FormActivityQuestionsTable(myDataBase).getAllQuestionAdvance(
                            appSession.getUserId(),
                            appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(),
                            strFormId,
                            appSession.getUserLanguageId(),
                            strStakeHolderId,
                            "score_based_setting",
                            formQuestionModel.score_preference));
            // Running int total over every scored question.
            int sum = 0;
            // Each scored question gets its replacement and autofill rows appended, plus a fresh
            // LogicModel carrying the form skip, validation and field skip data.
            for (int i = 0; i < list.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(
                        appSession.getUserId(),
                        strFormId,
                        list.get(i).questionId
                ));

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(
                        appSession.getUserId(),
                        strFormId,
                        list.get(i).questionId
                ));

                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);

                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(
                        appSession.getUserId(),
                        strFormId,
                        list.get(i).questionId
                );

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(
                        appSession.getUserId(),
                        strFormId,
                        list.get(i).questionId
                );

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(
                        appSession.getUserId(),
                        strFormId,
                        list.get(i).questionId
                );
                list.get(i).logic = logicModel;
            }
            for (final FormQuestionDbModel innerFormQuestionDbModel : list) {
                int innerSum = 0;
                if (innerFormQuestionDbModel.options != null && innerFormQuestionDbModel.options.size() > 0) {
                    if (!TextUtils.isEmpty(innerFormQuestionDbModel.answer)) {
                        // A multi-choice answer stores its choices joined by §. Each part is
                        // matched to option values ignoring case, and the scores of matched
                        // options are added. Answer "A§C" with options A scored 2, B scored 3 and
                        // C scored 5 gives 2 + 5 = 7. A part equal to two option values counts
                        // both scores.
                        if (innerFormQuestionDbModel.answer.split("§").length > 0) {

                            for (String multiAnswer : innerFormQuestionDbModel.answer.split("§")) {
                                for (final OptionsModel optionsModel : innerFormQuestionDbModel.options) {

                                    if (multiAnswer.equalsIgnoreCase(optionsModel.value)) {
                                        if (!TextUtils.isEmpty(optionsModel.score)) {
                                            // score must parse as an int. A non-numeric score
                                            // throws NumberFormatException, which nothing in this
                                            // method catches. Options with an empty score add
                                            // nothing.
                                            int currentOptionSum = Integer.parseInt(optionsModel.score);
                                            innerSum = innerSum + currentOptionSum;
                                        }

                                    }

                                }
                            }
                        } else {
                            for (final OptionsModel optionsModel : innerFormQuestionDbModel.options) {

                                if (innerFormQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        int currentOptionSum = Integer.parseInt(optionsModel.score);
                                        innerSum = innerSum + currentOptionSum;
                                    }

                                }

                            }
                        }
                    }
                }
                // Questions with no options or no answer add 0, so a form whose scored questions
                // are all unanswered yields "0".
                sum = sum + innerSum;
            }
            calculatedAnswer = String.valueOf(sum);
            formQuestionModel.answer = calculatedAnswer;

        } else if (!TextUtils.isEmpty(formQuestionModel.replacement_setting) && formQuestionModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If the lookup throws, replacementModel keeps the empty instance created above
                // rather than null, so the form type checks below still run on it.
                replacementModel = new QuestionTitleReplacementTable(myDataBase).getTitleReplaceMentDetails(strFormId, formQuestionModel.questionId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (replacementModel != null) {
                if (replacementModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    replacementAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, appSession.getUserLanguageId());

                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    replacementAnswer = new FormActivityQuestionsTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, appSession.getUserLanguageId());

                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    replacementAnswer = new TrackingQuestionAnswerTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, appSession.getUserLanguageId());

                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    replacementAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, appSession.getUserLanguageId());

                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    replacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                            getAnswerById(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, strStakeHolderId);

                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    replacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                            getAnswerById(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, strStakeHolderId);

                }

                if (!TextUtils.isEmpty(formQuestionModel.title_replacement)) {
                    if (formQuestionModel.title_replacement.equalsIgnoreCase("1")) {
                        if (!TextUtils.isEmpty(replacementAnswer)) {
                            // replaceAll treats replace_token as a regular expression, and $ and
                            // \ in replacementAnswer are copied as plain text. The title changes
                            // only when a replacement answer was found.
                            titleName = formQuestionModel.questionTitle.replaceAll(replacementModel.replace_token, java.util.regex.Matcher.quoteReplacement(replacementAnswer));

                            formQuestionModel.questionTitle = titleName;
                        }

                    }
                }

                if (!TextUtils.isEmpty(formQuestionModel.option_replacement)) {
                    if (formQuestionModel.option_replacement.equalsIgnoreCase("1")) {

                        if (!TextUtils.isEmpty(replacementAnswer)) {

                            List<OptionsModel> newOptionList = new ArrayList<>();

                            if (formQuestionModel.options.size() > 0) {

                                // Options are changed in place: both value and key get the token
                                // replaced. newOptionList holds the same objects in the same
                                // order, so clearing and re-adding leaves the list's order and
                                // members as they were.
                                for (int i = 0; i < formQuestionModel.options.size(); i++) {

                                    OptionsModel optionsModel = formQuestionModel.options.get(i);

                                    optionsModel.value = optionsModel.value.replaceAll(replacementModel.replace_token, java.util.regex.Matcher.quoteReplacement(replacementAnswer));
                                    optionsModel.key = optionsModel.key.replaceAll(replacementModel.replace_token, java.util.regex.Matcher.quoteReplacement(replacementAnswer));
                                    newOptionList.add(optionsModel);
                                }
                                formQuestionModel.options.clear();
                                formQuestionModel.options.addAll(newOptionList);

                            }

                        }

                    }
                }
            }

        } else if (!TextUtils.isEmpty(formQuestionModel.autofill_setting) && formQuestionModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                autoFillModel = new AutoFillQuestionTable(myDataBase).getAutoFillData(strFormId, formQuestionModel.questionId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A null autofill setting ends the method with the answer untouched.
            if (autoFillModel == null) {
                return;
            }

            if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, appSession.getUserLanguageId());

            } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAnswer = new FormActivityQuestionsTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, appSession.getUserLanguageId());

            } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAnswer = new TrackingQuestionAnswerTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, appSession.getUserLanguageId());

            } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, appSession.getUserLanguageId());

            } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                        getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, strStakeHolderId);

            } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                        getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, strStakeHolderId);

            }

            // When the referenced question has no answer, the saved autofill answer for this
            // subject, reference form, reference question and stakeholder is used instead. It
            // overwrites the answer only when non-empty, and the method returns either way.
            if (TextUtils.isEmpty(replacementAnswer)) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    String strAnswerAutoFillFormData = new AutofillFormAnswerDetailsTable(myDataBase).getAutoFillAnswer(
                            appSession.getUserId(),
                            strSubjectId,
                            autoFillModel.reference_form_id,
                            autoFillModel.reference_question_id,
                            strStakeHolderId);
                    if (!TextUtils.isEmpty(strAnswerAutoFillFormData)) {
                        formQuestionModel.answer = strAnswerAutoFillFormData;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            } else {
                formQuestionModel.answer = replacementAnswer;
            }


        } else if (!TextUtils.isEmpty(formQuestionModel.dynamic_query) && formQuestionModel.dynamic_query.equalsIgnoreCase("1")) {

            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If the lookup throws, dynamicQueryModel keeps the instance created above, and
                // the form type and function checks below run on it.
                dynamicQueryModel = new DynamicQuerySettingTable(myDataBase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionModel.questionId);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String strFromQuestionAnswer = "";
            String strToQuestionAnswer = "";
            // The from side is read by from_question_id from the table named by from_form_type. An
            // unrecognised type leaves it empty.
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromQuestionAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromQuestionAnswer = new FormActivityQuestionsTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromQuestionAnswer = new TrackingQuestionAnswerTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromQuestionAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                        getAnswerById(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id,strStakeHolderId);

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                        getAnswerById(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id,strStakeHolderId);

            }

            // The to side is read the same way, from the table named by to_form_type.
            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToQuestionAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_type, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToQuestionAnswer = new FormActivityQuestionsTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_type, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToQuestionAnswer = new TrackingQuestionAnswerTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_type, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToQuestionAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_type, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                        getAnswerById(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_type,strStakeHolderId);

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                        getAnswerById(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_type,strStakeHolderId);

            }

            // No answer equal to 99-99-9999 is ever passed to the date helpers. date_diff needs
            // both answers present and leaves the answer unchanged otherwise.
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (strFromQuestionAnswer != null && strToQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") &&
                        !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                    calculatedAnswer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // For the age functions, a missing or excluded to answer falls back to the current
                // time. An excluded from answer leaves the answer unchanged.
                if (strToQuestionAnswer == null || strToQuestionAnswer.equalsIgnoreCase("99-99-9999") ||
                        strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                        // The current time is passed as System.currentTimeMillis() written out in
                        // decimal, not as a date string.
                        calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                        formQuestionModel.answer = calculatedAnswer;
                    }
                } else {

                    calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date read only the from answer and ignore the to
                // side.
                if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                    calculatedAnswer = DynamicCalculationForFormUtil.getYearFromDate(strFromQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                    calculatedAnswer = DynamicCalculationForFormUtil.getMonthFromDate(strFromQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                    calculatedAnswer = DynamicCalculationForFormUtil.getDayFromDate(strFromQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                // Same fallback as age, with the result counted in months.
                if (strToQuestionAnswer == null || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") ||
                        strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                        calculatedAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                        formQuestionModel.answer = calculatedAnswer;
                    }
                } else {
                    calculatedAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                // Same fallback as age, with the result counted in days.
                if (strToQuestionAnswer == null || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") ||
                        strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                        calculatedAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                        formQuestionModel.answer = calculatedAnswer;
                    }
                } else {
                    calculatedAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                // age_in_year runs exactly the same computation as age, through
                // getAgeBetWeenDates.
                if (strToQuestionAnswer == null || strToQuestionAnswer.equalsIgnoreCase("99-99-9999") ||
                        strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                        calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                        formQuestionModel.answer = calculatedAnswer;
                    }
                } else {
                    calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            }
        } else if (questionType.equalsIgnoreCase("calculated-field")) {

            List<CalculatedModel> calculatedList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                calculatedList.addAll(new CalculatedFieldTable(myDataBase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionModel.questionId));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String strCalculatedAnswer = "";

            int cal = 0;

            // Rows are applied in list order. Date rows chain strCalculatedAnswer through
            // calculateCalendar, starting from an empty string, and are skipped when their answer
            // is null or 99-99-9999. Every other row chains the running int cal through
            // calculateMath, starting at 0, even when its answer is empty.
            for (CalculatedModel calculatedModel : calculatedList) {
                String strQuestionAnswer = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // Stakeholder, study, tracking and screening answers are looked up here by
                    // question id and language only, with no form id. Follow Up and Event answers
                    // use only the user and question id.
                    strQuestionAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new FormActivityQuestionsTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new TrackingQuestionAnswerTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                            getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                            getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);

                }

                String first_value = calculatedModel.cal_question_type;
                if (first_value.equalsIgnoreCase("date") || first_value.equalsIgnoreCase("Date")) {
                    if (strQuestionAnswer != null && !strQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        //Date Calculation
                        strCalculatedAnswer = DynamicCalculationForFormUtil.calculateCalendar(
                                                                            strCalculatedAnswer,
                                                                            calculatedModel.operator,
                                                                            strQuestionAnswer,
                                                                            calculatedModel.value_to_be_added

                        );
                    }
                } else {
                    //Number Calculation
                    cal = DynamicCalculationForFormUtil.calculateMath(
                                                        cal,
                                                        calculatedModel.operator,
                                                        strQuestionAnswer,
                                                        calculatedModel.value_to_be_added

                    );
                }
            }

            // Once a date row has produced a result, that result wins over cal. Only while
            // strCalculatedAnswer is still empty does the answer become the integer, so an empty
            // row list yields "0".
            if(TextUtils.isEmpty(strCalculatedAnswer)){
                strCalculatedAnswer=String.valueOf(cal);
            }

            calculatedAnswer = strCalculatedAnswer.trim();
            formQuestionModel.answer = calculatedAnswer;

        } else if (formQuestionModel.questionType.equalsIgnoreCase("equation_based")) {
            // Same steps as calculated-field: date rows chain through calculateCalendar and the
            // rest through calculateMath. The integer is used when no date result exists, and no
            // rows give "0".
            List<CalculatedModel> calculatedList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                calculatedList.addAll(new CalculatedFieldTable(myDataBase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionModel.questionId));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String strCalculatedAnswer = "";
            int cal = 0;
            for (CalculatedModel calculatedModel : calculatedList) {
                String strQuestionAnswer = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new FormActivityQuestionsTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new TrackingQuestionAnswerTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                            getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                            getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);

                }

                String first_value = calculatedModel.cal_question_type.toString();
                if (first_value.equalsIgnoreCase("date") || first_value.equalsIgnoreCase("Date")) {
                    if (strQuestionAnswer != null && !strQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        //Date Calculation
                        strCalculatedAnswer = DynamicCalculationForFormUtil.calculateCalendar(
                                strCalculatedAnswer,
                                calculatedModel.operator,
                                strQuestionAnswer,
                                calculatedModel.value_to_be_added
                        );
                    }
                } else {
                    //Number Calculation
                    cal = DynamicCalculationForFormUtil.calculateMath(
                            cal,
                            calculatedModel.operator,
                            strQuestionAnswer,
                            calculatedModel.value_to_be_added);
                }
            }

            // A date result takes precedence over the numeric total.
            if(TextUtils.isEmpty(strCalculatedAnswer)){
                strCalculatedAnswer=String.valueOf(cal);
            }
            calculatedAnswer = strCalculatedAnswer.trim();
            formQuestionModel.answer = calculatedAnswer;
        } else if (formQuestionModel.relational_field != null && formQuestionModel.relational_field.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel relationQuestionModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If the lookup throws, relationQuestionModel keeps the instance created above,
                // and its reference_form_type is still checked below.
                relationQuestionModel = new RelationQuestionTable(myDataBase).getTitleReplaceMentDetails(strFormId, formQuestionModel.questionId);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String strQuestionAnswer = "";
            if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Referenced answers are looked up by question id and language only, with no form
                // id.
                strQuestionAnswer = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(
                        appSession.getUserId(),
                        relationQuestionModel.reference_question_id,
                        appSession.getUserLanguageId());

            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strQuestionAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(
                        appSession.getUserId(),
                        relationQuestionModel.reference_question_id,
                        appSession.getUserLanguageId());

            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strQuestionAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(
                        appSession.getUserId(),
                        relationQuestionModel.reference_question_id,
                        appSession.getUserLanguageId());

            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Screening Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strQuestionAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(
                        appSession.getUserId(),
                        relationQuestionModel.reference_question_id,
                        appSession.getUserLanguageId());

            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(
                        appSession.getUserId(),
                        relationQuestionModel.reference_question_id);

            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Event Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(
                        appSession.getUserId(),
                        relationQuestionModel.reference_question_id);

            }
            String strDummyAnswer = "";
            // Options are read from the entry at questionPointer - 1 in arlDBQuestionsList, not
            // from formQuestionModel. questionPointer must therefore be at least 1 here and sit
            // one past the question whose options apply.
            if (arlDBQuestionsList.get(questionPointer - 1).options != null && arlDBQuestionsList.get(questionPointer - 1).options.size() > 0) {
                for (final OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer - 1).options) {
                    // The first option whose value equals the referenced answer, ignoring case,
                    // gives its key to relationalDummyAnswer. The answer field itself is not
                    // changed. When no option matches, relationalDummyAnswer keeps whatever it
                    // held before.
                    if (strQuestionAnswer.equalsIgnoreCase(optionsModel.value)) {
                        strDummyAnswer = optionsModel.key;
                        formQuestionModel.relationalDummyAnswer = strDummyAnswer;

                        break;
                    }
                }
            }
        }
    }


    // apply the field skip patterns for the given answer and update the skip flags of the target questions
    private void skipFields(String strFrom, List<FieldSkipPatternModel> fieldSkipPatternModelList, String strFormId, String strSessionId, String strVisitId, boolean isSetMap, List<OptionsModel> optionsModelList) {
        // Runs once per pattern and once per formatted answer, so a multi-answer question can set
        // and clear the same target in a single call.
        for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternModelList) {// get the model for skipping fields
            List<String> answer = getFormattedAnswerKey(strFrom, optionsModelList, fieldSkipPatternModel.question_type);
            for (String answerKey : answer) {
                DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = null;
                // A null is_unknown counts as "0", so the answer is matched against the pattern's
                // response list. Otherwise the response list is ignored and only the default
                // values below decide.
                if (fieldSkipPatternModel.is_unknown == null || fieldSkipPatternModel.is_unknown.equalsIgnoreCase("0")) { // if not an unknow ans
                    for (int j = 0; j < fieldSkipPatternModel.response.size(); j++) { // get the response list for the question
                        // Only the answer is trimmed here, so the response strings must be stored
                        // without surrounding spaces.
                        if (answerKey.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(j))) { // if user answer match with the skip response
                            // skip the question present
                            String[] skipQuestion = fieldSkipPatternModel.skip_questions.split(",");
                            for (int i = 0; i < skipQuestion.length; i++) {
                                if (isSetMap) {
                                    // The handle can be closed elsewhere between calls, so it is
                                    // reopened and a fresh table wrapper is built on it before
                                    // each use.
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);

                                    String skipFrom = detailScreeningQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestion[i], strStakeHolderId);
                                    // The skip is only written if no other question has already
                                    // skipped the target. The first question that skips a target
                                    // becomes its owner.
                                    if ((skipFrom == null || skipFrom.equalsIgnoreCase("")))
                                        detailScreeningQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestion[i], strFormId, strSessionId, strVisitId, 1, fieldSkipPatternModel.question_id); // update the question as skiped

                                } else {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                                    // A revert only clears a skip owned by this same question, so
                                    // clearing one answer cannot undo a skip set by another
                                    // question.
                                    if (fieldSkipPatternModel.question_id.equalsIgnoreCase(detailScreeningQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestion[i], strStakeHolderId))) // from the same question where it has been previously skipped
                                        detailScreeningQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestion[i], strFormId, strSessionId, strVisitId, 0, ""); // reset the skip flag

                                }
                            }
                        }
                    }
                } else {
                    String[] skipQuestion = fieldSkipPatternModel.skip_questions.split(",");
                    // In this branch isSetMap is not checked: a default value always sets the skip
                    // and any other answer always tries to revert it.
                    for (int i = 0; i < skipQuestion.length; i++) {
                        // if no value or default date, time or datetime selected
                        if (answerKey.equalsIgnoreCase("9999999999999999") || answerKey.equalsIgnoreCase("99-99-9999") || answerKey.equalsIgnoreCase("99:99") || answerKey.equalsIgnoreCase("99-99-9999 99:99")) {
                            // skip the question present
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);

                            String skipFrom = detailScreeningQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestion[i], strStakeHolderId);
                            if ((skipFrom == null || skipFrom.equalsIgnoreCase("")))
                                detailScreeningQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestion[i], strFormId, strSessionId, strVisitId, 1, fieldSkipPatternModel.question_id); // update the question as skiped
                        } else {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                            if (fieldSkipPatternModel.question_id.equalsIgnoreCase(detailScreeningQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestion[i], strStakeHolderId))) // from the same question where it has been previously skipped
                                detailScreeningQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestion[i], strFormId, strSessionId, strVisitId, 0, ""); // reset the skip flag
                        }
                    }
                }
            }
        }
    }

    // skip form
    private void skipForm(String strFrom, List<FormSkipPatternModel> formSkipPatternModelList, String strFormId, List<OptionsModel> optionsModelList, boolean isSetMap) {
        // Form skips set or clear flag 1/0 with no check of which question set it, so a revert
        // here clears the flag whatever set it.
        for (FormSkipPatternModel formSkipPatternModel : formSkipPatternModelList) {
            // get the model for skipping forms
            List<String> response = formSkipPatternModel.response;
            List<String> answers = getFormattedAnswerKey(strFrom, optionsModelList, formSkipPatternModel.question_type);
            for (String answer : answers) {
                for (int i = 0; i < response.size(); i++) { // get the list of response from service for the question
                    // Unlike field skips, both the answer and the response are trimmed before
                    // comparing.
                    if (answer.trim().equalsIgnoreCase(response.get(i).trim())) {
                        String[] skipForms = formSkipPatternModel.skip_forms.split(",");
                        for (int j = 0; j < skipForms.length; j++) {
                            // skip the form present
                            if (isSetMap) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], strFormId, 1); // skip other forms
                            } else {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], strFormId, 0);// revert back skip flag for other forms
                            }
                        }
                    }
                }
            }
        }
    }

    private void startRecoding() {
        // check for permission
        if (AppMarshMallowPermission.checkPermission(mContext, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE))) {
            outputFile = getOutputMediaFile();// get the file path to save audio
            myAudioRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then output file and
            // encoder. Setting them out of order throws IllegalStateException.
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startRecord();
        } else {
            // Recording does not start after the request is granted; the user has to trigger it
            // again.
            AppMarshMallowPermission.requestPermission(mContext, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE), AppMarshMallowPermission.RECORD_PERMISSION_CODE);
        }
    }

    // start recording
    private void startRecord() {
        try {
            // prepare must come before start. Failures are only logged, so the user gets no
            // notice.
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // stop recording
    private void stopRecoding() {
        try {
            if (myAudioRecorder != null) {
                // Stop, reset and release run in this order, and the field is nulled so a second
                // call does nothing.
                myAudioRecorder.stop();
                myAudioRecorder.reset();
                myAudioRecorder.release();
                myAudioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // call this method to save the form into the db
    private void submitData() {
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // The GPS or the network provider must be on. If both are off, the user is sent to location
            // settings and nothing is saved until submit is pressed again.
            if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps,
                        (dialog, which) -> {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 100 matches none of the media codes in
                            // onActivityResult, so a RESULT_OK return falls into the common_result
                            // branch.
                            startActivityForResult(myIntent, AppConstant.REQUEST_CODE_LOCATION);
                        });
                return;
            }

            // The coordinates are read from LocationSession right away, so they hold whatever was
            // stored at this moment. gotLocation may replace them later.
            locationTracker.onUpdateLocation();
            LocationSession locationSession = new LocationSession(mContext);
            latitude = locationSession.getLatitude();
            longitude = locationSession.getLongitude();

            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                // Errors are only logged, so the confirmation dialog is still shown.
                detailScreeningQuestionAnswerTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.msg_submition));
            builder.setPositiveButton("Ok", (dialog, which) -> {
                dialog.dismiss();
                // Answers are read from the database only after confirmation, so the latest stored
                // answers are sent.
                List formQuestionModelList = new ArrayList<>();
                formQuestionModelList.addAll(getAllDataFromDatabase());
                setOfflineData(formQuestionModelList);
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> {
                // Only the Cancel button re-enables tvNext. Dismissing the dialog through
                // setCancelable(true) does not run this listener.
                binding.tvNext.setEnabled(true);
                dialog.dismiss();
            });
            builder.show();
        } else CommonUtils.requestPermission(mContext);
    }

    // update the status of this form in the stakeholder form list
    private void updateFormList(String isCompleted) {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
            // The trailing 1 is always passed; only the completion status varies by caller.
            stakeHolderFormListTable.updateStatus(appSession.getUserId(), strFormId, isCompleted, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        // Tells listeners of the "interact_user" action that the logout timer fired.
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void gotLocation(Location location) {
        // These overwrite the values read in submitData if a fix arrives afterwards.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                // The result goes to the currently selected view group, so that group must be the
                // one that launched the request. Codes 1–3 share the picture handler.
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_FILE) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == REQUEST_CAMERA) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {
                // data must be non-null here. Only common_result 1 or 2 is passed back to the
                // caller before finishing; any other value leaves this screen open.
                if (data.getIntExtra("common_result", 0) == 1) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("common_result", 1);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }

            }
        }

    }

    /**
     * Handles every button on the form screen. The database is reopened before each table access
     * if it has been closed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNext: {
                // An empty question list leaves nothing to validate or save.
                if(arlDBQuestionsList!=null && arlDBQuestionsList.size()==0)
                    return;
                boolean isValid = true;

                // Any exception thrown in this block is only logged. isValid then keeps its last
                // assigned value, which decides whether the answer is saved and the pointer
                // advances.
                try {
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }

                    if (isValid) {
                        // For MultipleFields, every sub-field whose multiFieldId equals the
                        // current question id is validated. The first invalid one stops the loop.
                        if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null) {
                            if (arlDBMultiAnswerList.size() > 0) {
                                for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                    if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                        // viewId holds the numeric view id given to the
                                        // sub-field's layout as text. A value that is not numeric
                                        // throws NumberFormatException.
                                        ViewGroup viewGroup1 = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                        isValid = validationOfAllView.doValidationOnView(viewGroup1, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                        if (!isValid)
                                            break;

                                    }
                                }
                            }
                        }
                    }

                    if (isValid) {
                        // An answer that is not empty is validated again even when the question is
                        // optional, so optional fields still get format checks.
                        String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        if (answer.length() > 0) {
                            isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        }
                        {//date validation
                            if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                                // This check runs again before each table access because the
                                // handle may have been closed since the last query.
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                List<ValidationConditionModel> validationCondition = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (null != validationCondition && validationCondition.size() > 0) {
                                    for (int j = 0; j < validationCondition.size(); j++) {
                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationCondition.get(j).ID)) {
                                            // The expression holds a JSON array under key "1".
                                            // Entries 1 to 5 are read as condition, source form
                                            // id, source form type, source question id and error
                                            // message; entry 0 is never read.
                                            JSONObject startObj = new JSONObject(validationCondition.get(j).expression);
                                            JSONArray data = (JSONArray) startObj.get("1");
                                            String condition = "";
                                            String scheduleFormId = "";
                                            String scheduleStartDate = "";
                                            String mQuestionId = "";
                                            String strMsg = "";
                                            // A non-empty array with fewer than six entries throws
                                            // JSONException here. The outer catch logs it, and
                                            // isValid keeps the value it had, so navigation can
                                            // still go ahead.
                                            if (null != data && data.length() > 0) {
                                                condition = (String) data.get(1);
                                                scheduleFormId = (String) data.get(2);
                                                scheduleStartDate = (String) data.get(3);
                                                mQuestionId = (String) data.get(4);
                                                strMsg = (String) data.get(5);
                                            }

                                            String firstdate = "";
                                            // A source form other than this one is read from the
                                            // table that matches its type label. When the source
                                            // is this form, the else branch reads this form's own
                                            // saved answer instead. An unmatched label leaves
                                            // firstdate as "", so no comparison takes place.
                                            if (null != scheduleFormId && !scheduleFormId.equalsIgnoreCase(strFormId)) {
                                                if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Stack Holder Form")) {
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mQuestionId, scheduleFormId, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // A stakeholder answer not found in
                                                    // StakeholderViewDetailTable is looked up again in
                                                    // SyncCreateStakeHolderTable.
                                                    if (firstdate.equalsIgnoreCase("")) {
                                                        try {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            firstdate = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), mQuestionId, strStakeHolderId);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Screening Form")) {//screening form
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mQuestionId, scheduleFormId, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Potential Form")) {//potential form
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mQuestionId, scheduleFormId, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Tracking Form")) {
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mQuestionId, scheduleFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Medical Report Form")) {
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new MedicalFormQuestionAnswerTable(myDataBase, mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), mQuestionId, scheduleFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Follow Up Form")) {   //follow up form
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mQuestionId, scheduleFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Contact Us Form")) {//contactus form
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new ContactInfoFormQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mQuestionId, scheduleFormId, appSession.getUserLanguageId(), strStakeHolderId);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Study Form")) {
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mQuestionId, scheduleFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                                                    firstdate = detailScreeningQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), mQuestionId, strFormId, appSession.getUserLanguageId(), "DS", strStakeHolderId).answer;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            String lDate = "";
                                            Date date1 = null;
                                            Date date2 = null;
                                            SimpleDateFormat dates = null;
                                            // The listed placeholder values and the empty string
                                            // are never parsed. In that case date2 stays null and
                                            // the comparison below is skipped.
                                            if (null != answer && !answer.equalsIgnoreCase("") && !answer.equalsIgnoreCase("99-99-9999") && !answer.equalsIgnoreCase("99-99-9999 99:99") && !answer.equalsIgnoreCase("99:99") && !answer.equalsIgnoreCase("9999999999999999")) {
                                                if (answer.contains("-")) {
                                                    String[] tDate = answer.split("-");
                                                    lDate = answer;
                                                    // The layout is picked from the length of the first
                                                    // '-' segment. A segment of four characters selects
                                                    // yyyy-MM-dd, and one of one or two characters
                                                    // selects dd-MM-yyyy.
                                                    if (tDate[0].length() > 2)
                                                        dates = new SimpleDateFormat("yyyy-MM-dd");
                                                    else
                                                        dates = new SimpleDateFormat("dd-MM-yyyy");
                                                    date2 = dates.parse(lDate);
                                                } else {
                                                    lDate = answer;
                                                    // A value with no '-' goes through the Date(String)
                                                    // constructor. If that throws, the outer catch logs
                                                    // it and the check is abandoned.
                                                    date2 = new Date(lDate);
                                                }
                                            }
                                            if (null != firstdate && !firstdate.equalsIgnoreCase("") && !firstdate.equalsIgnoreCase("99-99-9999") && !firstdate.equalsIgnoreCase("99-99-9999 99:99") && !firstdate.equalsIgnoreCase("99:99") && !firstdate.equalsIgnoreCase("9999999999999999")) {
                                                if (firstdate.contains("-")) {
                                                    String[] temparry = firstdate.split("-");
                                                    lDate = firstdate;
                                                    // This uses the same layout rule as the answer: a
                                                    // first segment longer than two characters means
                                                    // year first.
                                                    if (temparry[0].length() > 2)
                                                        dates = new SimpleDateFormat("yyyy-MM-dd");
                                                    else
                                                        dates = new SimpleDateFormat("dd-MM-yyyy");
                                                    date1 = dates.parse(firstdate);
                                                } else {
                                                    lDate = firstdate;
                                                    date1 = new Date(lDate);
                                                }
                                            }
                                            // The check runs only when a source question is set
                                            // (not empty or "none") and both dates parsed. date2
                                            // is the current answer and date1 is the reference.
                                            // For example, ">" passes only when the answer is
                                            // strictly after the reference.
                                            if (null != mQuestionId && !mQuestionId.equalsIgnoreCase("") && !mQuestionId.equalsIgnoreCase("none") && null != date2 && null != date1) {
                                                switch (condition) {
                                                    case ">":
                                                        if (date2.after(date1)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, strMsg, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "<":
                                                        if (date2.before(date1)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, strMsg, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "=":
                                                        if (date2.equals(date1)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, strMsg, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case ">=":
                                                        if (date2.equals(date1) || date2.after(date1)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, strMsg, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "<=":
                                                        if (date2.equals(date1) || date2.before(date1)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, strMsg, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "!=":
                                                        if (!date2.equals(date1)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, strMsg, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    // An unrecognised operator leaves isValid as it was
                                                    // and shows no message.
                                                    default:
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
                    e.printStackTrace();
                }


                if (isValid) {
                    String strType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    String strViewAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    // For choice questions, listOut gets one entry per option. The entry is true
                    // when that option's value matches the answer and the option names a non-blank
                    // followup_form_id.
                    if (strType.equals("checkbox") || strType.equals("radio") || strType.equals("dropdown")) {
                        for (OptionsModel model : arlDBQuestionsList.get(questionPointer).options) {
                            if (model.value.equalsIgnoreCase(strViewAnswer) && model.followup_form_id != null && model.followup_form_id.trim().length() > 0) {
                                listOut.add(true);
                            } else {
                                listOut.add(false);
                            }
                        }
                    }
                    // The last boolean is true on forward navigation and false on the Back path.
                    skipFields(strViewAnswer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                    skipForm(strViewAnswer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                if (!arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId))
                                    continue;
                                ViewGroup viewGroup1 = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String type = arlDBMultiAnswerList.get(i).questionData.questionType;
                                String answer = getViewOnType.getAnswerByView(type, viewGroup1, arlDBMultiAnswerList.get(i).questionData);
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(myDataBase);
                                    // A blank sub-answer is saved with flag "0" and a non-blank
                                    // one with "1".
                                    String strFlag = answer.trim().length() != 0 ? "1" : "0";
                                    multiFieldTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, answer, strFlag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    try {
                        // Extra responses from the add-more button are collected in view order,
                        // using the current question's type. The list is kept in mapAddMore so the
                        // views can be rebuilt when the question is shown again. It is stored as
                        // List.toString, so responses "3" and "5" are saved as "[3, 5]".
                        if (addMoreResponse.size() > 0) {
                            List<String> totalAddedResponse = new ArrayList<>();
                            for (ViewGroup group : addMoreResponse) {
                                totalAddedResponse.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), group, arlDBQuestionsList.get(questionPointer)));
                            }

                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, totalAddedResponse);
                            // Marking the question true makes the next add-more tap store the
                            // current base input group as the first response again.
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            // The counter and groups are reset before leaving, because they belong
                            // only to the question on screen.
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), totalAddedResponse.toString(), "1");
                        } else
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), strViewAnswer, "1");
                        hbncApplication.resetData();
                        if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio"))
                            startRecoding();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //move to the next question that is not skipped, or submit after the last one
                    try {
                        String strQuestionId;
                        DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable;
                        // The loop advances past every question whose stored skipQuestion is 1 and
                        // stops at the first one that is shown. When the pointer reaches
                        // maxQuestions, the form is submitted instead.
                        while (true) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                            questionPointer++;
                            if (questionPointer < maxQuestions) {
                                strQuestionId = arlDBQuestionsList.get(questionPointer).questionId;
                                formQuestionDbModel = detailScreeningQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), strQuestionId, strFormId, appSession.getUserLanguageId(), "DS", strStakeHolderId);
                                // Recording is stopped before an audio question is displayed.
                                if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio"))
                                    stopRecoding();
                                if (formQuestionDbModel.skipQuestion == 1) {
                                    continue;
                                }
                                // A question already answered through add-more is rebuilt. The
                                // base view comes first, then llAnswer is cleared, then one view
                                // is added per stored response. countMoreResponse is restored to
                                // the stored count so the add-more limit continues from there.
                                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();
                                    List<String> listAddmoreResponse = mapAddMore.get(formQuestionDbModel.questionId);
                                    countMoreResponse = listAddmoreResponse.size();
                                    for (String response : listAddmoreResponse) {
                                        formQuestionDbModel.answer = response;
                                        setView(formQuestionDbModel, true);
                                    }
                                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                            for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(myDataBase);
                                                    String ans = multiFieldTable.getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);
                                                    // Sub-answers stored as a JSON array are parsed with
                                                    // Gson. Each element is written, in order, into the
                                                    // EditText at the top of each matching child layout.
                                                    // Layouts whose first child is not an EditText still
                                                    // use up one array element.
                                                    if (ans.contains("[")) {
                                                        Gson gson = new Gson();
                                                        List<String> ansArray = gson.fromJson(ans, ArrayList.class);
                                                        int viewCount = 0;
                                                        for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                            if (binding.llMultiField.getChildAt(j).getId() != 0 && binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(tempDBMultiAnswerList.get(i).viewId)) {
                                                                ViewGroup layout = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                                if (layout != null && layout.getChildCount() > 0) {
                                                                    if (layout.getChildAt(0) instanceof EditText)
                                                                        ((EditText) layout.getChildAt(0)).setText(ansArray.get(viewCount));
                                                                    viewCount++;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    settingFormQuestion(formQuestionDbModel);
                                    setValueToScreen(formQuestionDbModel, true);
                                }
                                scrollView.fullScroll(View.FOCUS_UP);
                                // On the last question the button label changes to Submit. The
                                // check below depends on that label.
                                if (questionPointer == maxQuestions - 1)
                                    binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }

                            // submitData runs only when the pointer has moved past the last
                            // question and the button reads "Submit", compared without case. A
                            // Submit label set by a translated string that differs from "Submit"
                            // would not match.
                            if (questionPointer == maxQuestions) {
                                if (binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                    if (listOut.size() > 0) {
                                        for (int i = 0; i < listOut.size(); i++) {
                                            if (listOut.get(i)) {
                                                break;
                                            }
                                        }
                                    }
                                    submitData();
                                }
                            }
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case R.id.tvBackQuestion: {
                String strQuestionId;
                // The pointer steps back past skipped questions until it reaches one that is
                // shown. If every earlier question is skipped, the pointer is put back and the
                // screen is left unchanged.
                int startPointer = questionPointer;
                while (true) {
                    questionPointer--;
                    if (questionPointer >= 0) {
                        // This guards the list index when the pointer is still past the end.
                        if (questionPointer >= maxQuestions)
                            return;
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                        strQuestionId = arlDBQuestionsList.get(questionPointer).questionId;
                        formQuestionDbModel = detailScreeningQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), strQuestionId, strFormId, appSession.getUserLanguageId(), "DS", strStakeHolderId);
                        // An audio question stops recording when reached by going back; any other
                        // question starts it.
                        if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio"))
                            stopRecoding();
                        else
                            startRecoding();
                        if (formQuestionDbModel.skipQuestion == 1)
                            continue;
                        // Skip logic is applied again from the stored answer with the forward flag
                        // set to false.
                        skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId,
                                appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                        skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting)) {
                            if (formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                                //Title Replacement code here
                                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                                // If the lookup throws, the empty model created above stays in
                                // use. Only a null return skips the replacement block.
                                try {
                                    replacementAutoFillModel = new QuestionTitleReplacementTable(mContext).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String strReplacementValue = "";
                                if (null != replacementAutoFillModel) {
                                    if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(mContext);
                                        strReplacementValue = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                                        FormActivityQuestionsTable formActivityQuestionTable = new FormActivityQuestionsTable(mContext);
                                        strReplacementValue = formActivityQuestionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);
                                        strReplacementValue = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(mContext);
                                        strReplacementValue = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                                        strReplacementValue = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                                        strReplacementValue = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);

                                    }
                                    if (replacementAutoFillModel != null && formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                        if (!TextUtils.isEmpty(strReplacementValue)) {
                                            // replaceAll reads replace_token as a regular
                                            // expression, so a '$' or '\' in it is treated as
                                            // special; the replacement value is inserted literally.
                                            formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(strReplacementValue));

                                        }
                                    }
                                    if (replacementAutoFillModel != null && formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                                        if (!TextUtils.isEmpty(strReplacementValue)) {
                                            List<OptionsModel> optionsModelList = new ArrayList<>();
                                            if (formQuestionDbModel.options.size() > 0) {
                                                // Option objects are changed in place, both value
                                                // and key. The list is then refilled with the same
                                                // objects.
                                                for (int opt = 0; opt < formQuestionDbModel.options.size(); opt++) {
                                                    OptionsModel optionsModel = formQuestionDbModel.options.get(opt);
                                                    optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(strReplacementValue));
                                                    optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, java.util.regex.Matcher.quoteReplacement(strReplacementValue));
                                                    optionsModelList.add(optionsModel);
                                                }
                                                formQuestionDbModel.options.clear();
                                                formQuestionDbModel.options.addAll(optionsModelList);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                            setValueToScreen(formQuestionDbModel, false);
                            binding.llAnswer.removeAllViews();
                            List<String> listAddmoreResponse = mapAddMore.get(formQuestionDbModel.questionId);
                            countMoreResponse = listAddmoreResponse.size();
                            for (String response : listAddmoreResponse) {
                                formQuestionDbModel.answer = response;
                                setView(formQuestionDbModel, true);
                            }
                            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(myDataBase);
                                            String ans = multiFieldTable.getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);
                                            if (ans.contains("[")) {
                                                Gson gson = new Gson();
                                                List<String> ansArray = gson.fromJson(ans, ArrayList.class);
                                                int viewCount = 0;
                                                for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                    if (binding.llMultiField.getChildAt(j).getId() != 0 && binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(tempDBMultiAnswerList.get(i).viewId)) {
                                                        ViewGroup layout = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                        if (layout != null && layout.getChildCount() > 0) {
                                                            if (layout.getChildAt(0) instanceof EditText)
                                                                ((EditText) layout.getChildAt(0)).setText(ansArray.get(viewCount));
                                                            viewCount++;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else
                            setValueToScreen(formQuestionDbModel, true);
                        // The first question has no Back button. The Next label comes back on any
                        // question except the last.
                        if (questionPointer == 0)
                            binding.tvBackQuestion.setVisibility(View.GONE);
                        if (questionPointer != maxQuestions - 1)
                            binding.tvNext.setText(getString(R.string.next));
                    }
                    break;
                }
                if (questionPointer < 0)
                    questionPointer = startPointer;
                break;
            }
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_partially_submit: {
                // Every stored answer is packed for a partial save, and a null answer becomes "".
                // The row is written with status "incomplete", and the activity closes after the
                // save.
                List<AnswerFormData> answerFormDataList = new ArrayList<>();
                List<FormQuestionDbModel> list = new ArrayList<>();
                list.addAll(getAllDataFromDatabase());
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        AnswerFormData answerFormData = new AnswerFormData();
                        answerFormData.question_id = list.get(i).questionId;
                        answerFormData.question_answer = null != list.get(i).answer ? list.get(i).answer : "";
                        answerFormData.question_key = list.get(i).questionKey;
                        answerFormData.question_title = list.get(i).questionTitle;
                        answerFormData.question_type = list.get(i).questionType;
                        answerFormDataList.add(answerFormData);
                    }
                }
                if (null != strQcType) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    SyncDetailScreeningTable table = new SyncDetailScreeningTable(myDataBase);
                    table.insertToTable(answerFormDataList, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                    updateFormList("incomplete");
                } else {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    SyncDetailScreeningTable table = new SyncDetailScreeningTable(myDataBase);
                    table.insertToTable(answerFormDataList, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                    updateFormList("incomplete");
                }
                finish();
                break;
            }
            case R.id.ivAddMore:
                // On the first add-more tap for a question, the original input group is recorded
                // as the first response and the flag is cleared, so it is added only once.
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.get(formQuestionDbModel.questionId)) {
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }
                // countMoreResponse counts extra views beyond the first. With
                // multiple_number_answer "3", the counter can reach 2, giving three responses in
                // all. A non-numeric value throws NumberFormatException.
                if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                    countMoreResponse++;
                    setView(formQuestionDbModel, true);
                } else {
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    countMoreResponse--;
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        // Each MultipleFields response block takes five children of llMultiField.
                        // The last five are removed only when more than five exist, so the first
                        // block always stays.
                        if (binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int index = binding.llMultiField.indexOfChild(viewGroup);
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(index);
                                index--;
                            }
                        }
                    } else {
                        if (binding.llAnswer.getChildCount() > 0)
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                    }


                    // The last recorded response group is dropped to match the view just removed.
                    addMoreResponse.remove(addMoreResponse.size() - 1);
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
        EventBus.getDefault().register(this);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        locationTracker = LocationTracker.getInstance(mContext, this);
        startRecoding();
        // The progress bar is null-checked both when it is shown and when it is hidden.
        if (pbStudyForm != null) {
            pbStudyForm.setVisibility(View.VISIBLE);
        }
        new AsyncLoadDataFirst().execute();
    }

    @Subscribe
    public void onEventMainThread(String eventMsg) {
        // Only the "interact_user" message, in any letter case, asks for the password again; other
        // strings and null are ignored.
        if (eventMsg != null && eventMsg.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(DetailScreeningFormActivity.this, this);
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
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request code 0 is the camera request; a grant needs exactly one result, and it must be
        // PERMISSION_GRANTED.
        if (requestCode == REQUEST_CAMERA) {
            // Request for camera permission.
            Log.i(TAG, "Received response for Camera permission request.");
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Hand the result to the barcode scanner.
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
                    // The result goes to a new scanner instance. Exceptions are printed and
                    // swallowed so this callback does not crash the activity.
                    BarCodeScanner barCodeScanner = new BarCodeScanner(mContext);
                    barCodeScanner.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Permission request was denied.
                Log.i(TAG, "CAMERA permission was NOT granted.");
                try {
                    Toast.makeText(mContext, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Any other permission request.
        else {
            // For any other request, only the first result decides, and a grant retries callApi.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
                callApi();
            } else {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cookie holds the resume time while this screen is in the foreground, and onPause
        // resets it to 0.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key restarts the logout timer, so the timeout counts from the last
        // interaction rather than from resume.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The 100 ms wait means the first callApi runs on the main thread only after
                // onCreate has returned and the spinner is visible.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            callApi();
            // The spinner shown in onCreate is hidden on a fixed 1000 ms timer after callApi
            // starts, not when callApi finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pbStudyForm != null) {
                        pbStudyForm.setVisibility(View.GONE);
                    }

                }
            }, 1000);

        }
    }
}
