/*
 * Runs one study form for one stakeholder as a single scrolling page. Every question is read from
 * the local SQLite tables, given its replacement, autofill, skip and validation settings, has its
 * answer worked out where it is derived, and is drawn as its own block in binding.llMain. Events
 * that carry a question key and an answer arrive through onEventMainThread(JsonObject), from
 * EventBus or from the skipQuestion callback, and hide, show and reset dependent blocks. The Next
 * button validates the shown answers, writes every answer back, applies field and form skip
 * patterns and, when the button reads submit, stores a completed sync record and starts follow-up
 * and tracking forms. The partial-submit button saves without validation and stores an incomplete
 * record. The shared database handle is reopened before each use, and arlDBAnswerList must stay
 * index-aligned with arlDBQuestionsList because both submit loops read them together.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import org.bralaza.R;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.SomaarthUtils;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncStudyFormTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.CustomException;
import android.text.TextUtils;
import org.bralaza.database.AutofillFormAnswerDetailsTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.StakeholderViewDetailTable;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ProgressBar;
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
import java.util.regex.Matcher;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.model.ValidationConditionModel;
/**
 * Implements LocationResult so location fixes arrive in gotLocation, and ViewReturnListener so a
 * dynamic answer view can register itself before it starts a camera, video, file or scan activity.
 * SkipQuestionListeners lets views send answer events straight to the skip handler, and
 * LogOutTimerUtil.LogOutListener receives the idle-timer callback that onResume and
 * onUserInteraction start.
 */
public class AllQuestionWiseFormActivity extends AppCompatActivity implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    /**
     * The log tag is StudyFormActivity's simple name, so the permission log lines written here
     * appear under that class's tag and not under this one's.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    /**
     * Request code 0 plays two roles: onActivityResult routes an OK result with this code to
     * BarCodeScanner, and onRequestPermissionsResult treats this code as the camera permission
     * answer.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Request code whose OK result onActivityResult hands to a new VideoView together with the
     * stored viewGroup.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    /**
     * Request code whose OK result onActivityResult hands to a new FileImportView together with
     * the stored viewGroup.
     */
    private static final int ACTION_TAKE_FILE = 201;
    /**
     * Data-binding object for the layout; llMain is the container that receives one block per
     * question, and tvNext's label decides between saving and final submission.
     */
    private ActivityAllQuestionWiseFormBinding binding;
    /**
     * This activity itself, used as the context for tables, dialogs and views and as the target of
     * finish in the partial-submit task.
     */
    private Activity mContext;
    private LocationTracker locationTracker;
    /**
     * Session that supplies the user, project, activity, subject, role and language ids which
     * scope every table query in this class.
     */
    private AppSession appSession;
    /**
     * One handle shared by every method. Before each use the code checks isOpen and, when it has
     * been closed, takes a fresh writable database from DbHelper, so no method assumes the handle
     * stays open between calls.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Top-level questions of the form with their stored answers, in display order. Index i here
     * must refer to the same question as index i of arlDBAnswerList, because the validation and
     * save loops read both lists by one index.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Scratch list holding the sub-questions of the MultipleFields question that setView is
     * drawing right now; it is cleared before each such parent is filled.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();

    /**
     * Progress dialog shared by AsyncTaskNextQuestion and AsyncTaskPartiallySubmit: each task
     * shows it in onPreExecute and dismisses it when its work ends.
     */
    private ProgressDialog progressDialogBack;
    /**
     * Stakeholder whose answers are loaded and saved; every question, answer and skip query in
     * this class is scoped by this id.
     */
    private String strStakeHolderId;
    /**
     * Batch id read from the btach_id extra; it is written into each sync record and passed on to
     * the preview screen.
     */
    private String strBatchId;
    /**
     * Answer views of all sub-questions across every MultipleFields parent drawn so far; each
     * entry names its parent through multiFieldId, and the submit loops filter on that id.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * One entry per top-level question, added by setView in drawing order, holding the generated
     * view id that the submit loops parse back to find the answer view in llMain.
     */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    /**
     * UID passed in the intent; it is shown in the header next to the stakeholder id and stored
     * with each media answer path.
     */
    private String strUID;
    /**
     * Set by gotLocation or, at final submit, from LocationSession; it stays null until one of
     * them runs, and is written as it stands into every sync record.
     */
    private String latitude;
    private String longitude;
    /**
     * Timestamp taken when the intent values are read; it is sent with every saved answer and used
     * as the start time of the sync record.
     */
    private String startDate;
    /**
     * Form to render, caller context and QC type from the intent; strQcType stays null unless a
     * non-empty qc_type extra was passed.
     */
    private String strFormId,strIsFrom,strQcType;

    //For dynamic views
    private LinearLayout llAnswer;
    /**
     * Created afresh by setValueToScreen for each question and then added to that question's block
     * by setView, so at any moment they refer to the question being drawn.
     */
    private ImageView ivQuestionImage,ivInstructionImage;
    private TextView tvQuestions,tvInst,tvInstruction;
    /**
     * viewGroup holds either the answer view last built by setView or the one handed over through
     * getView, and is what onActivityResult passes to the media helpers; viewAnswer is scratch for
     * the look-ups in the submit loops.
     */
    private ViewGroup viewGroup,viewAnswer;
    /**
     * maxQuestions is set to the loaded question count; isOffline comes from the is_synced extra
     * and defaults to 0.
     */
    private int maxQuestions=0,isOffline;
    /**
     * isValid carries the result of the last checked question out of the validation loop; isFromQC
     * comes from the isQCasDC extra and is forwarded as is_synced 1 or 0 to the preview screen.
     */
    private boolean isValid,isFromQC;
    private List<Boolean> isValidList;
    /**
     * Ids of every question block added to llMain, which are the question ids parsed as ints.
     */
    private List<Integer> questionIdList=new ArrayList<>();
    /**
     * Question model that checkValueOfInsertions reloads from the table and then draws, one
     * question at a time.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Builds answer views by question type and reads, keys and resets answers from them; a new
     * instance is made at the start of each load.
     */
    private GetViewOnType getViewOnType;
    /**
     * Replaced for every view setView builds, so the instance left for the Next-button validation
     * is the one made for the last question or sub-question drawn; that loop passes each
     * question's own data to it.
     */
    private ValidationOfAllView validationOfAllView;
    /**
     * One flag per option of each checkbox, radio or dropdown question, true where that option
     * equals the answer and names a follow-up form; entries are appended on every Next press.
     */
    private List<Boolean> listOut=new ArrayList<>();
    /**
     * Form definition questions, read only when this stakeholder has no stored copy of the form,
     * then inserted into the form tables under the stakeholder.
     */
    private List<QuestionDetailsModel> listForm=new ArrayList<>();

    //For dynamic views
    private LinearLayout llMultiField;
    private HBNCApplication hbncApplication;

    /**
     * Loads the form's questions (copying them from the form definition when none are stored yet),
     * applies the field skip rules, renders every question and then shows or hides the skipped ones.
     */
    private void checkValueOfInsertions() {
        // A new GetViewOnType and emptied lists mean a second call, such as the one from
        // onRequestPermissionsResult, rebuilds the page from the database instead of adding to
        // what is already there.
        getViewOnType=new GetViewOnType(mContext);
        arlDBQuestionsList.clear();
        listForm.clear();
        arlDBAnswerList.clear();
        arlDBMultiAnswerList.clear();
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
            // Reads the stakeholder's stored copy of the form together with any saved answers; an
            // empty result means the form has not been copied for this stakeholder yet and
            // triggers the copy below.
            arlDBQuestionsList.addAll(formActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(),
                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

            // Each question gets its title-replacement and autofill rows appended to its own
            // lists, then a new LogicModel holding its form skip patterns, validation conditions
            // and field skip patterns, each looked up by user, form and question id.
            for (int j = 0; j < arlDBQuestionsList.size(); j++) {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable ss = new QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(j).replacement_setting_data.addAll(ss.getFormTitle(appSession.getUserId(),
                        strFormId, arlDBQuestionsList.get(j).questionId));

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable af = new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(j).autofill_setting_data.addAll(af.getFormTitle(appSession.getUserId(),
                        strFormId, arlDBQuestionsList.get(j).questionId));

                LogicModel localLogic = new LogicModel();
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                localLogic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(j).questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                localLogic.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(j).questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                localLogic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(j).questionId);
                arlDBQuestionsList.get(j).logic = localLogic;
            }

            // This branch runs only when nothing is stored; a failed query above also leaves the
            // list empty and lands here, because the exception jumps past this block only when it
            // is thrown inside it.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                FormActivityQuestionsTable formActivityQuestionsTable1 = new FormActivityQuestionsTable(myDataBase);

                // The form definition is read with the stakeholder id -1, so these rows belong to
                // no stakeholder until they are inserted below.
                listForm.addAll(formActivityQuestionsTable1.getAllQuestion(appSession.getUserId(), appSession.getProjectId(),
                        appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),"-1"));

                for (int j = 0; j < listForm.size(); j++) {

                    // MultipleFields questions also get their sub-questions, read with the same -1
                    // stakeholder, so they can be inserted with the parent; a failure leaves
                    // multifield_option unset and is only logged.
                    if (listForm.get(j).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            MultiFieldFormActivityQuestionsTable formActivityQuestionsTable2 = new MultiFieldFormActivityQuestionsTable(myDataBase);
                            List<QuestionDetailsModel> listMultiFieldOption = formActivityQuestionsTable2.getAllQuestion(appSession.getUserId(),listForm.get(j).basic.question_id,
                                    strFormId, appSession.getUserLanguageId(),"-1");
                            listForm.get(j).multifield_option = new ArrayList<>();
                            listForm.get(j).multifield_option.addAll(listMultiFieldOption);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable ss = new QuestionTitleReplacementTable(myDataBase);
                    listForm.get(j).basic.replacement_setting_data.addAll(ss.getFormTitle(appSession.getUserId(),
                            strFormId, listForm.get(j).basic.question_id));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable af = new AutoFillQuestionTable(myDataBase);
                    listForm.get(j).basic.autofill_setting_data.addAll(af.getFormTitle(appSession.getUserId(),
                            strFormId, listForm.get(j).basic.question_id));

                    LogicModel localLogic = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    localLogic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(j).basic.question_id);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    localLogic.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, listForm.get(j).basic.question_id);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    localLogic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(j).basic.question_id);
                    listForm.get(j).logic = localLogic;
                }
            }

            // listForm has rows only when the copy branch above ran, so this insert and re-read
            // happen once per stakeholder and form; later loads find the stored copy and skip it.
            if (listForm != null && listForm.size() > 0) {

                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable ins = new FormActivityQuestionsTable(myDataBase);
                    // Copies the definition under this stakeholder with the tag QC1, taking
                    // form_preview from the first question only.
                    ins.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(),"QC1",listForm.get(0).basic.form_preview);

                    // Sub-questions are inserted per parent, also tagged QC1, each inside its own
                    // try so that one failed parent does not stop the others.
                    for (int j = 0; j < listForm.size(); j++) {
                        if (listForm.get(j).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                MultiFieldFormActivityQuestionsTable ins1 = new MultiFieldFormActivityQuestionsTable(myDataBase);
                                ins1.insertToTable(listForm.get(j).multifield_option, appSession.getUserId(), listForm.get(j).basic.question_id, appSession.getRoleId(), appSession.getProjectId(),
                                        appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(),"QC1");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    /*Get data from DB Again*/
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    FormActivityQuestionsTable formActivityQuestionsTable1 = new FormActivityQuestionsTable(myDataBase);
                    // Reading back after the insert gives stakeholder-scoped rows, which the loop
                    // below completes with settings and logic just as the first read was
                    // completed.
                    arlDBQuestionsList.addAll(formActivityQuestionsTable1.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

                    for (int j = 0; j < arlDBQuestionsList.size(); j++) {


                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        QuestionTitleReplacementTable ss = new QuestionTitleReplacementTable(myDataBase);
                        arlDBQuestionsList.get(j).replacement_setting_data.addAll(ss.getFormTitle(appSession.getUserId(),
                                strFormId, arlDBQuestionsList.get(j).questionId));

                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        AutoFillQuestionTable af = new AutoFillQuestionTable(myDataBase);
                        arlDBQuestionsList.get(j).autofill_setting_data.addAll(af.getFormTitle(appSession.getUserId(),
                                strFormId, arlDBQuestionsList.get(j).questionId));

                        LogicModel localLogic = new LogicModel();
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                        localLogic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(j).questionId);

                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        localLogic.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(j).questionId);

                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                        localLogic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(j).questionId);
                        arlDBQuestionsList.get(j).logic = localLogic;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // maxQuestions keeps its earlier value when nothing was loaded.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }

        if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
            // Old blocks are removed first, since the loop below appends one block per question to
            // llMain.
            binding.llMain.removeAllViews();

            for (int j = 0; j < arlDBQuestionsList.size(); j++) {
                /*set for skip Question*/
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Field skip patterns in which this question appears as a target, looked up by
                // question id only; each pattern names a source question that lives in another
                // form.
                List<FieldSkipPatternModel> list = new FieldSkipPatternTable(myDataBase).getSingleSkippedQuestion(appSession.getUserId(), arlDBQuestionsList.get(j).questionId);

                if (list != null && list.size() > 0) {
                    // Once one pattern has marked this question as skipped, later patterns and
                    // later matching keys do not mark it again.
                    boolean isSkipApplied=false;
                    for (FieldSkipPatternModel model : list) {
                        FormQuestionDbModel formQuestionDbModel = null;

                        String textAnswer = "";
                        // For a stakeholder-form source, the answer comes from the created
                        // stakeholder's record and is attached to the source question read from
                        // the stakeholder question table; with no answer the source stays null and
                        // this pattern is passed over.
                        if (model.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                            try {

                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                textAnswer = (new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), model.question_id,strStakeHolderId));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!textAnswer.equalsIgnoreCase("")) {
                                try {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    formQuestionDbModel = new StakeHolderActivityQuestionsTable(myDataBase).getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId());

                                    if (formQuestionDbModel != null) {
                                        formQuestionDbModel.answer = textAnswer;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (model.reference_form_type.equalsIgnoreCase("Screening Form")) {

                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                formQuestionDbModel = new ScreeningFormActivityQuetionTable(myDataBase).getNextQuestionById(appSession.getUserId(),
                                        model.question_id, model.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (formQuestionDbModel != null) {

                            if (formQuestionDbModel.answer != null && !formQuestionDbModel.answer.equalsIgnoreCase("")) {

                                // The source answer is turned into option keys using the pattern's
                                // question type, so responses are compared as option keys, not as
                                // display values.
                                List<String> listKeysExists = getFormattedAnswerKey(formQuestionDbModel.answer,
                                        formQuestionDbModel.options, model.question_type);

                                for (String strAns : listKeysExists) {

                                    for (int counter2 = 0; counter2 < model.response.size(); counter2++) {
                                        // skip_questions is a comma-separated id list; each id is
                                        // compared with the current question id ignoring case but
                                        // without trimming, so a space after a comma prevents a
                                        // match.
                                        String ss[] = model.skip_questions.split(",");

                                        if (strAns.trim().equalsIgnoreCase(model.response.get(counter2))) {
                                            for (int j1 = 0; j1 < ss.length; j1++) {

                                                // The question is marked skipped, with its own id
                                                // recorded as the skip source, only when no skip
                                                // source is stored for it yet, so a skip set earlier
                                                // by something else is kept.
                                                if (!isSkipApplied && ss[j1].equalsIgnoreCase(arlDBQuestionsList.get(j).questionId)) {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                                    String fromQueD = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), ss[j1],strStakeHolderId);
                                                    if (fromQueD == null || fromQueD.equalsIgnoreCase("")) {
                                                        formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), ss[j1], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, arlDBQuestionsList.get(j).questionId);
                                                    }
                                                    isSkipApplied=true;
                                                }
                                            }
                                        } else if (ss.length > 0) {
                                            for (int j1 = 0; j1 < ss.length; j1++) {
                                                if (!myDataBase.isOpen())
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                                String fromQueD = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), ss[j1],strStakeHolderId);
                                                if (arlDBQuestionsList.get(j).questionId.equalsIgnoreCase(fromQueD)) {
                                                    formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), ss[j1], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                }
                                            }
                                        }
                                    } // end of inner for loop
                                }
                            }
                        }
                    }//end of single skip question for loop
                }//end of skip question list

                //reset next question
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);

                try{
                    // Reloads the question after the skip updates above, tagged QC1, so the model
                    // drawn carries the current skip state and answer; if the read throws, the
                    // field still holds the model of the question drawn before.
                    formQuestionDbModel = formActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(j).questionId, strFormId, appSession.getUserLanguageId(), "QC1",strStakeHolderId);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }

                // Derived answers and replacements are worked out on the model before
                // setValueToScreen draws it, so the answer view is built from the computed values.
                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel);
            }

            // Runs one second after drawing, on the main thread, to set block visibility from a
            // fresh query; blocks are found by question id, because setView gives each block that
            // id.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    // A local list that hides the field of the same name, read with the
                    // skip-question query for the same user, form, language and stakeholder.
                    List<FormQuestionDbModel> arlDBQuestionsList =
                            formActivityQuestionsTable.getAllQuestionAnswerListSkipQuestion(appSession.getUserId(),
                                    appSession.getProjectId(),
                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                                    appSession.getUserLanguageId(), strStakeHolderId);

                    if(arlDBQuestionsList!=null){
                        for (int j = 0; j < arlDBQuestionsList.size(); j++) {

                            ViewGroup localViewGroup=(ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBQuestionsList.get(j).questionId));
                            // A row whose answer is exactly [] is shown; every other row in this
                            // result, including null or empty answers, has its block hidden. A
                            // block that cannot be found is left alone.
                            if(arlDBQuestionsList.get(j).answer!=null && arlDBQuestionsList.get(j).answer.length()>0
                                    && arlDBQuestionsList.get(j).answer.equalsIgnoreCase("[]")){

                                if(localViewGroup!=null)
                                    localViewGroup.setVisibility(View.VISIBLE);
                            }
                            else {
                                if(localViewGroup!=null)
                                    localViewGroup.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            },1000);

        }
    }

    /**
     * Reads every question of the form for this stakeholder with its stored answer and fresh
     * settings and logic, for building sync records. The Next button's label chooses between two
     * queries. MultipleFields answers are rebuilt from the sub-question table. Errors are logged
     * and whatever was read so far is returned, which may be an empty list.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        List<FormQuestionDbModel> mNewTaskArrayList = new ArrayList<>();
        boolean isSubmit = false;
        // The button label is the only switch between the two queries; both branches then do the
        // same work on the rows.
        if (binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit))) {
            isSubmit = true;
        }
        try {

            /*Get all questions from Db*/
            if (isSubmit) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Submit path: rows come from getAllQuestionAnswerListTwo, which submitData and
                // the Next task reach once the label reads submit.
                mNewTaskArrayList.addAll(new FormActivityQuestionsTable(myDataBase).getAllQuestionAnswerListTwo
                        (appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                // Each row gets its replacement, autofill and logic settings appended; the models
                // are fresh from the query, so nothing is added twice.
                for (int i = 0; i < mNewTaskArrayList.size(); i++) {
                    //MultipleField case
                    if (mNewTaskArrayList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // Sub-question rows are read through a table object built from the
                            // context, not the shared handle, for this parent and stakeholder.
                            List<FormQuestionDbModel> multiQuestionsList = new MultiFieldFormActivityQuestionsTable
                                    (mContext).getAllQuestionAnswerList(appSession.getUserId(), mNewTaskArrayList.get(i).questionId, appSession.getProjectId(),
                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);
                            List<String> answers = new ArrayList<>();
                            for (int j = 0; j < multiQuestionsList.size(); j++) {
                                // Each element added is already a JSON string, so the array Gson
                                // writes holds strings rather than objects; setOfflineData first
                                // reads a list of strings and then parses each string a second
                                // time.
                                answers.add(subAnswer(multiQuestionsList.get(j)));
                            }
                            // The question's own answer is replaced by a JSON array of its
                            // sub-answers in query order, each a JSON object with its question_id,
                            // as setOfflineData reads them. If the lookup fails, the original
                            // answer stays and the loop goes on.
                            mNewTaskArrayList.get(i).answer = new Gson().toJson(answers);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    //Question Replacement
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    mNewTaskArrayList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId,
                            mNewTaskArrayList.get(i).questionId));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    //Question autofill
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    mNewTaskArrayList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId,
                            mNewTaskArrayList.get(i).questionId));

                    //Question Logic
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(),
                            strFormId, mNewTaskArrayList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(),
                            strFormId, mNewTaskArrayList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(),
                            strFormId, mNewTaskArrayList.get(i).questionId);

                    mNewTaskArrayList.get(i).logic = logicModel;
                }
            } else {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Non-submit path: the same steps, with rows from getAllQuestionAnswerList.
                mNewTaskArrayList.addAll(new FormActivityQuestionsTable(myDataBase).getAllQuestionAnswerList
                        (appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                for (int i = 0; i < mNewTaskArrayList.size(); i++) {
                    //MultipleField case to get all answers of that type of question
                    if (mNewTaskArrayList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<FormQuestionDbModel> multiQuestionsList = new MultiFieldFormActivityQuestionsTable
                                    (mContext).getAllQuestionAnswerList(appSession.getUserId(), mNewTaskArrayList.get(i).questionId, appSession.getProjectId(),
                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);
                            List<String> answers = new ArrayList<>();
                            for (int j = 0; j < multiQuestionsList.size(); j++) {
                                answers.add(subAnswer(multiQuestionsList.get(j)));
                            }
                            // Same double encoding as the submit branch; a failed sub-question
                            // read leaves the row's stored answer unchanged.
                            mNewTaskArrayList.get(i).answer = new Gson().toJson(answers);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    //Question Replacement
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    mNewTaskArrayList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId,
                            mNewTaskArrayList.get(i).questionId));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    //Question autofill
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    mNewTaskArrayList.get(i).autofill_setting_data.addAll
                            (autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId,
                                    mNewTaskArrayList.get(i).questionId));

                    //Question Logic
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(),
                            strFormId, mNewTaskArrayList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(),
                            strFormId, mNewTaskArrayList.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(),
                            strFormId, mNewTaskArrayList.get(i).questionId);
                    mNewTaskArrayList.get(i).logic = logicModel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNewTaskArrayList;
    }

    /**
     * Show the logged-in user and the project's form version in the footer,
     * marking "UPDATE" in red when the stored version differs
     */
    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Version stored in the database for this user and project.
            String formVersion = new ProjectFormVersionTable(myDataBase).getFormVersion(appSession.getUserId(), appSession.getProjectId());
            // Compared, ignoring case, with the version kept in preferences under the project id;
            // a match shows the ok text, any difference the update text.
            if (CommonUtils.getPreferencesString(mContext, appSession.getProjectId()).equalsIgnoreCase(formVersion)) {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + formVersion + getString(R.string.ok_);
                binding.llFooter.tvLogin.setText(strLogin);
            } else {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + formVersion + getString(R.string.update_);
                Spannable word = new SpannableString(strLogin);
                // The line is split on spaces, and any word equal to (UPDATE), ignoring case, has
                // the text between its brackets coloured red.
                String[] dateString = strLogin.split(" ");
                for (int i = 0; i < dateString.length; i++) {
                    if (dateString[i].equalsIgnoreCase("(UPDATE)")) {
                        // For the word (UPDATE) this gives UPDATE; indexOf then marks the first
                        // place that text occurs in the whole line, which is the bracketed word
                        // itself unless the same text appears earlier, for instance in the user's
                        // first name.
                        String id = dateString[i].split("\\(")[1].split("\\)")[0];
                        word.setSpan(new ForegroundColorSpan(Color.RED), strLogin.indexOf(id), strLogin.indexOf(id) + id.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(word);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns an answer into the option keys that skip patterns compare with. Choice types map
     * display values to keys, date, time and numeric types return one fixed all-nines string
     * whatever the answer, and other types map the whole answer as one value. Unmatched values add
     * nothing, so an answer with no matching option gives an empty list and no pattern can match.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> optionsModelList, String strQuestionType) {
        List<String> optionKeyList = new ArrayList<>();
        String[] values = {};
        // The type is lower-cased before the switch, so Radio and radio take the same case; a null
        // type throws here.
        switch (strQuestionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                if (answer.length() > 0) {
                    // Multi-select answers join values with §; for example A§B, with options A→1
                    // and B→2, yields [1, 2].
                    values = answer.split("§");

                    for (int i = 0; i < values.length; i++) {
                        for (int j = 0; j < optionsModelList.size(); j++) {
                            // Both the answer part and the option value are trimmed and compared
                            // ignoring case.
                            if (values[i].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {
                                optionKeyList.add(optionsModelList.get(j).key);
                            }
                        }
                    }
                    return optionKeyList;
                }
                // an empty answer is matched like a single value
            case "dropdown":
            case "boolean":
                // Dropdown and boolean answers are one value; null values, null options and
                // options with a null value are passed over rather than compared.
                values = new String[]{answer};

                for (int i = 0; i < values.length; i++) {
                    for (int j = 0; j < optionsModelList.size(); j++) {
                        if (values[i] != null && optionsModelList.get(j) != null && optionsModelList.get(j).value != null && values[i].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {
                            optionKeyList.add(optionsModelList.get(j).key);
                        }
                    }
                }
                return optionKeyList;
            // Date, time and date-and-time answers become the same fixed strings that skipFields
            // and onEventMainThread test for on patterns with is_unknown set.
            case "date":
                values = new String[]{"99-99-9999"};
                optionKeyList.add(values[0]);
                return optionKeyList;

            case "time":
                values = new String[]{"99:99"};
                optionKeyList.add(values[0]);
                return optionKeyList;
            case "date_and_time":
            case "dateandtime":
                values = new String[]{"99-99-9999 99:99"};
                optionKeyList.add(values[0]);
                return optionKeyList;

            // float and decimal have no statements of their own and fall through to the numeric
            // string.
            case "float":
            case "decimal":

            case "numericid":
            case "integer":
                values = new String[]{"9999999999999999"};
                optionKeyList.add(values[0]);
                return optionKeyList;

            default:
                // Other types use the whole answer as a single value, matched against each
                // option's trimmed value.
                values = new String[]{answer};

                for (int i = 0; i < values.length; i++) {
                    for (int j = 0; j < optionsModelList.size(); j++) {
                        if (values[i].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {
                            optionKeyList.add(optionsModelList.get(j).key);
                        }
                    }
                }
                return optionKeyList;
        }

    }

    /*
     * Init the view
     * */
    private void getIds() {

        // Header and project name use the button font from CommonUtils.
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));


        // Footer time is the last sync time held in the session.
        binding.llFooter.tvTime.setText(appSession.getLastSync());

        binding.tvProjectName.setText(appSession.getProjectTitle());
        // The partial-submit button is made visible here; its click starts
        // AsyncTaskPartiallySubmit.
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);

        // Needs getIntentValues to have run first, as onCreate arranges, or both ids print as
        // null.
        binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);


    }

    /**
     * Get values from intents
     */
    private void getIntentValues() {

        // Each extra is copied only when present, so a missing one leaves its field null.
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }

        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");

        }

        // An empty qc_type is treated like a missing one and leaves strQcType null.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");

        }


        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");

        }


        if (getIntent().getStringExtra("is_from") != null) {
            strIsFrom = getIntent().getStringExtra("is_from");

        }


        // Defaults to false; submitData forwards it to the preview screen as is_synced 1 or 0.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);


        // Integer extra that defaults to 0 when absent.
        isOffline = getIntent().getIntExtra("is_synced", 0);

        /*Make start date*/
        startDate = SomaarthUtils.getCTimeStamp();

    }


    /**
     * Writes one top-level answer. Both callers pass the question id as value, the user id as ID
     * and the question's list index as isExistAnswer, and these reach submitAnswerByQuestion in
     * that order. The answer flag is 1 when the trimmed answer is non-empty and 0 otherwise; a
     * null answer throws on trim, which both callers catch and log.
     */
    private void saveValueOfAnswerInDatabase(String value, String ID, String answer, String option, int isExistAnswer) {

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        new FormActivityQuestionsTable(myDataBase).submitAnswerByQuestion(ID, value, answer, (answer.trim().length() != 0 ? "1" : "0"),
                option, strFormId, appSession.getUserLanguageId(), 0, isExistAnswer, strStakeHolderId, startDate);
    }

    /**
     * Set screen header bar
     */
    private void setHeader() {
        // The header falls back to the generic form label when no form_name extra is given; the
        // project strip is drawn light green with white text.
        binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name") != null ? getIntent().getStringExtra("form_name") : getString(R.string.form));
        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green));
        binding.tvId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));

    }


    /*
     * Set click listeners
     * */
    private void setListeners() {
        // All three buttons route to onClick in this activity.
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
    }

    /** A sub-answer of a multi-field question as setOfflineData reads it: a JSON object with its question_id. */
    private static String subAnswer(FormQuestionDbModel question) {
        // getAnswer() supplies the answer, while setOfflineData reads the answer field directly.
        AnswerForm form = new AnswerForm();
        form.question_id = question.questionId;
        form.question_key = question.questionKey;
        form.question_title = question.questionTitle;
        form.question_type = question.questionType;
        form.question_answer = question.getAnswer();
        return new Gson().toJson(form);
    }

    /**
     * Builds the completed sync record from the question list, saves it, marks the form completed
     * for this stakeholder, then starts follow-up and tracking forms when configured and finally
     * opens the confirmation screen. An empty list still produces a record with no answers.
     */
    private void setOfflineData(List<FormQuestionDbModel> arrQuestion) {
        List<AnswerFormData> alAnswerData = new ArrayList<>();
        if (arrQuestion.size() > 0) {
            for (int i = 0; i < arrQuestion.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arrQuestion.get(i).questionId;
                // Every answer defaults to an empty string when null; the media and MultipleFields
                // branches below may overwrite it.
                answerFormData.question_answer = arrQuestion.get(i).answer != null ? arrQuestion.get(i).answer : "";
                answerFormData.question_key = arrQuestion.get(i).questionKey;
                answerFormData.question_title = arrQuestion.get(i).questionTitle;
                answerFormData.question_type = arrQuestion.get(i).questionType;
                // Image, audio and signature answers with a value are also recorded, with the UID,
                // in the answer images table; if that step throws, the answer sent is blanked.
                if (arrQuestion.get(i).questionType.equalsIgnoreCase("image") || arrQuestion.get(i).questionType.equalsIgnoreCase("audio") || arrQuestion.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerFormData.question_answer = arrQuestion.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable answerImagesTable = new AllAnswerImagesTable(myDataBase);
                            answerImagesTable.insertToTable(appSession.getUserId(), appSession.getProjectId(), appSession.getSubjectId(), strStakeHolderId, strFormId, arrQuestion.get(i).questionId, arrQuestion.get(i).answer, null, strUID);
                        }
                    } catch (Exception ed) {
                        answerFormData.question_answer = "";
                        ed.printStackTrace();
                    }
                } else if (arrQuestion.get(i).questionType.equalsIgnoreCase("video") || arrQuestion.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = arrQuestion.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable answerImagesTable = new AllAnswerImagesTable(myDataBase);
                            answerImagesTable.insertToTable(appSession.getUserId(), appSession.getProjectId(), appSession.getSubjectId(), strStakeHolderId, strFormId, arrQuestion.get(i).questionId, arrQuestion.get(i).answer, null, strUID);
                        }
                    } catch (Exception ed) {
                        ed.printStackTrace();
                    }
                } else if (arrQuestion.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    try {
                        // The stored answer is a JSON array of strings, each string a JSON object,
                        // as built in getAllDataFromDatabase; each element is parsed a second time
                        // below.
                        List<String> multifields = new Gson().fromJson(arrQuestion.get(i).answer, ArrayList.class);
                        for (int j = 0; j < multifields.size(); j++) {
                            AnswerForm form = new AnswerForm();
                            JsonObject jsonObject = new Gson().fromJson(multifields.get(j), JsonObject.class);
                            // A missing key makes get return null and getAsString throw, which the
                            // outer catch logs; sub-answers added before that point stay in
                            // multifield_answer.
                            form.question_id = jsonObject.get("question_id").getAsString();
                            form.question_key = jsonObject.get("question_key").getAsString();
                            form.question_title = jsonObject.get("question_title").getAsString();
                            form.question_type = jsonObject.get("question_type").getAsString();
                            // A missing media answer becomes an empty string for image, audio and
                            // signature, and is left as AnswerForm's default for video and file.
                            if (form.question_type.equalsIgnoreCase("image") || form.question_type.equalsIgnoreCase("audio") || form.question_type.equalsIgnoreCase("signature")) {
                                try {
                                    form.question_answer = jsonObject.get("question_answer").getAsString();
                                } catch (Exception ed) {
                                    form.question_answer = "";
                                    ed.printStackTrace();
                                }
                            } else if (form.question_type.equalsIgnoreCase("video") || form.question_type.equalsIgnoreCase("file")) {
                                try {
                                    form.question_answer = jsonObject.get("question_answer").getAsString();
                                } catch (Exception ed) {
                                    ed.printStackTrace();
                                }
                            } else {
                                form.question_answer = jsonObject.get("question_answer").getAsString();
                            }
                            answerFormData.multifield_answer.add(form);
                        }
                        Log.e("Data", arrQuestion.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = arrQuestion.get(i).answer != null ? arrQuestion.get(i).answer : "";
                }
                alAnswerData.add(answerFormData);
            }
        }
        if (strQcType != null) {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncStudyFormTable studyFormTable = new SyncStudyFormTable(myDataBase);
            // Saved as completed with the batch id, the location fields as they stand, the start
            // date and the current timestamp twice.
            studyFormTable.insertToTable(alAnswerData, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
        } else {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncStudyFormTable studyFormTable = new SyncStudyFormTable(myDataBase);
            studyFormTable.insertToTable(alAnswerData, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
        }
        // Marks the form completed for this stakeholder in the form list, after the record has
        // been stored.
        updateFormList("completed");
        StakeHolderListModel stakeHolderListModel = null;
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // The pending stakeholder is looked up for the follow-up and tracking generators; a
            // failure leaves it null and they receive null.
            stakeHolderListModel = new PendingStakeHolderListTable(myDataBase).getOnePendingStakeHoldersBy(strStakeHolderId);
        } catch (Exception ed) {
            ed.printStackTrace();
        }
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDataBase);
            // A follow-up configuration keyed by this form means submitting it can generate a
            // follow-up form for the stakeholder.
            FollowUpConfigurationModel configurationModel = followUpConfigurationTable.getFollowUpConfigurationDataByFormId(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId);

            if (configurationModel != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);

                // Follow-up is generated only when no stop record links this stakeholder, the
                // configured follow-up form and this form.
                if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), appSession.getSubjectId(), strStakeHolderId, configurationModel.form_id, strFormId) == null) {
                    GenerateFollowUpFormUtils followUpFormUtils = new GenerateFollowUpFormUtils(mContext, myDataBase);
                    followUpFormUtils.generateFollowUp(appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), stakeHolderListModel, configurationModel);
                }
            }
            //start tracking
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            TrackingActiveDeactiveSettingTable activeDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
            // Tracking is generated when a tracking setting exists for this user's role and this
            // form.
            TrackingSettingModel trackingSettingModel = activeDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);
            if (trackingSettingModel != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateTrackingFormUtils trackingFormUtils = new GenerateTrackingFormUtils(mContext, myDataBase);
                trackingFormUtils.generateTracking(appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), appSession.getProjectRoleId(), stakeHolderListModel, strFormId);
            }

            // With neither follow-up nor tracking configured, the confirmation screen opens at
            // once; otherwise it opens after 500 ms. Request code 6 brings its result back to
            // onActivityResult, which passes on a common_result of 1 or 2 and closes this screen.
            if (configurationModel == null && trackingSettingModel == null) {
                Toast.makeText(mContext, getString(R.string.your_data_has_been_saved), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, FormConfirmationActivity.class);
                startActivityForResult(intent, 6);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, getString(R.string.your_data_has_been_saved), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AllQuestionWiseFormActivity.this, FormConfirmationActivity.class);
                        startActivityForResult(intent, 6);
                    }
                }, 500);
            }
        } catch (
                Exception ed) {
            // An exception in any step of this block skips the confirmation screen; the sync
            // record and status saved before it remain.
            ed.printStackTrace();
        }
    }

    /**
     * Creates the title, instruction and image views for one question and fills them, then hands
     * over to setView, which places them into the question's block; setView reads the fields set
     * here, so the two must run in this order.
     */
    private void setValueToScreen(FormQuestionDbModel questionModel) {
        // New views per call; blocks drawn earlier keep their own views.
        tvQuestions = new TextView(mContext);
        tvInst = new TextView(mContext);
        tvInstruction = new TextView(mContext);
        ivQuestionImage = new ImageView(mContext);
        ivInstructionImage = new ImageView(mContext);
        tvQuestions.setTextSize(18);
        tvInst.setTextSize(18);
        tvInstruction.setTextSize(18);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 20, 0, 0);
        tvInstruction.setPadding(15, 5, 15, 10);
        tvQuestions.setPadding(15, 10, 15, 10);
        tvInstruction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvInstruction.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.instruction_text_color));
        tvQuestions.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));
        // When getDrawable finds an image pattern in the title, the text is
        // CommonUtils.firstString plus secondString with the image over the last character of
        // firstString, or over the first character when firstString is empty; a firstString of
        // length 4 gives a span from 3 to 4. Otherwise the HTML title becomes plain text with the
        // double line breaks from Html.fromHtml removed.
        if (CommonUtils.getDrawable(mContext, questionModel.questionTitle) != null) {
            Drawable d = CommonUtils.getDrawable(mContext, questionModel.questionTitle);
            ImageSpan imageSpan = new ImageSpan(d);
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            tvQuestions.setText(spannableString);
        } else
            tvQuestions.setText(String.valueOf(Html.fromHtml(questionModel.questionTitle)).replaceAll("\n\n", ""));
        //Set Question Image
        if (questionModel.questionImage != null && questionModel.questionImage.length() > 0) {
            // The image name is mapped to a downloaded local file path and loaded with Picasso; a
            // failed look-up is logged and the image view stays empty.
            try {
                AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext);
                Picasso.with(mContext).load("file://" + downloadedImageTable.getLocalImage(questionModel.questionImage)).into(ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //Setting values to Help Text
        if (questionModel.helptext != null) {
            //Setting instruction text
            if (questionModel.helptext.instruction != null && questionModel.helptext.instruction.length() > 0) {
                // Instruction text shows both the label view and the text, and the text is
                // prefixed by the instruction label and a line break.
                tvInst.setVisibility(View.VISIBLE);
                tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(mContext, questionModel.helptext.instruction) != null) {
                    Drawable d = CommonUtils.getDrawable(mContext, questionModel.helptext.instruction);
                    ImageSpan imageSpan = new ImageSpan(d);
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    tvInstruction.setText(TextUtils.concat(getString(R.string.instruction) + "\n", spannableString));
                } else
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + Html.fromHtml(questionModel.helptext.instruction).toString().trim());
            } else {
                tvInst.setVisibility(View.GONE);
                tvInstruction.setVisibility(View.GONE);
            }
            //Setting instruction image
            if (questionModel.helptext.instruction_file != null && questionModel.helptext.instruction_file.length() > 0) {
                // This check runs after the text check and sets tvInst again, so with instruction
                // text but no instruction file the label view ends hidden while the text stays
                // visible.
                tvInst.setVisibility(View.VISIBLE);
                ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext);
                    Picasso.with(mContext).load("file://" + downloadedImageTable.getLocalImage(questionModel.helptext.instruction_file)).into(ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tvInst.setVisibility(View.GONE);
                ivInstructionImage.setVisibility(View.GONE);
            }
        }
        setView(questionModel);
    }



    /**
     * Builds one question's block: the typed answer view, sub-question views for MultipleFields,
     * and the title, image and instruction views from setValueToScreen, then appends it to llMain.
     * Each answer view's id is recorded in arlDBAnswerList or arlDBMultiAnswerList for later
     * reading. A CustomException from view creation shows an alert and adds neither a block nor a
     * list entry.
     */
    private void setView(final FormQuestionDbModel questionData) {
        llAnswer = new LinearLayout(mContext);
        llMultiField = new LinearLayout(mContext);
        // temp is shared by llAnswer, the answer view and the outer block; temp1 is used for
        // sub-question views.
        LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        temp.setMargins(10, 15, 10, 0);
        llAnswer.setLayoutParams(temp);

        LinearLayout.LayoutParams temp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        temp1.setMargins(10, 15, 10, 0);
        llMultiField.setLayoutParams(temp1);
        llMultiField.setOrientation(LinearLayout.VERTICAL);

        try {
            // Constructed for this question before its view is built; the field keeps only the
            // latest instance.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, questionData);

            viewGroup = getViewOnType.getView(questionData);
            viewGroup.setLayoutParams(temp);
            // The id starts from the current time in milliseconds cast to int, which keeps the low
            // 32 bits and can be negative. Removing the minus sign makes the digits parse back to a
            // positive int, so -123456789 becomes 123456789. It is raised above the last id given
            // out so no two views share it.
            viewGroup.setId(CommonUtils.nextViewId());

            FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
            formAnswerDbModel.viewId = String.valueOf(viewGroup.getId());
            formAnswerDbModel.questionData = questionData;
            formAnswerDbModel.questionId = questionData.questionId;
            // Appended before the rest of the block is built, keeping one entry per question in
            // drawing order to match arlDBQuestionsList.
            arlDBAnswerList.add(formAnswerDbModel);
            llAnswer.addView(viewGroup);
            if (questionData.questionType.equalsIgnoreCase("MultipleFields")) {
                // This path reopens a closed handle through getReadableDatabase, while the other
                // look-ups ask for a writable one.
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable =
                        new MultiFieldFormActivityQuestionsTable(myDataBase);
                // The scratch list is emptied so only this parent's sub-questions are drawn.
                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();

                // Sub-questions are read for this parent and stakeholder, and each gets its
                // settings and logic the same way as top-level questions.
                arlDBMultiQuestionsList.addAll(multiFieldFormActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(),
                        questionData.questionId, appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    arlDBMultiQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    arlDBMultiQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));

                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(i).questionId);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    arlDBMultiQuestionsList.get(i).logic = logicModel;
                }

                // Each sub-question adds five views to llMultiField in order: title, image,
                // instruction text, instruction image and answer view.
                for (FormQuestionDbModel formQuestionDbModelTemp : arlDBMultiQuestionsList) {
                    TextView tvMultiQuestion = new TextView(mContext);
                    TextView tvMultiInstruction = new TextView(mContext);
                    ImageView ivMultiQuestionImage = new ImageView(mContext);
                    ImageView ivMultiInstructionImage = new ImageView(mContext);

                    if (CommonUtils.getDrawable(mContext, formQuestionDbModelTemp.questionTitle) != null) {
                        // Here replacing patterns then setting span each pattern with image
                        ImageSpan image = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModelTemp.questionTitle));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            spannableString.setSpan(image, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spannableString.setSpan(image, 0,  1, 0);
                        }
                        tvMultiQuestion.setText(spannableString);
                    } else {
                        String qTitle = String.valueOf(Html.fromHtml(formQuestionDbModelTemp.questionTitle)).replaceAll("\n\n", "");
                        tvMultiQuestion.setText(qTitle);
                    }
                    tvMultiQuestion.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

                    if (formQuestionDbModelTemp.questionImage!=null && formQuestionDbModelTemp.questionImage.length()>0) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            // Sub-question images use a table object given the shared handle,
                            // while top-level images pass only the context.
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                            Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModelTemp.questionImage)).into(ivMultiQuestionImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (formQuestionDbModelTemp.helptext != null) {
                        if (formQuestionDbModelTemp.helptext.instruction != null) {
                            if (formQuestionDbModelTemp.helptext.instruction.length() > 0) {
                                String str;
                                if (CommonUtils.getDrawable(mContext, formQuestionDbModelTemp.helptext.instruction)!=null){
                                    // Here replacing patterns then setting span each pattern with image
                                    ImageSpan image = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModelTemp.helptext.instruction));
                                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                    if (CommonUtils.firstString.length()>0) {
                                        spannableString.setSpan(image, CommonUtils.firstString.length()-1, CommonUtils.firstString.length(), 0);
                                    } else {
                                        spannableString.setSpan(image, 0,  1, 0);
                                    }
                                    // toString drops the ImageSpan, so a sub-question instruction
                                    // shows as plain trimmed text with the image left out.
                                    str = spannableString.toString().trim();
                                    tvMultiInstruction.setText(str);
                                }else{
                                    str = Html.fromHtml(formQuestionDbModelTemp.helptext.instruction).toString().trim();
                                    tvMultiInstruction.setText(str);
                                }

                            }
                        }
                        if (formQuestionDbModelTemp.helptext.instruction_file!=null && formQuestionDbModelTemp.helptext.instruction_file.length()>0) {
                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                                Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModelTemp.helptext.instruction_file)).into(ivMultiInstructionImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    validationOfAllView =
                            new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModelTemp);
                    // Sub-question answer views get their own generated ids and are found later
                    // through arlDBMultiAnswerList.
                    ViewGroup nestedLayout = getViewOnType.getView(formQuestionDbModelTemp);
                    nestedLayout.setLayoutParams(temp1);
                    nestedLayout.setId(CommonUtils.nextViewId());

                    tvMultiQuestion.setTextSize(18);
                    tvMultiQuestion.setLayoutParams(temp1);
                    tvMultiInstruction.setTextSize(18);
                    tvMultiInstruction.setLayoutParams(temp1);
                    // The parent answer view's layout is set to temp1 on each pass; both parameter
                    // sets carry the same margins.
                    viewGroup.setLayoutParams(temp1);

                    llMultiField.addView(tvMultiQuestion);
                    llMultiField.addView(ivMultiQuestionImage);
                    llMultiField.addView(tvMultiInstruction);
                    llMultiField.addView(ivMultiInstructionImage);
                    llMultiField.addView(nestedLayout);

                    FormAnswerDbModel formAnswerDbModel1 = new FormAnswerDbModel();
                    formAnswerDbModel1.viewId = String.valueOf(nestedLayout.getId());
                    formAnswerDbModel1.questionData = formQuestionDbModelTemp;
                    // multiFieldId ties the sub-answer to its parent; the submit loops save it
                    // under that parent's question id.
                    formAnswerDbModel1.multiFieldId = questionData.questionId;
                    arlDBMultiAnswerList.add(formAnswerDbModel1);
                }
            }

            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setLayoutParams(temp);

            // Label questions get a different background from answerable ones.
            if (questionData.questionType.equalsIgnoreCase("label")) {
                linearLayout.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
            } else {
                linearLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.bg_white_grey_stroke));
            }
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // The block's id is the question id parsed as an int, so question ids must be numeric;
            // the delayed visibility pass and the skip handlers find blocks by this id.
            linearLayout.setId(Integer.parseInt(questionData.questionId));

            // Child order matters: index 2 is llAnswer, whose child 0 is the answer view, and
            // onEventMainThread resets answers through getChildAt(2) and then getChildAt(0).
            linearLayout.addView(tvQuestions);
            linearLayout.addView(ivQuestionImage);

            linearLayout.addView(llAnswer);

            LinearLayout.LayoutParams temp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            temp2.setMargins(10, 0, 10, 10);
            // llMultiField now gets a bottom margin instead of the top one it was built with.
            llMultiField.setLayoutParams(temp2);

            linearLayout.addView(llMultiField);
            linearLayout.addView(tvInst);
            linearLayout.addView(tvInstruction);
            linearLayout.addView(ivInstructionImage);
            questionIdList.add(linearLayout.getId());
            binding.llMain.addView(linearLayout);

        } catch (CustomException e) {
            CommonUtils.showAlert(mContext, e.toString());
        }
    }

    /**
     * Works out the answer or setup for a single question: title and option replacements, autofill,
     * level, score, dynamic query, calculated and equation based fields and relational fields.
     */
    private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {
        // Replacement needs replacement_setting equal to 1; the source answer comes from the table
        // matching replacement_form_type, and an unknown type leaves it empty so nothing is
        // replaced.
        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                // A look-up failure is logged and the blank model made above is used.
                replacementModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (replacementModel != null) {
                String strReplacementAnswer = "";
                if (replacementModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    strReplacementAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, strStakeHolderId);
                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strReplacementAnswer = activityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strReplacementAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strReplacementAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strReplacementAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, strStakeHolderId);
                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strReplacementAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strReplacementAnswer)) {
                    // replaceAll treats replace_token as a regular expression, and
                    // strReplacementAnswer is quoted so it is copied as plain text. Regex
                    // metacharacters in the token are interpreted rather than copied. The
                    // title is changed in place on the model, so calling this twice on the same
                    // model finds no token the second time.
                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementModel.replace_token, Matcher.quoteReplacement(strReplacementAnswer));
                }
                // Options are edited in place with the same quoted replacement in both value and
                // key; the list is refilled with the same objects in the same order.
                if (!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strReplacementAnswer)) {
                    List<OptionsModel> replaceOptionList = new ArrayList<>();
                    if (formQuestionDbModel.options.size() > 0) {
                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                            OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                            optionsModel.value = optionsModel.value.replaceAll(replacementModel.replace_token, Matcher.quoteReplacement(strReplacementAnswer));
                            optionsModel.key = optionsModel.key.replaceAll(replacementModel.replace_token, Matcher.quoteReplacement(strReplacementAnswer));
                            replaceOptionList.add(optionsModel);
                        }
                        formQuestionDbModel.options.clear();
                        formQuestionDbModel.options.addAll(replaceOptionList);
                    }
                }
            }
        }
        // Autofill needs autofill_setting equal to 1: a non-empty source answer becomes the
        // question's answer, otherwise the saved autofill answer for this subject, source form,
        // source question and stakeholder is tried, and an empty result keeps the existing answer.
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
                String strAutoFillAnswer = "";
                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    strAutoFillAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strAutoFillAnswer = activityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strAutoFillAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strAutoFillAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAutoFillAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAutoFillAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                }

                if (!TextUtils.isEmpty(strAutoFillAnswer)) {
                    formQuestionDbModel.answer = strAutoFillAnswer;
                } else {
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutofillFormAnswerDetailsTable autofillFormAnswerDetailsTable = new AutofillFormAnswerDetailsTable(myDataBase);
                        String answer = autofillFormAnswerDetailsTable.getAutoFillAnswer(appSession.getUserId(), appSession.getSubjectId(), autoFillModel.reference_form_id, autoFillModel.reference_question_id, strStakeHolderId);
                        if (!TextUtils.isEmpty(answer)) {
                            formQuestionDbModel.answer = answer;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // From here only one branch runs, tested in this order: level, score, dynamic query,
        // calculated field, equation based, relational; a score question with dynamic_query set to
        // 1, for example, never runs the dynamic query.
        if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arlLevelModelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                // Level settings are read by the question's own formId, not by strFormId.
                arlLevelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> arlAnswer = new ArrayList<>();
            if (arlLevelModelList.size() > 0) {
                for (LevelModel levelModel : arlLevelModelList) {
                    String strLevelResult = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                        strLevelResult = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                        strLevelResult = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                        strLevelResult = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        strLevelResult = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strLevelResult = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strLevelResult = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }
                    // Each setting with a non-empty source answer adds true and its operator when
                    // the answer equals option_answer, or only false when it does not; for two
                    // settings, a match with operator AND and then a miss, the list is [true, AND,
                    // false]. Empty answers add nothing.
                    if (!TextUtils.isEmpty(strLevelResult)) {
                        if (strLevelResult.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            arlAnswer.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator))
                                arlAnswer.add(levelModel.operator.toString().trim());
                        } else {
                            arlAnswer.add("false");
                        }
                    }
                }
                try {
                    // With no entries the answer is left as it was; otherwise getLevelCal decides
                    // between the first setting's level_name and the text No level., and an
                    // exception blanks the answer.
                    if (arlAnswer.size() > 0) {
                        boolean isLevel = CommonUtils.getLevelCal(arlAnswer);
                        if (isLevel) {
                            formQuestionDbModel.answer = arlLevelModelList.get(0).level_name;
                        } else {
                            formQuestionDbModel.answer = "No level.";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    formQuestionDbModel.answer = "";
                }
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {
            List<FormQuestionDbModel> arlFormQuestion = new ArrayList<>();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FormActivityQuestionsTable questionsTable = new FormActivityQuestionsTable(myDataBase);
            // Score collects the answered questions of this form listed in score_preference for
            // this stakeholder.
            arlFormQuestion.addAll(questionsTable.getAllQuestionAnswerListWithIn(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, formQuestionDbModel.score_preference));
            for (int i = 0; i < arlFormQuestion.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                arlFormQuestion.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), arlFormQuestion.get(i).formId, arlFormQuestion.get(i).questionId));
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                arlFormQuestion.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), arlFormQuestion.get(i).formId, arlFormQuestion.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlFormQuestion.get(i).formId, arlFormQuestion.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), arlFormQuestion.get(i).formId, arlFormQuestion.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlFormQuestion.get(i).formId, arlFormQuestion.get(i).questionId);
                arlFormQuestion.get(i).logic = logicModel;
            }
            // Sums the score of every option whose value equals a §-separated part of the answer,
            // ignoring case; options without a score add nothing. For the answer A§B with option
            // scores A=2 and B=3 the answer becomes 5.
            int intScore = 0;
            for (FormQuestionDbModel tempModel : arlFormQuestion) {
                if (tempModel.options != null) {
                    if (tempModel.options.size() > 0) {
                        if (!TextUtils.isEmpty(tempModel.answer)) {
                            String[] strAnswer = tempModel.answer.split("§");
                            // split drops trailing empty parts, so the else branch runs only for
                            // an answer made of § characters alone, which yields an empty array.
                            if (strAnswer.length > 0) {
                                for (String strAnswerTemp : strAnswer) {
                                    for (OptionsModel optionsModel : tempModel.options) {
                                        if (strAnswerTemp.equalsIgnoreCase(optionsModel.value) && !TextUtils.isEmpty(optionsModel.score)) {
                                            intScore = intScore + Integer.parseInt(optionsModel.score);
                                        }
                                    }
                                }
                            } else {
                                for (OptionsModel optionsModel : tempModel.options) {
                                    if (tempModel.answer.equalsIgnoreCase(optionsModel.value) && !TextUtils.isEmpty(optionsModel.score)) {
                                        intScore = intScore + Integer.parseInt(optionsModel.score);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The total is stored even when zero, so a score question always ends with a numeric
            // answer.
            formQuestionDbModel.answer = String.valueOf(intScore);
        } else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {
            DynamicQueryModel queryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
                queryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strFromQuestionAnswer = "";
            if (queryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                strFromQuestionAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strFromQuestionAnswer = activityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (queryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strFromQuestionAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strFromQuestionAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strFromQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strFromQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
            }
            String strToQuestionAnswer = "";
            if (queryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                strToQuestionAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
            } else if (queryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strToQuestionAnswer = activityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (queryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strToQuestionAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (queryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strToQuestionAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (queryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strToQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
            } else if (queryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strToQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
            }
            // date_diff needs both answers non-null and neither equal to the fixed date string;
            // otherwise the answer is not touched.
            if (queryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (strFromQuestionAnswer != null && strToQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (!strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                                getDateBetweenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    }
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // For age, a usable to answer is used; failing that, the from answer is measured
                // against the current time passed as a millisecond string.
                if (strToQuestionAnswer != null && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    String current_date_and_time = String.valueOf(System.currentTimeMillis());
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getAgeBetWeenDates(strFromQuestionAnswer, current_date_and_time);
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date each take one part of the from answer, and
                // only when it is not the fixed date string.
                if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getYearFromDate(strFromQuestionAnswer);
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getMonthFromDate(strFromQuestionAnswer);
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getDayFromDate(strFromQuestionAnswer);
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                // age_in_month follows the same two-step rule as age, with the month helper.
                if (strToQuestionAnswer != null && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getMonthAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    String current_date_and_time = String.valueOf(System.currentTimeMillis());
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getMonthAgeBetWeenDates(strFromQuestionAnswer, current_date_and_time);
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                // age_in_year calls the same helper as age, under the same rules.
                if (strToQuestionAnswer != null && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    String current_date_and_time = String.valueOf(System.currentTimeMillis());
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getAgeBetWeenDates(strFromQuestionAnswer, current_date_and_time);
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                // age_in_days follows the same rules with the day-count helper.
                if (strToQuestionAnswer != null && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getDaysAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    String current_date_and_time = String.valueOf(System.currentTimeMillis());
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getDaysAgeBetWeenDates(strFromQuestionAnswer, current_date_and_time);
                }
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
            // Calculated fields fold each configured row into a running value in list order: date
            // rows into strCalDate with calculateCalendar, other rows into intCal with
            // calculateMath starting from 0.
            List<CalculatedModel> arlCal = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
                arlCal.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strCalDate = "";
            int intCal = 0;
            for (CalculatedModel calculatedModel : arlCal) {
                String strNumAnswer = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    // These look-ups use the question id and stakeholder without a form id, unlike
                    // the replacement and autofill look-ups.
                    strNumAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strNumAnswer = activityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId()
                            , strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strNumAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strNumAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strNumAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strNumAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }
                // Date rows with a null answer or the fixed date string are passed over and leave
                // strCalDate unchanged.
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strNumAnswer != null) {
                        if (!strNumAnswer.equalsIgnoreCase("99-99-9999")) {
                            strCalDate = DynamicCalculationForFormUtil.
                                    calculateCalendar(strCalDate, calculatedModel.operator,
                                            strNumAnswer, calculatedModel.value_to_be_added);
                        }
                    }
                } else {
                    // For two numeric rows, calculateMath(0, op1, a1, v1) gives r1, and
                    // calculateMath(r1, op2, a2, v2) gives the final value.
                    intCal = DynamicCalculationForFormUtil.
                            calculateMath(intCal, calculatedModel.operator,
                                    strNumAnswer, calculatedModel.value_to_be_added);

                }
            }
            // Any date result wins; only when no date row produced text does the integer total
            // become the answer.
            if (TextUtils.isEmpty(strCalDate)) {
                formQuestionDbModel.answer = String.valueOf(intCal);
            } else {
                formQuestionDbModel.answer = strCalDate.trim();
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
            // equation_based runs the same steps as calculated-field over the same table.
            List<CalculatedModel> arlCal = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
                arlCal.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strCalDate = "";
            int intCal = 0;
            for (CalculatedModel calculatedModel : arlCal) {
                String strNumAnswer = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    strNumAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strNumAnswer = activityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strNumAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strNumAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strNumAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strNumAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strNumAnswer != null) {
                        if (!strNumAnswer.equalsIgnoreCase("99-99-9999")) {
                            strCalDate = DynamicCalculationForFormUtil.calculateCalendar(strCalDate, calculatedModel.operator, strNumAnswer, calculatedModel.value_to_be_added);
                        }
                    }
                } else {
                    intCal = DynamicCalculationForFormUtil.calculateMath(intCal, calculatedModel.operator, strNumAnswer, calculatedModel.value_to_be_added);
                }
            }
            if (TextUtils.isEmpty(strCalDate)) {
                formQuestionDbModel.answer = String.valueOf(intCal);
            } else {
                formQuestionDbModel.answer = strCalDate.trim();
            }
        } else if (!TextUtils.isEmpty(formQuestionDbModel.relational_field)) {
            // A relational field looks up the referenced answer and stores, in
            // relationalDummyAnswer, the key of the matching option of the referenced question as
            // found in arlDBQuestionsList; the shown answer is not changed.
            if (formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel replacementModel = new ReplacementAutoFillModel();
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    RelationQuestionTable questionTitleReplacementTable = new RelationQuestionTable(myDataBase);
                    replacementModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String strReplacementAnswer = "";
                if (replacementModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    strReplacementAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), replacementModel.reference_question_id, strStakeHolderId);
                } else if (replacementModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strReplacementAnswer = activityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementModel.reference_question_id, appSession.getUserLanguageId()
                            , strStakeHolderId);
                } else if (replacementModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strReplacementAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strReplacementAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), replacementModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strReplacementAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), replacementModel.reference_question_id, strStakeHolderId);
                } else if (replacementModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strReplacementAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), replacementModel.reference_question_id, strStakeHolderId);
                }
                // arlDBQuestionsList is fully loaded before drawing starts, so the referenced
                // question is found whether it comes before or after this one; the search stops at
                // the first id match and the first matching option.
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacementModel.reference_question_id)) {
                        if (arlDBQuestionsList.get(i).options != null) {
                            if (arlDBQuestionsList.get(i).options.size() > 0) {
                                for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                                    if (strReplacementAnswer.equalsIgnoreCase(optionsModel.value)) {
                                        formQuestionDbModel.relationalDummyAnswer = optionsModel.key;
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

    /**
     * doInBackground only pauses 100 ms; the loading and drawing in checkValueOfInsertions run in
     * onPostExecute, on the main thread, where touching views is allowed.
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // All loading and drawing happen here; the progress bar made visible in onCreate is
            // hidden two seconds later.
            checkValueOfInsertions();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbAllQuestion != null)
                        binding.pbAllQuestion.setVisibility(View.GONE);
                }
            }, 2000);
        }}

    @Override
    public void onClick(View src) {
        // Back closes without saving; partial submit and Next each start their own task, whose
        // onPreExecute shows the progress dialog.
        switch (src.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_partially_submit:
                new AsyncTaskPartiallySubmit().execute();

                break;
            case R.id.tvNext:
            new AsyncTaskNextQuestion().execute();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_question_wise_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        // The shared handle is opened before any method that queries tables.
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Registers for the @Subscribe handlers of this class; onDestroy unregisters the same
        // instance.
        EventBus.getDefault().register(mContext);
        // Intent values must be read before getIds, which prints the stakeholder id and UID, and
        // before loading, which is scoped by form and stakeholder.
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        // The tracker reports fixes to gotLocation through this activity.
        locationTracker = LocationTracker.getInstance(mContext, this);
        ProgressBar pbAllQuestion = binding.pbAllQuestion;
        if (pbAllQuestion != null) {
            pbAllQuestion.setVisibility(View.VISIBLE);
        }
        // Loading is handed to the task so onCreate returns before the form is built.
        new AsyncLoadDataFirst().execute();
    }

    /**
     * Applies field skip patterns for one answer by setting or clearing skip flags in the form
     * table. Both callers pass the answer text as formId, the question's form id as response, the
     * language id as latitude and the question's stakeholder id as longitude, which reach
     * updateSkipQuestion in the positions where checkValueOfInsertions passes form, language and
     * stakeholder ids. A skip is set only when the target has no source yet, and cleared only when
     * its source is this pattern's question.
     */
    private void skipFields(String formId, List<FieldSkipPatternModel> listFieldSkipPattern, String response, String latitude, String longitude, boolean isChained,List<OptionsModel> listOptions) {
        // This flag is reset for each pattern, so once any answer matches that pattern, the
        // clearing block below is skipped for its later answers.
        boolean skipLogic = false;
        for (FieldSkipPatternModel fieldSkipPatternModel : listFieldSkipPattern) {
            skipLogic = false;
            // Keys come from the answer and options using the pattern's question type; date, time
            // and numeric types always yield their fixed string.
            for (String strAnswer : getFormattedAnswerKey(formId, listOptions,fieldSkipPatternModel.question_type)) {
                // A pattern with is_unknown set to anything other than 0 works on the fixed
                // strings: a fixed-string key skips every target, and any other key clears the
                // targets this pattern's question skipped.
                if (fieldSkipPatternModel.is_unknown != null && !fieldSkipPatternModel.is_unknown.equalsIgnoreCase("0")) {

                    String[] arrSkip = fieldSkipPatternModel.skip_questions.split(",");
                    for (int k = 0; k < arrSkip.length; k++) {
                        if (strAnswer.equalsIgnoreCase("9999999999999999") || strAnswer.equalsIgnoreCase("99-99-9999")
                                || strAnswer.equalsIgnoreCase("99:99") || strAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable formTable = new FormActivityQuestionsTable(myDataBase);
                            String strSkipID = formTable.getQuestionSkipFrom(appSession.getUserId(), arrSkip[k],strStakeHolderId);
                            if (strSkipID == null || strSkipID.equalsIgnoreCase("")) {
                                formTable.updateSkipQuestion(appSession.getUserId(), arrSkip[k], response, latitude, longitude, 1, fieldSkipPatternModel.question_id);
                            }

                        } else if (!strAnswer.equalsIgnoreCase("9999999999999999") && !strAnswer.equalsIgnoreCase("99-99-9999")
                                && !strAnswer.equalsIgnoreCase("99:99") && !strAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable formTable = new FormActivityQuestionsTable(myDataBase);
                            if (fieldSkipPatternModel.question_id.equalsIgnoreCase(formTable.getQuestionSkipFrom(appSession.getUserId(), arrSkip[k],strStakeHolderId))) {
                                formTable.updateSkipQuestion(appSession.getUserId(), arrSkip[k], response, latitude, longitude, 0, "");
                            }
                        }
                    }
                } else {
                    // Otherwise each key is compared, trimmed and ignoring case, with each
                    // response; a match skips every target when isChained is set and clears
                    // targets sourced here when it is not.
                    for (int j = 0; j < fieldSkipPatternModel.response.size(); j++) {
                        if (strAnswer.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(j))) {

                            if (!skipLogic)
                                skipLogic = true;

                            String[] arrSkip = fieldSkipPatternModel.skip_questions.split(",");
                            for (int k = 0; k < arrSkip.length; k++) {
                                // Both callers in this class pass true.
                                if (isChained) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FormActivityQuestionsTable formTable = new FormActivityQuestionsTable(myDataBase);
                                    String strSkipID = formTable.getQuestionSkipFrom(appSession.getUserId(), arrSkip[k],strStakeHolderId);
                                    if (strSkipID == null || strSkipID.equalsIgnoreCase("")) {
                                        formTable.updateSkipQuestion(appSession.getUserId(), arrSkip[k], response, latitude, longitude, 1, fieldSkipPatternModel.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FormActivityQuestionsTable formTable = new FormActivityQuestionsTable(myDataBase);
                                    if (fieldSkipPatternModel.question_id.equalsIgnoreCase(formTable.getQuestionSkipFrom(appSession.getUserId(), arrSkip[k],strStakeHolderId))) {
                                        formTable.updateSkipQuestion(appSession.getUserId(), arrSkip[k], response, latitude, longitude, 0, "");
                                    }
                                }
                            }
                        }
                    }
                    // No answer matched this pattern so far, so this question's skips are cleared.
                    if (!skipLogic) {
                        String[] arrSkip = fieldSkipPatternModel.skip_questions.split(",");
                        for (int k = 0; k < arrSkip.length; k++) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable formTable = new FormActivityQuestionsTable(myDataBase);
                            if (fieldSkipPatternModel.question_id.equalsIgnoreCase(formTable.getQuestionSkipFrom(appSession.getUserId(), arrSkip[k],strStakeHolderId))) {
                                formTable.updateSkipQuestion(appSession.getUserId(), arrSkip[k], response, latitude, longitude, 0, "");
                            }
                        }

                    }
                }

            }
        }
    }

    /**
     * Sets form skip flags for one answer: for each pattern, a key matching a response marks every
     * form in skip_forms with 1 when isChained is set, or 0 otherwise. Callers pass the answer
     * text as formId and the stakeholder id as response, which goes on to updateSkipForm. Both
     * callers pass true, so an answer that matches nothing leaves earlier form skips in place.
     */
    private void skipForm(String formId, List<FormSkipPatternModel> listFormSkipPattern, String response,List<OptionsModel> listOptions, boolean isChained) {
        for (FormSkipPatternModel formSkipPattern : listFormSkipPattern) {
            List<String> listFormSkipResponse = formSkipPattern.response;

            for (String strAnswer : getFormattedAnswerKey(formId, listOptions,formSkipPattern.question_type)) {
                for (int i = 0; i < listFormSkipResponse.size(); i++) {
                    // Both the key and the response are trimmed before the case-insensitive
                    // comparison.
                    if (strAnswer.trim().equalsIgnoreCase(listFormSkipResponse.get(i).trim())) {
                        String[] arrSkipForm = formSkipPattern.skip_forms.split(",");
                        for (int j = 0; j < arrSkipForm.length; j++) {
                            if (isChained) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), arrSkipForm[j], response, 1);

                            } else {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), arrSkipForm[j], response, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Final submit: checks location permission and providers, takes the latest location, then asks
     * the user to confirm, or to preview first when the form is marked for preview. Confirming
     * reads everything with getAllDataFromDatabase and passes it to setOfflineData. Without
     * permission it only requests it and returns.
     */
    private void submitData() {
        if (CommonUtils.checkPermission(mContext)) {

            LocationManager lm = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;

            // The GPS and the network providers are what is tested here; when both are off, the user is sent to
            // location settings and nothing is submitted.
            gps_enabled = lm
                    .isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With location off, the user is asked to open the settings screen; its result comes
            // back with REQUEST_CODE_LOCATION and nothing is submitted this time.
            if (!gps_enabled) {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, AppConstant.REQUEST_CODE_LOCATION);

                    }
                });
            } else {

                // Asks the tracker for a fresh fix, then takes latitude and longitude from
                // LocationSession, replacing anything gotLocation stored.
                locationTracker.onUpdateLocation();
                LocationSession ls = new LocationSession(mContext);
                latitude = ls.getLatitude();
                longitude = ls.getLongitude();

                int isPreview = 0;
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formStakeHolderTable = new FormActivityQuestionsTable(myDataBase);
                    // A failed preview look-up is logged and counts as 0, which leads to the plain
                    // confirmation dialog.
                    isPreview = formStakeHolderTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlertDialog.Builder builder = null;
                // A non-zero preview flag offers three choices: open the preview, cancel, or
                // submit without preview.
                if (isPreview != 0) {
                    builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.msg_preview));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // The preview screen receives the same ids and this screen finishes;
                            // is_synced carries isFromQC as 1 or 0.
                            Intent intent = new Intent(mContext, PreviewQuestionStudyFormActivity.class);
                            intent.putExtra("stakeholder_id", strStakeHolderId);
                            intent.putExtra("uid", strUID);
                            intent.putExtra("form_id", strFormId);
                            intent.putExtra("qc_type", strQcType);
                            intent.putExtra("btach_id", strBatchId);
                            intent.putExtra("is_synced",isFromQC?1:0);
                            mContext.startActivity(intent);
                            finish();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            binding.tvNext.setEnabled(true);
                        }
                    });
                    builder.setNeutralButton(R.string.tobe_continue_without_preview, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Submits at once, skipping the preview.
                            setOfflineData(getAllDataFromDatabase());
                        }
                    });

                } else {
                    // Without preview the user only confirms or cancels.
                    builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.msg_submition));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                            final List listFormQuestionDbModel = new ArrayList<>();
                            listFormQuestionDbModel.addAll(getAllDataFromDatabase());
                            setOfflineData(listFormQuestionDbModel);

                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling enables the Next button again and submits nothing.
                            binding.tvNext.setEnabled(true);
                            dialogInterface.dismiss();
                        }
                    });
                }
                // Shown on the main thread, since submitData is called from
                // AsyncTaskNextQuestion.onPostExecute.
                builder.show();
            }
        } else {
            CommonUtils.requestPermission(mContext);
        }
    }

    /**
     * Sets this form's status for the stakeholder in the form list, with 1 as the final argument;
     * failures are only logged.
     */
    private void updateFormList(String isUpdated) {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
            stakeHolderFormListTable.updateStatus(appSession.getUserId(), strFormId, isUpdated, strStakeHolderId,1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the logout timer; it sends an interact_user broadcast instead of logging out here.
     */
    @Override
    public void doLogout() {
        Intent in = new Intent("interact_user");
        sendBroadcast(in);
    }

    /**
     * Stores the answer view that is about to start a camera, video, file or scan request, so
     * onActivityResult delivers the result there; until this is called, viewGroup is the last
     * answer view setView built.
     */
    @Override
    public void getView(ViewGroup viewGroup) {
        this.viewGroup=viewGroup;
    }

    /**
     * Keeps the fix as strings; they are written into sync records.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are handled; any other result code is ignored.
        if (resultCode == RESULT_OK) {
            // Codes 1 to 3 go to PictureView, 200 to VideoView, 201 to FileImportView and 0 to
            // BarCodeScanner, each with the stored viewGroup; a new helper object is made for
            // every result.
            if(requestCode==1||requestCode==2||requestCode==3) {
                PictureView pictureView = new PictureView(this);
                pictureView.onActivityResult(requestCode, resultCode, data, viewGroup);
            }
            else if(requestCode==ACTION_TAKE_VIDEO)
            {
                VideoView videoView = new VideoView(this);
                videoView.onActivityResult(requestCode, resultCode, data, viewGroup);
            }
            else if(requestCode==ACTION_TAKE_FILE)
            {
                FileImportView fileImportView = new FileImportView(this);
                fileImportView.onActivityResult(requestCode, resultCode, data, viewGroup);
            }
            else if (requestCode == REQUEST_CAMERA)
            {
                BarCodeScanner barCodeScanner = new BarCodeScanner(this);
                barCodeScanner.onActivityResult(requestCode, resultCode, data, viewGroup);
            }
            else {
                // Any other code, such as 6 from the confirmation screen, is a result to pass up:
                // common_result 1 or 2 is copied into a new intent and this screen finishes,
                // anything else returns without finishing. data must not be null on this path.
                Intent intent;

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
     * Handles the Next button: validates every shown answer in order and, only when the checks
     * pass, writes each answer, applies field and form skip patterns, saves sub-answers and, when
     * the button reads submit, hands over to submitData. The work runs in onPostExecute on the
     * main thread after a 100 ms pause.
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
            // An empty question list dismisses the progress dialog and returns.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (progressDialogBack != null)
                    progressDialogBack.dismiss();
                return;
            }
            // A new list is made on every press.
            isValidList = new ArrayList<>();

            //----------------------------------Start Validation------------------------------------------------------------
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                // Reset per question, so after the loop it holds the result of the question where
                // the loop stopped.
                isValid = true;
                // Works only while arlDBAnswerList is index-aligned with arlDBQuestionsList; the
                // view id is parsed back from its string.
                viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                try {
                    // Required questions are validated only while their view is shown, so hidden,
                    // skipped questions never block Next.
                    if (arlDBQuestionsList.get(i).required != null && arlDBQuestionsList.get(i).required.equalsIgnoreCase("1") && viewAnswer.isShown()) {
                        isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType, arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                    }
                    if (isValid) {

                        // Optional questions with a value are validated too, so a filled field
                        // must still be valid; an empty optional field passes.
                        String answerByView = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                        if (answerByView.length() > 0) {
                            if (viewAnswer.isShown()) {
                                isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType, arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                            }
                        }

                        if (isValid) {

                            // Sub-answers of this parent that are required and shown are
                            // validated; the first failure stops the sub-answer loop.
                            if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                for (int l = 0; l < arlDBMultiAnswerList.size(); l++) {

                                    if (arlDBMultiAnswerList.get(l).multiFieldId.equalsIgnoreCase(arlDBAnswerList.get(i).questionId)) {

                                        if (arlDBMultiAnswerList.get(l).questionData.required != null && arlDBMultiAnswerList.get(l).questionData.required.equalsIgnoreCase("1")) {

                                            ViewGroup viewAnswerMul = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(l).viewId));

                                            if (viewAnswerMul.isShown()) {
                                                isValid = validationOfAllView.doValidationOnView(viewAnswerMul, arlDBMultiAnswerList.get(l).questionData.questionType, arlDBMultiAnswerList.get(l).questionData.matrixType, arlDBMultiAnswerList.get(l).questionData);
                                            }

                                            if (!isValid) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        //---------------------------------------------Date Validation---------------------------------------------------------------------------

                        if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("Date")) {

                            // Date questions are also checked against their validation conditions,
                            // read fresh here rather than taken from the loaded logic.
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            List<ValidationConditionModel> validationConditionList = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                            if (validationConditionList != null && validationConditionList.size() > 0) {
                                for (int k = 0; k < validationConditionList.size(); k++) {

                                    //------------------------------Start Stake holder condition checking------------------------------------

                                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(validationConditionList.get(k).ID)) {
                                        JSONArray expressionData = null;
                                        String pattern = "" + validationConditionList.get(k).expression;

                                        // The expression is a JSON object whose key 1 holds an
                                        // array: index 1 the operator, 2 the form id, 3 the form
                                        // type, 4 the compared field id and 5 the error text;
                                        // index 0 is not read. A malformed expression throws and
                                        // is caught below.
                                        JSONObject expres = new JSONObject(pattern);

                                        expressionData = (JSONArray) expres.get("1");
                                        String pattern_fieldId = "";
                                        String pattern_conditionType = "";
                                        String pattern_form_id = "";
                                        String pattern_field_type_id = "";
                                        String pattern_errortext = "";
                                        if (expressionData != null && expressionData.length() > 0) {

                                            pattern_conditionType = (String) expressionData.get(1);
                                            pattern_form_id = (String) expressionData.get(2);
                                            pattern_field_type_id = (String) expressionData.get(3);
                                            pattern_fieldId = (String) expressionData.get(4);
                                            pattern_errortext = (String) expressionData.get(5);
                                        }


                                        String stakeAnswer = "";

                                        // When the condition points at this same form, the
                                        // compared value is read from that question's view, but
                                        // only if it is shown; otherwise it comes from the table
                                        // for the named form type, for this stakeholder.
                                        if (pattern_form_id != null) {
                                            if (pattern_form_id.equalsIgnoreCase(strFormId)) {

                                                for (int j = 0; j < arlDBAnswerList.size(); j++) {
                                                    if (arlDBAnswerList.get(j).questionId.equalsIgnoreCase(pattern_fieldId)) {

                                                        viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(j).viewId));

                                                        if (viewAnswer.isShown()) {

                                                            stakeAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(j).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));

                                                        }
                                                    }
                                                }

                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    stakeAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), pattern_fieldId, pattern_form_id, strStakeHolderId);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // A stakeholder-form value missing from the detail
                                                // table is looked up in the created stakeholder
                                                // table.
                                                if (stakeAnswer.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDataBase.isOpen())
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                        stakeAnswer = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), pattern_fieldId, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    stakeAnswer = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), pattern_fieldId, pattern_form_id, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Potential Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    stakeAnswer = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), pattern_fieldId, pattern_form_id, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Tracking Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    stakeAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), pattern_fieldId, pattern_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Medical Report Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    stakeAnswer = new MedicalFormQuestionAnswerTable(myDataBase, mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), pattern_fieldId, pattern_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Follow Up Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    stakeAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), pattern_fieldId, pattern_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Contact Us Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    stakeAnswer = new ContactInfoFormQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), pattern_fieldId, pattern_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        Date answerputdate = null, answerdate = null;

                                        // Empty answers and the fixed all-nines strings are not
                                        // parsed, which leaves the date null and the comparison
                                        // skipped.
                                        if (answerByView != null && !answerByView.equalsIgnoreCase("") && !answerByView.equalsIgnoreCase("99-99-9999") && !answerByView.equalsIgnoreCase("99-99-9999 99:99") && !answerByView.equalsIgnoreCase("99:99") && !answerByView.equalsIgnoreCase("9999999999999999")) {
                                            String datePattern = "";
                                            // A value with dashes is parsed as yyyy-MM-dd when its
                                            // first part is longer than two characters and as
                                            // dd-MM-yyyy otherwise; values without dashes go to
                                            // the Date(String) constructor. A parse failure throws
                                            // and is caught below.
                                            if (answerByView.contains("-")) {

                                                String a[] = answerByView.split("-");
                                                if (a[0].length() > 2) {
                                                    datePattern = "yyyy-MM-dd";
                                                } else {
                                                    datePattern = "dd-MM-yyyy";
                                                }
                                                answerputdate = (new SimpleDateFormat(datePattern)).parse(answerByView);

                                            } else {
                                                answerputdate = new Date(answerByView);
                                            }
                                        }

                                        if (stakeAnswer != null && !stakeAnswer.equalsIgnoreCase("") && !stakeAnswer.equalsIgnoreCase("99-99-9999") && !stakeAnswer.equalsIgnoreCase("99-99-9999 99:99") && !stakeAnswer.equalsIgnoreCase("99:99") && !stakeAnswer.equalsIgnoreCase("9999999999999999")) {
                                            String datePattern = "";
                                            if (stakeAnswer.contains("-")) {

                                                String a[] = stakeAnswer.split("-");
                                                if (a[0].length() > 2) {
                                                    datePattern = "yyyy-MM-dd";
                                                } else {
                                                    datePattern = "dd-MM-yyyy";
                                                }
                                                answerdate = (new SimpleDateFormat(datePattern)).parse(stakeAnswer);

                                            } else {
                                                answerdate = new Date(stakeAnswer);
                                            }
                                        }
                                        if (pattern_fieldId != null && !pattern_fieldId.equalsIgnoreCase("")) {
                                            // Compares only when a field id other than none is set
                                            // and both dates parsed; an unknown operator leaves
                                            // isValid as it was.
                                            if (!pattern_fieldId.equalsIgnoreCase("none") && answerputdate != null && answerdate != null) {

                                                // Each case shows the condition's error text on
                                                // failure; = and != use Date.equals, which compares
                                                // to the millisecond.
                                                switch (pattern_conditionType) {
                                                    case ">":

                                                        if (answerputdate.after(answerdate)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, pattern_errortext, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "<":
                                                        if (answerputdate.before(answerdate)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, pattern_errortext, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "=":
                                                        if (answerputdate.equals(answerdate)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, pattern_errortext, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "!=":
                                                        if (!answerputdate.equals(answerdate)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, pattern_errortext, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "<=":
                                                        if (answerputdate.equals(answerdate) || answerputdate.before(answerdate)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, pattern_errortext, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case ">=":
                                                        if (answerputdate.equals(answerdate) || answerputdate.after(answerdate)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, pattern_errortext, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                }

                                            }
                                        }

                                    }
                                    //------------------------------End stake holder condition checking------------------------------------
                                }
                            }
                        }

                        //---------------------------------------------End Date Validation---------------------------------------------------------------------------
                    }

                    // stop at the first question that fails validation
                    if (!isValid) {
                        break;
                    }
                } catch (Exception e) {
                    // An exception for one question is logged and the loop goes on to the next
                    // question without the stop check.
                    e.printStackTrace();
                }

            }
            //----------------------------------End Validation------------------------------------------------------------

            //----------------------------------Start making json for all question and submit in DB------------------------------------------------------------
            if (isValid) {
                // Saving runs only when the last checked question passed. Every question is
                // written, shown or hidden, with the answer read from its view.
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                    viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                    // Field skip patterns are applied before form skip patterns, both from this
                    // answer and the question's own options.
                    String answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                    /*
                     * field skip logic
                     * */
                    skipFields(answer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);

                    /*
                     * form skip logic
                     * */
                    skipForm(answer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);

                    // For choice questions, one flag per non-null option records whether that
                    // option equals the answer and names a follow-up form.
                    String questionType = arlDBQuestionsList.get(i).questionType.toLowerCase();
                    switch (questionType) {
                        case "checkbox":
                        case "radio":
                        case "dropdown":
                            for (OptionsModel model : arlDBQuestionsList.get(i).options) {
                                if (model != null && model.value != null) {
                                    if (model.value.equalsIgnoreCase(answer) && model.followup_form_id != null && model.followup_form_id.trim().length() > 0) {
                                        listOut.add(true);

                                    } else {
                                        listOut.add(false);
                                    }
                                }
                            }
                            break;
                    }

                    // The entries of arlDBMultiAnswerList are saved under this parent's question
                    // id, with the multiFieldId match used during validation.
                    if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int k = 0; k < arlDBMultiAnswerList.size(); k++) {
                            if (!arlDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(i).questionId))
                                continue;
                            ViewGroup viewGroup = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(k).viewId));
                            String multiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(k).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(k).questionData);
                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                MultiFieldFormActivityQuestionsTable multiFieldQuesTable = new MultiFieldFormActivityQuestionsTable(myDataBase);

                                String ansFlag = "0";
                                if (multiAnswer.trim().length() != 0)
                                    ansFlag = "1";
                                // Each sub-answer is written under its parent and its own question
                                // id, with a flag of 1 or 0 from its trimmed text and the loop
                                // index i.
                                multiFieldQuesTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(k).questionData.questionId, multiAnswer, ansFlag, "1", strFormId, appSession.getUserLanguageId(), 1, i, strStakeHolderId, startDate);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        // The top-level answer is written after its sub-answers; exceptions are
                        // logged and the loop continues.
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), answer, "1", i);
                        arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //----------------------------------end making json for all question and submit in DB------------------------------------------------------------
                try {
                    // Only a button showing the submit label goes on to submitData; otherwise the
                    // answers stay saved and the dialog closes below.
                    if (binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit))) {
                        if (progressDialogBack != null)
                            progressDialogBack.dismiss();
                        boolean isFollowup = false;
                        if (listOut.size() > 0) {
                            for (int i = 0; i < listOut.size(); i++) {
                                if (listOut.get(i)) {
                                    isFollowup = true;
                                }
                            }
                        }

                        if (!isFollowup)
                            submitData();
                        else
                            submitData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Dismissed on every path; the dialogs from submitData are separate.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the pause and kept up through the work in onPostExecute.
            progressDialogBack = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        }}

    /**
     * Reacts to one answer change. The event's QuestionKey picks the question; a question with
     * dynamic eligibility runs its eligibility rules and returns, any other runs its field skip
     * patterns against the event's AnswerValue and AnswerKey. Both paths hide, show and reset
     * blocks on screen; only the eligibility path also writes skip flags to the database. With no
     * thread mode given, EventBus calls it on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(JsonObject jsonObject) {
        Log.e("fdsfsdfs","12");
        if (jsonObject != null) {
            Log.e("fdsfsdfs","13");
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            // Quotes are stripped from the JSON string value before the look-up.
            FormQuestionDbModel questionDbModel = new FormActivityQuestionsTable(myDataBase).getSingleQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, jsonObject.get("QuestionKey").toString().replace("\"", ""));
            if (questionDbModel != null) {

                // A status other than empty or 0 marks the question for dynamic eligibility.
                if (questionDbModel.dynamic_eligibility_status != null && !questionDbModel.dynamic_eligibility_status.equalsIgnoreCase("") && !questionDbModel.dynamic_eligibility_status.equalsIgnoreCase("0")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    List<DynamicEligibilitySettingModel> model = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, questionDbModel.questionId);

                    if (model != null && model.size() > 0) {
                        for (DynamicEligibilitySettingModel singleModel : model) {
                            // The original equation text is kept before the copy on the model is
                            // rewritten; it is stored as the skip source of questions it hides, so
                            // only the same rule can show them again.
                            String equation = singleModel.equation;
                            String key = new ArrayList<String>().toString();
                            int questionAtViewId = 0;
                            for (FormAnswerDbModel answerModel : arlDBAnswerList) {
                                if (answerModel.questionId.equalsIgnoreCase(questionDbModel.questionId)) {
                                    questionAtViewId = Integer.parseInt(answerModel.viewId);
                                    break;
                                }
                            }
                            // A question without a recorded view leaves the rule unevaluated, and
                            // nothing changes.
                            if (questionAtViewId > 0) {

                                ViewGroup llQuestion = binding.llMain.findViewById(questionAtViewId);
                                key = getViewOnType.getAnswerKeyByView(questionDbModel.questionType, llQuestion, questionDbModel);

                                // Keys of the selected answers, joined by §.
                                String[] values = key.split("\u00a7");

                                // Selected answer keys become "true", every other numeric key becomes "false"
                                for (int i = 0; i < values.length; i++) {

                                    // Each selected key is replaced as a whole word; for the
                                    // equation 12 || 15 with key 12 this gives true || 15, and the
                                    // next loops turn 15 into false, leaving true || false.
                                    if (values[i] != null && !values[i].equalsIgnoreCase(""))
                                        singleModel.equation = singleModel.equation.replaceAll("\\b" + values[i] + "\\b", "true");
                                }

                                List<Integer> integer = new ArrayList<>();
                                // Tokens are split on single spaces, so numbers must stand alone
                                // between spaces to be found.
                                for (String s : singleModel.equation.split(" ")) {
                                    if (s != null && !s.equalsIgnoreCase(""))
                                        if (Character.isDigit(s.charAt(0))) {
                                            integer.add(Integer.parseInt(s));
                                        }

                                }

                                for (int i : integer) {

                                    if (singleModel.equation.contains(String.valueOf(i)))
                                        singleModel.equation = singleModel.equation.replaceAll("\\b" + String.valueOf(i) + "\\b", "false");
                                }

                                // getResultFinal evaluates the rewritten text; true applies the
                                // rule's action and false undoes it.
                                if (CommonUtils.getResultFinal(singleModel.equation)) {

                                    if (singleModel.action_type.equalsIgnoreCase("skip_form")) {

                                        // skip_form marks each listed form skipped for this
                                        // stakeholder.
                                        String[] split = singleModel.skiped_form.split(",");
                                        for (int i = 0; i < split.length; i++) {

                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(),
                                                    split[i], strStakeHolderId, 1);
                                        }
                                    } else if (singleModel.action_type.equalsIgnoreCase("skip_question")) {

                                        String[] split = singleModel.skiped_question.split(",");
                                        for (int i = 0; i < split.length; i++) {

                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);

                                            String skipQuestion_type = formActivityQuestionsTable.getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, split[i]);

                                            String skipQuestion_skipFrom = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(),
                                                    split[i], strStakeHolderId);

                                            // A question is hidden only when no skip source is
                                            // stored for it; its answer view is reset, its block
                                            // hidden, and the original equation becomes its
                                            // source.
                                            if (skipQuestion_skipFrom == null || skipQuestion_skipFrom.equalsIgnoreCase("")) {
                                                formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(),
                                                        split[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, equation);

                                                ViewGroup llQuestion1 = binding.llMain.findViewById(Integer.parseInt(split[i]));
                                                if (llQuestion1 != null) {
                                                    // Child 2 of a block is its llAnswer and child 0 of
                                                    // that is the answer view, as setView builds them.
                                                    LinearLayout llAnswer = (LinearLayout) llQuestion1.getChildAt(2);
                                                    if (llAnswer != null) {
                                                        ViewGroup viewGroup = (ViewGroup) llAnswer.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(skipQuestion_type, viewGroup);
                                                    }
                                                    llQuestion1.setVisibility(View.GONE);
                                                }

                                            }

                                        }
                                    }
                                } else {

                                    // When the rule is false, skip_form clears the skip on each
                                    // listed form for this stakeholder.
                                    if (singleModel.action_type.equalsIgnoreCase("skip_form")) {

                                        String[] split = singleModel.skiped_form.split(",");
                                        for (int i = 0; i < split.length; i++) {

                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(),
                                                    split[i], strStakeHolderId, 0);
                                        }
                                    } else if (singleModel.action_type.equalsIgnoreCase("skip_question")) {

                                        String[] split = singleModel.skiped_question.split(",");
                                        for (int i = 0; i < split.length; i++) {
                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);

                                            String skipQuestion_type = formActivityQuestionsTable.getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, split[i]);

                                            String skipQuestion_skipFrom = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(),
                                                    split[i], strStakeHolderId);

                                            // Only questions whose stored source is this rule's
                                            // original equation are unskipped and shown again,
                                            // with their answers reset.
                                            if (skipQuestion_skipFrom != null && !skipQuestion_skipFrom.equalsIgnoreCase("") && skipQuestion_skipFrom.equalsIgnoreCase(equation)) {
                                                formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(),
                                                        split[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                ViewGroup llQuestion1 = binding.llMain.findViewById(Integer.parseInt(split[i]));
                                                if (llQuestion1 != null) {
                                                    LinearLayout llAnswer = (LinearLayout) llQuestion1.getChildAt(2);
                                                    if (llAnswer != null) {
                                                        ViewGroup viewGroup = (ViewGroup) llAnswer.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(skipQuestion_type, viewGroup);
                                                    }
                                                    llQuestion1.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // Eligibility questions stop here; their field skip patterns are not applied.
                    return;
                }
            }
            // Field skip path: only the form and field skip patterns are loaded, and this path
            // changes views only, never skip flags in the database.
            if (questionDbModel != null) {
                LogicModel model = new LogicModel();

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                model.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, questionDbModel.questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                model.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, questionDbModel.questionId);


                questionDbModel.logic = model;
                List<String> arrlVisibleQuestions = new ArrayList<>();

                // Show every question this field can skip before re-applying the patterns
                for (FieldSkipPatternModel f : questionDbModel.logic.field_skip_pattern) {

                    String[] split = f.skip_questions.split(",");
                    for (String questionId : split) {
                        // Resetting here also clears the answers of targets that end up visible
                        // again.
                        ViewGroup llQuestion = binding.llMain.findViewById(Integer.parseInt(questionId));
                        if (llQuestion != null) {
                            LinearLayout llAnswer = (LinearLayout) llQuestion.getChildAt(2);
                            if (llAnswer != null) {
                                ViewGroup viewGroup = (ViewGroup) llAnswer.getChildAt(0);
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                String type = new FormActivityQuestionsTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                        appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, questionId);
                                getViewOnType.resetAnswerByView(type, viewGroup);
                            }
                            llQuestion.setVisibility(View.VISIBLE);
                        }
                    }
                }

                for (int i = 0; i < questionDbModel.logic.field_skip_pattern.size(); i++) {
                    // An is_unknown pattern hides its targets when the event's AnswerValue is one
                    // of the fixed all-nines strings; the break then ends the pattern loop, so
                    // later patterns are not applied.
                    if (questionDbModel.logic.field_skip_pattern.get(i).is_unknown != null && questionDbModel.logic.field_skip_pattern.get(i).is_unknown.equalsIgnoreCase("1")) {
                        if (jsonObject.get("AnswerValue") != null && !jsonObject.get("AnswerValue").toString().replace("\"", "").equalsIgnoreCase("")) {
                            String answerValue = jsonObject.get("AnswerValue").toString().replace("\"", "");
                            // Values made of 9s mark an "unknown" answer
                            if (answerValue.equalsIgnoreCase("99-99-9999") || answerValue.equalsIgnoreCase("99:99") || answerValue.equalsIgnoreCase("99-99-9999 99:99") || answerValue.equalsIgnoreCase("9999999999999999")) {

                                String[] split = questionDbModel.logic.field_skip_pattern.get(i).skip_questions.split(",");

                                for (String skipQuestionId : split) {
                                    arrlVisibleQuestions.add(skipQuestionId);
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    String type = new FormActivityQuestionsTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, skipQuestionId);

                                    ViewGroup llQuestion = binding.llMain.findViewById(Integer.parseInt(skipQuestionId));
                                    if (llQuestion != null) {
                                        LinearLayout llAnswer = (LinearLayout) llQuestion.getChildAt(2);
                                        if (llAnswer != null) {
                                            ViewGroup viewGroup = (ViewGroup) llAnswer.getChildAt(0);
                                            getViewOnType.resetAnswerByView(type, viewGroup);
                                        }
                                        llQuestion.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        // Other patterns compare the event's AnswerKey with each response; the
                        // first match hides the targets and ends only the response loop, so later
                        // patterns still run.
                        if (questionDbModel.logic.field_skip_pattern.get(i).response.size() > 0 && questionDbModel.logic.field_skip_pattern.get(i).response.get(0) != null) {
                            for (int j = 0; j < questionDbModel.logic.field_skip_pattern.get(i).response.size(); j++) {
                                if (jsonObject.get("AnswerKey") != null && jsonObject.get("AnswerKey").toString().replace("\"", "").equalsIgnoreCase(questionDbModel.logic.field_skip_pattern.get(i).response.get(j))) {
                                    String[] split = questionDbModel.logic.field_skip_pattern.get(i).skip_questions.split(",");

                                    for (String selectedAnswerKey : split) {
                                        arrlVisibleQuestions.add(selectedAnswerKey);
                                        if (!myDataBase.isOpen())
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                        String type = new FormActivityQuestionsTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, selectedAnswerKey);

                                        ViewGroup llQuestion = binding.llMain.findViewById(Integer.parseInt(selectedAnswerKey));
                                        if (llQuestion != null) {
                                            LinearLayout llAnswer = (LinearLayout) llQuestion.getChildAt(2);
                                            if (llAnswer != null) {
                                                ViewGroup viewGroup = (ViewGroup) llAnswer.getChildAt(0);
                                                getViewOnType.resetAnswerByView(type, viewGroup);
                                            }
                                            llQuestion.setVisibility(View.GONE);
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


    /**
     * Shows the re-enter password dialog when the string event interact_user arrives; other
     * strings are ignored.
     */
    @Subscribe
    public void onEventMainThread(String str) {
        if (str != null && str.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The cookie is cleared and the timer stopped while paused; onResume sets the cookie to
        // the current time and restarts the timer.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 0 is the camera request: a single grant is passed to a new BarCodeScanner and a
        // denial shows a toast. Any other code, on a grant, reloads the whole form through
        // checkValueOfInsertions, which clears and redraws llMain.
        if (requestCode == REQUEST_CAMERA) {
            // Request for camera permission.
            Log.i(TAG, "Received response for Camera permission request.");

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
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Snackbar.make(binding.llHeader.tvHeader, getString(R.string.permission_granted), Snackbar.LENGTH_LONG).show();
                checkValueOfInsertions();
            } else
                Snackbar.make(binding.llHeader.tvHeader, getString(R.string.permission_denied), Snackbar.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Stamps the session with the resume time and starts the logout timer; onUserInteraction
        // restarts it on every touch.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the instance registered in onCreate before the activity is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void skipQuestion(JsonObject jsonObject) {
        // Runs the event handler directly on the caller's thread, the same way an EventBus event
        // would be handled.
        onEventMainThread(jsonObject);
    }

    /**
     * Saves without validating: every answer is written and skip patterns are applied as on Next,
     * then an incomplete sync record is built from the database and the screen closes.
     */
    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {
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
            int i = 0;
            // Relies on arlDBAnswerList being index-aligned with arlDBQuestionsList, as in the
            // Next task.
            while (i < arlDBQuestionsList.size()) {

                viewAnswer = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                String answerStr = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));

                // Same argument order as in AsyncTaskNextQuestion, so skip flags follow partial
                // answers too.
                skipFields(answerStr, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId,
                        appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                skipForm(answerStr, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);


                if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                            if (!arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(i).questionId))
                                continue;

                            ViewGroup viewAnswerTx = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                            String answerStrTx = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, viewAnswerTx, arlDBMultiAnswerList.get(j).questionData);

                            try {
                                // Uses a table object built from the context rather than the
                                // shared handle.
                                MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(mContext);
                                String startFlag = "0";
                                if (answerStrTx.trim().length() != 0)
                                    startFlag = "1";
                                // Each child answer is stored under its parent question id, with
                                // the loop index i as its position.
                                multiFieldFormActivityQuestionsTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId,
                                        arlDBMultiAnswerList.get(j).questionData.questionId, answerStrTx, startFlag, "1", strFormId,
                                        appSession.getUserLanguageId(), 1, i, strStakeHolderId, startDate);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), answerStr, "1", i);
                    arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                i++;
            }

            List<AnswerFormData> formAnswerDataList = new ArrayList<>();
            List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();
            // Rows are read back after the writes above; the query used depends on the Next
            // button's label, as in getAllDataFromDatabase.
            formQuestionDbModels.addAll(getAllDataFromDatabase());
            if (formQuestionDbModels.size() > 0) {
                for (i = 0; i < formQuestionDbModels.size(); i++) {
                    AnswerFormData formAnsData = new AnswerFormData();
                    formAnsData.question_id = formQuestionDbModels.get(i).questionId;
                    // MultipleFields answers keep their JSON text; unlike setOfflineData, no
                    // multifield_answer list is built.
                    formAnsData.question_answer = formQuestionDbModels.get(i).answer != null ? formQuestionDbModels.get(i).answer : "";
                    formAnsData.question_key = formQuestionDbModels.get(i).questionKey;
                    formAnsData.question_title = formQuestionDbModels.get(i).questionTitle;
                    formAnsData.question_type = formQuestionDbModels.get(i).questionType;

                    formAnswerDataList.add(formAnsData);

                    // Image, signature, audio and video answers with a path are recorded in the
                    // answer images table; file answers are not, unlike setOfflineData.
                    if (formQuestionDbModels.get(i).questionType.equalsIgnoreCase("image") || formQuestionDbModels.get(i).questionType.equalsIgnoreCase("signature")
                            || formQuestionDbModels.get(i).questionType.equalsIgnoreCase("audio")
                            || formQuestionDbModels.get(i).questionType.equalsIgnoreCase("video")) {
                        String strPathImage = formAnsData.question_answer;
                        if (strPathImage != null && !strPathImage.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), appSession.getProjectId(), appSession.getSubjectId(),
                                    strStakeHolderId, strFormId, formQuestionDbModels.get(i).questionId, formQuestionDbModels.get(i).answer, null,
                                    strUID);
                        }
                    }
                }
            }

            // Built from the context, not the shared handle; the record is saved as incomplete
            // with the same timestamps a completed record gets.
            SyncStudyFormTable syncStudyFormTable = new SyncStudyFormTable(mContext);

            syncStudyFormTable.insertToTable(formAnswerDataList, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(),
                    strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());

            Toast.makeText(mContext, getString(R.string.your_data_has_been_saved), Toast.LENGTH_SHORT).show();
            // Status incomplete is set after the toast, then the screen finishes without opening
            // the confirmation screen.
            updateFormList("incomplete");
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
            mContext.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        }
    }
}
