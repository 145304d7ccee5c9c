/*
 * Shows every question of one medical report form on a single scrolling screen for one stakeholder
 * and report (generate id), restoring and saving answers in the local SQLite tables. On open,
 * checkValueOfInsertions loads the saved rows, seeding them from the form definition on a first
 * visit, computes derived answers, applies skip rules from other forms and builds one view per
 * question. Answer-change events reach onEventMainThread, which shows, hides and resets dependent
 * questions. Next validates and saves every answer and then submits a completed copy; partial
 * submit saves an incomplete copy. arlDBQuestionsList and arlDBAnswerList are read by matching
 * index.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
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
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.bralaza.R;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncMedicalReportTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.SomaarthUtils;
import android.graphics.Typeface;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import androidx.databinding.DataBindingUtil;
import org.greenrobot.eventbus.EventBus;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.LocationSession;
import android.content.pm.PackageManager;
import com.google.android.material.snackbar.Snackbar;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.model.DynamicEligibilitySettingModel;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.model.ValidationConditionModel;

public class MedicalFormAllQuestionActivity extends AppCompatActivity
        implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    /**
     * Request code that onActivityResult hands to BarCodeScanner and that
     * onRequestPermissionsResult treats as the camera permission request; any other permission
     * request code takes the rebuild path there.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Request code for a video capture result; onActivityResult passes that result, with the
     * current viewGroup, to VideoView.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    /**
     * Request code for an imported file result; onActivityResult passes that result, with the
     * current viewGroup, to FileImportView.
     */
    private static final int ACTION_TAKE_FILE = 201;
    private static String TAG = MedicalFormAllQuestionActivity.class.getSimpleName();
    /**
     * Progress dialog shared by both save tasks: each onPreExecute replaces it with a new dialog
     * and the matching onPostExecute dismisses it.
     */
    private ProgressDialog progressDialogBack;
    private ActivityAllQuestionWiseFormBinding binding;
    /**
     * Saved question-answer rows for this user, form, stakeholder and generate id, each carrying
     * its replacement, autofill and logic settings. Loops elsewhere read arlDBAnswerList with the
     * same index, so both lists must be filled in the same order, one entry per question.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-questions of the MultipleFields question that setView is building; cleared at the start
     * of each such question, so after the build it holds only the last parent's children.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per sub-question view across all MultipleFields questions; multiFieldId holds the
     * parent question id, and the save and validation loops use it to pick out the children of
     * each parent.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * One entry per top-level answer view in build order, holding the generated view id and the
     * question model; NextQuestion, partial submit and the eligibility handler find answer views
     * through it.
     */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    /**
     * Vertical container for the sub-question views of the question being built; setView replaces
     * it for each question and adds it to the question layout even when it stays empty.
     */
    private LinearLayout llMultiField;
    /**
     * Shared writable connection. Every use first checks isOpen() and reopens it through
     * DbHelper.getInstanceDC, so code that runs after a helper has closed the connection still
     * gets an open handle.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Recreated for every question by setValueToScreen and added to that question's layout by
     * setView, so the two must run in that order for each question.
     */
    private TextView tvInstruction, tvQuestions, tvInst;

    /**
     * Layout ids of the built questions, which are their numeric question ids; appended by setView
     * and cleared before a rebuild.
     */
    private List<Integer> questionIdList = new ArrayList<>();
    /**
     * Filled by getIntentValues from the launching intent; an extra that is absent leaves the
     * field null.
     */
    private String strFormId;
    /**
     * Report id from the "medical_generate_id" extra; it is passed with the stakeholder id to the
     * answer tables to select this report's rows.
     */
    private String strGenerateId;
    private String strStakeHolderId;
    private String strSubjectId;
    private String strProjectId;
    private String strBatchId;
    private String strIsFrom;
    /**
     * Set only from a non-empty "qc_type" extra and forwarded unchanged to the preview screen.
     */
    private String strQcType;
    private String strActivityId;

    private AppSession appSession;
    private Activity mContext;
    /**
     * From the "isQCasDC" extra; sent to the preview screen as is_synced 1 when true and 0 when
     * false.
     */
    private boolean isFromQC;

    private HBNCApplication hbncApplication;

    /**
     * Model of the question being built, reloaded for each question in the build loop; if that
     * load throws, the value from the previous question stays and is built again.
     */
    private FormQuestionDbModel formQuestionDbModel;

    /**
     * One flag per option of each checkbox, radio or dropdown question, true when that option's
     * value equals the answer and it names a follow-up form. Entries are appended on every Next
     * press and never cleared.
     */
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * Created at the start of checkValueOfInsertions; it builds each answer view and later reads
     * and resets answers from those views, so it must exist before any of those calls.
     */
    private GetViewOnType getViewOnType;
    /**
     * Number of loaded question rows; stays 0 when nothing was loaded.
     */
    private int maxQuestions;
    private ImageView ivQuestionImage, ivInstructionImage;
    /**
     * Question definitions read from the form tables when no saved rows exist yet; used to seed
     * the answer table, after which they are read back as saved rows.
     */
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    /**
     * From the "is_synced" extra, defaulting to 0.
     */
    private int isOffline;
    private LocationTracker locationTracker;
    /**
     * Coordinates stored with the sync row; set by the gotLocation callback and overwritten from
     * LocationSession when submitData runs.
     */
    private String latitude;
    private String longitude;
    /**
     * Timestamp taken in getIntentValues when the screen opens; every saved answer and sync row
     * carries it as the start time.
     */
    private String startDate;
    private LinearLayout llAnswer;
    /**
     * Answer view of the question currently being validated or read; reassigned inside the loops,
     * including while looking up the compared field of a date validation.
     */
    private ViewGroup viewAnswer;
    /**
     * Replaced in setView for every question and sub-question, so after the build it is the
     * instance made for the last one; the Next task validates every view through that single
     * instance.
     */
    private ValidationOfAllView validationOfAllView;
    /**
     * Result of the latest validation step; the Next validation loop stops at the first false, and
     * only a true value lets the answers be saved.
     */
    private boolean isValid;
    private List<Boolean> isValidList;
    /**
     * Most recently built answer view, also replaced by the getView callback; onActivityResult
     * hands picture, video, file and barcode results to whatever it holds at that moment.
     */
    private ViewGroup viewGroup;
    /**
     * Loads this report's saved question rows, seeding them from the form definition on a first
     * visit, then builds the whole screen. Each row gets its replacement, autofill and logic
     * settings, skip rules defined by other forms are applied, settingFormQuestion computes
     * derived answers and setValueToScreen builds the views. Exceptions while loading are logged
     * and the screen is built from whatever rows were read. Every load appends to the lists, so a
     * rerun needs them cleared first, as onRequestPermissionsResult does.
     */
    private void checkValueOfInsertions() {
        // Created here so the views built below and the later answer reads share one instance; a
        // rebuild after a permission grant makes a new one.
        getViewOnType = new GetViewOnType(mContext);
        try {
            // This check-and-reopen step precedes each table helper in the class, because each
            // helper takes the connection in its constructor.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
            // On a first visit for this stakeholder and generate id no rows exist yet, so this
            // returns an empty list and the seeding branch below runs.
            arlDBQuestionsList.addAll(medicalFormQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));

            // Enriches each saved row. Replacement and autofill settings are looked up with the
            // row's own formId, while the three rule lists are looked up with strFormId.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                // addAll appends to the row's list, so the settings are only correct when each row
                // is enriched once.
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                        arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                        arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));


                // The LogicModel gathers the form skip rules read by skipForm, the field skip
                // rules read by skipFields and onEventMainThread, and the validation conditions.
                LogicModel logicModel = new LogicModel();
                /*-------------set value in form skip pattern--------------------*/
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                /*----------set value in validation condition---------*/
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

            /*-------------no saved answers yet: load the form questions--------------*/
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable1 = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                // The definition questions are read with a "-1" argument into listForm, which the
                // seeding step below writes to the answer table for this report.
                listForm.addAll(medicalFormQuestionAnswerTable1.getAllQuestion(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId,
                        appSession.getUserLanguageId(), "-1"));

                for (int i = 0; i < listForm.size(); i++) {

                    // A MultipleFields question carries its sub-questions in multifield_option so
                    // they are inserted with it; if that read throws, the parent keeps no
                    // sub-question list and loading continues.
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // multifield_option is replaced, not appended, so a repeat of this
                            // branch starts it fresh.
                            List<QuestionDetailsModel> listChieldForm = new MultiFieldMedicalReportFormTable(myDataBase).getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id,
                                    strFormId, appSession.getUserLanguageId(), "-1");
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(listChieldForm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    // Unlike the saved-row loop above, this uses strFormId rather than a per-row
                    // form id for the replacement and autofill lookups.
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    listForm.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                            strFormId, listForm.get(i).basic.question_id));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                            strFormId, listForm.get(i).basic.question_id));


                    LogicModel logicModel = new LogicModel();
                    /*-------------set value in form skip pattern--------------------*/
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    /*----------set value in validation condition---------*/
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
            // Seeds the answer table: insertToTable writes the definition rows for this
            // stakeholder and generate id, then the rows are read back so the rest of the method
            // works with saved rows whichever way they arrived. The two steps have separate
            // catches, so a failed insert still leads to a read, which then finds nothing.
            if (listForm != null && listForm.size() > 0) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable2 = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    // The "QC1" argument and the first question's form_preview flag are written
                    // for the whole form.
                    medicalFormQuestionAnswerTable2.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId,
                            strStakeHolderId, appSession.getUserLanguageId(), "QC1", listForm.get(0).basic.form_preview, strGenerateId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    // Reached only when the first read was empty, so arlDBQuestionsList starts
                    // empty here and the freshly inserted rows fill it.
                    arlDBQuestionsList.addAll(medicalFormQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));

                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                                strFormId, arlDBQuestionsList.get(i).questionId));

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                                strFormId, arlDBQuestionsList.get(i).questionId));


                        LogicModel logicModel = new LogicModel();
                        /*-------------set value in form skip pattern--------------------*/
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        /*----------set value in validation condition---------*/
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
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        // Left at 0 when no rows were read.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }


        if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
            // Clears any previous views so a rebuild replaces the questions instead of adding a
            // second copy below the first.
            binding.llMain.removeAllViews();
            for (int counter = 0; counter < arlDBQuestionsList.size(); counter++) {

                /*-----------------get all skip array list here--------------------*/
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                // Rules from other forms whose answers can skip this question, looked up by this
                // question's id.
                List<FieldSkipPatternModel> skipArray = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), arlDBQuestionsList.get(counter).questionId);

                // Becomes true once a matching rule has marked this question as skipped; later
                // matches then leave the marking step alone.
                boolean isSkip = false;
                for (FieldSkipPatternModel model : skipArray) {

                    // question of the referenced form whose answer drives the skip
                    FormQuestionDbModel referenceModel = null;
                    // The rule's reference form type chooses the table that supplies the
                    // referenced question and its options. Stakeholder answers come from
                    // SyncCreateStakeHolderTable and are attached to the loaded model; the other
                    // tables return the model with its answer already set. An unlisted type leaves
                    // referenceModel null and the rule has no effect.
                    if (model.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        String answer = "";
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            SyncCreateStakeHolderTable syncCreateStakeHolderTable = new SyncCreateStakeHolderTable(myDataBase);
                            answer = syncCreateStakeHolderTable.getAnswerStakeholder(appSession.getUserId(), model.question_id, strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With no stored stakeholder answer the referenced question is not loaded,
                        // so the rule has no effect.
                        if (!answer.equalsIgnoreCase("")) {
                            try {

                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                referenceModel = stakeHolderActivityQuestionsTable
                                        .getNextQuestionById(appSession.getUserId(), model.question_id, model.formId,
                                                appSession.getUserLanguageId());
                                if (referenceModel != null) {
                                    referenceModel.answer = answer;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        try {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                            referenceModel = screeningFormActivityQuetionTable
                                    .getNextQuestionById(appSession.getUserId(), model.question_id, model.formId,
                                            appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Study Form")) {
                        try {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                            referenceModel = formActivityQuestionsTable
                                    .getNextQuestionById(appSession.getUserId(), model.question_id, model.formId,
                                            appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                        try {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                            referenceModel = followUpQuestionAnswerTable
                                    .getNextQuestionById(appSession.getUserId(), model.question_id, model.formId,
                                            appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                        try {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                            referenceModel = trackingQuestionAnswerTable
                                    .getNextQuestionById(appSession.getUserId(), model.question_id, model.formId,
                                            appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Contact Us Form")) {
                        try {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDataBase);
                            referenceModel = contactInfoFormQuestionAnswerTable
                                    .getNextQuestionById(appSession.getUserId(), model.question_id, model.formId,
                                            appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (referenceModel != null) {
                        // A rule acts only when the referenced question has a non-empty answer.
                        // The answer is turned into comparable keys: a radio answer "Yes" with an
                        // option whose value is "Yes" and key "1" gives ["1"], which is compared
                        // with each entry of model.response.
                        if (referenceModel.answer != null && !referenceModel.answer.equalsIgnoreCase("")) {
                            /*-------------get answer key--------------------*/
                            List<String> strMultiSelect = getFormattedAnswerKey(referenceModel.answer, referenceModel.options, model.question_type);

                            /*------------compare from response--------------------*/
                            for (String val : strMultiSelect) {
                                // For each response entry a match marks the current question
                                // skipped, and each non-matching entry clears the skip on listed
                                // questions whose recorded source is the current question; both
                                // branches run inside the same loop, once per entry.
                                for (int i = 0; i < model.response.size(); i++) {
                                    // skip_questions is a comma-separated list of question ids;
                                    // the matching branch acts only on the entry equal to the
                                    // current question's id.
                                    String[] strSkip = model.skip_questions.split(",");
                                    if (val.trim().equalsIgnoreCase(model.response.get(i))) {
                                        if (strSkip.length > 0) {
                                            for (int j = 0; j < strSkip.length; j++) {
                                                if (!isSkip) {
                                                    if (strSkip[j].equalsIgnoreCase(arlDBQuestionsList.get(counter).questionId)) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                        // getQuestionSkipFrom gives the id recorded as the
                                                        // skip's source; null or empty means the question is
                                                        // not skipped, and only then is the skip written,
                                                        // with the current question's own id as its source.
                                                        String strSkipFrom = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strSkip[j], strStakeHolderId, strGenerateId);
                                                        if (strSkipFrom == null || strSkipFrom.equalsIgnoreCase("")) {
                                                            medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strSkip[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, arlDBQuestionsList.get(counter).questionId);
                                                        }
                                                        isSkip = true;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (strSkip.length > 0) {
                                            for (int j = 0; j < strSkip.length; j++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                // Clears only skips whose recorded source is the
                                                // current question, so a skip set from any other
                                                // source is kept.
                                                String questionId = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strSkip[j], strStakeHolderId, strGenerateId);
                                                if (arlDBQuestionsList.get(counter).questionId.equalsIgnoreCase(questionId)) {
                                                    medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strSkip[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, strGenerateId, "");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Re-reads the current question's full model, with the "QC1" argument, after the
                // skip flags above may have changed.
                MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                try {
                    formQuestionDbModel = medicalFormQuestionAnswerTable
                            .getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(counter).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Must run before setValueToScreen: it rewrites the title and options and fills
                // computed answers in the model the views are built from.
                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel);
            }

            /*-------hide skipped questions once the views are built-------------*/

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    // Rows stored as skipped for this report, read after the build loop has
                    // written any new skip flags; the runnable fires 1000 ms later on the handler
                    // of the thread that called this method.
                    List<FormQuestionDbModel> listSkipFormQuestion = medicalFormQuestionAnswerTable.getAllQuestionAnswerListSkipQuestion(appSession.getUserId(), strProjectId,
                            strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                    if (listSkipFormQuestion.size() > 0) {
                        for (int i = 0; i < listSkipFormQuestion.size(); i++) {
                            // Works because setView gave each question layout its numeric question
                            // id as view id; a skipped question with no layout is left alone.
                            ViewGroup mainView = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(listSkipFormQuestion.get(i).questionId));
                            if (mainView != null) {
                                mainView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }, 1000);
        }
    }


    /**
     * Reads every stored row of this report for saving or submitting. When the Next button shows
     * the R.string.submit text the getAllQuestionAnswerListTwo query is used, otherwise
     * getAllQuestionAnswerList; on an exception the rows read so far, possibly none, are returned.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        MedicalFormQuestionAnswerTable myDbHelper = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
        List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();
        boolean isFinalSubmit = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if(isFinalSubmit)
            formQuestionDbModels.addAll(myDbHelper.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId
                    , strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            else {
                formQuestionDbModels.addAll(myDbHelper.getAllQuestionAnswerList(appSession.getUserId(), strProjectId
                        , strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return formQuestionDbModels;
    }


    /**
     * Writes the footer line with the user's first name and the project's current form version.
     * That version is compared with the one stored in preferences under the project id: equal
     * versions show "(OK)", others show "(UPDATE)" with the word coloured red. Exceptions are
     * logged and leave the footer unchanged.
     */
    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            ProjectFormVersionTable myDbHelper = new ProjectFormVersionTable(myDataBase);
            String formVersion = myDbHelper.getFormVersion(appSession.getUserId(), strProjectId);
            String oldVersion = CommonUtils.getPreferencesString(mContext, strProjectId);
            String msg;
            if (oldVersion.equalsIgnoreCase(formVersion)) {
                msg = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + "(OK)";
                binding.llFooter.tvLogin.setText(msg);
            } else {
                msg = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + " (UPDATE)";

                Spannable wordtoSpan = new SpannableString(msg);


                // Finds the "(UPDATE)" token by splitting on spaces, strips its brackets and
                // colours the first occurrence of UPDATE in the message; for "... Form Version: v
                // (UPDATE)" the span covers only the six letters of UPDATE.
                String[] textSplitter = msg.split(" ");

                // colour the word UPDATE red
                for (int i = 0; i < textSplitter.length; i++) {
                    if (textSplitter[i].equalsIgnoreCase("(UPDATE)")) {
                        String[] finalString = textSplitter[i].split("\\(");
                        String[] sub = finalString[1].split("\\)");
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), msg.indexOf(sub[0]), msg.indexOf(sub[0]) + sub[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                binding.llFooter.tvLogin.setText(wordtoSpan);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Converts an answer into the keys that skip rules compare with their responses. Date, time
     * and number types ignore the answer and return one fixed placeholder string for the type;
     * choice types return the keys of options whose value equals an answer value; other types
     * match the whole answer. The type is lower-cased first, so matching is case-insensitive, and
     * a null type throws.
     */
    private List<String> getFormattedAnswerKey(String value, List<OptionsModel> optionsModelList, String type) {
        List<String> key = new ArrayList<>();
        switch (type.toLowerCase()) {
            // "date_and_time" and "dateandtime" return the same placeholder; skipFields,
            // onEventMainThread and the date validation compare answers with these same strings.
            case "date_and_time":

                key.add("99-99-9999 99:99");

                return key;
            case "date":

                key.add("99-99-9999");


                return key;
            case "time":

                key.add("99:99");

                return key;

            case "dateandtime":

                key.add("99-99-9999 99:99");

                return key;
            // The four numeric types share one placeholder.
            case "integer":

                key.add("9999999999999999");

                return key;
            case "numericid":

                key.add("9999999999999999");

                return key;
            case "decimal":

                key.add("9999999999999999");

                return key;

            case "float":

                key.add("9999999999999999");

                return key;
            case "multiple":
            case "checkbox":
            case "radio":
                // Multi-value answers are comma-separated. Example: "A, B" with options A→"1" and
                // B→"2" gives ["1","2"]; values matching no option add nothing, and two options
                // with the same value both add their keys.
                if (value.length() > 0) {
                    String[] idValue = value.split(",");
                    for (int valueNum = 0; valueNum < idValue.length; valueNum++) {
                        for (int j = 0; j < optionsModelList.size(); j++) {
                            if (idValue[valueNum].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim()))
                                key.add(optionsModelList.get(j).key);

                        }
                    }
                    return key;
                }
                // an empty value is matched as a single value below

            case "dropdown":
            // An empty multiple, checkbox or radio answer falls through to here and is matched as
            // one value, so it yields a key only for an option whose trimmed value is empty.
            case "boolean":
            default:
                // The whole answer, commas included, is treated as one value; for an unlisted type
                // such as "multiplefields" it yields a key only when some option value equals the
                // whole answer.
                String[] idValue = new String[1];
                idValue[0] = value;
                for (int valueNum = 0; valueNum < idValue.length; valueNum++) {
                    for (int j = 0; j < optionsModelList.size(); j++) {
                        if (idValue[valueNum].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {

                            key.add(optionsModelList.get(j).key);
                        }
                    }
                }
        }
        // Reached by the fall-through and default paths; an empty list means no rule response can
        // match.
        return key;
    }

    /**
     * Sets header and project fonts, shows the last sync time and project title from the session,
     * and always shows the partial submit button on this screen.
     */
    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the launching intent's extras into fields, keeping earlier values when an extra is
     * missing. The batch id is read under the key "btach_id", and the qc type only when non-empty.
     * startDate is stamped here, so it marks when the screen opened, not when answers were given.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");

        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");

        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("medical_generate_id") != null)
            strGenerateId = getIntent().getStringExtra("medical_generate_id");

        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }

        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("is_from") != null) {
            strIsFrom = getIntent().getStringExtra("is_from");
        }

        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);

        isOffline = getIntent().getIntExtra("is_synced", 0);
        startDate = SomaarthUtils.getCTimeStamp();


    }

    /**
     * Writes one answer through submitAnswerByQuestion with this screen's form id, language,
     * stakeholder, start time and generate id. The attempted flag is "0" when the trimmed
     * answerKey is empty and "1" otherwise; the fixed 0 and questionNumber are passed through
     * unchanged.
     */
    private void saveValueOfAnswerInDatabase(String answerValue, String questionId, String answerKey, String questionType, int questionNumber) {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        MedicalFormQuestionAnswerTable mMedicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);

        mMedicalFormQuestionAnswerTable.submitAnswerByQuestion(questionId, answerValue, answerKey, answerKey.trim().length() == 0 ? "0" : "1", questionType, strFormId, appSession.getUserLanguageId(), 0, questionNumber, strStakeHolderId, startDate, strGenerateId);


    }

    /**
     * The title comes from the "form_name" extra, falling back to the R.string.form text.
     */
    private void setHeader() {
        binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name") != null ? getIntent().getStringExtra("form_name") : getString(R.string.form));
        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_purple));
        binding.tvId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));

    }


    /**
     * Back, Next and partial submit all route to onClick through this activity.
     */
    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);


        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
    }


    /**
     * Builds the completed submission from the stored rows and writes it as one sync row. Media
     * answers are also registered in AllAnswerImagesTable and MultipleFields answers are expanded
     * into their sub-answers. It then marks the form completed, generates follow-up and tracking
     * forms when configured and opens the confirmation screen; an exception during that last
     * stretch is logged and the screen stays open.
     */
    private void setOfflineData(List<FormQuestionDbModel> formQuestionDbList) {
        List<AnswerFormData> list = new ArrayList<>();
        if (formQuestionDbList.size() > 0) {
            for (int j = 0; j < formQuestionDbList.size(); j++) {
                AnswerFormData model = new AnswerFormData();
                model.question_id = formQuestionDbList.get(j).questionId;
                model.question_answer = formQuestionDbList.get(j).answer != null ? formQuestionDbList.get(j).answer : "";
                model.question_key = formQuestionDbList.get(j).questionKey;
                model.question_title = formQuestionDbList.get(j).questionTitle;
                model.question_type = formQuestionDbList.get(j).questionType;
                // Image, audio and signature answers are file references; a non-empty one is also
                // recorded in AllAnswerImagesTable, and if that throws the answer sent in the sync
                // row is blanked.
                if (formQuestionDbList.get(j).questionType.equalsIgnoreCase("image") ||
                        formQuestionDbList.get(j).questionType.equalsIgnoreCase("audio") ||
                        formQuestionDbList.get(j).questionType.equalsIgnoreCase("signature")) {
                    try {
                        model.question_answer = formQuestionDbList.get(j).answer;
                        if (model.question_answer != null && !model.question_answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable myDbHelper = new AllAnswerImagesTable(myDataBase);
                            myDbHelper.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, formQuestionDbList.get(j).questionId, formQuestionDbList.get(j).answer, strGenerateId, null);

                        }
                    } catch (Exception e) {
                        model.question_answer = "";
                        e.printStackTrace();
                    }

                } else if (formQuestionDbList.get(j).questionType.equalsIgnoreCase("video") ||
                        formQuestionDbList.get(j).questionType.equalsIgnoreCase("file")) {
                    // Video and file answers are recorded the same way, but a failure here keeps
                    // the answer in the sync row.
                    try {
                        model.question_answer = formQuestionDbList.get(j).answer;
                        if (model.question_answer != null && !model.question_answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable myDbHelper = new AllAnswerImagesTable(myDataBase);
                            myDbHelper.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, formQuestionDbList.get(j).questionId, formQuestionDbList.get(j).answer, strGenerateId, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (formQuestionDbList.get(j).questionType.equalsIgnoreCase("MultipleFields")) {
                    // Sub-answers are read with the session's project, activity and subject ids
                    // rather than the intent values, collected into multifield_answer, and
                    // question_answer becomes their JSON array.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    MultiFieldMedicalReportFormTable myDbHelper = new MultiFieldMedicalReportFormTable(myDataBase);
                    List<AnswerForm> answerFormList = myDbHelper.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, formQuestionDbList.get(j).questionId, strGenerateId);
                    if (answerFormList != null) {
                        for (AnswerForm form : answerFormList) {
                            model.multifield_answer.add(form);
                        }
                        model.question_answer = new Gson().toJsonTree(model.multifield_answer).toString();
                    }

                    try {
                        Gson gson = new Gson();
                        // Then tries to read the stored answer as a JSON array of JSON strings and
                        // appends those sub-answers too. question_answer was serialised before
                        // this step, so it holds only the first set, while multifield_answer holds
                        // both.
                        List<?> informList = gson.fromJson(formQuestionDbList.get(j).answer, ArrayList.class);


                        if (informList != null) {
                            for (int i = 0; i < informList.size(); i++) {
                                // Each element must be a string holding a JSON object with the
                                // four named fields; any other element, or a missing field, throws
                                // and is caught below, which drops the elements after it.
                                JsonObject jsonObject = gson.fromJson((String) informList.get(i), JsonObject.class);
                                AnswerForm model2 = new AnswerForm();
                                model2.question_id = jsonObject.get("question_id").getAsString();
                                model2.question_key = jsonObject.get("question_key").getAsString();
                                model2.question_title = jsonObject.get("question_title").getAsString();
                                model2.question_type = jsonObject.get("question_type").getAsString();

                                if (model2.question_type.equalsIgnoreCase("image") ||
                                        model2.question_type.equalsIgnoreCase("audio") ||
                                        model2.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        model2.question_answer = jsonObject.get("question_answer").getAsString();

                                    } catch (Exception e) {
                                        model2.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (model2.question_type.equalsIgnoreCase("video")
                                        || model2.question_type.equalsIgnoreCase("file")) {


                                    try {
                                        model2.question_answer = jsonObject.get("question_answer").getAsString();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } else {

                                    model2.question_answer = jsonObject.get("question_answer").getAsString();
                                }

                                model.multifield_answer.add(model2);
                            }
                        }
                        Log.e("Data", formQuestionDbList.get(j).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    model.question_answer = formQuestionDbList.get(j).answer != null ? formQuestionDbList.get(j).answer : "";

                }
                list.add(model);

            }
        }
        SyncMedicalReportTable syncMedicalReportTable;
        if (strQcType != null) {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            syncMedicalReportTable = new SyncMedicalReportTable(myDataBase);
        } else {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            syncMedicalReportTable = new SyncMedicalReportTable(myDataBase);
        }
        // One sync row with status "completed" and flag 0, carrying the coordinates, batch id,
        // start time and the current time twice.
        syncMedicalReportTable.insertToTable(list, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);

        // Marks the stakeholder's form as completed in the form list before the follow-up and
        // tracking steps run.
        updateFormList("completed");
        // The stakeholder is looked up first in the pending list and then in the completed list;
        // the result, possibly null, is handed to both generators.
        StakeHolderListModel model = null;
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            model = new PendingStakeHolderListTable(myDataBase).getOnePendingStakeHoldersBy(strStakeHolderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model == null) {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            model = new CompletedStakeholderListTable(myDataBase).getOneCompletedStakeHoldersById(strStakeHolderId);
        }
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // A follow-up configuration for this form means a follow-up form is generated for the
            // stakeholder.
            FollowUpConfigurationModel followUpConfigurationModel = new FollowUpConfigurationTable(myDataBase).getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
            if (followUpConfigurationModel != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);
                // Generation is skipped when a stop record exists for this subject, stakeholder,
                // follow-up form and current form.
                if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId, strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null)
                    new GenerateFollowUpFormUtils(mContext, myDataBase).generateFollowUp(strProjectId, strActivityId, strSubjectId, model, followUpConfigurationModel);
            }
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // A tracking setting for this user's role and form triggers tracking form generation.
            TrackingSettingModel trackingSettingModel = new TrackingActiveDeactiveSettingTable(myDataBase).getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);
            if (trackingSettingModel != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new GenerateTrackingFormUtils(mContext, myDataBase).generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), model, strFormId);
            }
            // When a follow-up or tracking setting exists the confirmation opens after 500 ms;
            // otherwise it opens at once. Either way this screen finishes right after starting it.
            if (followUpConfigurationModel != null || trackingSettingModel != null) {


                long delayMillis = 500L;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, FormConfirmationActivity.class);

                        startActivityForResult(intent, 6);
                        finish();
                    }
                }, delayMillis);

            } else {
                Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(mContext, FormConfirmationActivity.class);

                startActivityForResult(intent, 6);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the question title, question image and instruction views for a question,
     * then builds its answer views.
     */
    private void setValueToScreen(FormQuestionDbModel questionData) {

        // The five views are new objects on every call and are held in fields rather than
        // returned; setView, called at the end, reads those fields, so no other question's build
        // may start in between.
        tvQuestions = new TextView(mContext);
        tvInst = new TextView(mContext);
        tvInstruction = new TextView(mContext);
        ivQuestionImage = new ImageView(mContext);
        ivInstructionImage = new ImageView(mContext);

        tvQuestions.setTextSize(18f);
        tvInst.setTextSize(18f);
        tvInstruction.setTextSize(18f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 0);
        tvInstruction.setPadding(15, 5, 15, 10);
        tvQuestions.setPadding(15, 10, 15, 10);

        tvInstruction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvInstruction.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.instruction_text_color));
        tvQuestions.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

        // A title holding an image reference yields a drawable; the displayed text is then
        // CommonUtils.firstString plus secondString, read right after the call, with the image
        // covering one character.
        if (CommonUtils.getDrawable(mContext, questionData.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, questionData.questionTitle));
            String string = CommonUtils.firstString + CommonUtils.secondString;
            SpannableString spannableString = new SpannableString(string);

            // Example: a firstString of "Weight " (7 characters) puts the image over index 6, its
            // trailing space; an empty firstString puts it over the first character of
            // secondString.
            if (CommonUtils.firstString.length() > 0) {
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            tvQuestions.setText(spannableString);

        } else {
            // Otherwise HTML tags are stripped and each "\n\n" pair left by the conversion is
            // removed.
            tvQuestions.setText(String.valueOf(Html.fromHtml(questionData.questionTitle)).replaceAll("\n\n", ""));
        }

        // The image file is looked up in AllDownloadedImageTable and loaded by Picasso from local
        // storage; a failed lookup is logged and leaves the image view empty.
        if (questionData.questionImage != null && questionData.questionImage.length() > 0) {

            try {
                AllDownloadedImageTable table = new AllDownloadedImageTable(mContext);
                String path = table.getLocalImage(questionData.questionImage);
                Picasso.with(mContext)
                        .load("file://" + path)
                        .into(ivQuestionImage);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // With no helptext, tvInst, tvInstruction and ivInstructionImage keep their default
        // visibility and empty content.
        if (questionData.helptext != null) {

            // tvInst never receives text in this class; only its visibility changes alongside the
            // instruction views.
            if (questionData.helptext.instruction != null &&
                    questionData.helptext.instruction.length() > 0) {

                tvInst.setVisibility(View.VISIBLE);
                tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(mContext, questionData.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, questionData.helptext.instruction));
                    String string = CommonUtils.firstString + CommonUtils.secondString;
                    SpannableString spannableString = new SpannableString(string);

                    if (CommonUtils.firstString.length() > 0)
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    else
                        spannableString.setSpan(imageSpan, 0, 1, 0);

                    // The localized instruction heading sits on its own line above the image span.
                    tvInstruction.setText(TextUtils.concat(getString(R.string.instruction) + "\n", spannableString));

                } else {
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + String.valueOf(Html.fromHtml(questionData.helptext.instruction).toString()).trim());
                }

            } else {
                tvInst.setVisibility(View.GONE);
                tvInstruction.setVisibility(View.GONE);
            }

            // Runs after the instruction check and sets tvInst again, so a question with
            // instruction text but no instruction file ends with tvInst hidden while tvInstruction
            // stays visible.
            if (questionData.helptext.instruction_file != null &&
                    questionData.helptext.instruction_file.length() > 0) {

                tvInst.setVisibility(View.VISIBLE);
                ivInstructionImage.setVisibility(View.VISIBLE);

                try {
                    AllDownloadedImageTable table = new AllDownloadedImageTable(mContext);
                    String path = table.getLocalImage(questionData.helptext.instruction_file);
                    Picasso.with(mContext)
                            .load("file://" + path)
                            .into(ivInstructionImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                tvInst.setVisibility(View.GONE);
                ivInstructionImage.setVisibility(View.GONE);
            }

        }

        // setView adds the views prepared above, so it must come last.
        setView(questionData);

    }

    /**
     * Builds the answer view of a question (and of its sub-questions for "MultipleFields"),
     * wraps everything in one layout and adds it to the main container.
     */
    private void setView(FormQuestionDbModel questionData) {

        // Both containers are fresh for each question; llMultiField is added to the layout even
        // when no sub-questions fill it.
        llAnswer = new LinearLayout(mContext);
        llMultiField = new LinearLayout(mContext);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 15, 10, 0);
        llAnswer.setLayoutParams(params);
        final LinearLayout.LayoutParams multiFieldParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        multiFieldParams.setMargins(10, 15, 10, 0);
        llMultiField.setLayoutParams(multiFieldParams);
        llMultiField.setOrientation(LinearLayout.VERTICAL);
        try {
            // A new validator per question; the field keeps the last one made, which is the one
            // the Next task later uses.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType,questionData);
            // A CustomException from building the validator or the view is caught at the end; when
            // it is thrown before arlDBAnswerList.add, the question gets no entry there and no
            // layout on screen.
            viewGroup = getViewOnType.getView(questionData);
            viewGroup.setLayoutParams(params);
            // view id taken from the current time, sign dropped
            viewGroup.setId(CommonUtils.nextViewId());
            // Remembers which generated view answers which question; later lookups call
            // findViewById with this id.
            FormAnswerDbModel answerData = new FormAnswerDbModel();
            answerData.viewId = String.valueOf(viewGroup.getId());
            answerData.questionData = questionData;
            answerData.questionId = questionData.questionId;
            arlDBAnswerList.add(answerData);
            llAnswer.addView(viewGroup);

            if (questionData.questionType.equalsIgnoreCase("MultipleFields")) {

                // This table helper is built from the context instead of myDataBase.
                MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(mContext);
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                arlDBMultiQuestionsList.addAll(multiFieldMedicalReportFormTable.getAllQuestionAnswerList(appSession.getUserId(), questionData.questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));

                // Each sub-question gets a title, image, instruction, instruction image and answer
                // view, added to llMultiField in that order.
                for (FormQuestionDbModel multiQuestionData : arlDBMultiQuestionsList) {

                    TextView tvMultiQuestions = new TextView(mContext);
                    TextView tvMultiInstruction = new TextView(mContext);
                    ImageView ivMultiQuestionImage = new ImageView(mContext);
                    ImageView ivMultiInstructionImage = new ImageView(mContext);

                    if (CommonUtils.getDrawable(mContext, multiQuestionData.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, multiQuestionData.questionTitle));
                        String string = CommonUtils.firstString + CommonUtils.secondString;
                        SpannableString spannableString = new SpannableString(string);

                        if (CommonUtils.firstString.length() > 0) {
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else
                            spannableString.setSpan(imageSpan, 0, 1, 0);

                        tvMultiQuestions.setText(spannableString);
                    } else {
                        tvMultiQuestions.setText(String.valueOf(Html.fromHtml(multiQuestionData.questionTitle)).replaceAll("\n\n", ""));
                    }

                    tvMultiQuestions.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

                    if (multiQuestionData.questionImage != null && multiQuestionData.questionImage.length() > 0) {

                        try {
                            AllDownloadedImageTable table = new AllDownloadedImageTable(mContext);
                            String path = table.getLocalImage(multiQuestionData.questionImage);
                            Picasso.with(mContext)
                                    .load("file://" + path)
                                    .into(ivMultiQuestionImage);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (multiQuestionData.helptext != null) {

                        if (multiQuestionData.helptext.instruction != null &&
                                multiQuestionData.helptext.instruction.length() > 0) {

                            // Same image-or-HTML handling as the main title, but without the
                            // instruction heading.
                            if (CommonUtils.getDrawable(mContext, multiQuestionData.helptext.instruction) != null) {

                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, multiQuestionData.helptext.instruction));
                                String string = CommonUtils.firstString + CommonUtils.secondString;
                                SpannableString spannableString = new SpannableString(string);

                                if (CommonUtils.firstString.length() > 0)
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                else
                                    spannableString.setSpan(imageSpan, 0, 1, 0);

                                tvMultiInstruction.setText(spannableString);

                            } else {
                                tvMultiInstruction.setText(String.valueOf(Html.fromHtml(multiQuestionData.helptext.instruction).toString().trim()));
                            }

                        }

                        if (multiQuestionData.helptext.instruction_file != null &&
                                multiQuestionData.helptext.instruction_file.length() > 0) {

                            try {
                                AllDownloadedImageTable table = new AllDownloadedImageTable(mContext);
                                String path = table.getLocalImage(multiQuestionData.helptext.instruction_file);
                                Picasso.with(mContext)
                                        .load("file://" + path)
                                        .into(ivMultiInstructionImage);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    // Replaces the validator field again, so after a MultipleFields question it
                    // holds the last sub-question's instance.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType,multiQuestionData);
                    ViewGroup multiFieldViewGroup = getViewOnType.getView(multiQuestionData);
                    multiFieldViewGroup.setLayoutParams(multiFieldParams);
                    multiFieldViewGroup.setId(CommonUtils.nextViewId());

                    tvMultiQuestions.setTextSize(18f);
                    tvMultiQuestions.setLayoutParams(multiFieldParams);
                    tvMultiInstruction.setTextSize(18f);
                    tvMultiInstruction.setLayoutParams(multiFieldParams);
                    // Sets the parent answer view's layout params to the sub-question params on
                    // each pass.
                    viewGroup.setLayoutParams(multiFieldParams);
                    llMultiField.addView(tvMultiQuestions);
                    llMultiField.addView(ivMultiQuestionImage);
                    llMultiField.addView(tvMultiInstruction);
                    llMultiField.addView(ivMultiInstructionImage);
                    llMultiField.addView(multiFieldViewGroup);

                    // Sub-answer entries carry multiFieldId, the parent question id, instead of
                    // questionId; the save and validation loops match on it.
                    FormAnswerDbModel multiAnsModel = new FormAnswerDbModel();
                    multiAnsModel.viewId = String.valueOf(multiFieldViewGroup.getId());
                    multiAnsModel.questionData = multiQuestionData;
                    multiAnsModel.multiFieldId = questionData.questionId;
                    arlDBMultiAnswerList.add(multiAnsModel);

                }

            }

            LinearLayout questionLayout = new LinearLayout(mContext);
            questionLayout.setLayoutParams(params);
            // Label questions get the bisque background, all others the white one.
            if (questionData.questionType.equalsIgnoreCase("label")) {
                questionLayout.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
            } else {
                questionLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.bg_white_grey_stroke));
            }

            questionLayout.setOrientation(LinearLayout.VERTICAL);
            // The layout id is the question id parsed as an integer; a non-numeric id throws
            // NumberFormatException, which the CustomException catch does not handle, so it
            // propagates out of setView. Delayed hiding and the event handlers find questions by
            // this id.
            questionLayout.setId(Integer.parseInt(questionData.questionId));
            // Child order matters: title (0), question image (1), answer container (2),
            // sub-questions (3), then the instruction views. The event handlers reach the answer
            // view as child 0 of child 2.
            questionLayout.addView(tvQuestions);
            questionLayout.addView(ivQuestionImage);
            questionLayout.addView(llAnswer);

            // llMultiField gets new margins here, replacing the params set at the top of the
            // method.
            final LinearLayout.LayoutParams multiFieldParams1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            multiFieldParams1.setMargins(10, 0, 10, 10);
            llMultiField.setLayoutParams(multiFieldParams1);

            questionLayout.addView(llMultiField);

            questionLayout.addView(tvInst);
            questionLayout.addView(tvInstruction);
            questionLayout.addView(ivInstructionImage);

            questionIdList.add(questionLayout.getId());

            binding.llMain.addView(questionLayout);


        } catch (CustomException e) {
            // The alert shows the exception text; the build loop then moves on to the next
            // question.
            CommonUtils.showAlert(mContext, e.toString());
        }
    }


    /*
     * Fills in the computed parts of a question: replacement and autofill values,
     * then the level, score, dynamic query, calculated-field or equation answer,
     * or the relational dummy answer.
     */
    private void settingFormQuestion(FormQuestionDbModel mFormQuestionModel) {
        //for replacement setting
        if (!TextUtils.isEmpty(mFormQuestionModel.replacement_setting) && mFormQuestionModel.replacement_setting.equalsIgnoreCase("1")) {
            // Replacement setting "1": the configured question's answer from the referenced form
            // type replaces the token in the title and options below. "Event Form" and "Follow Up
            // Form" both read FollowUpQuestionAnswerTable; an unlisted type leaves the answer
            // empty, and an empty answer replaces nothing.
            String strReplacementAnswer = "";
            ReplacementAutoFillModel replaceModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replaceModel = new QuestionTitleReplacementTable(myDataBase).getTitleReplaceMentDetails(strFormId, mFormQuestionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The model starts as a new object and is replaced by the lookup; a lookup exception
            // keeps the new one.
            if (replaceModel != null) {
                if (replaceModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strReplacementAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId);
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strReplacementAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strReplacementAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strReplacementAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionByStakeId(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strReplacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId);
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strReplacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId);
                }

                if (!TextUtils.isEmpty(mFormQuestionModel.title_replacement) && mFormQuestionModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strReplacementAnswer)) {
                    // The token is passed to String.replaceAll, so it is read as a regular
                    // expression. The answer is quoted, so a "$" or "\" in it is taken
                    // literally, and every match in the title is replaced, not only the first.
                    mFormQuestionModel.questionTitle = mFormQuestionModel.questionTitle.replaceAll(replaceModel.replace_token, Matcher.quoteReplacement(strReplacementAnswer));
                }
                // Options are changed in place, so the same OptionsModel objects carry the new
                // value and key; the list is rebuilt from those same objects.
                if (!TextUtils.isEmpty(mFormQuestionModel.option_replacement) && mFormQuestionModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strReplacementAnswer)) {

                    List<OptionsModel> arlNewOptionList = new ArrayList<>();
                    if (mFormQuestionModel.options.size() > 0) {
                        for (int i = 0; i < mFormQuestionModel.options.size(); i++) {
                            OptionsModel optionsModel = mFormQuestionModel.options.get(i);

                            // Example: token "@AGE", answer "12" and option value "Above @AGE"
                            // give "Above 12". The token is read as a regular expression, while
                            // the answer is quoted.
                            optionsModel.value = optionsModel.value.replaceAll(replaceModel.replace_token, Matcher.quoteReplacement(strReplacementAnswer));
                            optionsModel.key = optionsModel.key.replaceAll(replaceModel.replace_token, Matcher.quoteReplacement(strReplacementAnswer));

                            arlNewOptionList.add(optionsModel);
                        }
                        mFormQuestionModel.options.clear();
                        mFormQuestionModel.options.addAll(arlNewOptionList);
                    }
                }
            }
        }
        /*Autofill Setting*/
        if (!TextUtils.isEmpty(mFormQuestionModel.autofill_setting) && mFormQuestionModel.autofill_setting.equalsIgnoreCase("1")) {
            // Autofill setting "1": the referenced form's answer becomes this question's answer.
            // When that is empty, the stored autofill answer for the subject and stakeholder is
            // tried; if both are empty the answer stays as loaded.
            String strAutoFillAnswer = "";
            ReplacementAutoFillModel mAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                mAutoFillModel = new AutoFillQuestionTable(myDataBase).getAutoFillData(strFormId, mFormQuestionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mAutoFillModel != null) {
                if (mAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAutoFillAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mAutoFillModel.reference_question_id, mAutoFillModel.reference_form_id, strStakeHolderId);

                } else if (mAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAutoFillAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), mAutoFillModel.reference_question_id, mAutoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());

                } else if (mAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAutoFillAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mAutoFillModel.reference_question_id, mAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (mAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAutoFillAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionByStakeId(appSession.getUserId(), mAutoFillModel.reference_question_id, mAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (mAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAutoFillAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mAutoFillModel.reference_question_id, mAutoFillModel.reference_form_id, strStakeHolderId);
                } else if (mAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAutoFillAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mAutoFillModel.reference_question_id, mAutoFillModel.reference_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(strAutoFillAnswer)) {
                    mFormQuestionModel.answer = strAutoFillAnswer;
                } else {
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strAutoFillAnswer = new AutofillFormAnswerDetailsTable(myDataBase).getAutoFillAnswer(appSession.getUserId(), strSubjectId, mAutoFillModel.reference_form_id, mAutoFillModel.reference_question_id, strStakeHolderId);
                        if (!TextUtils.isEmpty(strAutoFillAnswer)) {
                            mFormQuestionModel.answer = strAutoFillAnswer;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
/*setting level*/
        if (mFormQuestionModel.questionType.equalsIgnoreCase("level")) {
            // Level question: each level setting's referenced answer is compared with its
            // option_answer to build a condition list for CommonUtils.getLevelCal. A true result
            // gives the first setting's level_name, false gives "No level.", and an exception
            // gives an empty answer; with no conditions the answer stays as loaded.
            List<LevelModel> arlLevelModels = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                arlLevelModels.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), mFormQuestionModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<String> arlCondition = new ArrayList<>();
            if (arlLevelModels.size() > 0) {
                for (LevelModel levelModel : arlLevelModels) {
                    String answerByIdStakeId = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answerByIdStakeId = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answerByIdStakeId = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answerByIdStakeId = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answerByIdStakeId = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answerByIdStakeId = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answerByIdStakeId = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }
                    // Settings whose referenced answer is empty add nothing to the condition list.
                    if (!TextUtils.isEmpty(answerByIdStakeId)) {
                        // A matching answer adds "true" followed by its operator when one is set;
                        // a mismatch adds only "false". Example: the first setting matches with
                        // operator op and the second does not, giving ["true", op, "false"].
                        if (answerByIdStakeId.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            arlCondition.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                arlCondition.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            arlCondition.add("false");
                        }

                    }
                }
                try {
                    if (arlCondition.size() > 0) {
                        if (CommonUtils.getLevelCal(arlCondition)) {
                            mFormQuestionModel.answer = arlLevelModels.get(0).level_name;

                        } else {
                            mFormQuestionModel.answer = "No level.";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mFormQuestionModel.answer = "";
                }
            }

        } else if (mFormQuestionModel.questionType.equalsIgnoreCase("score")) {
            // Score question: totals the option scores of the screening answers selected with
            // "score_based_setting" and this question's score_preference for this stakeholder. The
            // session's project, activity and subject ids are used, and the total becomes the
            // answer, "0" when nothing matches.
            String strScore = "";
            List<FormQuestionDbModel> arlAutofillData = new ArrayList<>();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            arlAutofillData.addAll(new ScreeningFormActivityQuetionTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), appSession.getUserLanguageId(), true, "score_based_setting", mFormQuestionModel.score_preference, strStakeHolderId));
            // Each screening row is enriched with settings and rules like the rows in
            // checkValueOfInsertions; the score loop below reads only options and answers.
            for (int i = 0; i < arlAutofillData.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable mReplacementDbTable = new QuestionTitleReplacementTable(myDataBase);
                arlAutofillData.get(i).replacement_setting_data.addAll(mReplacementDbTable.getFormTitle(appSession.getUserId(), arlAutofillData.get(i).formId, arlAutofillData.get(i).questionId));

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable mAutofillDbTable = new AutoFillQuestionTable(myDataBase);
                arlAutofillData.get(i).autofill_setting_data.addAll(mAutofillDbTable.getFormTitle(appSession.getUserId(), arlAutofillData.get(i).formId, arlAutofillData.get(i).questionId));


                LogicModel mLogicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                mLogicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), arlAutofillData.get(i).formId, arlAutofillData.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                mLogicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), arlAutofillData.get(i).formId, arlAutofillData.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                mLogicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), arlAutofillData.get(i).formId, arlAutofillData.get(i).questionId);

                arlAutofillData.get(i).logic = mLogicModel;

            }
            int SCORE = 0;
            for (FormQuestionDbModel mFormQuestionModelObject : arlAutofillData) {
                if (mFormQuestionModelObject.options != null && mFormQuestionModelObject.options.size() > 0) {
                    if (!TextUtils.isEmpty(mFormQuestionModelObject.answer)) {
                        // Multiple choices are stored separated by "§". Example: "A§B" with option
                        // scores A=2 and B=3 adds 5. A non-integer score throws
                        // NumberFormatException.
                        String[] strCheckBoxArrayData = mFormQuestionModelObject.answer.split("§");
                        // split drops trailing empty strings, so an answer made only of "§"
                        // separators gives an empty array and is matched whole in the else branch.
                        if (strCheckBoxArrayData.length > 0) {
                            for (String strAnswer : strCheckBoxArrayData) {
                                for (OptionsModel mOptionsModel : mFormQuestionModelObject.options) {
                                    if (strAnswer.equalsIgnoreCase(mOptionsModel.value)) {
                                        if (!TextUtils.isEmpty(mOptionsModel.score)) {
                                            SCORE += Integer.parseInt(mOptionsModel.score);
                                        }
                                    }
                                }
                            }
                        } else {
                            for (OptionsModel mOptionsModel : mFormQuestionModelObject.options) {
                                if (mFormQuestionModelObject.answer.equalsIgnoreCase(mOptionsModel.value)) {
                                    if (!TextUtils.isEmpty(mOptionsModel.score)) {
                                        SCORE += Integer.parseInt(mOptionsModel.score);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            strScore = String.valueOf(SCORE);
            mFormQuestionModel.answer = strScore;

        } else if (!TextUtils.isEmpty(mFormQuestionModel.dynamic_query) && mFormQuestionModel.dynamic_query.equalsIgnoreCase("1")) {
            // Dynamic query "1": reads a from-answer and a to-answer from their configured form
            // types and derives the answer with the configured function. Placeholder dates
            // ("99-99-9999") and unknown functions return without setting the answer; because the
            // later branches are else-if, returning here ends the method.
            DynamicQueryModel mDynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // A lookup exception keeps the new DynamicQueryModel, whose form type and function
                // fields are still read below.
                mDynamicQueryModel = new DynamicQuerySettingTable(myDataBase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strFromAnswer = "";
            if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId);

            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionByStakeId(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId);
            }

            String strToAnswer = "";
            if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionByStakeId(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId);
            }

            // Each function needs a usable from-answer; the age functions fall back to the current
            // time in milliseconds, as a string, when the to-answer is null or a placeholder.
            String strDynmaicAnswerCustom = "";
            /*Date difference */
            if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // date_diff needs both answers present and neither of them a placeholder.
                if (strFromAnswer == null || strToAnswer == null || strFromAnswer.equalsIgnoreCase("99-99-9999")
                        || strToAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getDateBetweenDates(strFromAnswer, strToAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // For "age", a missing or placeholder to-answer is replaced by the current time
                // unless the from-answer itself is a placeholder, which returns.
                if (strToAnswer == null || strFromAnswer.equalsIgnoreCase("99-99-9999") || strToAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromAnswer, strToAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date read just the from-answer.
                if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getYearFromDate(strFromAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getMonthFromDate(strFromAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getDayFromDate(strFromAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (strToAnswer == null || strFromAnswer.equalsIgnoreCase("99-99-9999") || strToAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromAnswer, strToAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (strToAnswer == null || strToAnswer.equalsIgnoreCase("99-99-9999") || strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromAnswer, strToAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (strToAnswer == null || strToAnswer.equalsIgnoreCase("99-99-9999") || strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromAnswer, strToAnswer);
                }
            } else {
                // Any other function name leaves the answer untouched.
                return;
            }
            mFormQuestionModel.answer = strDynmaicAnswerCustom;

        } else if (mFormQuestionModel.questionType.equalsIgnoreCase("calculated-field")) {
            // Calculated field: each calculation setting supplies a referenced answer, found by
            // question id and stakeholder only, plus an operator and a value to apply.
            List<CalculatedModel> arlCalculatedList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                arlCalculatedList.addAll(new CalculatedFieldTable(myDataBase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Date settings build a text result through calculateCalendar; other settings fold
            // into the integer accumulator through calculateMath, starting at 0.
            String strDynamicSum = "";
            int intSumMath = 0;
            for (CalculatedModel model : arlCalculatedList) {
                String strCal_Question_Answer = "";
                if (model.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new StakeholderViewDetailTable(myDataBase).getAnswerByQuestionId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfStakeQuestionId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                }


                if (model.cal_question_type.equalsIgnoreCase("Date")) {
                    // A placeholder date sets the text result to "0", and a later Date setting
                    // continues from that "0".
                    if (strCal_Question_Answer.equalsIgnoreCase("99-99-9999")) {
                        strDynamicSum = "0";
                    } else {
                        strDynamicSum = DynamicCalculationForFormUtil.calculateCalendar(strDynamicSum, model.operator, strCal_Question_Answer, model.value_to_be_added);
                    }
                } else {
                    intSumMath = DynamicCalculationForFormUtil.calculateMath(intSumMath, model.operator, strCal_Question_Answer, model.value_to_be_added);
                }
            }
            // With no text result from Date settings the integer total is the answer; otherwise
            // the trimmed text is, and the integer total is dropped.
            if (TextUtils.isEmpty(strDynamicSum)) {
                strDynamicSum = String.valueOf(intSumMath);
            } else {
                strDynamicSum = strDynamicSum.trim();
            }

            mFormQuestionModel.answer = strDynamicSum;

        } else if (mFormQuestionModel.questionType.equalsIgnoreCase("equation_based")) {
            // equation_based runs the same steps as calculated-field, reading the same
            // CalculatedFieldTable settings.
            List<CalculatedModel> arlCalculatedList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                arlCalculatedList.addAll(new CalculatedFieldTable(myDataBase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strDynamicSum = "";
            int intSumMath = 0;
            for (CalculatedModel model : arlCalculatedList) {
                String strCal_Question_Answer = "";
                if (model.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new StakeholderViewDetailTable(myDataBase).getAnswerByQuestionId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfStakeQuestionId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                }


                if (model.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strCal_Question_Answer.equalsIgnoreCase("99-99-9999")) {
                        strDynamicSum = "0";
                    } else {
                        strDynamicSum = DynamicCalculationForFormUtil.calculateCalendar(strDynamicSum, model.operator, strCal_Question_Answer, model.value_to_be_added);
                    }
                } else {
                    intSumMath = DynamicCalculationForFormUtil.calculateMath(intSumMath, model.operator, strCal_Question_Answer, model.value_to_be_added);
                }
            }
            if (TextUtils.isEmpty(strDynamicSum)) {
                strDynamicSum = String.valueOf(intSumMath);
            } else {
                strDynamicSum = strDynamicSum.trim();
            }

            mFormQuestionModel.answer = strDynamicSum;

        } else if (mFormQuestionModel.relational_field != null && mFormQuestionModel.relational_field.equalsIgnoreCase("1")) {

            // Relational field "1": looks up the referenced answer, finds the referenced question
            // among this form's rows and stores the key of the option whose value equals that
            // answer as relationalDummyAnswer. Example: answer "Male" and an option with value
            // "Male" and key "1" store "1".
            ReplacementAutoFillModel replaceModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replaceModel = new RelationQuestionTable(myDataBase).getTitleReplaceMentDetails(strFormId, mFormQuestionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strReplacementAnswer = "";
            if (replaceModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strReplacementAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByQuestionId(appSession.getUserId(), replaceModel.reference_question_id, strStakeHolderId);

            } else if (replaceModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strReplacementAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), replaceModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (replaceModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strReplacementAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), replaceModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (replaceModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strReplacementAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfStakeQuestionId(appSession.getUserId(), replaceModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (replaceModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strReplacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeId(appSession.getUserId(), replaceModel.reference_question_id, strStakeHolderId);
            } else if (replaceModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strReplacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeId(appSession.getUserId(), replaceModel.reference_question_id, strStakeHolderId);
            }

            // Only the first row with the referenced question id is examined; with no matching
            // option relationalDummyAnswer stays unchanged.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replaceModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                            if (strReplacementAnswer.equalsIgnoreCase(optionsModel.value)) {
                                mFormQuestionModel.relationalDummyAnswer = optionsModel.key;//set dummy value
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
     * Back closes the screen without saving; Next validates and saves through
     * AsyncTaskNextQuestion; partial submit saves without validation through
     * AsyncTaskPartiallySubmit and then closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tv_partially_submit:
                new AsyncTaskPartiallySubmit().execute();
                break;
        }
    }

    /**
     * Order matters: the session and database exist before getIntentValues, the intent values
     * before getFormVersion reads strProjectId, and EventBus registration before any answer-change
     * event can arrive. The form itself is built later by AsyncLoadDataFirst.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(MedicalFormAllQuestionActivity.this, R.layout.activity_all_question_wise_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = MedicalFormAllQuestionActivity.this;
        appSession = new AppSession(mContext);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Registers both onEventMainThread overloads, matched by parameter type; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        // This activity receives location fixes through gotLocation.
        locationTracker = LocationTracker.getInstance(mContext, MedicalFormAllQuestionActivity.this);
        if (binding.pbAllQuestion != null)
            binding.pbAllQuestion.setVisibility(View.VISIBLE);
        new AsyncLoadDataFirst().execute();
    }

    /**
     * Defers the build: the background step only sleeps 100 ms, and onPostExecute, on the UI
     * thread, runs checkValueOfInsertions so the layout with its progress bar appears first.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Builds the whole form on the UI thread; the progress bar is hidden 2000 ms later
            // however long the build took.
            checkValueOfInsertions();
            // Hide the progress bar a short while after the answers are restored
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbAllQuestion != null) {
                        binding.pbAllQuestion.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }}

    /**
     * @param strSkipId       input string
     * @param fieldInfoModels list of FieldSkipPatternModel
     * @param strAnswer       answer string
     * @param answerdate      answer date
     * @param answertime      answer time
     * @param isSkip          value 0 or 1 pass to DB to check question skip from anyone or not
     */
    private void skipFields(String strSkipId, List<FieldSkipPatternModel> fieldInfoModels
            , String strAnswer, String answerdate, String answertime, boolean isSkip
            , List<OptionsModel> optionsModelList) {
        // Applies this question's field skip rules to the stored skip flags, with strSkipId
        // carrying the answer to map into keys. ifResponseNot is shared by all rules and keys and
        // never reset, so once any response has matched, later non-matching rules skip their
        // clearing step.
        int ifResponseNot = 0;
        for (FieldSkipPatternModel fieldInfoModel : fieldInfoModels) {
            List<String> strInputList = getFormattedAnswerKey(strSkipId, optionsModelList, fieldInfoModel.question_type);
            for (String str : strInputList) {
                // A rule with is_unknown set (not null and not "0") reacts to placeholder keys
                // rather than to its responses.
                if (fieldInfoModel.is_unknown != null && !fieldInfoModel.is_unknown.equalsIgnoreCase("0")) {
                    String[] skip = fieldInfoModel.skip_questions.split(",");
                    for (int j = 0; j < skip.length; j++) {
                        // A placeholder key marks listed questions skipped, but only those whose
                        // recorded source already equals this rule's question; any other key
                        // clears the skip on those same questions.
                        if (str.equalsIgnoreCase("9999999999999999")
                                || str.equalsIgnoreCase("99-99-9999")
                                || str.equalsIgnoreCase("99:99")
                                || str.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                            final String questionId = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skip[j], strStakeHolderId, strGenerateId);
                            if (fieldInfoModel.question_id.equalsIgnoreCase(questionId)) {
                                medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skip[j], strAnswer, answerdate, answertime, 1, strGenerateId, fieldInfoModel.question_id);
                            }

                        } else {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                            final String questionId = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skip[j], strStakeHolderId, strGenerateId);
                            if (fieldInfoModel.question_id.equalsIgnoreCase(questionId)) {
                                medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skip[j], strAnswer, answerdate, answertime, 0, strGenerateId, "");
                            }
                        }
                    }
                } else {
                    // Response rules: a key equal to a response sets ifResponseNot; with isSkip
                    // true every listed question that no source has skipped yet is marked with
                    // this rule's question as source, and with isSkip false the ones skipped from
                    // this question are cleared.
                    for (int i = 0; i < fieldInfoModel.response.size(); i++) {
                        if (str.trim().equalsIgnoreCase(fieldInfoModel.response.get(i))) {
                            ifResponseNot = 1;
                            String[] skip = fieldInfoModel.skip_questions.split(",");
                            for (int j = 0; j < skip.length; j++) {
                                if (isSkip) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                    String questionId = formQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skip[j], strStakeHolderId, strGenerateId);
                                    if (questionId == null || questionId.equalsIgnoreCase("")) {
                                        formQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skip[j], strAnswer, answerdate, answertime, 1, strGenerateId, fieldInfoModel.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                    final String questionId = formQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skip[j], strStakeHolderId, strGenerateId);
                                    if (fieldInfoModel.question_id.equalsIgnoreCase(questionId)) {
                                        formQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skip[j], strAnswer, answerdate, answertime, 0, strGenerateId, "");
                                    }
                                }
                            }
                        }
                    }
                    // No response has matched so far: clears the skip on listed questions whose
                    // source is this rule's question, so moving an answer away from a skipping
                    // response un-skips them.
                    if (ifResponseNot == 0) {
                        String[] skip = fieldInfoModel.skip_questions.split(",");
                        for (int j = 0; j < skip.length; j++) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                            final String questionId = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skip[j], strStakeHolderId, strGenerateId);
                            if (fieldInfoModel.question_id.equalsIgnoreCase(questionId)) {

                                medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skip[j], strAnswer, answerdate, answertime, 0, strGenerateId, "");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @param strSkipId       input string
     * @param formSkipPattern object of FormSkipPattern
     * @param strGID          generate id field
     */
    private void skipForm(String strSkipId, List<FormSkipPatternModel> formSkipPattern
            , String strGID, List<OptionsModel> optionsModelList, boolean isSkip) {
        // Sets the skip flag of other forms for the stakeholder given as strGID. A key equal to a
        // trimmed response writes flag 1 when isSkip is true and 0 otherwise for every form id in
        // skip_forms; a non-matching key writes nothing.
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
        for (FormSkipPatternModel formInfoModel : formSkipPattern) {
            List<String> listResponse = formInfoModel.response;
            List<String> strInputList = getFormattedAnswerKey(strSkipId, optionsModelList, formInfoModel.question_type);
            for (String str : strInputList) {
                for (int j = 0; j < listResponse.size(); j++) {
                    if (str.trim().equalsIgnoreCase(listResponse.get(j).trim())) {
                        String[] arrSkipForms = formInfoModel.skip_forms.split(",");
                        for (int iCount = 0; iCount < arrSkipForms.length; iCount++) {
                            if (isSkip)
                                formListTable.updateSkipForm(appSession.getUserId(), arrSkipForms[iCount], strGID, 1);
                            else
                                formListTable.updateSkipForm(appSession.getUserId(), arrSkipForms[iCount], strGID, 0);
                        }
                    }
                }
            }
        }
        // Called once after all rules; later users of myDataBase reopen it first if it is closed.
        formListTable.closeDb();
    }

    /**
     * This method perform subemition method
     */
    private void submitData() {
        // Submission needs the permission checked by CommonUtils.checkPermission; without it the
        // permission is requested and nothing is submitted.
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager mlocManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // The GPS or the network provider must be on here; if both are off, the user is sent to
            // location settings instead of submitting.
            boolean enabledGPS = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Either provider is enough; the location is refreshed and the coordinates are then
            // read from LocationSession, replacing any values from gotLocation.
            if (enabledGPS) {
                locationTracker.onUpdateLocation();
                LocationSession session = new LocationSession(mContext);
                latitude = session.getLatitude();
                longitude = session.getLongitude();
                int iCount = 0;
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    // A non-zero preview count for this form and language offers a preview first;
                    // a lookup exception leaves 0 and the plain confirmation is shown.
                    iCount = formQuestionAnswerTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlertDialog.Builder confirmationDialog;
                if (iCount != 0) {
                    confirmationDialog = new AlertDialog.Builder(mContext);
                    // The preview dialog cannot be dismissed by tapping outside; the plain
                    // confirmation below can.
                    confirmationDialog.setCancelable(false);
                    confirmationDialog.setMessage(getString(R.string.msg_preview));
                    confirmationDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // The preview screen receives the same ids, qc type, batch id and sync
                            // flag; this screen finishes after starting it.
                            Intent previewQuestionActivity = new Intent(mContext, PreviewQuestionMedicalActivity.class);
                            previewQuestionActivity.putExtra("stakeholder_id", strStakeHolderId);
                            previewQuestionActivity.putExtra("medical_generate_id", strGenerateId);
                            previewQuestionActivity.putExtra("form_id", strFormId);
                            previewQuestionActivity.putExtra("project_id", strProjectId);
                            previewQuestionActivity.putExtra("activity_id", strActivityId);
                            previewQuestionActivity.putExtra("subject_id", strSubjectId);
                            previewQuestionActivity.putExtra("qc_type", strQcType);
                            previewQuestionActivity.putExtra("btach_id", strBatchId);
                            previewQuestionActivity.putExtra("is_synced", (isFromQC ? 1 : 0));
                            mContext.startActivity(previewQuestionActivity);
                            finish();
                        }
                    });
                    confirmationDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel re-enables the Next button and submits nothing.
                            binding.tvNext.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
                    // The neutral button submits at once through setOfflineData, without the
                    // preview.
                    confirmationDialog.setNeutralButton(R.string.tobe_continue_without_preview, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setOfflineData(getAllDataFromDatabase());
                        }
                    });
                } else {
                    confirmationDialog = new AlertDialog.Builder(mContext);
                    confirmationDialog.setCancelable(true);
                    confirmationDialog.setMessage(getString(R.string.msg_submition));
                    confirmationDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // The rows are read when Ok is tapped, so they include the answers
                            // just saved by AsyncTaskNextQuestion.
                            List formQuestionAnswerList = new ArrayList<>();
                            formQuestionAnswerList.addAll(getAllDataFromDatabase());
                            setOfflineData(formQuestionAnswerList);
                        }
                    });
                    confirmationDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            binding.tvNext.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
                }
                confirmationDialog.show();
            } else {
                // With both providers off, the user is offered the system location settings and
                // nothing is submitted.
                CommonUtils.showYesNoDialogwithBothListener(
                        mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, AppConstant.REQUEST_CODE_LOCATION);
                            }
                        });
            }
        } else {
            CommonUtils.requestPermission(mContext);
        }
    }

    /**
     * This method update form status
     *
     * @param strStatus update status of form
     */
    private void updateFormList(String strStatus) {
        // Sets this form's status for the stakeholder in the form list, passing flag 1; failures
        // are logged and the caller continues.
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
            formListTable.updateStatus(appSession.getUserId(), strFormId, strStatus, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LogOutTimerUtil.LogOutListener callback; this activity registers itself through
     * startLogoutTimer in onResume and onUserInteraction, and this sends an "interact_user"
     * broadcast.
     */
    @Override
    public void doLogout() {
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

    /**
     * Keeps the answer view handed back by a dynamic view, so onActivityResult passes later media
     * or barcode results to it.
     */
    @Override
    public void getView(ViewGroup vg) {
        viewGroup = vg;
    }

    /**
     * Location callback; submitData later replaces these values from LocationSession.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Only RESULT_OK results are handled. Codes 1, 2 and 3 go to PictureView, and the video, file
     * and camera codes go to their views; any other code passes a "common_result" of 1 or 2 back
     * to the caller and finishes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == ACTION_TAKE_FILE) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == REQUEST_CAMERA) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, viewGroup);
            } else {
                // Other values of "common_result" leave the screen open.
                if (data.getIntExtra("common_result", 0) == 1) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 1);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    }

    /**
     * Reacts to an answer change carrying QuestionKey, AnswerValue and AnswerKey, delivered by
     * EventBus or by skipQuestion. A question with dynamic eligibility evaluates its equations,
     * skips or restores forms or questions, then returns. Otherwise its field skip rules are
     * applied on screen: every question any rule can skip is shown and reset, then those selected
     * by the new answer are reset and hidden. Stored skip flags follow later, when skipFields runs
     * on save.
     */
    @Subscribe
    public void onEventMainThread(JsonObject jsonObject) {
        Log.e("fdsfsdfs","12");
        if (jsonObject!=null){
            Log.e("fdsfsdfs","13");
            if(!myDataBase.isOpen()){
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // toString of a Gson string value keeps its quotes, so they are stripped; the value
            // abc arrives as "\"abc\"" and becomes abc.
            FormQuestionDbModel formQuestionDbModel= new MedicalFormQuestionAnswerTable(myDataBase,mContext).getSingleQuestion(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId,jsonObject.get("QuestionKey").toString().replace("\"", ""),strGenerateId);
            // An eligibility status that is null, empty or "0" means no dynamic eligibility for
            // this question.
            if (formQuestionDbModel!=null && formQuestionDbModel.dynamic_eligibility_status!=null && !formQuestionDbModel.dynamic_eligibility_status.equalsIgnoreCase("") && !formQuestionDbModel.dynamic_eligibility_status.equalsIgnoreCase("0")){
                if(!myDataBase.isOpen()){
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, formQuestionDbModel.questionId);
                if (dynamicEligibilitySettingModelList!=null && dynamicEligibilitySettingModelList.size()>0){
                    for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel:dynamicEligibilitySettingModelList){
                        int viewId=0;
                        // The unmodified equation text is kept and recorded as the skip source, so
                        // a later false result reverses only the skips this equation made.
                        String strEquationReplace=dynamicEligibilitySettingModel.equation;
                        // Finds the answer view of the changed question; with none found (id 0)
                        // the setting is ignored.
                        for (FormAnswerDbModel formAnswerDbModel:arlDBAnswerList){
                            if (formAnswerDbModel.questionId.equalsIgnoreCase(formQuestionDbModel.questionId)){
                                viewId=Integer.parseInt(formAnswerDbModel.viewId);
                                break;
                            }
                        }
                        if (viewId>0){
                            ViewGroup contentView=binding.llMain.findViewById(viewId);
                            String strOptionStatus=getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType,contentView,formQuestionDbModel);
                            // Selected option keys arrive separated by "§"; each is replaced by
                            // true as a whole word in the equation.
                            String[] strStatusSplit =  strOptionStatus.split("\u00a7");
                            for (int i=0;i<strStatusSplit.length;i++){
                                if (strStatusSplit[i]!=null && !strStatusSplit[i].equalsIgnoreCase("")){
                                    // Example: selected keys "3§5" and equation tokens 3, 4 and 5
                                    // turn 3 and 5 into true, and the next step turns 4 into
                                    // false. The \b boundaries keep "3" from matching inside "13".
                                    dynamicEligibilitySettingModel.equation=dynamicEligibilitySettingModel.equation.replaceAll("\\b"+strStatusSplit[i]+"\\b","true");
                                }
                            }
                            List<Integer> integerList=new ArrayList<>();
                            String[] strSplit =  dynamicEligibilitySettingModel.equation.split(" ");
                            for (int i=0;i<strSplit.length;i++){
                                if (strSplit[i]!=null && !strSplit[i].equalsIgnoreCase("")){
                                    // Only tokens starting with a digit are collected, and
                                    // parseInt then needs the whole token to be digits.
                                    if (Character.isDigit(strSplit[i].charAt(0))){
                                        integerList.add(Integer.parseInt(strSplit[i]));
                                    }
                                }
                            }
                            // Every number still left is an unselected option and becomes false,
                            // so the equation holds only true, false and its operators when
                            // CommonUtils.getResultFinal evaluates it.
                            for (int i:integerList){
                                if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(i))){
                                    dynamicEligibilitySettingModel.equation=dynamicEligibilitySettingModel.equation.replaceAll("\\b"+String.valueOf(i)+"\\b","false");
                                }
                            }
                            boolean resultFinal = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                            if (resultFinal){
                                // A true result with "skip_form" sets the skip flag to 1 for each
                                // listed form of this stakeholder.
                                if(dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")){
                                    String[] strToSplit = dynamicEligibilitySettingModel.skiped_form.split(",");
                                    for (int i=0;i<strToSplit.length;i++){
                                        if(!myDataBase.isOpen()){
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(),strToSplit[i],strStakeHolderId,1);
                                    }
                                }else if(dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")){
                                    // With "skip_question", only questions not already skipped are
                                    // marked, then cleared on screen and hidden.
                                    String[] strToSplit = dynamicEligibilitySettingModel.skiped_question.split(",");
                                    for (int i=0;i<strToSplit.length;i++){
                                        if(!myDataBase.isOpen()){
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase,mContext);
                                        String strQType = medicalFormQuestionAnswerTable.getQuestionType(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,strFormId,appSession.getUserLanguageId(),strStakeHolderId,strToSplit[i],strGenerateId);
                                        String strSkipFromQues =medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(),strToSplit[i],strStakeHolderId,strGenerateId);
                                        if(strSkipFromQues==null || strSkipFromQues.equalsIgnoreCase("")){
                                            medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),strToSplit[i],strFormId,appSession.getUserLanguageId(),strStakeHolderId,1,strGenerateId,strEquationReplace);
                                            ViewGroup fieldView = binding.llMain.findViewById(Integer.parseInt(strToSplit[i]));
                                            if (fieldView!=null){
                                                // Child 2 of a question layout is the answer
                                                // container (see setView), and its first child is
                                                // the answer view, which is reset before hiding.
                                                LinearLayout llReOrder=(LinearLayout)fieldView.getChildAt(2);
                                                if (llReOrder!=null){
                                                    ViewGroup contentView1=(ViewGroup)llReOrder.getChildAt(0);
                                                    getViewOnType.resetAnswerByView(strQType,contentView1);
                                                }
                                                fieldView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }else {
                                // A false result undoes the action: forms get flag 0, and
                                // questions are restored only when their recorded source is this
                                // equation.
                                if(dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")){
                                    String[] strToSplit = dynamicEligibilitySettingModel.skiped_form.split(",");
                                    for (int i=0;i<strToSplit.length;i++){
                                        if(!myDataBase.isOpen()){
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(),strToSplit[i],strStakeHolderId,0);
                                    }
                                }else if(dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")){
                                    String[] strToSplit = dynamicEligibilitySettingModel.skiped_question.split(",");
                                    for (int i=0;i<strToSplit.length;i++){
                                        if(!myDataBase.isOpen()){
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase,mContext);
                                        String strQType = medicalFormQuestionAnswerTable.getQuestionType(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,strFormId,appSession.getUserLanguageId(),strStakeHolderId,strToSplit[i],strGenerateId);
                                        String strSkipFromQues =medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(),strToSplit[i],strStakeHolderId,strGenerateId);
                                        if(strSkipFromQues!=null && !strSkipFromQues.equalsIgnoreCase("") && strSkipFromQues.equalsIgnoreCase(strEquationReplace)){
                                            medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),strToSplit[i],strFormId,appSession.getUserLanguageId(),strStakeHolderId,0,strGenerateId,"");
                                            ViewGroup fieldView = binding.llMain.findViewById(Integer.parseInt(strToSplit[i]));
                                            if (fieldView!=null){
                                                LinearLayout llReOrder=(LinearLayout)fieldView.getChildAt(2);
                                                if (llReOrder!=null){
                                                    ViewGroup contentView1=(ViewGroup)llReOrder.getChildAt(0);
                                                    getViewOnType.resetAnswerByView(strQType,contentView1);
                                                }
                                                fieldView.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                // Eligibility questions end here; their field skip rules are not applied by this
                // handler.
                return;
            }
            // Field skip path: only the form and field skip rules are loaded into a new
            // LogicModel; validation conditions are not needed here.
            if (formQuestionDbModel!=null){
                LogicModel logicModel=new LogicModel();
                if(!myDataBase.isOpen()){
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.form_skip_pattern=new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(),strFormId,formQuestionDbModel.questionId);
                if (!myDataBase.isOpen()){
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.field_skip_pattern=new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(),strFormId,formQuestionDbModel.questionId);

                formQuestionDbModel.logic=logicModel;

                List<String> arlStrShowHideQuestion=new ArrayList<>();
                boolean skipLevelFlag=false;
                for (FieldSkipPatternModel fieldSkipPatternModel:formQuestionDbModel.logic.field_skip_pattern){
                    // indexOf finds the first equal rule, so this turns true when the loop reaches
                    // the last rule, which is whenever the list is non-empty unless an equal rule
                    // sits earlier.
                    if (formQuestionDbModel.logic.field_skip_pattern.indexOf(fieldSkipPatternModel)==(formQuestionDbModel.logic.field_skip_pattern.size()-1)){
                        skipLevelFlag=true;
                    }
                    // The first pass shows and resets every question any rule could skip, so the
                    // new answer starts from a clean state before anything is hidden.
                    for (String strSkipQuestion:fieldSkipPatternModel.skip_questions.split(",")){
                        ViewGroup fieldView = binding.llMain.findViewById(Integer.parseInt(strSkipQuestion));
                        if (fieldView!=null){
                            fieldView.setVisibility(View.VISIBLE);
                            LinearLayout llReOrder=(LinearLayout)fieldView.getChildAt(2);
                            if (llReOrder!=null){
                                ViewGroup contentView1=(ViewGroup)llReOrder.getChildAt(0);
                                if (!myDataBase.isOpen()){
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                String strTargetType=new MedicalFormQuestionAnswerTable(myDataBase,mContext).getQuestionType(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,strFormId,appSession.getUserLanguageId(),strStakeHolderId,strSkipQuestion,strGenerateId);
                                getViewOnType.resetAnswerByView(strTargetType,contentView1);
                            }
                        }
                    }
                }
                if (skipLevelFlag){
                    for (int i=0;i<formQuestionDbModel.logic.field_skip_pattern.size();i++){
                        // is_unknown "1": a placeholder answer value hides the listed questions,
                        // and the break then stops checking later rules.
                        if (formQuestionDbModel.logic.field_skip_pattern.get(i).is_unknown!=null && formQuestionDbModel.logic.field_skip_pattern.get(i).is_unknown.equalsIgnoreCase("1")){
                            if (jsonObject.get("AnswerValue")!=null && !jsonObject.get("AnswerValue").toString().replace("\"", "").equalsIgnoreCase("")){
                                String strAnswer=jsonObject.get("AnswerValue").toString().replace("\"", "");
                                if (strAnswer.equalsIgnoreCase("99-99-9999") ||strAnswer.equalsIgnoreCase("99:99") || strAnswer.equalsIgnoreCase("99-99-9999 99:99")||strAnswer.equalsIgnoreCase("9999999999999999")){
                                    String strSkipQuestion[]=formQuestionDbModel.logic.field_skip_pattern.get(i).skip_questions.split(",");
                                    for (String strSkip:strSkipQuestion){
                                        arlStrShowHideQuestion.add(strSkip);
                                        if (!myDataBase.isOpen()){
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable=new MedicalFormQuestionAnswerTable(myDataBase,mContext);
                                        String strQuestionType=medicalFormQuestionAnswerTable.getQuestionType(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,strFormId,appSession.getUserLanguageId(),strStakeHolderId,strSkip,strGenerateId);
                                        ViewGroup fieldView = binding.llMain.findViewById(Integer.parseInt(strSkip));
                                        if (fieldView!=null){
                                            LinearLayout llReOrder=(LinearLayout)fieldView.getChildAt(2);
                                            if (llReOrder!=null){
                                                ViewGroup contentView1=(ViewGroup)llReOrder.getChildAt(0);
                                                getViewOnType.resetAnswerByView(strQuestionType,contentView1);
                                            }
                                            fieldView.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                }
                            }
                        }else {
                            // Response rules: AnswerKey is compared with each response; the first
                            // match hides and resets the listed questions, and the loop moves on
                            // to the next rule.
                            if (formQuestionDbModel.logic.field_skip_pattern.get(i).response.size()>0 && formQuestionDbModel.logic.field_skip_pattern.get(i).response.get(0)!=null){
                                for (int j=0;j<formQuestionDbModel.logic.field_skip_pattern.get(i).response.size();j++){
                                    if (jsonObject.get("AnswerKey").toString().replace("\"", "").equalsIgnoreCase(formQuestionDbModel.logic.field_skip_pattern.get(i).response.get(j))){
                                        String strSkipQuestion[]=formQuestionDbModel.logic.field_skip_pattern.get(i).skip_questions.split(",");
                                        for (String strSkip:strSkipQuestion){
                                            arlStrShowHideQuestion.add(strSkip);
                                            if (!myDataBase.isOpen()){
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable=new MedicalFormQuestionAnswerTable(myDataBase,mContext);
                                            String strQuestionType=medicalFormQuestionAnswerTable.getQuestionType(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,strFormId,appSession.getUserLanguageId(),strStakeHolderId,strSkip,strGenerateId);

                                            ViewGroup fieldView = binding.llMain.findViewById(Integer.parseInt(strSkip));
                                            if (fieldView!=null){
                                                LinearLayout llReOrder=(LinearLayout)fieldView.getChildAt(2);
                                                if (llReOrder!=null){
                                                    ViewGroup contentView1=(ViewGroup)llReOrder.getChildAt(0);
                                                    getViewOnType.resetAnswerByView(strQuestionType,contentView1);
                                                }
                                                fieldView.setVisibility(View.GONE);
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

    /**
     * "interact_user" events open the dialog asking for the password again.
     */
    @Subscribe
    public void onEventMainThread(String name) {
        if (name!=null && name.equalsIgnoreCase("interact_user")){
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }


    /**
     * Next button: after a 100 ms background sleep, onPostExecute validates every shown question,
     * then, when the last check passed, applies skip rules and saves every answer, and submits
     * when the button reads "Submit".
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Nothing has been built, so there is nothing to check or save.
            if (null != arlDBQuestionsList && arlDBQuestionsList.size() == 0)
                return;
            isValidList = new ArrayList<>();
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                // arlDBAnswerList is read with the question index; this relies on setView having
                // added one entry per question in the same order.
                viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                isValid = true;
                try {
                    // Required questions are validated only when visible; isShown() is false for
                    // questions hidden by skip rules or inside a hidden parent.
                    if (null != arlDBQuestionsList.get(i).required && arlDBQuestionsList.get(i).required.equalsIgnoreCase("1") && viewAnswer.isShown()) {
                        isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType, arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                    }


                    // A valid MultipleFields question also needs each required, visible sub-field
                    // to pass; the first failure stops that check.
                    if (isValid && arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")
                            && (null != arlDBMultiAnswerList && arlDBMultiAnswerList.size() > 0)) {
                        for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                            if (arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBAnswerList.get(i).questionId)) {
                                if (null != arlDBMultiAnswerList.get(j).questionData.required && arlDBMultiAnswerList.get(j).questionData.required.equalsIgnoreCase("1")) {

                                    ViewGroup mainMultiLinear = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                    if (mainMultiLinear.isShown())
                                        isValid = validationOfAllView.doValidationOnView(mainMultiLinear, arlDBMultiAnswerList.get(j).questionData.questionType, arlDBMultiAnswerList.get(j).questionData.matrixType, arlDBMultiAnswerList.get(j).questionData);

                                    if (!isValid) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Non-empty answers are validated even on optional questions.
                    if (isValid) {
                        String answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                        if (answer.length() > 0) {
                            if (viewAnswer.isShown()) {
                                isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType, arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                            }
                        }
                        // Date questions also check their validation conditions against another
                        // date. The expression JSON holds an array under "1" with, by position,
                        // the operator (1), the compared form id (2), its form type (3), the
                        // compared field id (4) and the error message (5).
                        if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("Date")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            List<ValidationConditionModel> listValidationCondition = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                            if (null != listValidationCondition && listValidationCondition.size() > 0) {
                                for (int j = 0; j < listValidationCondition.size(); j++) {
                                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(listValidationCondition.get(j).ID)) {
                                        String exp = listValidationCondition.get(j).expression;
                                        JSONObject jsonObjectExp = new JSONObject(exp);
                                        JSONArray jsonArrayBuilder = (JSONArray) jsonObjectExp.get("1");
                                        String operator = "";
                                        String field_id_regDate = "";
                                        String field_id_reg_type = "";
                                        String field_id = "";
                                        String error_message = "";
                                        if (null != jsonArrayBuilder && jsonArrayBuilder.length() > 0) {
                                            operator = (String) jsonArrayBuilder.get(1);
                                            field_id_regDate = (String) jsonArrayBuilder.get(2);
                                            field_id_reg_type = (String) jsonArrayBuilder.get(3);
                                            field_id = (String) jsonArrayBuilder.get(4);
                                            error_message = (String) jsonArrayBuilder.get(5);
                                        }

                                        String answer_stake = "";
                                        // A different form id reads the compared answer from that
                                        // form type's table for this stakeholder; the same form
                                        // id, or null, reads it from the compared field's view on
                                        // this screen.
                                        if (null != field_id_regDate && !field_id_regDate.equalsIgnoreCase(strFormId)) {
                                            if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), field_id, field_id_regDate, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // An empty stakeholder answer falls back to the
                                                // answer stored when the stakeholder was created.
                                                if (answer_stake.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDataBase.isOpen())
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        answer_stake = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), field_id, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            } else if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), field_id, field_id_regDate, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Tracking Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), field_id, field_id_regDate, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Potential Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), field_id, field_id_regDate, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Study Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), field_id, field_id_regDate, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Follow Up Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), field_id, field_id_regDate, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Contact Us Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new ContactInfoFormQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), field_id, field_id_regDate, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            // the compared field belongs to this form: read its answer from the screen
                                            if (arlDBAnswerList.size() > 0) {
                                                // The compared field is read only when visible; a
                                                // hidden field leaves answer_stake empty and the
                                                // comparison is skipped.
                                                for (int k = 0; k < arlDBAnswerList.size(); k++) {
                                                    if (arlDBAnswerList.get(k).questionId.equalsIgnoreCase(field_id)) {
                                                        viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(k).viewId));
                                                        if (viewAnswer.isShown()) {
                                                            answer_stake = getViewOnType.getAnswerByView(arlDBAnswerList.get(k).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        Date date1 = null;
                                        Date date2 = null;
                                        // Empty answers and placeholders leave the date null and
                                        // skip the comparison. A first part longer than two
                                        // characters selects yyyy-MM-dd, otherwise dd-MM-yyyy; an
                                        // answer without "-" goes to the Date(String) constructor.
                                        if (null != answer && !answer.equalsIgnoreCase("") && !answer.equalsIgnoreCase("99-99-9999") && !answer.equalsIgnoreCase("99-99-9999 99:99") && !answer.equalsIgnoreCase("99:99") && !answer.equalsIgnoreCase("9999999999999999")) {
                                            SimpleDateFormat dateFormat = null;
                                            if (answer.contains("-"))
                                            {
                                                if (answer.split("-")[0].length() > 2)
                                                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                else
                                                    dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                date1 = dateFormat.parse(answer);
                                            }
                                            else
                                                date1 = new Date(answer);
                                        }

                                        if (null != answer_stake && !answer_stake.equalsIgnoreCase("") && !answer_stake.equalsIgnoreCase("99-99-9999") && !answer_stake.equalsIgnoreCase("99-99-9999 99:99") && !answer_stake.equalsIgnoreCase("99:99") && !answer_stake.equalsIgnoreCase("9999999999999999")) {
                                            SimpleDateFormat dateFormat = null;
                                            if (answer_stake.contains("-"))
                                            {
                                                if (answer_stake.split("-")[0].length() > 2)
                                                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                else
                                                    dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                date2 = dateFormat.parse(answer_stake);
                                            }
                                            else
                                                date2 = new Date(answer_stake);
                                        }
                                        // An empty or "none" field id, or either date missing,
                                        // leaves isValid as it was.
                                        if (field_id != null && !field_id.equalsIgnoreCase("") && !field_id.equalsIgnoreCase("none")) {
                                            if (null != date1 && null != date2) {
                                                // Each failure shows error_message. Example:
                                                // operator ">" with equal dates fails, because after
                                                // is strict, while ">=" passes.
                                                switch (operator) {
                                                    case ">":
                                                        if (date1.after(date2)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, error_message, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "<":
                                                        // "<" passes only when the answer date is strictly
                                                        // before the compared date.
                                                        if (!date1.before(date2)) {
                                                            CommonUtils.showToast(mContext, error_message, true);
                                                            isValid = false;
                                                        } else {
                                                            isValid = true;
                                                        }
                                                        break;
                                                    case "=":
                                                        if (!date1.equals(date2)) {
                                                            CommonUtils.showToast(mContext, error_message, true);
                                                            isValid = false;
                                                        } else {
                                                            isValid = true;
                                                        }
                                                        break;
                                                    case "!=":
                                                        if (date1.equals(date2)) {
                                                            CommonUtils.showToast(mContext, error_message, true);
                                                            isValid = false;
                                                        } else {
                                                            isValid = true;
                                                        }
                                                        break;
                                                    case "<=":
                                                        if (date1.equals(date2) || date1.before(date2)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, error_message, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case ">=":
                                                        if (date1.equals(date2) || date1.after(date2)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, error_message, true);
                                                            isValid = false;
                                                        }
                                                        break;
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
                    // Stops at the first invalid question. An exception inside an iteration is
                    // logged and the loop continues with isValid as it was left.
                    if (!isValid) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Save pass, reached only when the last check passed: answers are read again, skip
            // rules are written with isSkip true, follow-up flags are collected and every answer
            // is saved in question order.
            if (isValid) {

                for (int i = 0; i < arlDBQuestionsList.size(); i++) {


                    viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                    String answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));

                    // Both rule sets run for every question, hidden ones included, using the
                    // answer read from its view.
                    skipFields(answer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                    skipForm(answer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);

                    String questionType = arlDBQuestionsList.get(i).questionType.toLowerCase();
                    switch (questionType) {
                        case "checkbox":
                        case "radio":
                        case "dropdown":

                            // One flag is appended per option with a non-null value, not one per
                            // question.
                            for (OptionsModel optionModel : arlDBQuestionsList.get(i).options) {
                                if(optionModel!=null && optionModel.value!=null) {
                                    if (optionModel.value.equalsIgnoreCase(answer) && null != optionModel.followup_form_id && optionModel.followup_form_id.trim().length() > 0) {

                                        listOut.add(true);
                                    } else
                                        listOut.add(false);
                                }
                            }
                            break;
                    }



                    // save the answers of the fields inside a multiple-field question
                    if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields") && null != arlDBMultiAnswerList && arlDBMultiAnswerList.size() > 0) {
                        for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                            // Only sub-fields of this parent are saved under its id.
                            if (!arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(i).questionId)) continue;
                            ViewGroup mainMultiLinear = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));

                            String ansByView = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, mainMultiLinear, arlDBMultiAnswerList.get(j).questionData);
                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                // The attempted flag is "1" for a non-blank answer, and the
                                // question's index is passed as its number.
                                new MultiFieldMedicalReportFormTable(myDataBase).submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, ansByView, (ansByView.trim().length() != 0) ? "1" : "0", "1", strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId,startDate,strGenerateId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    try {
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), answer, "1", i);
                        if (arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio")) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                try {
                    // Compares the button text with the literal "Submit", ignoring case; otherwise
                    // the answers are saved and the screen stays.
                    if (binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                        if (progressDialogBack != null)
                            progressDialogBack.dismiss();
                        boolean isSkip = false;
                        if (listOut.size() > 0) {
                            for (int i = 0; i < listOut.size(); i++) {
                                if (listOut.get(i)) {
                                    isSkip = true;
                                }
                            }
                        }
                        // submitted whether or not a follow-up form was chosen
                        submitData();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Dismisses the dialog whether validation passed or not.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks the screen until onPostExecute dismisses it.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }}

    /**
     * Pausing clears the session cookie and stops the logout timer; onResume sets the cookie to
     * the current time and starts the timer again, and onUserInteraction restarts it on every
     * touch.
     */
    @Override
    protected void onPause(){
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }


    /**
     * Camera code 0 goes to BarCodeScanner when exactly one permission is granted. Any other code
     * rebuilds the form on grant, clearing every list first because checkValueOfInsertions appends
     * to them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {//CAMERA_PERMISSION
            Log.i(TAG, "Received response for Camera permission request.");
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
                    BarCodeScanner barCodeScanner=new BarCodeScanner(mContext);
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
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
                arlDBQuestionsList.clear();
                arlDBAnswerList.clear();
                arlDBMultiAnswerList.clear();
                listForm.clear();
                questionIdList.clear();
                // Rebuilds the form; removeAllViews inside replaces the old question views.
                checkValueOfInsertions();
            } else {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void onResume(){
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * SkipQuestionListeners callback; the event is handled exactly like an EventBus answer-change
     * event.
     */
    @Override
    public void skipQuestion(JsonObject jsonObject) {
        onEventMainThread(jsonObject);
    }

    /**
     * Partial submit: saves every answer without validation, applies skip rules with isSkip true,
     * writes the stored rows as one "incomplete" sync row, marks the form incomplete and closes
     * the screen.
     */
    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Saves in the same order as the Next task, again reading arlDBAnswerList with the
            // question index.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                String strAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));

                skipFields(strAnswer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                skipForm(strAnswer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);

                if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int k = 0; k < arlDBMultiAnswerList.size(); k++) {
                            if (!arlDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(i).questionId)) continue;
                            // Only entries whose multiFieldId is the MultipleFields question being
                            // processed are written under its id.
                            ViewGroup multiView = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(k).viewId));
                            String strMultiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(k).questionData.questionType, multiView, arlDBMultiAnswerList.get(k).questionData);

                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(myDataBase);
                                String strAttempted = strMultiAnswer.trim().length() == 0 ? "0" : "1";
                                multiFieldMedicalReportFormTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(k).questionData.questionId, strMultiAnswer, strAttempted, "1", strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId, startDate, strGenerateId);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                try {
                    saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), strAnswer, "1", i);

                    arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            List<AnswerFormData> answerFormData = new ArrayList<>();
            // getAllDataFromDatabase picks its query from the Next button's text, so this reads
            // the same rows as a submit only when that text is the Submit string.
            List<FormQuestionDbModel> getAllQuestionList = new ArrayList<>(getAllDataFromDatabase());

            if (getAllQuestionList.size() > 0) {
                for (int i1 = 0; i1 < getAllQuestionList.size(); i1++) {
                    AnswerFormData answerFormData_Model = new AnswerFormData();
                    answerFormData_Model.question_id = getAllQuestionList.get(i1).questionId;
                    answerFormData_Model.question_answer = getAllQuestionList.get(i1).answer != null ? getAllQuestionList.get(i1).answer : "";
                    answerFormData_Model.question_key = getAllQuestionList.get(i1).questionKey;
                    answerFormData_Model.question_title = getAllQuestionList.get(i1).questionTitle;
                    answerFormData_Model.question_type = getAllQuestionList.get(i1).questionType;
                    answerFormData.add(answerFormData_Model);

                    // Signature, video, audio and image answers are also recorded in
                    // AllAnswerImagesTable; unlike setOfflineData, file answers are not, and
                    // MultipleFields answers are sent as stored.
                    if (getAllQuestionList.get(i1).questionType.equalsIgnoreCase("signature") || getAllQuestionList.get(i1).questionType.equalsIgnoreCase("video") || getAllQuestionList.get(i1).questionType.equalsIgnoreCase("audio") || getAllQuestionList.get(i1).questionType.equalsIgnoreCase("image")) {
                        if (answerFormData_Model.question_answer != null && !answerFormData_Model.question_answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, getAllQuestionList.get(i1).questionId, getAllQuestionList.get(i1).answer, strGenerateId, null);
                        }
                    }
                }
            }

            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            SyncMedicalReportTable syncMedicalReportTable = new SyncMedicalReportTable(myDataBase);
            // Same sync table as a completed submit, but with status "incomplete".
            syncMedicalReportTable.insertToTable(answerFormData, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            updateFormList("incomplete");
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
            // Closes without the confirmation screen; follow-up and tracking forms are generated
            // only on a completed submit.
            mContext.finish();
        }

        /**
         * Blocks the screen until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }
}
