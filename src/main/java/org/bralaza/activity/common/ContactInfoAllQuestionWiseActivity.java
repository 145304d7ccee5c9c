package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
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
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;
import android.os.Handler;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldContactInfoTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.LogicModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import org.bralaza.R;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.SomaarthUtils;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.JsonObject;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncContactInfoTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.StakeholderModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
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
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.RelationQuestionTable;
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
import androidx.databinding.DataBindingUtil;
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
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.model.ValidationConditionModel;

public class ContactInfoAllQuestionWiseActivity extends AppCompatActivity implements LocationResult,
        View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    //variables
    private Activity mContext;
    /**
     * Data-binding root of the layout. llMain receives one block per question. The text of tvNext
     * decides which query getAllDataFromDatabase uses and whether the Next task goes on to
     * submitData.
     */
    private ActivityAllQuestionWiseFormBinding binding;
    /**
     * Log tag, taken from StudyFormActivity's simple name rather than this class; only the
     * camera-permission logging uses it.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult sends to VideoView together with the stored viewGroup.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    /**
     * Request code that onActivityResult sends to FileImportView together with the stored
     * viewGroup.
     */
    private static final int ACTION_TAKE_FILE = 201;
    /**
     * Request code used twice: onActivityResult sends a result with this code to BarCodeScanner,
     * and onRequestPermissionsResult treats it as the camera permission request.
     */
    private static final int REQUEST_CAMERA = 0;



    /**
     * Rebuilt by setView for each question. llAnswer wraps the generated answer view and always
     * becomes child 2 of the question block; llMultiField holds the rendered sub-fields of a
     * MultipleFields question and becomes child 3.
     */
    private LinearLayout llMultiField, llMainView, llAnswer;


    /**
     * Title, instruction label and instruction text of the question being rendered.
     * setValueToScreen creates new instances on every call and setView attaches them to the block,
     * so the two must run in that order for each question.
     */
    private TextView tvQuestions, tvInstruction, tvInst;
    private ImageView ivInstructionImage, ivQuestionImage;
    /**
     * Answer view most recently looked up by id in the validation, save or partial-submit loops;
     * the date-condition check also reuses it for the referenced question.
     */
    private ViewGroup viewAnswer;
    /**
     * Answer view group most recently built by setView, or the one handed over by the getView
     * callback. onActivityResult delivers picture, video, file and barcode results to whatever
     * group is stored here.
     */
    private ViewGroup viewGroup;
    /**
     * Result of the validation loop in AsyncTaskNextQuestion. The loop resets it to true per
     * question and stops at the first false; the save pass only runs when it ends true.
     */
    private boolean isValid = false;
    /**
     * Validator that setView replaces for each question and each sub-field, so after loading it is
     * the one built for the last rendered item. Every validation call in the Next task goes
     * through this single instance.
     */
    private ValidationOfAllView validationOfAllView;
    private List<Boolean> isValidList;
    /**
     * Builds answer views from question models and reads, resets or converts their answers. It is
     * created at the start of checkValueOfInsertions, so the views, event handlers and tasks that
     * use it depend on loading having started first.
     */
    private GetViewOnType getViewOnType;
    /**
     * Question count, set only when loading finds at least one question.
     */
    private int maxQuestions;
    /**
     * Values read in getIntentValues. strFormId and strStakeHolderId scope almost every table
     * query; strQcType and strBatchId go to the preview screen and sync records, and strUID is
     * stored with media answers and shown in the header.
     */
    private String strBatchId, strFormId, strStakeHolderId, strIsFrom, strUID, strQcType;
    private int isOffline;

    // Boolean for checking whether the activity is opened from QC or not
    private boolean isFromQC;
    /**
     * Shared database handle. Every table helper is built on it after checking isOpen and
     * reopening through DbHelper, so the code keeps working when the handle has been closed
     * between calls.
     */
    private SQLiteDatabase myDataBase;

    //*********BEGIN WORK FOR LOCAL DATABASE*********//
    private AppSession appSession;
    private HBNCApplication hbncApplication;

    /**
     * arlDBQuestionsList holds this stakeholder's question rows with title replacements, autofill
     * settings and logic attached. Its order fixes the index used for arlDBAnswerList and the
     * position number saved with each answer. arlDBMultiQuestionsList is scratch space that
     * setView empties and refills for each MultipleFields question.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>(),
            arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per rendered sub-field of every MultipleFields question, accumulated over the
     * whole form. multiFieldId names the parent question, and the validation and save loops use it
     * to pick out one parent's sub-fields.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * One entry per rendered question, appended by setView in the same order as
     * arlDBQuestionsList, holding the generated answer view id and the question model. The Next
     * and partial-submit tasks read entry i together with question i.
     */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();

    /**
     * Full rendering model of the question being built, loaded again for each question in
     * checkValueOfInsertions before it is passed to settingFormQuestion and setValueToScreen.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Location helper obtained in onCreate with this activity as listener. submitData asks it for
     * a fresh update and fixes arrive through gotLocation.
     */
    private LocationTracker locationTracker;
    /**
     * latitude and longitude go into the sync records. startDate is the timestamp taken when the
     * intent is read, and it is saved with every answer row and sync record as the start time.
     */
    private String latitude, longitude, startDate;
    /**
     * Numeric ids of all question blocks added to llMain, in the order they were added.
     */
    private List<Integer> questionIdList = new ArrayList<>();
    /**
     * One flag per option of each checkbox, radio or dropdown question seen in the save pass. A
     * flag is true when that option's value equals the answer and the option names a follow-up
     * form.
     */
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * Question definitions for the form, loaded only when this stakeholder has no rows yet. They
     * are inserted as the stakeholder's own rows and then loaded again into arlDBQuestionsList.
     */
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    /**
     * Progress dialog shared by the Next and partial-submit tasks; each task shows it in
     * onPreExecute and dismisses it in onPostExecute.
     */
    private ProgressDialog progressDialogBack;


    /**
     * Loads this stakeholder's question rows, copying them from the form definition when there are
     * none, attaches replacement, autofill and logic data to each, updates stored field skips from
     * answers in other forms, and renders every question into llMain. It appends to its lists and
     * does not empty them, so a caller that loads again must first clear arlDBQuestionsList,
     * arlDBAnswerList, arlDBMultiAnswerList, listForm and questionIdList, as
     * onRequestPermissionsResult does.
     */
    private void checkValueOfInsertions() {
        // Created here, before any view exists, because setView, the skip handlers and both tasks
        // use this instance to build, read and reset answer views.
        getViewOnType = new GetViewOnType(mContext);
        try {
            // Reopen the shared handle if it was closed; the same guard comes before every table
            // helper in this class.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            ContactInfoFormQuestionAnswerTable activityQuesAnsTblObj = new ContactInfoFormQuestionAnswerTable(myDataBase);
            // First attempt: rows already stored for this user, project, activity, subject, form,
            // language and stakeholder. On a first visit this returns nothing and the copy path
            // below runs.
            arlDBQuestionsList.addAll(activityQuesAnsTblObj.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

            // For each stored row, look up title replacements, autofill settings, form skips,
            // validation conditions and field skips by user, form and question id. setOfflineData
            // and the Next task later read logic.field_skip_pattern and logic.form_skip_pattern
            // from these models.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable replacementTblObj = new QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(replacementTblObj.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                // A new LogicModel per question, so questions never share skip or validation
                // lists.
                LogicModel logicModel = new LogicModel();

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);


                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationCondTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationCondTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                // Attach the finished logic to the row; the skip calls in both tasks read it from
                // here.
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // No rows for this stakeholder yet: fetch the form's question definitions, requested
            // with the stakeholder id "-1", so they can be copied in as this stakeholder's rows.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                ContactInfoFormQuestionAnswerTable contactTblObj = new ContactInfoFormQuestionAnswerTable(myDataBase);
                listForm.addAll(contactTblObj.getAllQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1"));
                for (int i = 0; i < listForm.size(); i++) {
                    // MultipleFields questions also need their sub-field definitions, stored in
                    // multifield_option. A failure here is printed and the question keeps no
                    // sub-fields.
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            MultiFieldContactInfoTable tbObj = new MultiFieldContactInfoTable(myDataBase);
                            List<QuestionDetailsModel> questionDetailsModels = tbObj.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1");
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(questionDetailsModels);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // The definitions get the same replacement, autofill and logic lookups as
                    // stored rows, using basic.question_id as the key.
                    QuestionTitleReplacementTable replacementTblObj = new QuestionTitleReplacementTable(myDataBase);
                    listForm.get(i).basic.replacement_setting_data.addAll(replacementTblObj.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(myDataBase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autoFillTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                    LogicModel logicModel = new LogicModel();

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);


                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationCondTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationCondTable.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    listForm.get(i).logic = logicModel;
                }
            }
            // listForm is filled only on the copy path, so when rows already existed this whole
            // block does nothing and arlDBQuestionsList keeps its first result.
            if (listForm != null) {
                if (listForm.size()>0) {
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ContactInfoFormQuestionAnswerTable tbObj = new ContactInfoFormQuestionAnswerTable(myDataBase);
                        // Insert the definitions as this stakeholder's rows tagged "CF", passing
                        // the first question's form_preview for the whole form; the size check
                        // above guarantees index 0 exists.
                        tbObj.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(), "CF", listForm.get(0).basic.form_preview);
                        // Each MultipleFields question's sub-field definitions are copied into the
                        // multi-field table under the same stakeholder and the same "CF" tag. A
                        // failure for one question is printed and the rest continue.
                        for (int i = 0; i < listForm.size(); i++) {
                            if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    MultiFieldContactInfoTable tbObjj = new MultiFieldContactInfoTable(myDataBase);
                                    tbObjj.insertToTable(listForm.get(i).multifield_option, appSession.getUserId(), listForm.get(i).basic.question_id, appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(),"CF");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Reload the rows just inserted and attach the same settings and logic as on
                    // the first path, so both paths leave arlDBQuestionsList in the same shape.
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ContactInfoFormQuestionAnswerTable arl = new ContactInfoFormQuestionAnswerTable(myDataBase);

                        arlDBQuestionsList.addAll(arl.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

                        for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable replacementTblObj = new QuestionTitleReplacementTable(myDataBase);
                            arlDBQuestionsList.get(i).replacement_setting_data.addAll(replacementTblObj.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(myDataBase);
                            arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                            LogicModel logicModel = new LogicModel();

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationCondTable = new ValidationConditionTable(myDataBase);
                            logicModel.validation_conditions = validationCondTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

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
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // maxQuestions only changes when at least one question was loaded.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }


        // Render only when there is something to show. Clearing llMain first stops a second load
        // from stacking duplicate blocks, since blocks are found later by question id.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
            binding.llMain.removeAllViews();

            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                // isSet stops this question from being flagged as skipped more than once in this
                // pass, even when several patterns or matching keys point at it.
                boolean isSet = false;

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable singleFieldSkipPattern = new FieldSkipPatternTable(myDataBase);
                // Field skip patterns fetched by this question's id. Each one names a source
                // question, its form type and form, the responses that trigger it and the
                // comma-separated list of questions it skips.
                List<FieldSkipPatternModel> arlSingeQuesSkip = singleFieldSkipPattern.getSingleSkippedQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId);

                //fetch field skip pattern for current question
                for (FieldSkipPatternModel model : arlSingeQuesSkip) {

                    FormQuestionDbModel formQuestionDbModels = null;
                    // The source answer is read by form type. For a stakeholder form the answer
                    // comes from the created-stakeholder table and is copied onto the model loaded
                    // for it; the other three types return the answer with the model.
                    if (model.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                        String answer = "";
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            SyncCreateStakeHolderTable tb = new SyncCreateStakeHolderTable(myDataBase);
                            answer = tb.getAnswerStakeholder(appSession.getUserId(), model.question_id, strStakeHolderId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // An empty stakeholder answer means no model is loaded, so this pattern
                        // has no effect on the question.
                        if (!answer.equalsIgnoreCase("")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderActivityQuestionsTable activityQuesAnsTblObj = new StakeHolderActivityQuestionsTable(myDataBase);
                                formQuestionDbModels = activityQuesAnsTblObj.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId());
                                if (formQuestionDbModels != null) {
                                    formQuestionDbModels.answer = answer;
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
                            ScreeningFormActivityQuetionTable activityQuesAnsTblObj = new ScreeningFormActivityQuetionTable(myDataBase);
                            formQuestionDbModels = activityQuesAnsTblObj.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Potential Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PotentialFollowUpQuestionAnswerTable activityQuesAnsTblObj = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                            formQuestionDbModels = activityQuesAnsTblObj.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Study Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable activityQuesAnsTblObj = new FormActivityQuestionsTable(myDataBase);
                            formQuestionDbModels = activityQuesAnsTblObj.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Unknown form types, failed lookups and empty answers leave nothing to
                    // compare, and the pattern is ignored.
                    if (formQuestionDbModels != null) {
                        if (formQuestionDbModels.answer != null && !formQuestionDbModels.answer.equalsIgnoreCase("")) {
                            // Turn the source answer into option keys. A checkbox answer "Yes§No"
                            // whose options map Yes to 1 and No to 2 gives the keys 1 and 2; each
                            // key is then compared with every response of the pattern.
                            List<String> strFormattedArrayChecker = getFormattedAnswerKey(formQuestionDbModels.answer, formQuestionDbModels.options, model.question_type);

                            for (String strRequiredValue : strFormattedArrayChecker) {
                                for (int skipChecker = 0; skipChecker < model.response.size(); skipChecker++) {
                                    // The skip targets are a comma-separated list of question ids,
                                    // split again for every response.
                                    String skipQuestions = model.skip_questions;
                                    String[] arlQuestions = skipQuestions.split(",");

                                    // A matching key skips this question if it is listed as a
                                    // target. When no skip source is stored for it yet, it is
                                    // flagged 1 with this question's own id as the source; a
                                    // source that is already stored is never overwritten.
                                    if (strRequiredValue.trim().equalsIgnoreCase(model.response.get(skipChecker))) {

                                        for (int k = 0; k < arlQuestions.length; k++) {
                                            if (!isSet) {
                                                if (arlQuestions[k].equalsIgnoreCase(arlDBQuestionsList.get(i).questionId)) {

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    ContactInfoFormQuestionAnswerTable activityTblObj = new ContactInfoFormQuestionAnswerTable(myDataBase);
                                                    String strFromQuestion = activityTblObj.getQuestionSkipFrom(appSession.getUserId(), arlQuestions[k], strStakeHolderId);
                                                    if (strFromQuestion == null || strFromQuestion.equalsIgnoreCase("")) {

                                                        activityTblObj.updateSkipQuestion(appSession.getUserId(), arlQuestions[k], strFormId,
                                                                appSession.getUserLanguageId(), strStakeHolderId, 1,
                                                                arlDBQuestionsList.get(i).questionId);
                                                    }
                                                    isSet = true;
                                                }
                                            }
                                        }
                                    } else {
                                        // A key that does not match this response releases: every
                                        // listed target whose stored skip source equals this
                                        // question's id is flagged 0 and its source is cleared.
                                        if (arlQuestions.length > 0) {
                                            for (int k = 0; k < arlQuestions.length; k++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                ContactInfoFormQuestionAnswerTable activityQuesAnsTblObj = new ContactInfoFormQuestionAnswerTable(myDataBase);
                                                String strFromQuestion = activityQuesAnsTblObj.getQuestionSkipFrom(appSession.getUserId(), arlQuestions[k], strStakeHolderId);
                                                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(strFromQuestion)) {
                                                    activityQuesAnsTblObj.updateSkipQuestion(appSession.getUserId(), arlQuestions[k], strFormId, appSession.getUserLanguageId(),
                                                            strStakeHolderId, 0, "");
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
                ContactInfoFormQuestionAnswerTable activityQuesAnsTblObj = new ContactInfoFormQuestionAnswerTable(myDataBase);
                try {
                    // Load the full "CF" model of the question from the contact-info table; this
                    // is the model that gets computed values and is rendered.
                    formQuestionDbModel = activityQuesAnsTblObj.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strFormId, appSession.getUserLanguageId(),
                            "CF",strStakeHolderId);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Computed, replaced and autofilled values must be on the model before the views
                // are built from it, so settingFormQuestion runs first.
                settingFormQuestion(formQuestionDbModel);
                // Builds the title, image and instruction views, then the answer views through
                // setView, and appends one block for this question to llMain.
                setValueToScreen(formQuestionDbModel);
            }


            // One second after rendering, set the visibility of each question returned by the
            // skip-question query, finding its block by the numeric question id. A non-empty
            // answer field on the returned row shows the block; an empty one hides it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable activityQuesAnsTblObj = new ContactInfoFormQuestionAnswerTable(myDataBase);

                    List<FormQuestionDbModel> arl = activityQuesAnsTblObj.getAllQuestionAnswerListSkipQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);
                    if (arl != null) {
                        for (int i = 0; i < arl.size(); i++) {
                            // findViewById returns null when no block has that id, and the checks
                            // below leave such rows alone; a non-numeric question id throws here.
                            ViewGroup viewParent = ((ViewGroup) binding.llMain.findViewById(Integer.parseInt(
                                    arl.get(i).questionId)));
                            if (arl.get(i).answer != null && arl.get(i).answer.length() > 0) {
                                if (viewParent != null)
                                    viewParent.setVisibility(View.VISIBLE);
                            } else {
                                if (viewParent != null)
                                    viewParent.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            }, 1000);


        }
    }

    /**
     * Method for getting all the data
     * @return - return all the data as list of questions
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {

        // Builds the question list for final or partial submission, with each model's answer and
        // logic taken from the stored rows.
        List<FormQuestionDbModel> allQuestionDb = new ArrayList<>();
        // The query depends on whether the Next button currently reads Submit. Partial submission
        // calls this method too, so the choice follows the button text and not the caller.
        boolean isSubmit = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));

        try {
            if (isSubmit) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ContactInfoFormQuestionAnswerTable formQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDataBase);
                // The submit path uses getAllQuestionAnswerListTwo; the other path uses
                // getAllQuestionAnswerList, the same query the loading code uses.
                allQuestionDb.addAll(formQuestionAnswerTable.getAllQuestionAnswerListTwo(appSession.getUserId(),
                        appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId,
                        appSession.getUserLanguageId(), strStakeHolderId));

                // For MultipleFields questions the answer becomes the JSON list of all their field answers
                for (int i = 0; i < allQuestionDb.size(); i++) {

                    // MultipleFields answers are rebuilt from the sub-field rows stored for this
                    // stakeholder.
                    if (allQuestionDb.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldContactInfoTable multiFieldTable = new MultiFieldContactInfoTable(myDataBase);
                            List<FormQuestionDbModel> all = multiFieldTable.getAllQuestionAnswerList(appSession.getUserId(), allQuestionDb.get(i).questionId,
                                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                    strFormId, appSession.getUserLanguageId(),strStakeHolderId);


                            //We will get all the answers for the particular Question for handling multiple adding of question fields
                            List<String> answerList = new ArrayList<>();
                            for (int j = 0; j < all.size(); j++) {
                                answerList.add(all.get(j).getAnswer());
                            }
                            // Every sub-field answer is collected in row order, so two sub-fields
                            // answered "a" and "b" become the JSON text ["a","b"]; with no rows
                            // this branch stores "[]".
                            allQuestionDb.get(i).answer = new Gson().toJson(answerList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // After the answer, attach title replacements, autofill settings and all three
                    // logic lists, as checkValueOfInsertions does, because setOfflineData reads
                    // the field and form skip patterns from each model.
                    if (!myDataBase.isOpen()) myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    allQuestionDb.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId));

                    if (!myDataBase.isOpen()) myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable questionTable = new AutoFillQuestionTable(myDataBase);

                    allQuestionDb.get(i).autofill_setting_data.addAll(questionTable.getFormTitle(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId));

                    //                        Logic

                    LogicModel   logicModel = new LogicModel();


                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable conditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = conditionTable.getValidationCondition(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId);


                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable skipPatternTable=new FieldSkipPatternTable(myDataBase);

                    logicModel.field_skip_pattern= skipPatternTable.getFormSkipPattern(appSession.getUserId(),strFormId,allQuestionDb.get(i).questionId);

                    allQuestionDb.get(i).logic = logicModel;


                }


            } else {
                // Non-submit path: same enrichment as above, reached from partial submission or
                // when the button text is not Submit.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ContactInfoFormQuestionAnswerTable formQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDataBase);
                allQuestionDb.addAll(formQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(),
                        appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId,
                        appSession.getUserLanguageId(), strStakeHolderId));


                // For MultipleFields questions the answer becomes the JSON list of all their field answers, or empty
                for (int i = 0; i < allQuestionDb.size(); i++) {

                    if (allQuestionDb.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // This branch builds the multi-field table helper from the Context
                            // rather than from myDataBase.
                            MultiFieldContactInfoTable multiFieldTable = new MultiFieldContactInfoTable(mContext);
                            List<FormQuestionDbModel> all = multiFieldTable.getAllQuestionAnswerList(appSession.getUserId(), allQuestionDb.get(i).questionId,
                                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                    strFormId, appSession.getUserLanguageId(),strStakeHolderId);


                            //We will get all the answers for the particular Question for handling multiple adding of question fields
                            List<String> answerList = new ArrayList<>();
                            for (int j = 0; j < all.size(); j++) {
                                answerList.add(all.get(j).getAnswer());
                            }
                            // No sub-answers give an empty string here instead of "[]", so a
                            // MultipleFields question with no rows reads as unanswered.
                            allQuestionDb.get(i).answer = answerList.size() > 0 ? new Gson().toJson(answerList) : "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    allQuestionDb.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId));

                    if (!myDataBase.isOpen()) myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable questionTable = new AutoFillQuestionTable(myDataBase);

                    allQuestionDb.get(i).autofill_setting_data.addAll(questionTable.getFormTitle(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId));
//        Logic

                    LogicModel   logicModel = new LogicModel();


                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable conditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = conditionTable.getValidationCondition(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId);


                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable skipPatternTable=new FieldSkipPatternTable(myDataBase);

                    logicModel.field_skip_pattern= skipPatternTable.getFormSkipPattern(appSession.getUserId(),strFormId,allQuestionDb.get(i).questionId);

                    allQuestionDb.get(i).logic = logicModel;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failures are printed, and the returned list holds whatever was gathered before the
        // exception.
        return allQuestionDb;
    }

    /**
     * getting the version of the form
     */
    private void getFormVersion() {
        // Compares the form version stored for this project in the version table with the one
        // saved in preferences under the project id, and shows it in the footer with either the ok
        // or the update suffix.
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDataBase);
            String versionName = projectFormVersionTable.getFormVersion(appSession.getUserId(), appSession.getProjectId());


            String formVersion = CommonUtils.getPreferencesString(mContext, appSession.getProjectId());
            // Matching versions, ignoring case, get plain text with the ok suffix.
            if (formVersion.equalsIgnoreCase(versionName)) {
                String temp = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + versionName + getString(R.string.ok_);

                binding.llFooter.tvLogin.setText(temp);

            } else {

                String temp = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + versionName + getString(R.string.update_);

                // Versions differ: the same text is built with the update suffix and made
                // spannable so part of it can be coloured.
                Spannable wordtoSpan = new SpannableString(temp);

                String spaceChar = " ";
                String cleanedString = null;
                String strippedString = null;

                // Colour the word inside "(UPDATE)" red
                String[] items = temp.split(spaceChar);
                // Split on single spaces and look for a token equal, ignoring case, to "(UPDATE)".
                // The word between the parentheses is coloured red at its first occurrence in the
                // whole text: for the token "(UPDATE)" the two splits give "UPDATE)" and then
                // "UPDATE".
                for (int i = 0; i < items.length; i++) {
                    if (items[i].equalsIgnoreCase("(UPDATE)")) {
                        cleanedString = items[i].split("\\(")[1];
                        strippedString = cleanedString.split("\\)")[0];
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), temp.indexOf(strippedString), temp.indexOf(strippedString) + strippedString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // If no such token exists, the text is shown without colour.
                binding.llFooter.tvLogin.setText(wordtoSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Get all the IDs of the layouts
     */
    private void getIds() {

        //*********BEGIN WORK FOR CUSTOM ACTIONBAR*********//
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        //*********END WORK FOR CUSTOM ACTIONBAR*********//
        //*********BEGIN WORK FOR FOOTER*********//
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));

        // The footer shows the last sync time from the session; the partial-submit button is made
        // visible on this screen every time.
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);

        // Shows the stakeholder id and UID read by getIntentValues, which onCreate calls first so
        // both are set before they are printed.
        binding.tvId.setText("SID: " + strStakeHolderId + "\n" + "UID: " + strUID);
    }

    /**
     * Getting the values through intent
     */
    private void getIntentValues() {
        //*********BEGIN WORK FOR INTENT*********//
        if (getIntent().getStringExtra("form_id") != null) {
            // Each string extra is copied only when present, so a missing extra leaves its field
            // null.
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        // qc_type must also be non-empty; strQcType stays null otherwise, and setOfflineData
        // branches on that.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }

        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }

        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("is_from") != null) {
            strIsFrom = getIntent().getStringExtra("is_from");
        }
        // isQCasDC is passed on to the preview screen as is_synced, 1 when true and 0 otherwise.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);

        // Read from the is_synced extra, defaulting to 0.
        isOffline = getIntent().getIntExtra("is_synced", 0);

        // Taken once when the screen opens and saved with every answer and sync record as the
        // start time.
        startDate = SomaarthUtils.getCTimeStamp();
        //*********END WORK FOR INTENT*********//
    }

    /**
     * Saving values in database for final submission
     *
     * @param answer       - Actual answer saved here
     * @param questionid   - for selecting the question
     * @param selectedText - Display answer saved here
     */
    private void saveValueOfAnswerInDatabase(String answer, String questionid, String selectedText, String reasonanswer, int sequenceID) {

        // Stores one answer row. The answered flag passed to the table is "0" when selectedText is
        // blank after trimming, for example "  ", and "1" otherwise.
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        ContactInfoFormQuestionAnswerTable formQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDataBase);


        formQuestionAnswerTable.submitAnswerByQuestion(questionid, answer, selectedText,
                selectedText.trim().length() == 0 ? "0" : "1",reasonanswer, strFormId,
                appSession.getUserLanguageId(), 0, sequenceID,strStakeHolderId,startDate);

    }

    /**
     * set text on header
     */
    private void setHeader() {
        // Uses the form_name extra when it is present, otherwise the generic form label.
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }
    }

    /**
     * Buttons click listener
     */
    private void setListeners() {
        // All three clicks go to onClick, which dispatches by view id.
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
    }


    /**
     * Turns a stored answer into the list of keys that skip patterns compare with their responses.
     * Numeric, date, time and date-time types give only that type's fixed placeholder string,
     * whatever the answer. Choice types give the keys of options whose value matches, and every
     * other type gives the key of the option whose value equals the whole answer, or nothing.
     */
    private List<String> getFormattedAnswerKey(String selectedText, List<OptionsModel> allOptions, String questionAnswerType) {

        List<String> removeSpecialCharacter = new ArrayList<>();
        // Types are compared in lower case, so "Radio" and "radio" take the same branch; a null
        // type throws here.
        switch (questionAnswerType.toLowerCase()) {

            case "numericid":
            case "integer":
            case "float":
            case "decimal":
                // For these four numeric types the answer text is not read at all; the list always
                // holds the same placeholder string.
                removeSpecialCharacter.add("9999999999999999");
                break;
            case "date":
                // Date questions always give the date placeholder, time questions the time
                // placeholder, and date-time questions the combined one.
                removeSpecialCharacter.add("99-99-9999");
                break;
            case "time":
                removeSpecialCharacter.add("99:99");
                break;

            case "date_and_time":
            case "dateandtime":
                removeSpecialCharacter.add("99-99-9999 99:99");
                break;

            case "radio":
            case "checkbox":
            case "multiple":
                // Non-empty choice answers are split on §, and each part is compared, trimmed and
                // ignoring case, with every option value. Each match adds that option's key, so
                // two options with the same value both add their keys.
                if (selectedText.length() > 0) {
                    String selectedOptions[] = selectedText.split("\u00a7");
                    for (int i = 0; i < selectedOptions.length; i++) {
                        if (allOptions != null && allOptions.size() > 0) {
                            for (int j = 0; j < allOptions.size(); j++) {
                                if (selectedOptions[i].trim().equalsIgnoreCase(allOptions.get(j).value.trim())) {
                                    removeSpecialCharacter.add(allOptions.get(j).key);
                                }
                            }
                        }
                    }
                    // The break sits inside the if, so an empty choice answer falls through to the
                    // single-value matching below.
                    break;
                }
                // an empty selection is matched as a single value below
            case "dropdown":
            case "boolean":
            default:
                // The whole answer is matched as one value. A dropdown answer "Male" against an
                // option valued "male" with key 3 gives the list with 3; with no options, or no
                // match, the list stays empty.
                String s[] = {selectedText};
                for (int i = 0; i < s.length; i++) {
                    if (allOptions != null && allOptions.size() > 0) {
                        for (int j = 0; j < allOptions.size(); j++) {
                            if (s[i].trim().equalsIgnoreCase(allOptions.get(j).value.trim())) {
                                removeSpecialCharacter.add(allOptions.get(j).key);
                            }
                        }
                    }
                }
                break;
        }

        // An empty list makes the callers' skip loops do nothing for that pattern.
        return removeSpecialCharacter;
    }

    /**
     * Builds the final answer list from the models returned by getAllDataFromDatabase, applying
     * field and form skips and recording media answers on the way. It then writes a completed sync
     * record, updates the form list and stakeholder detail, may generate follow-up and tracking
     * forms, and opens the confirmation screen.
     */
    private void setOfflineData(List<FormQuestionDbModel> formQuestionBeanList) {
        List<AnswerFormData> field_answer = new ArrayList<>();
        if (formQuestionBeanList.size() > 0) {
            for (int i = 0; i < formQuestionBeanList.size(); i++) {
                // Skips are applied again from the stored answers with isSkip true before each
                // answer is packaged, so rows flagged here match what is submitted.
                skipFields(formQuestionBeanList.get(i).answer, formQuestionBeanList.get(i).logic.field_skip_pattern, formQuestionBeanList.get(i).formId, appSession.getUserLanguageId(), formQuestionBeanList.get(i).stakeHolderId, true, formQuestionBeanList.get(i).options);
                skipForm(formQuestionBeanList.get(i).answer, formQuestionBeanList.get(i).logic.form_skip_pattern, strStakeHolderId, formQuestionBeanList.get(i).options, true);
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = formQuestionBeanList.get(i).questionId;
                // Null answers are sent as empty strings.
                answerFormData.question_answer = formQuestionBeanList.get(i).answer != null ? formQuestionBeanList.get(i).answer : "";
                answerFormData.question_key = formQuestionBeanList.get(i).questionKey;
                answerFormData.question_title = formQuestionBeanList.get(i).questionTitle;
                answerFormData.question_type = formQuestionBeanList.get(i).questionType;
                // Image, audio and signature answers are also recorded in the answer-images table
                // with the project, subject, stakeholder, form and UID. If that throws, the answer
                // sent for this question becomes an empty string.
                if (formQuestionBeanList.get(i).questionType.equalsIgnoreCase("image") || formQuestionBeanList.get(i).questionType.equalsIgnoreCase("audio") || formQuestionBeanList.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerFormData.question_answer = formQuestionBeanList.get(i).answer;
                        if (formQuestionBeanList.get(i).answer != null && !formQuestionBeanList.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(),
                                    appSession.getProjectId(),
                                    appSession.getSubjectId(),
                                    strStakeHolderId,
                                    strFormId,
                                    formQuestionBeanList.get(i).questionId,
                                    formQuestionBeanList.get(i).answer, null, strUID);
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (formQuestionBeanList.get(i).questionType.equalsIgnoreCase("video") || formQuestionBeanList.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = formQuestionBeanList.get(i).answer;
                        if (formQuestionBeanList.get(i).answer != null && !formQuestionBeanList.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(),
                                    appSession.getProjectId(),
                                    appSession.getSubjectId(),
                                    strStakeHolderId,
                                    strFormId,
                                    formQuestionBeanList.get(i).questionId,
                                    formQuestionBeanList.get(i).answer, null, strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (formQuestionBeanList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    List<AnswerForm> dataList = new MultiFieldContactInfoTable(myDataBase).getAllAnswer(appSession.getUserId(),
                            appSession.getProjectId(),
                            appSession.getActivityId(),
                            appSession.getSubjectId(),
                            strFormId,
                            strStakeHolderId, formQuestionBeanList.get(i).questionId);
                    if (dataList != null) {
                        for (AnswerForm answerForm : dataList) {
                            answerFormData.multifield_answer.add(answerForm);
                        }
                        answerFormData.question_answer = new Gson().toJsonTree(answerFormData.multifield_answer).toString();
                    }
                    // Then parse the stored answer as a JSON list whose items are JSON objects
                    // with question_id, question_key, question_title, question_type and
                    // question_answer, and append them as well. question_answer was set before
                    // this step, so these items only reach multifield_answer. An item that is not
                    // a JSON object throws, and the catch ends parsing for this question.
                    try {
                        List<String> list = new Gson().fromJson(formQuestionBeanList.get(i).answer, ArrayList.class);
                        if (list != null) {
                            for (int k = 0; k < list.size(); k++) {
                                JsonObject jsonObject = new Gson().fromJson(list.get(k), JsonObject.class);
                                AnswerForm mm = new AnswerForm();
                                mm.question_id = jsonObject.get("question_id").getAsString();
                                mm.question_key = jsonObject.get("question_key").getAsString();
                                mm.question_title = jsonObject.get("question_title").getAsString();
                                mm.question_type = jsonObject.get("question_type").getAsString();
                                // Media items with a missing answer get an empty string; video and
                                // file items keep their default when the answer cannot be read.
                                if (mm.question_type.equalsIgnoreCase("image") || mm.question_type.equalsIgnoreCase("audio") || mm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        mm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        mm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (mm.question_type.equalsIgnoreCase("video") || mm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        mm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    mm.question_answer = jsonObject.get("question_answer").getAsString();
                                }
                                answerFormData.multifield_answer.add(mm);
                            }
                        }
                        Log.e("Data", formQuestionBeanList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = formQuestionBeanList.get(i).answer != null ? formQuestionBeanList.get(i).answer : "";
                }
                field_answer.add(answerFormData);
            }
        }
        // Completed record: status "completed", flag 0, the session keys, batch id, current
        // latitude and longitude, the start time from when the screen opened, and the current
        // timestamp in two positions.
        if (strQcType != null) {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncContactInfoTable syncContactInfoTable = new SyncContactInfoTable(myDataBase);
            syncContactInfoTable.insertToTable(field_answer,
                    appSession.getUserId(),
                    appSession.getProjectId(),
                    appSession.getRoleId(),
                    strFormId,
                    strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(),
                    "completed",
                    0,
                    strBatchId,
                    latitude,
                    longitude,
                    appSession.getActivityId(),
                    appSession.getSubjectId(),
                    startDate,
                    SomaarthUtils.getCTimeStamp());
        } else {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncContactInfoTable syncContactInfoTable = new SyncContactInfoTable(myDataBase);
            syncContactInfoTable.insertToTable(field_answer,
                    appSession.getUserId(),
                    appSession.getProjectId(),
                    appSession.getRoleId(),
                    strFormId,
                    strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(),
                    "completed",
                    0,
                    strBatchId,
                    latitude,
                    longitude,
                    appSession.getActivityId(),
                    appSession.getSubjectId(),
                    startDate,
                    SomaarthUtils.getCTimeStamp());
        }
        // Mark this form completed for the stakeholder, then copy the answers into the stakeholder
        // detail table.
        updateFormList("completed");
        setStakeholderDetail(field_answer);
        // Stays null when the lookup fails and is still passed to the generators below.
        StakeHolderListModel stakeHolderListModel = null;
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Row returned by getOnePendingStakeHoldersBy for this stakeholder, passed to
            // follow-up and tracking generation.
            stakeHolderListModel = new PendingStakeHolderListTable(myDataBase).getOnePendingStakeHoldersBy(strStakeHolderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FollowUpConfigurationModel FollowUpConfigurationModel = null;
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Follow-up configuration for this project, activity, subject and form. When one
            // exists, it is generated unless a stop record exists for this stakeholder, the
            // configured form and this form.
            FollowUpConfigurationModel = new FollowUpConfigurationTable(mContext).getFollowUpConfigurationDataByFormId(appSession.getUserId(),
                    appSession.getProjectId(),
                    appSession.getActivityId(),
                    appSession.getSubjectId(),
                    strFormId);
            if (FollowUpConfigurationModel != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // A follow-up is generated only when it has not been stopped for this stakeholder
                if (new StopFollowUpTable(myDataBase).getStopFollowUpbyReferId(appSession.getUserId(),
                        appSession.getSubjectId(),
                        strStakeHolderId,
                        FollowUpConfigurationModel.form_id, strFormId) == null) {
                    new GenerateFollowUpFormUtils(mContext, myDataBase).generateFollowUp(appSession.getProjectId(),
                            appSession.getActivityId(),
                            appSession.getSubjectId(), stakeHolderListModel, FollowUpConfigurationModel);
                }
            }
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Tracking is generated whenever a tracking setting exists for this form and role.
            TrackingSettingModel trackingSettingModel = new TrackingActiveDeactiveSettingTable(myDataBase).getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);
            if (trackingSettingModel != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new GenerateTrackingFormUtils(mContext, myDataBase).generateTracking(appSession.getProjectId(),
                        appSession.getActivityId(),
                        appSession.getSubjectId(), appSession.getProjectRoleId(), stakeHolderListModel, strFormId);
            }

            // When both configurations exist, the toast and confirmation screen are posted 500 ms
            // later; otherwise they follow at once.
            if (FollowUpConfigurationModel != null && trackingSettingModel != null) {
                // Both follow-up and tracking were generated; confirm after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, getString(R.string.your_data_has_been_saved), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ContactInfoAllQuestionWiseActivity.this, FormConfirmationActivity.class);
                        startActivityForResult(intent, 6);
                        finish();
                    }
                }, 500);
            } else {
                // Both paths show the saved toast, open the confirmation screen with request code
                // 6 and finish this activity.
                Toast.makeText(mContext, getString(R.string.your_data_has_been_saved), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ContactInfoAllQuestionWiseActivity.this, FormConfirmationActivity.class);
                startActivityForResult(intent, 6);
                finish();
            }
        } catch (Exception e) {
            // An exception anywhere in this block is printed, and the confirmation screen is not
            // opened, leaving the user on this form.
            e.printStackTrace();
        }
    }

    /**
     * Copies the final answers into the stakeholder detail table, reusing the form id, location id
     * and location name of the existing detail row for this stakeholder and role. With no such
     * row, reading its fields throws inside the try and nothing is inserted.
     */
    private void setStakeholderDetail(List<AnswerFormData> field_answer) {
        StakeholderModel stakeholderModel = null;
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        stakeholderModel = new StakeholderViewDetailTable(myDataBase).getStakeholderViewDetailByStakeholder(appSession.getUserId(),
                appSession.getRoleId(), strStakeHolderId);
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
        try {
            stakeholderViewDetailTable.insertToTable(field_answer, appSession.getUserId(), "", strStakeHolderId,
                    stakeholderModel.form_id, stakeholderModel.locationId, stakeholderModel.locationName, appSession.getUserLanguageId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates new title, image and instruction views for one question and fills them from the
     * model, then calls setView, which places them in the question block. The views live in
     * fields, so each call replaces the previous question's views.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel) {

        tvQuestions = new TextView(mContext);
        tvInst = new TextView(mContext);
        tvInstruction = new TextView(mContext);

        ivQuestionImage = new ImageView(mContext);
        ivInstructionImage = new ImageView(mContext);

        // All three text views use size 18.
        tvQuestions.setTextSize(18);
        tvInst.setTextSize(18);
        tvInstruction.setTextSize(18);

        // These layout params and margins are built but not attached here; setView sets its own.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 20, 0, 0);

        tvInstruction.setPadding(15, 5, 15, 10);
        tvQuestions.setPadding(15, 10, 15, 10);

        // Instruction text is bold and uses the instruction colour; titles are black.
        tvInstruction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // Set Bold Font
        tvInstruction.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.instruction_text_color));
        tvQuestions.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

        // Question Title
        if (CommonUtils.getDrawable(mContext, formQuestionDbModel.questionTitle) != null) {
            // When CommonUtils.getDrawable returns a drawable for the title, the text shown is
            // CommonUtils.firstString followed by secondString, with the image span over the last
            // character of firstString, or over the first character when firstString is empty.
            ImageSpan imageSpanQuestion = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                if (CommonUtils.firstString.length() > 0) {
                    spannableString.setSpan(imageSpanQuestion, CommonUtils.firstString.length() - 1,
                            CommonUtils.firstString.length(), 0);
                } else {
                    spannableString.setSpan(imageSpanQuestion, 0, 1, 0);
                }

            tvQuestions.setText(spannableString);
        } else {
            // Plain titles are rendered from HTML, and double line breaks in the result are
            // removed.
            tvQuestions.setText(String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
        }

        // Question Title Image
        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0) {
            try {
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);

                Picasso.with(mContext)
                        .load("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage))
                        .into(ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Instruction Text
        if (formQuestionDbModel.helptext != null) {
            // Instruction text is shown under the instruction label and a line break; with no text
            // both instruction text views are hidden.
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                tvInstruction.setVisibility(View.VISIBLE);

                // Instructions with an embedded drawable use the same firstString and secondString
                // span placement as the title.
                if (CommonUtils.getDrawable(mContext, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan imageSpanInstruction = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpanInstruction, CommonUtils.firstString.length() - 1,
                                CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpanInstruction, 0, 1, 0);
                    }
                    tvInstruction.setText(TextUtils.concat(getString(R.string.instruction) + "\n", spannableString));
                } else {
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                }
            } else {
                tvInst.setVisibility(View.GONE);
                tvInstruction.setVisibility(View.GONE);
            }

            // Instruction Image
            if (formQuestionDbModel.helptext.instruction_file != null
                    && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                // The image check runs after the text check and sets tvInst again, so tvInst ends
                // visible only when there is an instruction image.
                tvInst.setVisibility(View.VISIBLE);
                ivInstructionImage.setVisibility(View.VISIBLE);

                try {
                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);

                    Picasso.with(mContext)
                            .load("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file))
                            .into(ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tvInst.setVisibility(View.GONE);
                ivInstructionImage.setVisibility(View.GONE);
            }
        }
        // setView must run last, because it adds the views created above to the question block.
        setView(formQuestionDbModel);
    }

    /**
     * Builds one question block: the generated answer view, any MultipleFields sub-fields, and the
     * views prepared by setValueToScreen, then adds it to llMain. Children are, in order, title,
     * title image, llAnswer, llMultiField, instruction label, instruction text and instruction
     * image. The skip handlers rely on llAnswer being child 2 and the answer group being its first
     * child.
     */
    private void setView(final FormQuestionDbModel formQuestionDbModel) {
        llAnswer = new LinearLayout(mContext);
        llMultiField = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 15, 10, 0);
        llAnswer.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(10, 15, 10, 0);
        llMultiField.setLayoutParams(layoutParams1);

        // Sub-fields stack vertically inside llMultiField.
        llMultiField.setOrientation(LinearLayout.VERTICAL);
        try {
            // Rebuilt for every question, so validation later uses the last instance built.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel);
            // getViewOnType chooses the answer view by question type; a CustomException from it is
            // caught at the end of this method.
            viewGroup = getViewOnType.getView(formQuestionDbModel);
            viewGroup.setLayoutParams(layoutParams);
            // View id is taken from the current time, with any minus sign stripped, and kept unique
            viewGroup.setId(CommonUtils.nextViewId());

            // Record which view holds this question's answer; the Next and partial-submit tasks
            // and the skip handlers read answers back through this view id.
            FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
            formAnswerDbModel.viewId = String.valueOf(viewGroup.getId());
            formAnswerDbModel.questionData = formQuestionDbModel;
            formAnswerDbModel.questionId = formQuestionDbModel.questionId;
            arlDBAnswerList.add(formAnswerDbModel);
            llAnswer.addView(viewGroup);

            // Sub-field rows are loaded per stakeholder, given the same settings and logic as main
            // questions, and each one is rendered under the parent with its own view id.
            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {

                FormQuestionDbModel formQuestionDbModel2;

                if (!myDataBase.isOpen()) {
                    // This one reopen uses a readable handle, while every other reopen in the
                    // class uses a writable one.
                    myDataBase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                MultiFieldContactInfoTable multiFieldContactInfoTableDB = new MultiFieldContactInfoTable(myDataBase);

                // The scratch list is emptied so that only this question's sub-fields are
                // rendered.
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                arlDBMultiQuestionsList.addAll(multiFieldContactInfoTableDB.getAllQuestionAnswerList(
                        appSession.getUserId(), formQuestionDbModel.questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                        strFormId, appSession.getUserLanguageId(), strStakeHolderId));

                for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    QuestionTitleReplacementTable questionEditableConditionTable = new QuestionTitleReplacementTable(myDataBase);

                    arlDBMultiQuestionsList.get(i).replacement_setting_data.addAll(questionEditableConditionTable.getFormTitle(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(i).questionId));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    AutoFillQuestionTable questionAutoFillConditionTable = new AutoFillQuestionTable(myDataBase);

                    arlDBMultiQuestionsList.get(i).autofill_setting_data.addAll(questionAutoFillConditionTable.getFormTitle(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(i).questionId));

                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTableDB = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTableDB.getFormSkipPattern(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTableDB = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTableDB.getValidationCondition(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTableDB = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTableDB.getFormSkipPattern(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(i).questionId);

                    arlDBMultiQuestionsList.get(i).logic = logicModel;
                }

                // Each sub-field gets its own title, title image, instruction and answer view,
                // added to llMultiField in that order.
                for (FormQuestionDbModel arlDBMultiQuestionsData : arlDBMultiQuestionsList) {
                    formQuestionDbModel2 = arlDBMultiQuestionsData;

                    // These local views hide the fields of the same names, so the parent's title
                    // and instruction views are left untouched.
                    TextView tvQuestions = new TextView(mContext);
                    TextView tvInstruction = new TextView(mContext);

                    ImageView ivQuestionImage = new ImageView(mContext);
                    ImageView ivInstructionImage = new ImageView(mContext);

                    if (CommonUtils.getDrawable(mContext, formQuestionDbModel2.questionTitle) != null) {
                        ImageSpan imageSpanQuestion = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel2.questionTitle));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            spannableString.setSpan(imageSpanQuestion, CommonUtils.firstString.length() - 1,
                                    CommonUtils.firstString.length(), 0);
                        } else {
                            spannableString.setSpan(imageSpanQuestion, 0, 1, 0);
                        }

                        tvQuestions.setText(spannableString);
                    } else {
                        tvQuestions.setText(String.valueOf(Html.fromHtml(formQuestionDbModel2.questionTitle)).replaceAll("\n\n", ""));
                    }
                    tvQuestions.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));
                    if (formQuestionDbModel2.questionImage != null && formQuestionDbModel2.questionImage.length() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // This image table helper is built from both the Context and
                            // myDataBase, unlike the one in setValueToScreen.
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                            Picasso.with(mContext)
                                    .load("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel2.questionImage))
                                    .into(ivQuestionImage);

                        } catch (
                                Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (formQuestionDbModel2.helptext != null) {
                        if (formQuestionDbModel2.helptext.instruction != null && formQuestionDbModel2.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(mContext, formQuestionDbModel2.helptext.instruction) != null) {
                                ImageSpan imageSpanInstruction = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel2.helptext.instruction));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannableString.setSpan(imageSpanInstruction, CommonUtils.firstString.length() - 1,
                                            CommonUtils.firstString.length(), 0);
                                } else {
                                    spannableString.setSpan(imageSpanInstruction, 0, 1, 0);
                                }
                                tvInstruction.setText(spannableString);
                            } else {
                                tvInstruction.setText(Html.fromHtml(formQuestionDbModel2.helptext.instruction).toString().trim());
                            }
                        }

                        if (formQuestionDbModel2.helptext.instruction_file != null
                                && formQuestionDbModel2.helptext.instruction_file.length() > 0) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                                Picasso.with(mContext)
                                        .load("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel2.helptext.instruction_file))
                                        .into(ivInstructionImage);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Each sub-field also replaces the shared validator, so the field ends up
                    // holding the one made for the last sub-field.
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel2);
                    final ViewGroup views = getViewOnType.getView(formQuestionDbModel2);
                    views.setLayoutParams(layoutParams1);
                    views.setId(CommonUtils.nextViewId());

                    tvQuestions.setTextSize(18);
                    tvQuestions.setLayoutParams(layoutParams1);

                    tvInstruction.setTextSize(18);
                    tvInstruction.setLayoutParams(layoutParams1);

                    viewGroup.setLayoutParams(layoutParams1);

                    llMultiField.addView(tvQuestions);
                    llMultiField.addView(ivQuestionImage);
                    llMultiField.addView(tvInstruction);
                    llMultiField.addView(ivInstructionImage);
                    llMultiField.addView(views);

                    // multiFieldId ties the sub-field entry to its parent, so validation and
                    // saving can pick this question's sub-fields out of the shared list.
                    FormAnswerDbModel formAnswerDbModel1 = new FormAnswerDbModel();
                    formAnswerDbModel1.viewId = String.valueOf(views.getId());
                    formAnswerDbModel1.questionData = formQuestionDbModel2;
                    formAnswerDbModel1.multiFieldId = formQuestionDbModel.questionId;
                    arlDBMultiAnswerList.add(formAnswerDbModel1);
                }
            }

            //Add LinearLayout to Main Layout
            LinearLayout llQuestion = new LinearLayout(mContext);
            llQuestion.setLayoutParams(layoutParams);
            // Label questions get the bisque background, every other type the white one.
            if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
                llQuestion.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
            } else {
                llQuestion.setBackground(androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.bg_white_grey_stroke));
            }
            llQuestion.setOrientation(LinearLayout.VERTICAL);
            // The block id is the question id parsed as an int, which is how the visibility and
            // skip code find it. A non-numeric id throws NumberFormatException, which the
            // CustomException catch below does not handle.
            llQuestion.setId(Integer.parseInt(formQuestionDbModel.questionId));

            // Title and title image first, then the answer wrapper, which must stay at index 2 for
            // the skip handlers.
            llQuestion.addView(tvQuestions);
            llQuestion.addView(ivQuestionImage);
            llQuestion.addView(llAnswer);


            LinearLayout.LayoutParams layoutParamsMultiField = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsMultiField.setMargins(10, 0, 10, 10);
            llMultiField.setLayoutParams(layoutParamsMultiField);

            // The multi-field container is always added, empty for other question types.
            llQuestion.addView(llMultiField);

            llQuestion.addView(tvInst);
            llQuestion.addView(tvInstruction);
            llQuestion.addView(ivInstructionImage);

            // The id is kept and the block appended, so blocks appear in llMain in list order.
            questionIdList.add(llQuestion.getId());
            binding.llMain.addView(llQuestion);
        } catch (CustomException e) {
            // A CustomException while building views shows an alert, and this question's block is
            // not added to llMain.
            CommonUtils.showAlert(mContext, e.toString());
        }
    }

    /**
     * Applies title/option replacement and autofill to the question and fills in its
     * computed answer (level, score, dynamic query, calculated, equation based or relational).
     */
    private void settingFormQuestion(FormQuestionDbModel question) {

        // Title and option replacement. The replacement answer is read from the referenced form
        // type for this stakeholder; unknown types leave it empty.
        if (!TextUtils.isEmpty(question.replacement_setting) && question.replacement_setting.equalsIgnoreCase("1")) {
            // Getting form setting from question replacement table if available
            ReplacementAutoFillModel data = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(myDataBase);
                data = table.getTitleReplaceMentDetails(strFormId, question.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed lookup still leaves the default model, so this check only skips a null
            // returned by the table.
            if (data != null) {
                String answer = "";

                if (data.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                    answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.replace_question_id, data.replacement_form_id, strStakeHolderId);

                } else if (data.replacement_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                    answer = table.getAnswerOfQuestionId(appSession.getUserId(), data.replace_question_id, data.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (data.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                    answer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), data.replace_question_id, data.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (data.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                    answer = table.getAnswerOfQuestionByStakeId(appSession.getUserId(), data.replace_question_id, data.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (data.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    // Follow-up and event forms are both read from the follow-up answer table.
                    answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.replace_question_id, data.replacement_form_id, strStakeHolderId);
                } else if (data.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.replace_question_id, data.replacement_form_id, strStakeHolderId);
                }

                // The title token is replaced only when title_replacement is "1" and the answer is
                // non-empty.
                if (!TextUtils.isEmpty(question.title_replacement)){
                    if (question.title_replacement.equalsIgnoreCase("1")){
                        if (!TextUtils.isEmpty(answer)){
                            // replaceAll treats replace_token as a regular expression, and answer
                            // is quoted so it is inserted as plain text. Regex metacharacters in
                            // the token change what is replaced.
                            String result = question.questionTitle.replaceAll(data.replace_token, Matcher.quoteReplacement(answer));
                            question.questionTitle = result;
                        }
                    }
                }

                if (!TextUtils.isEmpty(question.option_replacement)){
                    if (question.option_replacement.equalsIgnoreCase("1")){
                        if (!TextUtils.isEmpty(answer)){
                            List<OptionsModel> replaceOptionList = new ArrayList<>();
                            // Options are changed in place: value and key both have the token
                            // replaced, then the list is refilled with the same objects.
                            if (question.options.size() > 0){
                                for (int k = 0; k < question.options.size(); k++) {
                                    OptionsModel tempOptionsModel = question.options.get(k);
                                    tempOptionsModel.value   =  tempOptionsModel.value.replaceAll(data.replace_token,Matcher.quoteReplacement(answer));
                                    tempOptionsModel.key     =  tempOptionsModel.key.replaceAll(data.replace_token,Matcher.quoteReplacement(answer));
                                    replaceOptionList.add(tempOptionsModel);
                                }
                                question.options.clear();
                                question.options.addAll(replaceOptionList);
                            }
                        }
                    }
                }
            }
        }

        // Autofill: the answer from the referenced form becomes the question's answer. When that
        // is empty, the last linked-form answer stored in the autofill details table is used
        // instead; when both are empty the answer is unchanged.
        if(!TextUtils.isEmpty(question.autofill_setting) && question.autofill_setting.equalsIgnoreCase("1")){
            ReplacementAutoFillModel data = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable table = new AutoFillQuestionTable(myDataBase);
                data = table.getAutoFillData(strFormId, question.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String answer = "";

            if (data != null) {
                if (data.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                    answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.reference_question_id, data.reference_form_id, strStakeHolderId);

                } else if (data.reference_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                    answer = table.getAnswerOfQuestionId(appSession.getUserId(), data.reference_question_id, data.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (data.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                    answer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), data.reference_question_id, data.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (data.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                    answer = table.getAnswerOfQuestionByStakeId(appSession.getUserId(), data.reference_question_id, data.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (data.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.reference_question_id, data.reference_form_id, strStakeHolderId);
                } else if (data.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.reference_question_id, data.reference_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(answer)) {
                    question.answer = answer;
                } else {
                    // check for last linked form data
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutofillFormAnswerDetailsTable table = new AutofillFormAnswerDetailsTable(myDataBase);
                        String temp  = table.getAutoFillAnswer(appSession.getUserId(), appSession.getSubjectId(), data.reference_form_id, data.reference_question_id, strStakeHolderId);
                        if (!TextUtils.isEmpty(temp)){
                            question.answer = temp;
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            }
        }

        // The computed kinds below are exclusive and checked in this order: level, score, dynamic
        // query, calculated field, equation based, relational. Each can overwrite an answer set by
        // autofill above.
        if (question.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> levelModels = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable table = new LevelSettingTable(myDataBase);
                levelModels.addAll(table.getLevelSetting(appSession.getUserId(), question.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // tempStatus is a token list: "true" followed by the setting's operator for each
            // matching answer, "false" for each mismatch, nothing for an empty answer. Two
            // settings, the first matching with operator AND and the second not, give true, AND,
            // false.
            List<String> tempStatus = new ArrayList<>();
            if (levelModels.size() > 0) {
                for (int i = 0; i < levelModels.size(); i++) {
                    LevelModel tempModel = levelModels.get(i);
                    String answer = "";
                    if (tempModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                        answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), tempModel.question_id, tempModel.form_id, strStakeHolderId);

                    } else if (tempModel.form_type.equalsIgnoreCase("Study Form")) {

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                        answer = table.getAnswerOfQuestionId(appSession.getUserId(), tempModel.question_id, tempModel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (tempModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                        answer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), tempModel.question_id, tempModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (tempModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                        answer = table.getAnswerOfQuestionByStakeId(appSession.getUserId(), tempModel.question_id, tempModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (tempModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                        answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), tempModel.question_id, tempModel.form_id, strStakeHolderId);
                    } else if (tempModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                        answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), tempModel.question_id, tempModel.form_id, strStakeHolderId);
                    }
                    if (!TextUtils.isEmpty(answer)) {
                        // The stored answer must equal the setting's option answer, ignoring case,
                        // after trimming only the setting side.
                        if (answer.equalsIgnoreCase(tempModel.option_answer.trim())) {
                            tempStatus.add("true");
                            if (!TextUtils.isEmpty(tempModel.operator)) {
                                tempStatus.add(tempModel.operator.toString().trim());
                            }
                        } else {
                            tempStatus.add("false");
                        }
                    }
                }
                try {
                    if (tempStatus.size() > 0) {
                        // When the tokens evaluate true, the answer is the first setting's level
                        // name, otherwise "No level."; with no tokens the answer is left as it
                        // was, and a failure empties it.
                        boolean isFlag = CommonUtils.getLevelCal(tempStatus);
                        String status = isFlag ? levelModels.get(0).level_name : "No level.";
                        question.answer = status;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    question.answer = "";
                }
            }
        } else if (question.questionType.equalsIgnoreCase("score")) {
            // Score: sum the option scores of the screening-form questions whose score-based
            // setting matches this question's score_preference.
            List<FormQuestionDbModel> formQuestionData = new ArrayList<>();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
            formQuestionData.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                    appSession.getSubjectId(), appSession.getUserLanguageId(), true, "score_based_setting",question.score_preference, strStakeHolderId));

            // Each scored question gets its settings and logic attached before the sum; the sum
            // itself only reads options and answers.
            for (int p = 0; p < formQuestionData.size(); p++) {
                QuestionTitleReplacementTable replacementTable;
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementTable = new QuestionTitleReplacementTable(myDataBase);
                List<ReplacementAutoFillModel> replacementAutoFillModelTemp = replacementTable.getFormTitle(appSession.getUserId(),  formQuestionData.get(p).formId, formQuestionData.get(p).questionId);
                formQuestionData.get(p).replacement_setting_data.addAll(replacementAutoFillModelTemp);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                List<ReplacementAutoFillModel> autoFillModel = autoFillQuestionTable.getFormTitle(appSession.getUserId(),  formQuestionData.get(p).formId, formQuestionData.get(p).questionId);
                formQuestionData.get(p).autofill_setting_data.addAll(autoFillModel);

                LogicModel temp = new LogicModel();
                FormSkipPatternTable tbl1;
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                tbl1 = new FormSkipPatternTable(myDataBase);
                temp.form_skip_pattern = tbl1.getFormSkipPattern(appSession.getUserId(), formQuestionData.get(p).formId, formQuestionData.get(p).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable tbl2 = new ValidationConditionTable(myDataBase);
                temp.validation_conditions = tbl2.getValidationCondition(appSession.getUserId(), formQuestionData.get(p).formId, formQuestionData.get(p).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable tbl3 = new FieldSkipPatternTable(myDataBase);
                temp.field_skip_pattern = tbl3.getFormSkipPattern(appSession.getUserId(), formQuestionData.get(p).formId, formQuestionData.get(p).questionId);
                formQuestionData.get(p).logic = temp;
            }
            // The total starts at 0 and runs across all scored questions.
            int score = 0;
            for (FormQuestionDbModel data1 : formQuestionData) {
                if (null != data1.options) {
                    if (data1.options.size() > 0) {
                        if (!TextUtils.isEmpty(data1.answer)) {
                            // multiple answers are separated by '§'
                            String[] optionAnswer = data1.answer.split("§");
                            // Each answer part is compared with option values, ignoring case.
                            // Parts "A" and "B" with option scores 2 and 3 add 5. Scores must
                            // parse as integers, and options with an empty score add nothing.
                            if (optionAnswer.length > 0) {
                                for (int k = 0; k < optionAnswer.length; k++) {
                                    for (OptionsModel temp : data1.options) {
                                        if (optionAnswer[k].equalsIgnoreCase(temp.value)) {
                                            if (!TextUtils.isEmpty(temp.score)) {
                                                score = score + Integer.parseInt(temp.score);
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (OptionsModel temp : data1.options) {
                                    if (data1.answer.equalsIgnoreCase(temp.value)) {
                                        if (!TextUtils.isEmpty(temp.score)) {
                                            score = score + Integer.parseInt(temp.score);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The total is stored as text, "0" when nothing matched.
            question.answer = String.valueOf(score);

        } else if (!TextUtils.isEmpty(question.dynamic_query) && question.dynamic_query.equalsIgnoreCase("1")) {
            // Dynamic query: read a from-answer and a to-answer from the configured forms, then
            // apply the configured date function.
            DynamicQueryModel data = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable table = new DynamicQuerySettingTable(myDataBase);
                data = table.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, question.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String answer1 = "";
            String answer2 = "";

            if (data.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                answer1 = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.from_question_id, data.from_form_id, strStakeHolderId);

            } else if (data.from_form_type.equalsIgnoreCase("Study Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                answer1 = table.getAnswerOfQuestionId(appSession.getUserId(), data.from_question_id, data.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (data.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                answer1 = table.getAnswerOfQuestionIdStake(appSession.getUserId(), data.from_question_id, data.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (data.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                answer1 = table.getAnswerOfQuestionByStakeId(appSession.getUserId(), data.from_question_id, data.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (data.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                answer1 = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.from_question_id, data.from_form_id, strStakeHolderId);
            } else if (data.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                answer1 = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.from_question_id, data.from_form_id, strStakeHolderId);
            }
            // The to-answer uses the same six form types as the from-answer, and unknown types
            // leave it empty.
            if (data.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                answer2 = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.to_question_id, data.to_form_id, strStakeHolderId);

            } else if (data.to_form_type.equalsIgnoreCase("Study Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                answer2 = table.getAnswerOfQuestionId(appSession.getUserId(), data.to_question_id, data.to_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (data.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                answer2 = table.getAnswerOfQuestionIdStake(appSession.getUserId(), data.to_question_id, data.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (data.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                answer2 = table.getAnswerOfQuestionByStakeId(appSession.getUserId(), data.to_question_id, data.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (data.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                answer2 = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.to_question_id, data.to_form_id, strStakeHolderId);
            } else if (data.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                answer2 = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.to_question_id, data.to_form_id, strStakeHolderId);
            }

            // "99-99-9999" marks an unknown date; without a usable second date the current time is used
            if (data.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // date_diff needs both answers present and not the placeholder date; otherwise the
                // answer is unchanged.
                if (answer1 != null && answer2 != null
                        && !answer1.equalsIgnoreCase("99-99-9999") && !answer2.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getDateBetweenDates(answer1, answer2);
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("age")) {
                // The age functions use the second answer when it is usable, otherwise the current
                // time in milliseconds passed as text.
                if (answer2 != null && !answer2.equalsIgnoreCase("99-99-9999") && !answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer1, answer2);
                } else if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer1,
                            String.valueOf(System.currentTimeMillis()));
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date read just the first answer and skip the
                // placeholder date.
                if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getYearFromDate(answer1);
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getMonthFromDate(answer1);
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getDayFromDate(answer1);
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (answer2 != null && !answer2.equalsIgnoreCase("99-99-9999") && !answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(answer1, answer2);
                } else if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(answer1,
                            String.valueOf(System.currentTimeMillis()));
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                // age_in_year calls the same helper as age.
                if (answer2 != null && !answer2.equalsIgnoreCase("99-99-9999") && !answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer1, answer2);
                } else if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer1,
                            String.valueOf(System.currentTimeMillis()));
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("age_in_days")){
                // age_in_days follows the same fallback to the current time as the other age
                // functions.
                if (answer2 != null && !answer1.equalsIgnoreCase("99-99-9999") && !answer2.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(answer1, answer2);
                } else if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(answer1,
                            String.valueOf(System.currentTimeMillis()));
                }
            }

        }else if (question.questionType.equalsIgnoreCase("calculated-field")) {

            // Calculated field: each row contributes the answer of its source question. Date rows
            // fold into a running date string, skipping the placeholder date, and other rows fold
            // into a running integer through the row's operator and added value.
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable table = new CalculatedFieldTable(myDataBase);
                calculatedModelList.addAll(table.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, question.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String answer = "";
            int calculateTemp = 0;
            String calculateTempCal = "";
            // Rows are applied in the order the table returns them, each reading its source answer
            // by question id and stakeholder.
            for (CalculatedModel calculated : calculatedModelList) {
                String answer1 = "";
                if (calculated.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                    answer1 = table.getAnswerByQuestionId(appSession.getUserId(), calculated.cal_question_id, strStakeHolderId);

                } else if (calculated.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                    answer1 = table.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculated.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                    answer1 = table.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculated.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                    answer1 = table.getAnswerOfStakeQuestionId(appSession.getUserId(), calculated.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer1 = table.getAnswerByIdStakeId(appSession.getUserId(), calculated.cal_question_id, strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer1 = table.getAnswerByIdStakeId(appSession.getUserId(), calculated.cal_question_id, strStakeHolderId);
                }
                if (calculated.cal_question_type.equalsIgnoreCase("Date")) {
                    if (answer1 != null && !answer1.equalsIgnoreCase("99-99-9999")) {
                        calculateTempCal = DynamicCalculationForFormUtil.calculateCalendar(calculateTempCal, calculated.operator, answer1, calculated.value_to_be_added);
                    }
                } else {
                    calculateTemp = DynamicCalculationForFormUtil.calculateMath(calculateTemp, calculated.operator, answer1, calculated.value_to_be_added);
                }
            }
            // The result is the date text if any date row produced some, otherwise the integer.
            // Two numeric rows and no date rows give String.valueOf of the final integer.
            if (TextUtils.isEmpty(calculateTempCal)) {
                answer = String.valueOf(calculateTemp);
            } else {
                answer = calculateTempCal.trim();
            }
            question.answer = answer;
        }

        else if (question.questionType.equalsIgnoreCase("equation_based")) {

            // Equation-based questions are computed the same way as calculated fields, from the
            // same calculated-field table.
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable table = new CalculatedFieldTable(myDataBase);
                calculatedModelList.addAll(table.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, question.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String answer = "";
            int calculateTemp = 0;
            String calculateTempCal = "";
            for (CalculatedModel calculated : calculatedModelList) {
                String answer1 = "";
                if (calculated.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                    answer1 = table.getAnswerByQuestionId(appSession.getUserId(), calculated.cal_question_id, strStakeHolderId);

                } else if (calculated.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                    answer1 = table.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculated.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                    answer1 = table.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculated.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                    answer1 = table.getAnswerOfStakeQuestionId(appSession.getUserId(), calculated.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer1 = table.getAnswerByIdStakeId(appSession.getUserId(), calculated.cal_question_id, strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer1 = table.getAnswerByIdStakeId(appSession.getUserId(), calculated.cal_question_id, strStakeHolderId);
                }
                if (calculated.cal_question_type.equalsIgnoreCase("Date")) {
                    if (answer1 != null && !answer1.equalsIgnoreCase("99-99-9999")) {
                        calculateTempCal = DynamicCalculationForFormUtil.calculateCalendar(calculateTempCal, calculated.operator, answer1, calculated.value_to_be_added);
                    }
                } else {
                    calculateTemp = DynamicCalculationForFormUtil.calculateMath(calculateTemp, calculated.operator, answer1, calculated.value_to_be_added);
                }
            }
            if (TextUtils.isEmpty(calculateTempCal)) {
                answer = String.valueOf(calculateTemp);
            } else {
                answer = calculateTempCal.trim();
            }
            question.answer = answer;
        }
        else if (question.relational_field != null && question.relational_field.equalsIgnoreCase("1")){
            // Relational: read the referenced answer, then find the referenced question in this
            // form's loaded list and store the key of the first option whose value matches in
            // relationalDummyAnswer. The answer itself is not changed.
            ReplacementAutoFillModel relationQuestionModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                RelationQuestionTable table = new RelationQuestionTable(myDataBase);
                relationQuestionModel = table.getTitleReplaceMentDetails(strFormId, question.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String answer = "";
            if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                answer = table.getAnswerByQuestionId(appSession.getUserId(), relationQuestionModel.reference_question_id, strStakeHolderId);

            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                answer = table.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationQuestionModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                answer = table.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationQuestionModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                answer = table.getAnswerOfStakeQuestionId(appSession.getUserId(), relationQuestionModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                answer = table.getAnswerByIdStakeId(appSession.getUserId(), relationQuestionModel.reference_question_id, strStakeHolderId);
            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                answer = table.getAnswerByIdStakeId(appSession.getUserId(), relationQuestionModel.reference_question_id, strStakeHolderId);
            }

            // Only questions in arlDBQuestionsList are searched; loading fills that list before
            // any question is rendered.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(relationQuestionModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null){
                        if (arlDBQuestionsList.get(i).options.size() > 0){
                            for (int j = 0; j < arlDBQuestionsList.get(i).options.size(); j++) {
                                OptionsModel tempOptionModel = arlDBQuestionsList.get(i).options.get(j);
                                if (answer.equalsIgnoreCase(tempOptionModel.value)){
                                    question.relationalDummyAnswer = tempOptionModel.key;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_question_wise_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        // The shared handle is opened before anything queries a table.
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Registered here and unregistered in onDestroy; skip events and the "interact_user" event
        // arrive through the subscribers below.
        org.greenrobot.eventbus.EventBus.getDefault().register(mContext);
        // Intent values must be read before getIds, which prints the stakeholder id and UID, and
        // before the form version and header are set.
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        // This activity receives location fixes through gotLocation.
        locationTracker = LocationTracker.getInstance(mContext, this);
        if (binding.pbAllQuestion != null) binding.pbAllQuestion.setVisibility(View.VISIBLE);
        // Loading runs from the task's onPostExecute on the main thread while the progress bar is
        // showing.
        new AsyncLoadDataFirst().execute();
    }

    @Override
    public void doLogout() {
        // Called through LogOutTimerUtil.LogOutListener; it only broadcasts the "interact_user"
        // action.
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Applies the field skip patterns of one answered question to the stored question rows. With
     * is_unknown set to anything other than "0", a pattern skips its targets on a placeholder
     * answer and releases them otherwise. Other patterns skip or release on a response match
     * according to isSkip, and release their targets when no key has matched. A target is only
     * flagged skipped when it has no stored skip source, and only released when its source is this
     * pattern's question.
     */
    private void skipFields(String answer, List<FieldSkipPatternModel> skipPatternForeignKey, String formId,
                            String stakeHolderId, String uId, boolean isSkip, List<OptionsModel> optionsList) {

        int k = 0;

        for (FieldSkipPatternModel skiPatternModel : skipPatternForeignKey) {
            // k is reset per pattern, not per key: once any key of this answer has matched, later
            // non-matching keys do not release. For checkbox keys 1 and 2 against response 1, key
            // 1 skips and sets k, and key 2 then leaves the targets skipped.
            k = 0;
            List<String> answerList = getFormattedAnswerKey(answer, optionsList, skiPatternModel.question_type);
            for (String strAnswer : answerList) {
                // is_unknown null or "0" selects the response-matching branch below.
                if (skiPatternModel.is_unknown != null && !skiPatternModel.is_unknown.equalsIgnoreCase("0")) {
                    String[] values = skiPatternModel.skip_questions.split(",");
                    for (int i = 0; i < values.length; i++) {
                        // an "unknown" answer skips the linked questions, any other answer releases them
                        if (strAnswer.equalsIgnoreCase("9999999999999999")
                                || strAnswer.equalsIgnoreCase("99-99-9999") || strAnswer.equalsIgnoreCase("99:99") ||
                                strAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            // A placeholder answer skips each target that has no source yet,
                            // recording this pattern's question as the source.
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new
                                    ContactInfoFormQuestionAnswerTable(myDataBase);
                            String dbQuesId = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), values[i], strStakeHolderId);
                            if (dbQuesId == null || dbQuesId.equalsIgnoreCase("")) {
                                contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                        values[i], formId, stakeHolderId, uId, 1, skiPatternModel.question_id);
                            }
                        } else {
                            // Any other answer releases only targets that this pattern's question
                            // skipped, leaving skips made by other questions in place.
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new
                                    ContactInfoFormQuestionAnswerTable(myDataBase);

                            if (skiPatternModel.question_id.equalsIgnoreCase(contactInfoFormQuestionAnswerTable
                                    .getQuestionSkipFrom(appSession.getUserId(), values[i], strStakeHolderId))) {
                                contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                        values[i], formId, stakeHolderId, uId, 0, "");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < skiPatternModel.response.size(); i++) {
                        // Keys and responses are compared ignoring case, with only the key
                        // trimmed.
                        if (strAnswer.trim().equalsIgnoreCase(skiPatternModel.response.get(i))) {
                            k = 1;
                            String[] values = skiPatternModel.skip_questions.split(",");
                            for (int j = 0; j < values.length; j++) {
                                if (isSkip) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new
                                            ContactInfoFormQuestionAnswerTable(myDataBase);

                                    String dbQuesId = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), values[j], strStakeHolderId);
                                    if (dbQuesId == null || dbQuesId.equalsIgnoreCase("")) {
                                        contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                values[j], formId, stakeHolderId, uId, 1, skiPatternModel.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new
                                            ContactInfoFormQuestionAnswerTable(myDataBase);

                                    if (skiPatternModel.question_id.equalsIgnoreCase(contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), values[j], strStakeHolderId))) {
                                        contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                values[j], formId, stakeHolderId, uId, 0, "");
                                    }
                                }
                            }
                        }
                    }

                    // No key has matched for this pattern yet: release the targets whose stored
                    // source is this pattern's question.
                    if (k == 0) {
                        String[] values = skiPatternModel.skip_questions.split(",");
                        for (int k1 = 0; k1 < values.length; k1++) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new
                                    ContactInfoFormQuestionAnswerTable(myDataBase);

                            if (skiPatternModel.question_id
                                    .equalsIgnoreCase(contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), values[k1], strStakeHolderId))) {
                                contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                        values[k1], formId, stakeHolderId, uId, 0, "");
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Applies form skip patterns: for each key of the answer that matches a response, trimmed and
     * ignoring case, every comma-separated form id in skip_forms is flagged 1 when isSkip is true
     * or 0 otherwise. Keys that match nothing change no forms, so a form skipped earlier stays
     * skipped.
     */
    private void skipForm(String answer, List<FormSkipPatternModel> skipPatternForeignKey, String strStakeHolderId,
                          List<OptionsModel> optionsList, boolean isSkip) {

        for (FormSkipPatternModel skiPatternModel : skipPatternForeignKey) {
            List<String> answerList2 = skiPatternModel.response;
            List<String> answerList = getFormattedAnswerKey(answer, optionsList, skiPatternModel.question_type);
            for (String strAnswer : answerList) {
                for (int i = 0; i < answerList2.size(); i++) {
                    if (strAnswer.trim().equalsIgnoreCase(answerList2.get(i).trim())) {
                        String[] values = skiPatternModel.skip_forms.split(",");
                        for (int j = 0; j < values.length; j++) {
                            if (isSkip) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), values[j], strStakeHolderId, 1);
                            } else {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), values[j], strStakeHolderId, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    private void submitData() {
        // Submission needs the permissions CommonUtils checks; without them they are requested and
        // nothing is saved.
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager mGPSService = (LocationManager) mContext.getSystemService(
                    Context.LOCATION_SERVICE);
            // The GPS or the network location provider must be on before the submit dialogs are shown.
            Boolean gps_enabled = mGPSService.isProviderEnabled(LocationManager.GPS_PROVIDER) || mGPSService.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // The GPS or network provider must be enabled before either dialog is shown.
            if (gps_enabled) {
                // A fresh update is requested, and the coordinates are then read from
                // LocationSession at once; they replace any values set by gotLocation.
                locationTracker.onUpdateLocation();
                LocationSession locationSession = new LocationSession(mContext);
                latitude = locationSession.getLatitude();
                longitude = locationSession.getLongitude();
                AlertDialog.Builder alertDialogue;
                int isCheckPreview = 0;
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable questionAnswerTable = new
                            ContactInfoFormQuestionAnswerTable(myDataBase);
                    // A non-zero preview flag for this form offers preview, cancel or save without
                    // preview; zero offers a plain confirm. A failed lookup counts as zero.
                    isCheckPreview = questionAnswerTable.isPreview(appSession.getUserId(), strFormId,
                            appSession.getUserLanguageId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isCheckPreview != 0) {
                    alertDialogue = new AlertDialog.Builder(mContext);
                    alertDialogue.setCancelable(false);
                    alertDialogue.setMessage(getString(R.string.msg_preview));
                    alertDialogue.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The preview screen gets the stakeholder, form, QC type and batch,
                            // with is_synced 1 when opened as QC, and this activity finishes.
                            Intent intent = new Intent(mContext, PreviewQuestionContactUsActivity.class);
                            intent.putExtra("stakeholder_id", strStakeHolderId);
                            intent.putExtra("form_id", strFormId);
                            intent.putExtra("qc_type", strQcType);
                            intent.putExtra("btach_id", strBatchId);
                            intent.putExtra("is_synced", isFromQC ? 1 : 0);
                            mContext.startActivity(intent);
                            finish();
                        }
                    });
                    alertDialogue.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancelling re-enables the Next button.
                            binding.tvNext.setEnabled(true);
                        }
                    });
                    alertDialogue.setNeutralButton(R.string.tobe_continue_without_preview, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Saving without preview takes the same path as the plain confirm.
                            setOfflineData(getAllDataFromDatabase());
                        }
                    });
                } else {
                    alertDialogue = new AlertDialog.Builder(mContext);
                    alertDialogue.setCancelable(false);
                    alertDialogue.setMessage(getString(R.string.msg_submition));
                    alertDialogue.setPositiveButton(getString(R.string.ok), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Confirm loads the stored rows through getAllDataFromDatabase
                                    // and submits them through setOfflineData.
                                    List questionList = new ArrayList<>();
                                    questionList.addAll(getAllDataFromDatabase());
                                    setOfflineData(questionList);
                                }
                            });
                    alertDialogue.setNegativeButton(getString(R.string.cancel), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    binding.tvNext.setEnabled(true);
                                    dialog.dismiss();
                                }
                            });
                }
                // The dialog is not cancelable, so the user must pick one of its buttons.
                alertDialogue.show();
            } else {
                // With neither provider enabled the user is sent to the location settings, and
                // nothing is saved until Submit is pressed again.
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0,
                        R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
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

    @Override
    public void getView(ViewGroup viewGroup) {
        // Stored so onActivityResult can deliver media or scan results into this group.
        this.viewGroup = viewGroup;
    }

    private void updateFormList(String otherFormId) {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            StakeHolderFormListTable stakeHolderFormListTable =
                    new StakeHolderFormListTable(myDataBase);

            // Sets the status of this form for the stakeholder to the given text, "completed" or
            // "incomplete" in this activity, with flag 1; failures are printed.
            stakeHolderFormListTable.updateStatus(appSession.getUserId(),
                    strFormId, otherFormId, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 100 ms off the main thread, then loads and renders the form in onPostExecute on the
     * main thread.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... strings) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            checkValueOfInsertions();
            // The progress bar is hidden two seconds after loading, independently of the
            // one-second visibility pass.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbAllQuestion != null) {
                        binding.pbAllQuestion.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }}

    @Override
    public void gotLocation(Location location) {
        // Keeps the latest fix; submitData replaces these with the LocationSession values.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; everything else is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Codes 1 to 3 are picture results, 200 video, 201 file and 0 barcode, each passed to
            // a new helper together with the stored viewGroup.
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                PictureView pictureView = new PictureView(this);
                pictureView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                VideoView videoView = new VideoView(this);
                videoView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == ACTION_TAKE_FILE) {
                FileImportView fileImportView = new FileImportView(this);
                fileImportView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == REQUEST_CAMERA) {
                BarCodeScanner barCodeScanner = new BarCodeScanner(this);
                barCodeScanner.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else {
                // Any other code forwards a common_result of 1 or 2 to this screen's caller and
                // finishes; other values are ignored.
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
                }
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
                // Next validates and saves; the work runs in the task's onPostExecute on the main
                // thread after a short sleep.
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tv_partially_submit:
                // Partial submit saves without validation and closes the screen.
                new AsyncTaskPartiallySubmit().execute();
                break;
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Request for camera permission.
            Log.i(TAG, "Received response for Camera permission request.");

            // Camera granted: pass the result to a new BarCodeScanner.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted, hand the result to the scanner.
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
            // Any other granted request clears the accumulated lists and loads the whole form
            // again; checkValueOfInsertions clears llMain itself.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
                arlDBQuestionsList.clear();
                arlDBAnswerList.clear();
                arlDBMultiAnswerList.clear();
                listForm.clear();
                questionIdList.clear();
                checkValueOfInsertions();
            } else {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
            }
        }
    }




    /*Handle event for skip questions*/
    @Subscribe
    public void onEventMainThread(JsonObject jsonObject) {

        // Event fields are JSON strings, so toString keeps their quotes, and replace strips them
        // before comparison.
        Log.e("fdsfsdfs", "12");
        if (jsonObject != null) {
            Log.e("fdsfsdfs", "13");
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FormQuestionDbModel formQuestionDbModel1 = new ContactInfoFormQuestionAnswerTable(myDataBase).getSingleQuestion(appSession.getUserId(),
                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),
                    strStakeHolderId, jsonObject.get("QuestionKey").toString().replace("\"", ""));

            // A question with dynamic eligibility set to anything other than empty or "0" is
            // handled by eligibility equations; any other found question uses its field skip
            // patterns.
            if (formQuestionDbModel1 != null && formQuestionDbModel1.dynamic_eligibility_status != null
                    && !formQuestionDbModel1.dynamic_eligibility_status.equalsIgnoreCase("") && !formQuestionDbModel1.dynamic_eligibility_status.equalsIgnoreCase("0")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                // Eligibility settings for this project, activity, subject, form and question;
                // each is evaluated on its own.
                List<DynamicEligibilitySettingModel> dynamicEligibilityList = new DynamicEligibilityTable(myDataBase)
                        .getDynamicEligibilitySetting(appSession.getUserId(),
                                appSession.getProjectId(),
                                appSession.getActivityId(),
                                appSession.getSubjectId(),
                                strFormId,
                                formQuestionDbModel1.questionId);

                if (dynamicEligibilityList != null && dynamicEligibilityList.size() > 0) {
                    for (DynamicEligibilitySettingModel dynamicEligibilitySetting : dynamicEligibilityList) {
                        List<Integer> questionKey = new ArrayList<>();
                        int viewId = 0;

                        // Find the answer view of the triggering question; when none is found
                        // viewId stays 0 and the setting is skipped.
                        for (FormAnswerDbModel formAnswerDbModel : arlDBAnswerList) {
                            if (formAnswerDbModel.questionId.equalsIgnoreCase(formQuestionDbModel1.questionId)) {
                                viewId = Integer.parseInt(formAnswerDbModel.viewId);
                                break;
                            }
                        }

                        if (viewId > 0) {
                            ViewGroup viewGroup = binding.llMain.findViewById(viewId);
                            // The selected answer keys are read from the view and split on §.
                            String[] answerKeyArray = getViewOnType.getAnswerKeyByView(formQuestionDbModel1.questionType, viewGroup, formQuestionDbModel1).split("\u00a7");

                            // Selected answer keys evaluate to true in the equation
                            for (int i = 0; i < answerKeyArray.length; i++) {
                                // Each selected key is replaced as a whole word with true.
                                if (answerKeyArray[i] != null && !answerKeyArray[i].equalsIgnoreCase("")) {
                                    dynamicEligibilitySetting.equation = dynamicEligibilitySetting.equation.replaceAll("\\b" + answerKeyArray[i] + "\\b", "true");
                                }
                            }

                            // Any remaining token that starts with a digit is an option id that
                            // was not selected and becomes false. For the equation "12 || 13" with
                            // key 12 selected, the text becomes "true || 13" and then "true ||
                            // false".
                            for (String optionId : dynamicEligibilitySetting.equation.split(" ")) {
                                if (optionId != null && !optionId.equalsIgnoreCase("") && Character.isDigit(optionId.charAt(0))) {
                                    questionKey.add(Integer.parseInt(optionId));
                                }
                            }

                            // Remaining option ids were not selected
                            for (int questionIdLocal : questionKey) {
                                if (dynamicEligibilitySetting.equation.contains(String.valueOf(questionIdLocal))) {
                                    dynamicEligibilitySetting.equation = dynamicEligibilitySetting.equation.replaceAll("\\b" + questionIdLocal + "\\b", "false");
                                }
                            }

                            // A true equation skips the listed forms, or hides and resets the
                            // listed questions; a false one releases the forms, or shows the
                            // questions again, also resetting their answers.
                            if (CommonUtils.getResultFinal(dynamicEligibilitySetting.equation)) {
                                if (dynamicEligibilitySetting.action_type.equalsIgnoreCase("skip_form")) {
                                    String[] questionId = dynamicEligibilitySetting.skiped_form.split(",");
                                    for (int j = 0; j < questionId.length; j++) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), questionId[j], strStakeHolderId, 1);
                                    }
                                } else if (dynamicEligibilitySetting.action_type.equalsIgnoreCase("skip_question")) {
                                    String[] questionId = dynamicEligibilitySetting.skiped_question.split(",");
                                    for (int j = 0; j < questionId.length; j++) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        // The question type decides how resetAnswerByView clears
                                        // the view.
                                        String questionType = new ContactInfoFormQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(),
                                                appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                                                appSession.getUserLanguageId(), strStakeHolderId, questionId[j]);
                                        ViewGroup questionGroup = binding.llMain.findViewById(Integer.parseInt(questionId[j]));
                                        if (questionGroup != null) {
                                            // Child 2 of a block is llAnswer, and its first child
                                            // is the answer view built in setView.
                                            LinearLayout generatedChild = (LinearLayout) questionGroup.getChildAt(2);
                                            if (generatedChild != null) {
                                                ViewGroup childGroup = (ViewGroup) generatedChild.getChildAt(0);
                                                getViewOnType.resetAnswerByView(questionType, childGroup);
                                            }
                                            questionGroup.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                if (dynamicEligibilitySetting.action_type.equalsIgnoreCase("skip_form")) {
                                    String[] questionId = dynamicEligibilitySetting.skiped_form.split(",");
                                    for (int j = 0; j < questionId.length; j++) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), questionId[j], strStakeHolderId, 0);
                                    }
                                } else if (dynamicEligibilitySetting.action_type.equalsIgnoreCase("skip_question")) {
                                    String[] questionId = dynamicEligibilitySetting.skiped_question.split(",");
                                    for (int j = 0; j < questionId.length; j++) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        String questionType = new ContactInfoFormQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                                                appSession.getUserLanguageId(), strStakeHolderId, questionId[j]);
                                        ViewGroup questionGroup = binding.llMain.findViewById(Integer.parseInt(questionId[j]));
                                        if (questionGroup != null) {
                                            LinearLayout generatedChild = (LinearLayout) questionGroup.getChildAt(2);
                                            if (generatedChild != null) {
                                                ViewGroup childGroup = (ViewGroup) generatedChild.getChildAt(0);
                                                getViewOnType.resetAnswerByView(questionType, childGroup);
                                            }
                                            questionGroup.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } else if (formQuestionDbModel1 != null) {
                // Without dynamic eligibility, the form and field skip patterns are loaded; only
                // the field patterns drive the visibility below.
                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(
                        appSession.getUserId(), strFormId, formQuestionDbModel1.questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(
                        appSession.getUserId(), strFormId, formQuestionDbModel1.questionId);
                formQuestionDbModel1.logic = logicModel;
                List<String> skipQuestionListSelect = new ArrayList<>();

                boolean isLastIndexHit = false;
                // First show and reset every question any pattern can skip, so a question hidden
                // by an earlier answer comes back before the new answer is applied.
                for (FieldSkipPatternModel fieldSkipPatternModel : formQuestionDbModel1.logic.field_skip_pattern) {
                    if (formQuestionDbModel1.logic.field_skip_pattern.indexOf(fieldSkipPatternModel) == (formQuestionDbModel1.logic.field_skip_pattern.size() - 1)) {
                        isLastIndexHit = true;
                    }

                    // Show and reset every question this pattern can skip

                    String[] skipQuestion = fieldSkipPatternModel.skip_questions.split(",");
                    for (String aSkipQuestion : skipQuestion) {

                        ViewGroup viewGroup = binding.llMain.findViewById(Integer.parseInt(aSkipQuestion));
                        if (viewGroup != null) {
                            viewGroup.setVisibility(View.VISIBLE);
                            LinearLayout generatedChild = (LinearLayout) viewGroup.getChildAt(2);
                            if (generatedChild != null) {
                                viewGroup = (ViewGroup) generatedChild.getChildAt(0);
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                String questionType = new ContactInfoFormQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                        appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, aSkipQuestion);
                                getViewOnType.resetAnswerByView(questionType, viewGroup);
                            }
                        }
                    }
                }

                // isLastIndexHit is set when indexOf of a pattern equals the last index, so this
                // step runs once the loop has reached the last pattern.
                if (isLastIndexHit) {
                    for (int i = 0; i < formQuestionDbModel1.logic.field_skip_pattern.size(); i++) {
                        if (formQuestionDbModel1.logic.field_skip_pattern.get(i).is_unknown != null &&
                                formQuestionDbModel1.logic.field_skip_pattern.get(i).is_unknown.equalsIgnoreCase("1")) {
                            // Unknown patterns: a placeholder AnswerValue hides and resets the
                            // targets and returns at once, so later patterns are not applied.
                            if (jsonObject.get("AnswerValue") != null && !jsonObject.get("AnswerValue").toString().replace("\"", "").equalsIgnoreCase("")) {
                                String answerValue = jsonObject.get("AnswerValue").toString().replace("\"", "");
                                if (answerValue.equalsIgnoreCase("99-99-9999") || answerValue.equalsIgnoreCase("99:99")
                                        || answerValue.equalsIgnoreCase("99-99-9999 99:99")
                                        || answerValue.equalsIgnoreCase("9999999999999999")) {
                                    String[] skipQuestion = formQuestionDbModel1.logic.field_skip_pattern.get(i).skip_questions.split(",");
                                    for (int k = 0; k < skipQuestion.length; k++) {
                                        skipQuestionListSelect.add(skipQuestion[k]);
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        String questionType = new ContactInfoFormQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, skipQuestion[k]);
                                        ViewGroup viewGroup = binding.llMain.findViewById(Integer.parseInt(skipQuestion[k]));
                                        if (viewGroup != null) {
                                            LinearLayout generatedChild = (LinearLayout) viewGroup.getChildAt(2);
                                            if (generatedChild != null) {
                                                ViewGroup childGroup = (ViewGroup) generatedChild.getChildAt(0);
                                                getViewOnType.resetAnswerByView(questionType, childGroup);
                                            }
                                            viewGroup.setVisibility(View.GONE);
                                        }
                                    }
                                    return;
                                }
                            }
                        } else {
                            // Other patterns: an AnswerKey equal to any response hides and resets
                            // the targets; break stops checking the remaining responses of that
                            // pattern.
                            if (formQuestionDbModel1.logic.field_skip_pattern.get(i).response.size() > 0 && formQuestionDbModel1.logic.field_skip_pattern.get(i).response.get(0) != null) {
                                for (int m = 0; m < formQuestionDbModel1.logic.field_skip_pattern.get(i).response.size(); m++) {
                                    if (jsonObject.get("AnswerKey") != null && jsonObject.get("AnswerKey").toString().replace("\"", "").equalsIgnoreCase(formQuestionDbModel1.logic.field_skip_pattern.get(i).response.get(m))) {
                                        String[] skipQuestion = formQuestionDbModel1.logic.field_skip_pattern.get(i).skip_questions.split(",");
                                        for (int k = 0; k < skipQuestion.length; k++) {
                                            skipQuestionListSelect.add(skipQuestion[k]);
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            String questionType = new ContactInfoFormQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                                                    appSession.getUserLanguageId(), strStakeHolderId, skipQuestion[k]);

                                            ViewGroup viewGroup = binding.llMain.findViewById(Integer.parseInt(skipQuestion[k]));
                                            if (viewGroup != null) {
                                                LinearLayout generatedChild = (LinearLayout) viewGroup.getChildAt(2);
                                                if (generatedChild != null) {
                                                    ViewGroup childGroup = (ViewGroup) generatedChild.getChildAt(0);
                                                    getViewOnType.resetAnswerByView(questionType, childGroup);
                                                }
                                                viewGroup.setVisibility(View.GONE);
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
     * Validates the answers on screen and saves them, then starts submission when the button reads
     * Submit.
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
            // With no questions the method dismisses the progress dialog and returns before the
            // dialog dismissal at its end.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (progressDialogBack != null)
                    progressDialogBack.dismiss();
                return;
            }

            isValidList = new ArrayList<>();

            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                // Answer view of question i, found by the id that setView recorded at the same
                // index.
                viewAnswer = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                // Reset for each question, as in the sibling forms, so a question that is not
                // required and has no checks stays valid.
                isValid = true;
                try {
                    // Required questions are validated only while their view is shown, so hidden
                    // skipped questions pass.
                    if (arlDBQuestionsList.get(i).required != null && arlDBQuestionsList.get(i).required.equalsIgnoreCase("1")) {
                        if (viewAnswer.isShown()) {
                            isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType,
                                    arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                        }
                        if (isValid) {
                            // Required MultipleFields parents also validate their own required,
                            // shown sub-fields; the first failure stops the sub-field loop.
                            if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                                if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                    for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                                        if (arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBAnswerList.get(i).questionId)) {
                                            if (arlDBMultiAnswerList.get(j).questionData.required != null && arlDBMultiAnswerList.get(j).questionData.required.equalsIgnoreCase("1")) {
                                                ViewGroup multiView = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                                if (multiView.isShown()) {
                                                    isValid = validationOfAllView.doValidationOnView(multiView, arlDBMultiAnswerList.get(j).questionData.questionType,
                                                            arlDBMultiAnswerList.get(j).questionData.matrixType, arlDBMultiAnswerList.get(j).questionData);
                                                }
                                                if (!isValid) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (isValid) {
                            // Any non-empty shown answer is validated too, so optional answers
                            // must still be well formed.
                            String strAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                            if (strAnswer.length() > 0 && viewAnswer.isShown()) {
                                isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType,
                                        arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                            }

                            // Date questions can also be compared with another question's date
                            // through stored validation conditions.
                            if (arlDBQuestionsList.get(i).questionType.toString().equalsIgnoreCase("Date")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                                List<ValidationConditionModel> valconditionlist = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                                if (valconditionlist != null && valconditionlist.size() > 0) {
                                    for (int k = 0; k < valconditionlist.size(); k++) {
                                        if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(valconditionlist.get(k).ID)) {
                                            // The condition expression is JSON whose key "1" holds
                                            // an array read by position: 1 operator, 2 form id, 3
                                            // form type, 4 question id, 5 error message.
                                            JSONObject jObj = new JSONObject(valconditionlist.get(k).expression);
                                            JSONArray jsonArray = (JSONArray) jObj.get("1");
                                            String operator = "", questionId = "";
                                            String formType = "", formId = "";
                                            String errorMessage = "";
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                operator = (String) jsonArray.get(1);
                                                formId = (String) jsonArray.get(2);
                                                formType = (String) jsonArray.get(3);
                                                questionId = (String) jsonArray.get(4);
                                                errorMessage = (String) jsonArray.get(5);
                                            }
                                            // answer of the referenced question, taken from this form's views or from the stored answers of the given form type
                                            String strOtherFormAnswer = "";
                                            // Same form, or no form id: read the referenced answer
                                            // from its view on this screen, only while that view
                                            // is shown.
                                            if (formId == null || formId.equalsIgnoreCase(strFormId)) {
                                                for (int j = 0; j < arlDBAnswerList.size(); j++) {
                                                    if (arlDBAnswerList.get(j).questionId.equalsIgnoreCase(questionId)) {
                                                        viewAnswer = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(j).viewId));
                                                        if (viewAnswer.isShown()) {
                                                            strOtherFormAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(j).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                                                        }
                                                    }
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), questionId, formId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    strOtherFormAnswer = "";
                                                }
                                                // not among the viewed stakeholder details: look in the created stakeholder records
                                                if (strOtherFormAnswer.equalsIgnoreCase("")) {
                                                    // When the stakeholder detail table has no answer,
                                                    // the created-stakeholder table is tried.
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        strOtherFormAnswer = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), questionId, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), questionId, formId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Potential Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), questionId, formId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Tracking Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), questionId, formId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Medical Report Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new MedicalFormQuestionAnswerTable(myDataBase, mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), questionId, formId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Follow Up Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), questionId, formId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Study Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), questionId, formId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            java.util.Date currentDt = null, responseDate = null;
                                            if (strAnswer != null && !strAnswer.equalsIgnoreCase("")
                                                    && !strAnswer.equalsIgnoreCase("99-99-9999") && !strAnswer.equalsIgnoreCase("99-99-9999 99:99")
                                                    && !strAnswer.equalsIgnoreCase("99:99") && !strAnswer.equalsIgnoreCase("9999999999999999")) {
                                                // Answers with hyphens are parsed by their first
                                                // part: more than two characters means year first,
                                                // yyyy-MM-dd, otherwise dd-MM-yyyy. Text without
                                                // hyphens goes to the Date(String) constructor. A
                                                // parse failure throws to the per-question catch.
                                                if (strAnswer.contains("-")) {
                                                    String parts = strAnswer.split("-")[0];
                                                    SimpleDateFormat curFormater;
                                                    if (parts.length() > 2) {
                                                        curFormater = new SimpleDateFormat("yyyy-MM-dd");
                                                    } else {
                                                        curFormater = new SimpleDateFormat("dd-MM-yyyy");
                                                    }
                                                    currentDt = curFormater.parse(strAnswer);
                                                } else {
                                                    currentDt = new Date(strAnswer);
                                                }
                                            }
                                            if (strOtherFormAnswer != null && !strOtherFormAnswer.equalsIgnoreCase("")
                                                    && !strOtherFormAnswer.equalsIgnoreCase("99-99-9999") && !strOtherFormAnswer.equalsIgnoreCase("99-99-9999 99:99")
                                                    && !strOtherFormAnswer.equalsIgnoreCase("99:99") && !strOtherFormAnswer.equalsIgnoreCase("9999999999999999")) {
                                                if (strOtherFormAnswer.contains("-")) {
                                                    String parts = strOtherFormAnswer.split("-")[0];
                                                    SimpleDateFormat curFormater;
                                                    if (parts.length() > 2) {
                                                        curFormater = new SimpleDateFormat("yyyy-MM-dd");
                                                    } else {
                                                        curFormater = new SimpleDateFormat("dd-MM-yyyy");
                                                    }
                                                    responseDate = curFormater.parse(strOtherFormAnswer);
                                                } else {
                                                    responseDate = new Date(strOtherFormAnswer);
                                                }
                                            }
                                            // Dates are compared only when both parsed and a real
                                            // question id is configured; otherwise isValid keeps
                                            // its earlier value.
                                            if (questionId != null && !questionId.equalsIgnoreCase("") && !questionId.equalsIgnoreCase("none") && currentDt != null && responseDate != null) {
                                                // The operator compares this answer with the
                                                // referenced one; for ">" the date must be strictly
                                                // later. A failed comparison shows the configured
                                                // message.
                                                switch (operator) {
                                                    case ">":
                                                        if (currentDt.after(responseDate)) {  //current date depends on other answer date then true
                                                            isValid = true;
                                                        } else {
                                                            isValid = false;
                                                            CommonUtils.showToast(mContext, errorMessage, true);
                                                        }
                                                        break;
                                                    case "=":
                                                        if (currentDt.equals(responseDate)) {
                                                            isValid = true;
                                                        } else {
                                                            isValid = false;
                                                            CommonUtils.showToast(mContext, errorMessage, true);
                                                        }
                                                        break;
                                                    case "<":
                                                        if (currentDt.before(responseDate)) {
                                                            isValid = true;
                                                        } else {
                                                            isValid = false;
                                                            CommonUtils.showToast(mContext, errorMessage, true);
                                                        }
                                                        break;
                                                    case "<=":
                                                        if (currentDt.equals(responseDate) || currentDt.before(responseDate)) {
                                                            isValid = true;
                                                        } else {
                                                            isValid = false;
                                                            CommonUtils.showToast(mContext, errorMessage, true);
                                                        }
                                                        break;
                                                    case ">=":
                                                        if (currentDt.equals(responseDate) || currentDt.after(responseDate)) {
                                                            isValid = true;
                                                        } else {
                                                            isValid = false;
                                                            CommonUtils.showToast(mContext, errorMessage, true);
                                                        }
                                                        break;
                                                    case "!=":
                                                        if (!currentDt.equals(responseDate)) {
                                                            isValid = true;
                                                        } else {
                                                            isValid = false;
                                                            CommonUtils.showToast(mContext, errorMessage, true);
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
                    // Stop at the first invalid question, leaving isValid false for the save step.
                    if (!isValid) {
                        break;
                    }
                } catch (Exception e) {
                    // An exception keeps the last isValid value and the loop goes on to the next
                    // question.
                    e.printStackTrace();
                }
            }

            String answer;

            // Save pass, only when validation ended valid: apply skips, record follow-up option
            // flags, save sub-fields and then the main answer.
            if (isValid) {
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    viewAnswer = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                    answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                    skipFields(answer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                    skipForm(answer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);

                    String questionType = arlDBQuestionsList.get(i).questionType.toLowerCase();
                    // Checkbox, radio and dropdown questions add one flag per non-null option to
                    // listOut.
                    if (questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                            if (optionsModel != null && optionsModel.value != null) {
                                if (optionsModel.value.equalsIgnoreCase(answer)
                                        && optionsModel.followup_form_id != null && optionsModel.followup_form_id.trim().length() > 0) {
                                    listOut.add(true);
                                } else {
                                    listOut.add(false);
                                }
                            }
                        }
                    }

                    // As in validation, only the sub-field answers whose multiFieldId is this
                    // parent's questionId are saved under it, with i as their position.
                    if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                                if (!arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(i).questionId)) {
                                    continue;
                                }
                                ViewGroup multiView = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                String multiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, multiView, arlDBMultiAnswerList.get(j).questionData);
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(myDataBase);
                                    // The shown flag sent for each sub-field is "1" when its
                                    // answer is non-blank and "0" otherwise, and i is passed as
                                    // the position.
                                    String isViewShown = "0";
                                    if (multiAnswer.trim().length() != 0) {
                                        isViewShown = "1";
                                    }
                                    multiFieldContactInfoTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, multiAnswer, isViewShown, "1", strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId, startDate);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    try {
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), answer, "1", i);
                        arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    String strNext = binding.tvNext.getText().toString();
                    // Only a button reading Submit leads on to submitData; otherwise the answers
                    // are just saved.
                    if (strNext.equalsIgnoreCase(getString(R.string.submit))) {
                        if (progressDialogBack != null)
                            progressDialogBack.dismiss();

                        boolean isOut = false;
                        if (listOut.size() > 0) {
                            for (int i = 0; i < listOut.size(); i++) {
                                if (listOut.get(i)) {
                                    isOut = true;
                                }
                            }
                        }

                        if (!isOut) {
                            submitData();
                        } else {
                            submitData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The dialog is dismissed again in every case, including when submitData's path has
            // already dismissed it.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the short background wait and dismissed at the end of onPostExecute.
            progressDialogBack = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        }}

    @Subscribe
    public void  onEventMainThread(String strEvent) {
        if (strEvent != null) {
            // Only the "interact_user" event asks the user to re-enter the password.
            if (strEvent.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);

            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // While paused the session cookie is 0 and the logout timer is stopped.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores the resume time as the cookie and restarts the logout timer.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so no events reach a destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(mContext);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key press restarts the logout timer.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
    @Override
    public void skipQuestion(JsonObject jsonObject) {
        // Skip callbacks from the views take the same path as EventBus skip events.
        onEventMainThread(jsonObject);
    }


    /**
     * Saves all answers without validation and writes an incomplete sync record, then closes the
     * screen.
     */
    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... strings) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            // Same per-question saving as the Next task, with skips, sub-fields and then the main
            // answer, but no visibility or required checks.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                String answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType
                        , viewAnswer, arlDBQuestionsList.get(i));

                skipFields(answer,
                        arlDBQuestionsList.get(i).logic.field_skip_pattern,
                        arlDBQuestionsList.get(i).formId,
                        appSession.getUserLanguageId(),
                        arlDBQuestionsList.get(i).stakeHolderId,
                        true,
                        arlDBQuestionsList.get(i).options);
                skipForm(answer, arlDBQuestionsList.get(i).logic.form_skip_pattern,
                        strStakeHolderId,
                        arlDBQuestionsList.get(i).options, true);

                if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        // Each sub-field answer is saved under its own MultipleFields question,
                        // with row index i.
                        for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                            if (!arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(i).questionId)) {
                                continue;
                            }
                            ViewGroup multiView = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                            String multiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType
                                    , multiView, arlDBMultiAnswerList.get(j).questionData);
                            try {
                                // Here the multi-field table helper is built from the Context, and
                                // is_answered is 1 for a non-blank answer.
                                MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(mContext);
                                int is_answered = multiAnswer.trim().length() != 0 ? 1 : 0;
                                multiFieldContactInfoTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, multiAnswer, is_answered + "", "1", strFormId, appSession.getUserLanguageId(), 0, i,
                                        strStakeHolderId, startDate);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                try {

                    saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId,
                            appSession.getUserId(),
                            answer,
                            "1",
                            i);

                    arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }


            List<AnswerFormData> arlFormAnswerData = new ArrayList<>();
            List<FormQuestionDbModel> questionList = new ArrayList<>();
            // Loads the saved rows again; which query is used depends on the Next button text, as
            // in getAllDataFromDatabase.
            questionList.addAll(getAllDataFromDatabase());

            if (questionList.size() > 0) {

                for (int i = 0; i < questionList.size(); i++) {

                    AnswerFormData formData = new AnswerFormData();
                    formData.question_id = questionList.get(i).questionId;
                    formData.question_answer = questionList.get(i).answer != null ? questionList.get(i).answer : "";
                    formData.question_key = questionList.get(i).questionKey;
                    formData.question_title = questionList.get(i).questionTitle;
                    formData.question_type = questionList.get(i).questionType;
                    arlFormAnswerData.add(formData);

                    // Non-empty signature, image, audio and video answers are recorded in the
                    // answer-images table with the UID.
                    if (questionList.get(i).questionType.equalsIgnoreCase("signature") ||
                            questionList.get(i).questionType.equalsIgnoreCase("image")
                            || questionList.get(i).questionType.equalsIgnoreCase("audio") ||
                            questionList.get(i).questionType.equalsIgnoreCase("video")) {
                        if (formData.question_answer != null && !formData.question_answer.equalsIgnoreCase("")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(),
                                    appSession.getProjectId(),
                                    appSession.getSubjectId(),
                                    strStakeHolderId,
                                    strFormId,
                                    questionList.get(i).questionId,
                                    questionList.get(i).answer,
                                    null,
                                    strUID);
                        }
                    }
                }
            }


            // Status "incomplete" with flag 0, the current location and the start time.
            SyncContactInfoTable syncContactInfoTable = new SyncContactInfoTable(mContext);
            syncContactInfoTable.insertToTable(arlFormAnswerData, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude,
                    longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate,
                    SomaarthUtils.getCTimeStamp());

            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            // Marks the form incomplete for the stakeholder before the screen finishes.
            updateFormList("incomplete");
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
            mContext.finish();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }
}
