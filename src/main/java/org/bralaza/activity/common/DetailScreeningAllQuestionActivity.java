/*
 * Shows every question of one detail screening form for one stakeholder on a single scrolling
 * screen, restores stored answers, and saves them locally as a complete or incomplete submission.
 * onCreate reads the intent extras and starts AsyncLoadDataFirst, whose onPostExecute calls
 * checkValueOfInsertions. That method copies the form into DetailScreeningQuestionAnswerTable when
 * the stakeholder has no rows yet, then runs settingFormQuestion and setValueToScreen for each
 * question. setView stores each answer view in arlDBAnswerList at the same index as its question
 * in arlDBQuestionsList, and onClick relies on that pairing to validate, apply skip patterns and
 * store answers. Submit goes through submitData, getAllDataFromDatabase and setOfflineData into
 * SyncDetailScreeningTable, while answer events arriving through skipQuestion or EventBus show,
 * hide and reset dependent questions.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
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
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldDetailScreeningTable;
import org.bralaza.database.QuestionTitleReplacementTable;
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
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.bralaza.R;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.SyncDetailScreeningTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.SomaarthUtils;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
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
import android.provider.Settings;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.LocationSession;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.model.ValidationConditionModel;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.snackbar.Snackbar;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.model.DynamicEligibilitySettingModel;

/**
 * Activity that receives location fixes through gotLocation, view clicks through onClick,
 * answer-change events through skipQuestion and idle callbacks through doLogout. All of its state
 * lives in instance fields. onCreate and checkValueOfInsertions fill them, and the click and event
 * handlers read them later.
 */
public class DetailScreeningAllQuestionActivity extends AppCompatActivity implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {
    /**
     * Request codes that onActivityResult uses to route a result to VideoView, FileImportView or
     * BarCodeScanner. REQUEST_CAMERA also separates the camera permission result from the other
     * permission results in onRequestPermissionsResult.
     */
    private static final int ACTION_TAKE_FILE = 201;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int REQUEST_CAMERA = 0;

    /**
     * Log tag for the camera permission messages in onRequestPermissionsResult. Its text is the
     * simple name of StudyFormActivity.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    private org.bralaza.AppSession appSession;
    /**
     * This activity, stored once in onCreate. It is passed as the Context to tables, views and
     * dialogs, and mContext.finish() ends this same screen.
     */
    private Activity mContext;
    /**
     * Shared database handle opened in onCreate. Before each use the code checks isOpen and, if
     * the handle is closed, reassigns it from DbHelper.getInstanceDC. That handle is writable
     * everywhere except one readable reopen in setView, so every table object is built on an open
     * database.
     */
    private SQLiteDatabase myDataBase;
    private org.bralaza.databinding.ActivityAllQuestionWiseFormBinding binding;
    /**
     * viewGroup holds the answer view that setView built most recently for a top-level question.
     * viewAnswer is scratch state in onClick: it points at one answer view after another,
     * including, during date checks, the view of another question.
     */
    private ViewGroup viewGroup, viewAnswer;
    private String strFormId;
    /**
     * Question most recently read by getNextQuestionById in checkValueOfInsertions. Because it is
     * a field, a failed read leaves the previous question here, and that older model is the one
     * resolved and drawn again.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Number of loaded questions, set only when at least one question was loaded; otherwise it
     * keeps its previous value.
     */
    private int maxQuestions;
    private String strStakeHolderId;
    /**
     * Questions of this form with their stored answers and attached logic, in load order. onClick
     * and the relational branch of settingFormQuestion read it, and index i must always match
     * index i of arlDBAnswerList.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<FormQuestionDbModel>();
    /**
     * Scratch list of the sub-fields of the MultipleFields question that setView is currently
     * building. setView clears it at the start of each such build.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<FormQuestionDbModel>();
    /**
     * One entry per sub-field answer view, across all MultipleFields questions. Each entry's
     * multiFieldId is the id of its parent question, and onClick filters on it to find a
     * question's sub-fields.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<FormAnswerDbModel>();
    /**
     * One entry per top-level answer view, added by setView in question order. viewId is the id
     * given to the view, so llMain.findViewById(Integer.parseInt(viewId)) finds that view again.
     */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<FormAnswerDbModel>();
    /**
     * Ids of the outer question containers, which equal the parsed question ids. The delayed
     * visibility pass in checkValueOfInsertions walks this list.
     */
    private List<Integer> questionIdList = new ArrayList<>();
    /**
     * Views of the question being built. setValueToScreen creates new instances for every question
     * and setView adds them to that question's container, so these fields always refer to the
     * latest question.
     */
    private TextView tvQuestions, tvInstruction, tvInst;
    private ImageView ivInstructionImage, ivQuestionImage;
    private LinearLayout llAnswer, llMultiField, llMain, llMainView;
    private String strIsFrom;
    private boolean isFromQC = false;
    /**
     * One flag per choice option from onClick, telling whether that option matched the answer and
     * has a follow-up form id. The list is never cleared, so entries from earlier clicks stay in
     * it.
     */
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * setView reassigns this for every question and every sub-field, so onClick validates with the
     * instance created for the last view built.
     */
    private ValidationOfAllView validationOfAllView;
    /**
     * Optional QC type from the intent. It is set only when the extra is non-empty, and it is
     * passed on to the preview screen.
     */
    private String strQcType;
    private String strBatchId;
    /**
     * Builds answer views by question type, and reads, resets and reports the selected view.
     * checkValueOfInsertions creates it, so it is null until loading starts.
     */
    private GetViewOnType getViewOnType;
    /**
     * Template questions, read with stakeholder id "-1" when this stakeholder has no stored rows.
     * They are inserted under strStakeHolderId and then read back as the question list.
     */
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    /**
     * Timestamp taken once when the intent values are read. It is stored with every answer and
     * with each sync row as the start time.
     */
    private String startDate;
    private HBNCApplication hbncApplication;
    private int isOffline;
    private boolean isValid;
    /**
     * Allocated fresh on each tvNext click.
     */
    private List<Boolean> isValidList; //created on time

    /**
     * Filled by gotLocation, or by submitData from LocationSession, and written into the sync row.
     * They stay null if neither has run before a save.
     */
    private String latitude;
    private String longitude;
    /**
     * Obtained in onCreate with this activity as the LocationResult callback. submitData asks it
     * for an update before reading the coordinates from LocationSession.
     */
    private LocationTracker locationTracker;


    /**
     * Loads the form and builds the whole screen. It first reads the stored rows for
     * strStakeHolderId. If there are none, it loads the template, stores it (including each
     * MultipleFields question's sub-fields) under this stakeholder, and reads it back. Each
     * question then gets its title replacement, auto-fill, form skip, validation and field skip
     * settings. Finally every question is re-read by id, resolved by settingFormQuestion and drawn
     * by setValueToScreen, in list order. That order creates the index pairing that onClick needs.
     * The method adds views, so it must run on the main thread.
     */
    private void checkValueOfInsertions() {
        // Created before any view is built; setView, onClick and the event handlers all use this
        // instance.
        getViewOnType = new GetViewOnType(mContext);
        try {
            // Reopens the shared handle if it was closed; the same check comes before each table
            // object below, because any step may find the handle closed.
            if (!myDataBase.isOpen()) {
                myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            org.bralaza.database.DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new org.bralaza.database.DetailScreeningQuestionAnswerTable(myDataBase);
            // Rows already stored for this stakeholder. An empty result leads to the template
            // branch below; a non-empty one skips both the template load and the insert.
            arlDBQuestionsList.addAll(detailScreeningQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
            // Settings are attached per question id. The replacement and auto-fill lists are
            // appended to, and logic is a new LogicModel holding the form skip pattern, validation
            // conditions and field skip pattern.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.QuestionTitleReplacementTable questionTitleTable = new org.bralaza.database.QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.AutoFillQuestionTable autoFillQuestionTable = new org.bralaza.database.AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                org.bralaza.model.LogicModel logicModel = new org.bralaza.model.LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.FormSkipPatternTable table = new org.bralaza.database.FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = table.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.ValidationConditionTable validation_table = new org.bralaza.database.ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validation_table.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.FieldSkipPatternTable fieldSkipPatternTable = new org.bralaza.database.FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // Nothing stored for this stakeholder yet: load the blank form questions instead
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable1 = new org.bralaza.database.DetailScreeningQuestionAnswerTable(myDataBase);
                // Reads with stakeholder id "-1" instead of strStakeHolderId. listForm holds
                // QuestionDetailsModel objects, whose ids and settings sit in the basic part.
                listForm.addAll(detailScreeningQuestionAnswerTable1.getAllQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1"));
                for (int i = 0; i < listForm.size(); i++) {
                    // MultipleFields questions carry their sub-fields in multifield_option, which
                    // is read here so the insert below can store them. A failure is printed, and
                    // the rest of that question is still processed.
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            org.bralaza.database.MultiFieldDetailScreeningTable questionAnswerTable = new org.bralaza.database.MultiFieldDetailScreeningTable(myDataBase);
                            List<QuestionDetailsModel> listMultipleField = questionAnswerTable.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1");
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(listMultipleField);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.QuestionTitleReplacementTable questionTitleTable = new org.bralaza.database.QuestionTitleReplacementTable(myDataBase);
                    listForm.get(i).basic.replacement_setting_data.addAll(questionTitleTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.AutoFillQuestionTable autoFillQuestionTable = new org.bralaza.database.AutoFillQuestionTable(myDataBase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                    org.bralaza.model.LogicModel logicModel = new org.bralaza.model.LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.FormSkipPatternTable formSkipPatternTable = new org.bralaza.database.FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.ValidationConditionTable validationConditionTable = new org.bralaza.database.ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.FieldSkipPatternTable fieldSkipPatternTable = new org.bralaza.database.FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    listForm.get(i).logic = logicModel;
                }
            }
            // Store the loaded form for this stakeholder, then read it back as question/answer rows
            if (listForm != null && listForm.size() > 0) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable1 = new org.bralaza.database.DetailScreeningQuestionAnswerTable(myDataBase);
                    // insertToTable receives the whole template list, the session ids, this
                    // stakeholder, the type tag "DS" and the form_preview flag of the first
                    // question. A failure jumps to the catch below and skips the sub-field
                    // inserts.
                    detailScreeningQuestionAnswerTable1.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(), "DS", listForm.get(0).basic.form_preview);
                    for (int i = 0; i < listForm.size(); i++) {
                        if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                org.bralaza.database.MultiFieldDetailScreeningTable questionAnswerTable = new org.bralaza.database.MultiFieldDetailScreeningTable(myDataBase);
                                // For each MultipleFields question, the sub-field rows are deleted
                                // and then inserted from multifield_option under strStakeHolderId.
                                // A failure affects only that question.
                                questionAnswerTable.deleteItems(appSession.getUserId(), listForm.get(i).basic.question_id, appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "DS");
                                questionAnswerTable.insertToTable(listForm.get(i).multifield_option, appSession.getUserId(), listForm.get(i).basic.question_id, appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(), "DS");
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
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable1 = new org.bralaza.database.DetailScreeningQuestionAnswerTable(myDataBase);
                    // Re-read after the insert, so arlDBQuestionsList now holds this stakeholder's
                    // rows with answers rather than template models. The settings are then
                    // attached the same way as in the first pass.
                    arlDBQuestionsList.addAll(detailScreeningQuestionAnswerTable1.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        org.bralaza.database.QuestionTitleReplacementTable questionTitleTable = new org.bralaza.database.QuestionTitleReplacementTable(myDataBase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        if (!myDataBase.isOpen()) {
                            myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        org.bralaza.database.AutoFillQuestionTable autoFillQuestionTable = new org.bralaza.database.AutoFillQuestionTable(myDataBase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        LogicModel logicModel = new LogicModel();
                        if (!myDataBase.isOpen()) {
                            myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        org.bralaza.database.FormSkipPatternTable table = new org.bralaza.database.FormSkipPatternTable(myDataBase);
                        logicModel.form_skip_pattern = table.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        if (!myDataBase.isOpen()) {
                            myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        org.bralaza.database.ValidationConditionTable validation_table = new org.bralaza.database.ValidationConditionTable(myDataBase);
                        logicModel.validation_conditions = validation_table.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        if (!myDataBase.isOpen()) {
                            myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        org.bralaza.database.FieldSkipPatternTable fieldSkipPatternTable = new org.bralaza.database.FieldSkipPatternTable(myDataBase);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        arlDBQuestionsList.get(i).logic = logicModel;
                    }
                } catch (Exception ignored) {
                    // A failure here is printed, and arlDBQuestionsList keeps whatever was added
                    // before it.
                    ignored.printStackTrace();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // With no questions loaded, maxQuestions keeps its old value and the view-building block
        // below is skipped.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
            // llMain is cleared before rebuilding, which matters when onRequestPermissionsResult
            // runs this method again. With an empty list the old views stay.
            llMain.removeAllViews();
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new org.bralaza.database.DetailScreeningQuestionAnswerTable(myDataBase);
                try {
                    // Each question is read again by id with the type tag "DS". If the read
                    // throws, formQuestionDbModel keeps the previous question (null on the first
                    // pass), and that model is the one resolved and drawn.
                    formQuestionDbModel = detailScreeningQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strFormId, appSession.getUserLanguageId(), "DS", strStakeHolderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // settingFormQuestion must run before setValueToScreen, because it rewrites the
                // title, options and answer that the views are built from.
                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel);
            }

            // Once the views are built, show skippable questions only when they already have an answer
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new org.bralaza.database.DetailScreeningQuestionAnswerTable(myDataBase);
                    // The 1000 ms delay lets this run after the loop above has added every
                    // container. Each container's id equals its question id, which is why
                    // findViewById(questionIdList.get(i)) finds it.
                    List<FormQuestionDbModel> array = detailScreeningQuestionAnswerTable.getAllQuestionAnswerListSkipQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);

                    for (int i = 0; i < questionIdList.size() && array.size() > 0; i++) {
                        for (int j = 0; j < array.size(); j++) {
                            // questionIdList holds ints, so the stored id string is compared with
                            // the int's decimal text. Id "42" matches 42; a stored id with leading
                            // zeros, such as "042", does not.
                            if (array.get(j).questionId.equalsIgnoreCase(String.valueOf(questionIdList.get(i)))) {
                                ViewGroup viewGroup = llMain.findViewById(questionIdList.get(i));
                                // A row with a non-empty answer shows its container and a row
                                // without one hides it. Questions that do not appear in array keep
                                // the visibility setView gave them.
                                if (array.get(j).answer != null && array.get(j).answer.length() > 0) {
                                    viewGroup.setVisibility(View.VISIBLE);
                                } else {
                                    viewGroup.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                }
            }, 1000);
        }
    }

    /**
     * Reads back every stored answer of this form and stakeholder for submission. The Submit label
     * on tvNext selects getAllQuestionAnswerListTwo, and any other label selects
     * getAllQuestionAnswerList. Both branches then turn each MultipleFields answer into a JSON
     * array of its sub-field answers and attach the replacement, auto-fill and logic settings. A
     * failure is printed and the rows gathered so far are returned, so the result can be partial
     * or empty.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        List<FormQuestionDbModel> dataList = new ArrayList<>();
        // Compares with the localized submit string, so the check follows the app's language
        // resources.
        boolean checkButtonText = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (checkButtonText) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                dataList.addAll(new DetailScreeningQuestionAnswerTable(myDataBase).getAllQuestionAnswerListTwo(
                        appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId)
                );
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            // Sub-field answers are collected in the order the table returns them.
                            // For two sub-fields answered P and Q, the parent answer becomes the
                            // JSON text ["P","Q"], which setOfflineData later parses back element
                            // by element.
                            List<FormQuestionDbModel> multifieldList = new MultiFieldDetailScreeningTable(mContext).getAllQuestionAnswerList(appSession.getUserId(), dataList.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(),
                                    appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);
                            List<String> list = new ArrayList<>();
                            for (int j = 0; j < multifieldList.size(); j++) {
                                list.add(multifieldList.get(j).getAnswer());
                            }
                            dataList.get(i).answer = new Gson().toJson(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    dataList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, dataList.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    dataList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, dataList.get(i).questionId));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, dataList.get(i).questionId);
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, dataList.get(i).questionId
                    );
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, dataList.get(i).questionId);
                    dataList.get(i).logic = logicModel;
                }
            } else {
                // Same enrichment as the Submit branch; only the query that loads the rows
                // differs.
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                dataList.addAll(new DetailScreeningQuestionAnswerTable(myDataBase).getAllQuestionAnswerList(
                        appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId)
                );
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            List<FormQuestionDbModel> multifieldList = new MultiFieldDetailScreeningTable(mContext).getAllQuestionAnswerList(appSession.getUserId(), dataList.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(),
                                    appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);
                            List<String> list = new ArrayList<>();
                            for (int j = 0; j < multifieldList.size(); j++) {
                                list.add(multifieldList.get(j).getAnswer());
                            }
                            dataList.get(i).answer = new Gson().toJson(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    dataList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, dataList.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    dataList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, dataList.get(i).questionId));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, dataList.get(i).questionId);
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, dataList.get(i).questionId
                    );
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, dataList.get(i).questionId);
                    dataList.get(i).logic = logicModel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }


    /**
     * Turns answer text into the keys that skip patterns compare against. For radio, checkbox and
     * multiple, a non-empty answer is split on "§", and each trimmed part is matched
     * case-insensitively against the trimmed option values, adding the key of each match. With
     * options Yes→1 and No→2, the answer "No § yes" gives ["2","1"]. Date, time, date-and-time and
     * numeric types ignore the answer and return one fixed placeholder key.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> optionsModelList, String questionType) {
        List<String> optionIdList = new ArrayList<>();
        String[] selectedAnsList;

        // questionType is lowercased first, so "Radio" and "RADIO" reach the same case. A null
        // type throws before any case is chosen.
        switch (questionType.toLowerCase()) {
            case "radio":
            case "checkbox":
            case "multiple":
                // There is no break after this if block, so an empty answer falls through into the
                // dropdown, boolean and default block below.
                if (answer.length() > 0) {
                    selectedAnsList = answer.split("§");
                    for (int i = 0; i < selectedAnsList.length; i++) {
                        for (int j = 0; j < optionsModelList.size(); j++) {
                            // Duplicate option values each add their own key, so one answer part
                            // can yield several keys.
                            if (selectedAnsList[i].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {
                                optionIdList.add(optionsModelList.get(j).key);
                            }
                        }
                    }
                    return optionIdList;
                }
            case "dropdown":
            case "boolean":
            default:
                // use default to handle unspecified cases
                selectedAnsList = new String[]{answer};
                // The answer is wrapped in a one-element array so the same loop can serve. An
                // answer that matches no option value gives an empty list, and callers' loops over
                // it then run zero times.
                for (int i = 0; i < selectedAnsList.length; i++) {
                    for (int j = 0; j < optionsModelList.size(); j++) {
                        if (selectedAnsList[i].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {
                            optionIdList.add(optionsModelList.get(j).key);
                        }
                    }
                }
                return optionIdList;

            // Case labels after default are still matched by value; default runs only when no
            // label matches.
            case "date":
                // skipFields and the unknown-answer checks compare against these fixed keys. Every
                // date question therefore yields "99-99-9999", whatever date was entered.
                optionIdList.add("99-99-9999");
                return optionIdList;
            case "time":
                optionIdList.add("99:99");
                return optionIdList;
            case "date_and_time":
            case "dateandtime":
                optionIdList.add("99-99-9999 99:99");
                return optionIdList;
            case "numericid":
            case "decimal":
            case "float":
            case "integer":
                optionIdList.add("9999999999999999");
                return optionIdList;
        }
    }

    /**
     * Binds llMain, which every view-building and lookup method uses, and sets the header fonts,
     * the last sync time and the project title. The partial submit button is made visible on this
     * screen.
     */
    private void getIds() {
        llMain = binding.llMain;
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());

        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the launch extras. A missing string extra leaves its field null, qc_type is taken only
     * when non-empty, isQCasDC defaults to false and is_synced to 0. startDate is stamped here,
     * once per activity instance, and every later save reuses it.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0)
            strQcType = getIntent().getStringExtra("qc_type");
        // The key is spelled "btach_id". submitData writes the same key when it opens the preview
        // screen, so both sides must keep that spelling.
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
        if (getIntent().getStringExtra("is_from") != null)
            strIsFrom = getIntent().getStringExtra("is_from");
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);
        startDate = SomaarthUtils.getCTimeStamp();
    }

    /**
     * Writes one answer through submitAnswerByQuestion. The answered flag is "1" when ans_key has
     * non-blank text and "0" otherwise, so "  " gives "0". Every call also passes the literal 0
     * and startDate.
     */
    private void saveValueOfAnswerInDatabase(String ans, String question_id, String ans_key, String ans_type, int is_mandatory) {
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        new DetailScreeningQuestionAnswerTable(myDataBase)
                .submitAnswerByQuestion(
                        question_id, ans, ans_key, ans_key.trim().length() != 0 ? "1" : "0", ans_type,
                        strFormId, appSession.getUserLanguageId(), 0, is_mandatory, strStakeHolderId, startDate);
    }

    /**
     * Uses the form_name extra as the title, or the generic form string when the extra is missing.
     */
    private void setHeader() {
        if (getIntent().getStringExtra("form_name") != null)
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        else
            binding.llHeader.tvHeader.setText(getString(R.string.form));
    }

    /**
     * All three clickable views go to onClick, which tells them apart by view id.
     */
    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
    }

    /**
     * Converts the rows from getAllDataFromDatabase into AnswerFormData and stores them as one
     * completed submission in SyncDetailScreeningTable. It then marks the form completed and opens
     * FormConfirmationActivity. Media answers are treated as file paths and kept only when the
     * file size passes a check; otherwise they are blanked. MultipleFields answers are expanded
     * into multifield_answer entries. An empty list still writes a submission with no answers.
     */
    private void setOfflineData(List<FormQuestionDbModel> dataList) {

        List<AnswerFormData> formDataList = new ArrayList<>();
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                AnswerFormData obj = new AnswerFormData();
                obj.question_id = dataList.get(i).questionId;
                obj.question_answer = dataList.get(i).answer != null ? dataList.get(i).answer : "";
                obj.question_key = dataList.get(i).questionKey;
                obj.question_title = dataList.get(i).questionTitle;
                obj.question_type = dataList.get(i).questionType;
                if (dataList.get(i).questionType.equalsIgnoreCase("image") || dataList.get(i).questionType.equalsIgnoreCase("audio")
                        || dataList.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        // Image, audio and signature files must be under 2 × 1024 × 1024 =
                        // 2,097,152 bytes. A file of exactly that size or larger, or a size lookup
                        // that throws, blanks the answer.
                        if (CommonUtils.getFileSizeInBytes(dataList.get(i).answer) < (2 * 1024 * 1024))
                            obj.question_answer = dataList.get(i).answer;
                        else
                            obj.question_answer = "";
                    } catch (Exception e) {
                        obj.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (dataList.get(i).questionType.equalsIgnoreCase("video") || dataList.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        // Video and file answers are kept only when the file is larger than 2
                        // bytes. If the size lookup throws, the answer set above stays, whereas
                        // the image branch blanks it.
                        if (CommonUtils.getFileSizeInBytes(dataList.get(i).answer) > 2)
                            obj.question_answer = dataList.get(i).answer;
                        else
                            obj.question_answer = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (dataList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    try {
                        // The stored answer is a JSON array of strings, and each string is itself
                        // a JSON object with question_id, question_key, question_title,
                        // question_type and question_answer. A missing key or an element that is
                        // not an object throws; entries parsed before that stay in
                        // multifield_answer, and question_answer keeps the raw array text.
                        List<String> l = new Gson().fromJson(dataList.get(i).answer, ArrayList.class);
                        for (int j = 0; j < l.size(); j++) {
                            JsonObject jsonObject = new Gson().fromJson(l.get(j), JsonObject.class);
                            AnswerForm answerFormData = new AnswerForm();
                            answerFormData.question_id = jsonObject.get("question_id").getAsString();
                            answerFormData.question_key = jsonObject.get("question_key").getAsString();
                            answerFormData.question_title = jsonObject.get("question_title").getAsString();
                            answerFormData.question_type = jsonObject.get("question_type").getAsString();
                            // Sub-field media answers follow the same size rules as top-level
                            // ones, including blanking on a failed image lookup.
                            if (answerFormData.question_type.equalsIgnoreCase("image") || answerFormData.question_type.equalsIgnoreCase("audio")
                                    || answerFormData.question_type.equalsIgnoreCase("signature")) {
                                try {
                                    if (CommonUtils.getFileSizeInBytes(jsonObject.get("question_answer").getAsString()) < (2 * 1024 * 1024))
                                        answerFormData.question_answer = jsonObject.get("question_answer").getAsString();
                                    else
                                        answerFormData.question_answer = "";
                                } catch (Exception e) {
                                    answerFormData.question_answer = "";
                                    e.printStackTrace();
                                }
                            } else {

                                if (answerFormData.question_type.equalsIgnoreCase("video") || answerFormData.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        if (CommonUtils.getFileSizeInBytes(jsonObject.get("question_answer").getAsString()) > 2)
                                            answerFormData.question_answer = jsonObject.get("question_answer").getAsString();
                                        else
                                            answerFormData.question_answer = "";
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else
                                    answerFormData.question_answer = jsonObject.get("question_answer").getAsString();
                            }
                            obj.multifield_answer.add(answerFormData);
                        }
                        Log.e("Data", dataList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    obj.question_answer = dataList.get(i).answer != null ? dataList.get(i).answer : "";
                formDataList.add(obj);
            }
        }

        SyncDetailScreeningTable syncDetailScreeningTable;
        if (strQcType != null) {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncDetailScreeningTable = new SyncDetailScreeningTable(myDataBase);
        } else {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncDetailScreeningTable = new SyncDetailScreeningTable(myDataBase);
        }
        // Written with status "completed", strBatchId, the current coordinates and the activity
        // and subject ids. The first timestamp argument and the last are taken from two separate
        // getCTimeStamp calls, with startDate between them.
        syncDetailScreeningTable.insertToTable(formDataList, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId,
                strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
        // updateFormList marks this form completed in the stakeholder's form list. A failure there
        // is printed and does not undo the row written above.
        updateFormList("completed");

        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        // The confirmation screen is started with request code 6, and finish() runs right after,
        // so this screen closes behind it.
        startActivityForResult(new Intent(mContext, FormConfirmationActivity.class), 6);
        finish();
    }

    /**
     * Creates the title, instruction and image views for one question, fills them from the model,
     * and calls setView, which builds the answer view and adds everything to llMain. The new views
     * overwrite the fields set for the previous question, so setView must run before the next
     * question starts. A title or instruction for which CommonUtils.getDrawable returns a drawable
     * is shown as an ImageSpan within CommonUtils.firstString + secondString; otherwise it is
     * rendered as HTML text.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel) {
        tvQuestions = new TextView(mContext);
        tvInst = new TextView(mContext);
        tvInstruction = new TextView(mContext);
        ivQuestionImage = new ImageView(mContext);
        ivInstructionImage = new ImageView(mContext);

        tvQuestions.setTextSize(18);
        tvInst.setTextSize(18);
        tvInstruction.setTextSize(18);

        LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsText.setMargins(0, 20, 0, 0);

        tvInstruction.setPadding(15, 5, 15, 10);
        tvQuestions.setPadding(15, 10, 15, 10);

        tvInstruction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvInstruction.setTextColor(ContextCompat.getColor(mContext, R.color.instruction_text_color));
        tvQuestions.setTextColor(ContextCompat.getColor(mContext, R.color.black));



        /**
         * this is for comman view using in detail only
         * */
        if (CommonUtils.getDrawable(mContext, formQuestionDbModel.questionTitle) != null) {
            // The span covers the last character of firstString, or range 0..1 when firstString is
            // empty. firstString "Q: x" (length 4) gives range 3..4, so the image is drawn in
            // place of "x". firstString and secondString are read right after getDrawable, so they
            // are taken to belong to this title.
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            tvQuestions.setText(spannableString);
        } else {
            // Html.fromHtml turns paragraph tags into blank-line breaks, and replaceAll then
            // removes every "\n\n" pair, so separate paragraphs run together on one line.
            tvQuestions.setText(
                    String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
        }
        // The image is loaded from the local path that AllDownloadedImageTable maps the stored
        // name to. A lookup or load failure is printed and the image view stays empty.
        if(formQuestionDbModel.questionImage!=null && formQuestionDbModel.questionImage.length()>0) {
            try {
                AllDownloadedImageTable mAllDownloadedImageTable = new AllDownloadedImageTable(mContext);
                Glide.with(mContext).load("file://" + mAllDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage)).into(ivQuestionImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Without helptext, the instruction views keep their default visibility and are still
        // added by setView, empty.
        if (formQuestionDbModel.helptext != null) {
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(mContext, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    // The instruction label and a newline come before the span. TextUtils.concat
                    // keeps the ImageSpan, which plain String concatenation would lose.
                    tvInstruction.setText(TextUtils.concat(getString(R.string.instruction) + "\n", spannableString));
                } else {
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                }
            } else {
                tvInst.setVisibility(View.GONE);
                tvInstruction.setVisibility(View.GONE);
            }

            // The instruction-file branch runs after the text branch and sets tvInst again. With
            // text present but no file, tvInst ends GONE while tvInstruction stays visible.
            if(formQuestionDbModel.helptext.instruction_file!=null && formQuestionDbModel.helptext.instruction_file.length()>0){
                tvInst.setVisibility(View.VISIBLE);
                ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    AllDownloadedImageTable mAllDownloadedImageTable = new AllDownloadedImageTable(mContext);
                    Glide.with(mContext).load("file://" + mAllDownloadedImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file)).into(ivInstructionImage);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                tvInst.setVisibility(View.GONE);
                ivInstructionImage.setVisibility(View.GONE);
            }
        }
        setView(formQuestionDbModel);
    }


    // Builds the answer area for the question; "MultipleFields" questions also get one sub-view per field.
    private void setView(FormQuestionDbModel formQuestionDbModel) {
        // A new llAnswer and llMultiField are made per question, so these fields refer to the
        // current question's layouts only until the next call.
        llAnswer = new LinearLayout(mContext);
        llMultiField = new LinearLayout(mContext);

        LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsText.setMargins(10, 15, 10, 0);
        llAnswer.setLayoutParams(layoutParamsText);

        LinearLayout.LayoutParams layoutParamsText1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsText1.setMargins(10, 15, 10, 0);
        llMultiField.setLayoutParams(layoutParamsText1);
        llMultiField.setOrientation(LinearLayout.VERTICAL);
        try {
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel);
            viewGroup = getViewOnType.getView(formQuestionDbModel);
            viewGroup.setLayoutParams(layoutParamsText);

            int id = CommonUtils.nextViewId();
            viewGroup.setId(id);

            // One FormAnswerDbModel is added per top-level question, before any sub-field work,
            // which lets onClick pair arlDBAnswerList.get(i) with arlDBQuestionsList.get(i). A
            // CustomException from getView skips this add and the rest of the question's layout,
            // and later entries then no longer line up by index.
            FormAnswerDbModel answer = new FormAnswerDbModel();
            answer.viewId = String.valueOf(viewGroup.getId());
            answer.questionData = formQuestionDbModel;
            answer.questionId=formQuestionDbModel.questionId;
            arlDBAnswerList.add(answer);
            llAnswer.addView(viewGroup);
            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                // This reopen uses a readable handle; the checks inside the loop below reopen it
                // as writable.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                MultiFieldDetailScreeningTable mMultiFieldDetailScreeningTable = new MultiFieldDetailScreeningTable(myDataBase);
                if(arlDBMultiQuestionsList.size()>0){
                    arlDBMultiQuestionsList.clear();
                }
                // Sub-fields come from MultiFieldDetailScreeningTable for this question and
                // stakeholder. They get the same replacement, auto-fill and logic settings as
                // top-level questions.
                arlDBMultiQuestionsList.addAll(mMultiFieldDetailScreeningTable.getAllQuestionAnswerList(appSession.getUserId(), formQuestionDbModel.questionId,appSession.getProjectId(),appSession.getActivityId(), appSession.getSubjectId(), strFormId,appSession.getUserLanguageId(), strStakeHolderId));
                // code for Fields Replacment setting
                for(int i = 0;i<arlDBMultiQuestionsList.size();i++){
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable mQuestionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    arlDBMultiQuestionsList.get(i).replacement_setting_data.addAll(mQuestionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));
                    // code for Fields Autofill Form setting
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable mAutoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    arlDBMultiQuestionsList.get(i).autofill_setting_data.addAll(mAutoFillQuestionTable.getFormTitle(appSession.getUserId(),strFormId,arlDBMultiQuestionsList.get(i).questionId));
                    LogicModel logicModel = new LogicModel();

                    if(!myDataBase.isOpen()){
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);
                    if(!myDataBase.isOpen()){
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    if(!myDataBase.isOpen()){
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                    arlDBMultiQuestionsList.get(i).logic=logicModel;
                }

                // Each sub-field adds five views to llMultiField: title, question image,
                // instruction text, instruction image and answer view. It also adds one
                // arlDBMultiAnswerList entry whose multiFieldId is the parent question's id.
                for (FormQuestionDbModel formQuestionModel : arlDBMultiQuestionsList) {
                    TextView mTextView = new TextView(mContext);
                    TextView mTextViewInstruction = new TextView(mContext);
                    ImageView imageView = new ImageView(mContext);
                    ImageView statusImageView = new ImageView(mContext);
                    if (CommonUtils.getDrawable(mContext, formQuestionModel.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionModel.questionTitle));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0) {
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spannableString.setSpan(imageSpan, 0, 1, 0);
                        }
                        mTextView.setText(spannableString);
                    } else {
                        mTextView.setText(
                                String.valueOf(Html.fromHtml(formQuestionModel.questionTitle)).replaceAll("\n\n", ""));
                    }
                    mTextView.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                    if (formQuestionModel.questionImage!= null && formQuestionModel.questionImage.length() > 0) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable mAllDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                            Glide.with(mContext).load("file://" + mAllDownloadedImageTable.getLocalImage(formQuestionModel.questionImage)).into(imageView);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if (formQuestionModel.helptext != null) {
                        if (formQuestionModel.helptext.instruction != null && formQuestionModel.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(mContext, formQuestionModel.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionModel.helptext.instruction));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannableString.setSpan(imageSpan, 0, 1, 0);
                                }
                                mTextViewInstruction.setText(spannableString);
                            } else {
                                mTextViewInstruction.setText(Html.fromHtml(formQuestionModel.helptext.instruction).toString().trim());
                            }
                        }
                        if(formQuestionModel.helptext.instruction_file!= null && formQuestionModel.helptext.instruction_file.length() > 0){
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllDownloadedImageTable mAllDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                Glide.with(mContext).load("file://" + mAllDownloadedImageTable.getLocalImage(formQuestionModel.helptext.instruction_file)).into(statusImageView);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionModel);
                    ViewGroup viewGroup = getViewOnType.getView(formQuestionModel);
                    viewGroup.setLayoutParams(layoutParamsText1);
                    // The sub-field answer view gets its own fresh id, and only that id is
                    // recorded, so sub-field views are found through arlDBMultiAnswerList.
                    viewGroup.setId(CommonUtils.nextViewId());
                    mTextView.setTextSize(18);
                    mTextView.setLayoutParams(layoutParamsText1);
                    mTextViewInstruction.setTextSize(18);
                    mTextViewInstruction.setLayoutParams(layoutParamsText1);
                    // this.viewGroup is the parent question's answer view; the local viewGroup
                    // declared above shadows the field inside this loop.
                    this.viewGroup.setLayoutParams(layoutParamsText1);
                    llMultiField.addView(mTextView);
                    llMultiField.addView(imageView);
                    llMultiField.addView(mTextViewInstruction);
                    llMultiField.addView(statusImageView);
                    llMultiField.addView(viewGroup);
                    FormAnswerDbModel mForm = new FormAnswerDbModel();
                    mForm.viewId = String.valueOf(viewGroup.getId());
                    mForm.questionData = formQuestionModel;
                    mForm.multiFieldId=formQuestionDbModel.questionId;
                    arlDBMultiAnswerList.add(mForm);
                }
            }
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setLayoutParams(layoutParamsText);

            // Label questions get the bisque background; every other type gets the white one.
            if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
                // add label style.
                linearLayout.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
            } else {
                linearLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_white_grey_stroke));
            }

            linearLayout.setOrientation(LinearLayout.VERTICAL);

            // The container id is the question id parsed as an int, so question "57" gets id 57.
            // The skip handlers pass question ids straight to findViewById on this basis. A
            // non-numeric id throws NumberFormatException, which the CustomException catch does
            // not handle.
            linearLayout.setId(Integer.parseInt(formQuestionDbModel.questionId));

            // Children are added in this order so that child 2 is llAnswer and its child 0 is the
            // answer view. onEventMainThread reaches answer views for resetting through
            // getChildAt(2) and then getChildAt(0), so reordering these calls breaks resetting.
            linearLayout.addView(tvQuestions);
            linearLayout.addView(ivQuestionImage);
            linearLayout.addView(llAnswer);
            LinearLayout.LayoutParams layoutParamsText2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsText2.setMargins(10,0,10, 10);
            // llMultiField's layout params are replaced here with a bottom margin of 10 instead of
            // the top margin of 15 set earlier.
            llMultiField.setLayoutParams(layoutParamsText2);
            linearLayout.addView(llMultiField);
            linearLayout.addView(tvInst);
            linearLayout.addView(tvInstruction);
            linearLayout.addView(ivInstructionImage);
            questionIdList.add(linearLayout.getId());
            llMain.addView(linearLayout);
        } catch (CustomException customException) {
            // A CustomException is shown as an alert, and the question is left off the screen.
            CommonUtils.showAlert(mContext, customException.toString());
        }
    }

    /*
     * Works out the title, options and answer of a single screening question from its
     * replacement, auto-fill, level, score, dynamic query, calculated and relational settings.
     */
    private void settingFormQuestion(FormQuestionDbModel modelDBForm) {
        // Replacement and auto-fill run first, each independently. After them, at most one of
        // level, score, dynamic query, calculated-field, equation_based and relational runs,
        // tested in that order by an else-if chain. A score question's dynamic_query setting is
        // therefore never read.
        if (!TextUtils.isEmpty(modelDBForm.replacement_setting)) {
            // Only the value "1" enables replacement; any other non-empty value skips it.
            if (modelDBForm.replacement_setting.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel modelTitle = new ReplacementAutoFillModel();
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    // If this lookup throws, modelTitle stays as the empty model created above
                    // rather than null.
                    modelTitle = titleReplacementTable.getTitleReplaceMentDetails(strFormId, modelDBForm.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != modelTitle) {
                    String strValue = "";
                    // The six form types map to five tables, because "Follow Up Form" and "Event
                    // Form" both read FollowUpQuestionAnswerTable. A type that matches none leaves
                    // strValue empty, and nothing is replaced.
                    if (modelTitle.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                        strValue = stakeHolderDetail.getAnswerByIdStakeHolder(appSession.getUserId(), modelTitle.replace_question_id, modelTitle.replacement_form_id, strStakeHolderId);
                    } else if (modelTitle.replacement_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                        strValue = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), modelTitle.replace_question_id, modelTitle.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (modelTitle.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                        strValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), modelTitle.replace_question_id, modelTitle.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (modelTitle.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                        strValue = modelFormActivityQuetion.getAnswerOfQuestionByStakeId(appSession.getUserId(), modelTitle.replace_question_id, modelTitle.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (modelTitle.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable quetionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strValue = quetionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), modelTitle.replace_question_id, modelTitle.replacement_form_id, strStakeHolderId);
                    } else if (modelTitle.replacement_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable quetionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strValue = quetionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), modelTitle.replace_question_id, modelTitle.replacement_form_id, strStakeHolderId);
                    }
                    if (!TextUtils.isEmpty(modelDBForm.title_replacement)) {
                        if (modelDBForm.title_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(strValue)) {
                                // replaceAll reads replace_token as a regular expression, and
                                // strValue is quoted so it is inserted as plain text. Regex
                                // metacharacters in the token therefore change what is
                                // matched. Every occurrence of the
                                // token in the title is replaced. An empty lookup result leaves
                                // the token in the title as it is.
                                modelDBForm.questionTitle = modelDBForm.questionTitle.replaceAll(modelTitle.replace_token, Matcher.quoteReplacement(strValue));
                            }
                        }
                    }
                    //-----------------Option replacement------------
                    if (!TextUtils.isEmpty(modelDBForm.option_replacement)) {
                        if (modelDBForm.option_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(strValue)) {
                                List<OptionsModel> arlOptions = new ArrayList<>();
                                if (modelDBForm.options.size() > 0) {
                                    for (int m = 0; m < modelDBForm.options.size(); m++) {
                                        OptionsModel modelOption = modelDBForm.options.get(m);
                                        // Both the value and the key have the token replaced. With
                                        // token "@@V" and strValue "7", the option value "@@V
                                        // visits" becomes "7 visits". The same option objects are
                                        // added back after clear, so the options keep their order.
                                        modelOption.value = modelOption.value.replaceAll(modelTitle.replace_token, Matcher.quoteReplacement(strValue));
                                        modelOption.key = modelOption.key.replaceAll(modelTitle.replace_token, Matcher.quoteReplacement(strValue));
                                        arlOptions.add(modelOption);
                                    }
                                    modelDBForm.options.clear();
                                    modelDBForm.options.addAll(arlOptions);
                                }
                            }
                        }
                    }
                }
            }
        }
        // --------------------------------Auto Fill--------------------
        if (!TextUtils.isEmpty(modelDBForm.autofill_setting)) {
            // Auto-fill sets the answer from the referenced question of the referenced form for
            // this stakeholder, looked up with the same form-type mapping as replacement.
            if (modelDBForm.autofill_setting.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel modelAutoFill = new ReplacementAutoFillModel();
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    modelAutoFill = autoFillQuestionTable.getAutoFillData(strFormId, modelDBForm.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != modelAutoFill) {
                    String strValue = "";
                    if (modelAutoFill.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                        strValue = stakeHolderDetail.getAnswerByIdStakeHolder(appSession.getUserId(), modelAutoFill.reference_question_id, modelAutoFill.reference_form_id, strStakeHolderId);
                    } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                        strValue = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), modelAutoFill.reference_question_id, modelAutoFill.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                        strValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), modelAutoFill.reference_question_id, modelAutoFill.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                    } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                        strValue = modelFormActivityQuetion.getAnswerOfQuestionByStakeId(appSession.getUserId(), modelAutoFill.reference_question_id, modelAutoFill.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                        strValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), modelAutoFill.reference_question_id, modelAutoFill.reference_form_id, strStakeHolderId);
                    } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                        strValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), modelAutoFill.reference_question_id, modelAutoFill.reference_form_id, strStakeHolderId);
                    }
                    // A non-empty reference answer wins. Otherwise the stored auto-fill answer is
                    // tried, and if that is empty too, the answer keeps its stored value.
                    if (!TextUtils.isEmpty(strValue)) {
                        modelDBForm.answer = strValue;
                    } else {
                        // Fall back to the stored auto-fill answer
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutofillFormAnswerDetailsTable autofillFormAnswerDetailsTable = new AutofillFormAnswerDetailsTable(myDataBase);
                            String strAnswer = autofillFormAnswerDetailsTable.getAutoFillAnswer(appSession.getUserId(), appSession.getSubjectId(), modelAutoFill.reference_form_id, modelAutoFill.reference_question_id, strStakeHolderId);
                            if (!TextUtils.isEmpty(strAnswer)) {
                                modelDBForm.answer = strAnswer;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Level questions check every level setting of the question's form against the answers of
        // the referenced questions.
        if (modelDBForm.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arlLevel = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                // Level settings are read by modelDBForm.formId rather than by strFormId.
                arlLevel.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), modelDBForm.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> arlCalutation = new ArrayList<>();
            if (arlLevel.size() > 0) {
                for (LevelModel modelLevel : arlLevel) {
                    String strValue = "";
                    if (modelLevel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                        strValue = stakeHolderDetail.getAnswerByIdStakeHolder(appSession.getUserId(), modelLevel.question_id, modelLevel.form_id, strStakeHolderId);
                    } else if (modelLevel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                        strValue = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), modelLevel.question_id, modelLevel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (modelLevel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                        strValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), modelLevel.question_id, modelLevel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (modelLevel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                        strValue = modelFormActivityQuetion.getAnswerOfQuestionByStakeId(appSession.getUserId(), modelLevel.question_id, modelLevel.form_id, appSession.getUserLanguageId(), strStakeHolderId);

                    } else if (modelLevel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                        strValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), modelLevel.question_id, modelLevel.form_id, strStakeHolderId);

                    } else if (modelLevel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                        strValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), modelLevel.question_id, modelLevel.form_id, strStakeHolderId);
                    }
                    // A row whose referenced answer is empty adds nothing. A match adds "true",
                    // followed by the row's operator if it has one; a mismatch adds only "false".
                    // Row m matching with operator op, then row n not matching, gives ["true", op,
                    // "false"] for CommonUtils.getLevelCal.
                    if (!TextUtils.isEmpty(strValue)) {
                        if (strValue.equalsIgnoreCase(modelLevel.option_answer.trim())) {
                            arlCalutation.add("true");
                            if (!TextUtils.isEmpty(modelLevel.operator)) {
                                arlCalutation.add(modelLevel.operator.toString().trim());
                            }
                        } else {
                            arlCalutation.add("false");
                        }
                    }
                }
                // When getLevelCal returns true, the answer is the level_name of the first setting
                // row, whichever rows matched. False gives "No level.", and an exception gives an
                // empty answer. With no contributing rows, the answer is left as it was.
                try {
                    if (arlCalutation.size() > 0) {
                        boolean isLevelSet = CommonUtils.getLevelCal(arlCalutation);
                        if (isLevelSet) {
                            modelDBForm.answer = arlLevel.get(0).level_name;
                        } else {
                            modelDBForm.answer = "No level.";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    modelDBForm.answer = "";
                }
            }


        } else if (modelDBForm.questionType.equalsIgnoreCase("score")) {

            List<FormQuestionDbModel> arlDBScoreQuestionsList = new ArrayList<>();

            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ScreeningFormActivityQuetionTable scoreTable = new ScreeningFormActivityQuetionTable(myDataBase);
            // The questions feeding the score are read from ScreeningFormActivityQuetionTable,
            // filtered by "score_based_setting" and this question's score_preference, for this
            // stakeholder.
            arlDBScoreQuestionsList.addAll(scoreTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), appSession.getUserLanguageId(), true, "score_based_setting", modelDBForm.score_preference, strStakeHolderId));


            // Settings are attached using each question's own formId. The score loop below reads
            // only options and answer.
            for (int i = 0; i < arlDBScoreQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                arlDBScoreQuestionsList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), arlDBScoreQuestionsList.get(i).formId, arlDBScoreQuestionsList.get(i).questionId));


                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                arlDBScoreQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), arlDBScoreQuestionsList.get(i).formId, arlDBScoreQuestionsList.get(i).questionId));

                LogicModel modelLogic = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(myDataBase);
                modelLogic.form_skip_pattern = skipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBScoreQuestionsList.get(i).formId, arlDBScoreQuestionsList.get(i).questionId);


                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable condition_table = new ValidationConditionTable(myDataBase);
                modelLogic.validation_conditions = condition_table.getValidationCondition(appSession.getUserId(), arlDBScoreQuestionsList.get(i).formId, arlDBScoreQuestionsList.get(i).questionId);


                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                modelLogic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBScoreQuestionsList.get(i).formId, arlDBScoreQuestionsList.get(i).questionId);


                arlDBScoreQuestionsList.get(i).logic = modelLogic;
            }
            // The score is the sum of the option scores over all selected answers. Answer
            // "Yes§No", with Yes scoring 2 and No scoring 3, gives 5. An option with an empty
            // score adds 0, and a non-numeric score throws NumberFormatException out of this
            // method.
            int score = 0;
            for (FormQuestionDbModel modelForm : arlDBScoreQuestionsList) {
                if (modelForm.options != null && modelForm.options.size() > 0 && !TextUtils.isEmpty(modelForm.answer)) {
                    String array[] = modelForm.answer.split("§");
                    // Only an answer made entirely of "§" splits to an empty array, because split
                    // drops trailing empty strings. That case compares the whole answer with each
                    // option value instead.
                    if (array.length > 0) {
                        for (String answer : array) {
                            for (OptionsModel modelOption : modelForm.options) {
                                if (answer.equalsIgnoreCase(modelOption.value)) {
                                    if (!TextUtils.isEmpty(modelOption.score)) {
                                        score = score + Integer.parseInt(modelOption.score);
                                    }
                                }
                            }
                        }

                    } else {
                        for (OptionsModel modelOption : modelForm.options) {
                            if (modelForm.answer.equalsIgnoreCase(modelOption.value)) {
                                if (!TextUtils.isEmpty(modelOption.score)) {
                                    score = score + Integer.parseInt(modelOption.score);
                                }
                            }
                        }
                    }

                }
            }

            // The total replaces the answer even when it is 0.
            modelDBForm.answer = String.valueOf(score);


        } else if (!TextUtils.isEmpty(modelDBForm.dynamic_query) && modelDBForm.dynamic_query.equalsIgnoreCase("1")) {
            // A dynamic query combines a from value and a to value, each read through its own form
            // type. If the settings lookup throws, queryModel is the empty model created here.
            DynamicQueryModel queryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable questionQueryTable = new DynamicQuerySettingTable(myDataBase);
                queryModel = questionQueryTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, modelDBForm.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strFromValue = "", strToValue = "";

            if (queryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                strFromValue = stakeHolderDetail.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strFromValue = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (queryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strFromValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (queryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                strFromValue = modelFormActivityQuetion.getAnswerOfQuestionByStakeId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                strFromValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                strFromValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
            }


            if (queryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                strToValue = stakeHolderDetail.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
            } else if (queryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strToValue = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (queryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strToValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);


            } else if (queryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                strToValue = modelFormActivityQuetion.getAnswerOfQuestionByStakeId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (queryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                strToValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
            } else if (queryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                strToValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
            }

            // date_diff needs both values. age, age_in_month, age_in_year and age_in_days use the
            // current time in milliseconds, as a string, as the to value when the to value is
            // missing or a placeholder. only_year, only_month and only_date use the from value
            // alone. Every early return, including an unknown function name, leaves the answer as
            // stored.
            String answer = "";
            if (queryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (null != strFromValue && null != strToValue) {
                    if (!strFromValue.equalsIgnoreCase("99-99-9999") && !strToValue.equalsIgnoreCase("99-99-9999")) {
                        answer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromValue, strToValue);
                    } else {
                        return;
                    }
                } else {
                    return;
                }

            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // age and age_in_year call the same helper with the same fallback, so they produce
                // the same answer.
                if (strToValue != null && !strToValue.equalsIgnoreCase("99-99-9999") && !strFromValue.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, strToValue);
                } else {
                    if (!strFromValue.equalsIgnoreCase("99-99-9999")) {
                        answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                if (null != strFromValue) {
                    if (!strFromValue.equalsIgnoreCase("99-99-9999")) {
                        answer = DynamicCalculationForFormUtil.getYearFromDate(strFromValue);
                    } else {
                        return;
                    }
                } else {
                    return;
                }


            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (!strFromValue.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthFromDate(strFromValue);
                } else {
                    return;
                }

            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (!strFromValue.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDayFromDate(strFromValue);
                } else {
                    return;
                }

            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (strToValue != null && !strFromValue.equalsIgnoreCase("99-99-9999") && !strToValue.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValue, strToValue);
                } else {
                    if (!strFromValue.equalsIgnoreCase("99-99-9999")) {
                        answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }

                }

            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (strToValue != null && !strToValue.equalsIgnoreCase("99-99-9999") && !strFromValue.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, strToValue);
                } else {
                    if (!strFromValue.equalsIgnoreCase("99-99-9999")) {
                        answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (strToValue != null && !strFromValue.equalsIgnoreCase("99-99-9999") && !strToValue.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValue, strToValue);
                } else {
                    if (null != strFromValue && !strFromValue.equalsIgnoreCase("99-99-9999")) {
                        answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }

                }

            } else {
                return;
            }
            // Reached only when a function produced a value.
            modelDBForm.answer = answer;
        } else if (modelDBForm.questionType.equalsIgnoreCase("calculated-field")) {
            // Each calculated-field setting row reads one value by question id and stakeholder,
            // without a form id. Date rows fold into finalValue through calculateCalendar and all
            // other rows into the int value through calculateMath, in row order.
            String finalValue = "";
            int value = 0;
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedTable = new CalculatedFieldTable(myDataBase);
                calculatedModelList.addAll(calculatedTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, modelDBForm.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (CalculatedModel model : calculatedModelList) {
                String strValue = "";
                if (model.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                    strValue = stakeHolderDetail.getAnswerByQuestionId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValue = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (model.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (model.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValue = modelFormActivityQuetion.getAnswerOfStakeQuestionId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    strValue = table.getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);

                } else if (model.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    strValue = table.getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                }
                // A Date row whose value is null or the placeholder is skipped, and finalValue
                // stays as it was. Non-Date rows always call calculateMath, even with an empty
                // value.
                if (model.cal_question_type.equalsIgnoreCase("Date")) {
                    if (null != strValue && !strValue.equalsIgnoreCase("99-99-9999")) {
                        finalValue = DynamicCalculationForFormUtil.calculateCalendar(finalValue, model.operator, strValue, model.value_to_be_added);
                    }
                } else {
                    value = DynamicCalculationForFormUtil.calculateMath(value, model.operator, strValue, model.value_to_be_added);
                }
            }
            // If any Date row produced text, the answer is that text trimmed. Otherwise it is the
            // integer total, which is "0" when there were no rows.
            if (TextUtils.isEmpty(finalValue)) {
                modelDBForm.answer = String.valueOf(value);
            } else {
                modelDBForm.answer = finalValue.trim();
            }


        } else if (modelDBForm.questionType.equalsIgnoreCase("equation_based")) {
            // Same computation as the calculated-field branch, reached for the equation_based
            // type.
            String finalValue = "";
            int value = 0;
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedTable = new CalculatedFieldTable(myDataBase);
                calculatedModelList.addAll(calculatedTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, modelDBForm.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (CalculatedModel model : calculatedModelList) {
                String strValue = "";
                if (model.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                    strValue = stakeHolderDetail.getAnswerByQuestionId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValue = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (model.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (model.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValue = modelFormActivityQuetion.getAnswerOfStakeQuestionId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    strValue = table.getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);

                } else if (model.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    strValue = table.getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                }
                if (model.cal_question_type.equalsIgnoreCase("Date")) {
                    if (null != strValue && !strValue.equalsIgnoreCase("99-99-9999")) {
                        finalValue = DynamicCalculationForFormUtil.calculateCalendar(finalValue, model.operator, strValue, model.value_to_be_added);
                    }
                } else {
                    value = DynamicCalculationForFormUtil.calculateMath(value, model.operator, strValue, model.value_to_be_added);
                }
            }
            if (TextUtils.isEmpty(finalValue)) {
                modelDBForm.answer = String.valueOf(value);
            } else {
                modelDBForm.answer = finalValue.trim();
            }

        } else if (null != modelDBForm.relational_field) {
            // Relational questions look up the referenced answer, find the referenced question in
            // arlDBQuestionsList, and store the key of the option whose value equals that answer
            // in relationalDummyAnswer. The answer itself is not changed.
            if (modelDBForm.relational_field.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel replacement = new ReplacementAutoFillModel();
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    RelationQuestionTable relationQuestion = new RelationQuestionTable(myDataBase);
                    replacement = relationQuestion.getTitleReplaceMentDetails(strFormId, modelDBForm.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String strValue = "";
                if (replacement.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                    strValue = stakeHolderDetail.getAnswerByQuestionId(appSession.getUserId(), replacement.reference_question_id, strStakeHolderId);
                } else if (replacement.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValue = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacement.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (replacement.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacement.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);


                } else if (replacement.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValue = modelFormActivityQuetion.getAnswerOfStakeQuestionId(appSession.getUserId(), replacement.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (replacement.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    strValue = table.getAnswerByIdStakeId(appSession.getUserId(), replacement.reference_question_id, strStakeHolderId);

                } else if (replacement.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    strValue = table.getAnswerByIdStakeId(appSession.getUserId(), replacement.reference_question_id, strStakeHolderId);
                }

                // arlDBQuestionsList is fully loaded before any question is resolved, so the
                // referenced question may come later in the form. The first option with an equal
                // value wins: value "No" among Yes→1 and No→2 gives "2". No match leaves
                // relationalDummyAnswer as it was.
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacement.reference_question_id)) {
                        if (null != arlDBQuestionsList.get(i).options && arlDBQuestionsList.get(i).options.size() > 0) {
                            for (OptionsModel modelOption : arlDBQuestionsList.get(i).options) {
                                if (strValue.equalsIgnoreCase(modelOption.value)) {
                                    modelDBForm.relationalDummyAnswer = modelOption.key;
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
     * Applies one question's field skip patterns to the stored skip state of other questions. For
     * each pattern, getFormattedAnswerKey turns the answer into keys. An unknown-answer pattern
     * marks its listed questions for a placeholder key and clears them otherwise. Any other
     * pattern marks (isSkip true) or clears on a response match, and clears when nothing has
     * matched yet. A skip belongs to the question that getQuestionSkipFrom returns: a question
     * already skipped by another source is not marked again, and only the owning question can
     * clear it.
     */
    private void skipFields(String answer, List<FieldSkipPatternModel> fieldSkipPatternModelList,
                            String strSectionId, String strFldId, String batchId, boolean isSkip, List<OptionsModel> optionsModels) {
        boolean isFind = false;
        for (FieldSkipPatternModel model : fieldSkipPatternModelList) {
            // isFind resets for each pattern but not for each key, so once one key matches, later
            // non-matching keys of the same answer do not clear. For checkbox answer "A§B" with
            // keys 1 and 2 and response ["2"], key "1" finds nothing and clears, then key "2"
            // matches and marks the questions skipped.
            isFind = false;
            List<String> answerList = getFormattedAnswerKey(answer, optionsModels, model.question_type);
            for (String answerKey : answerList) {
                String[] skipQuestionId;
                // Any is_unknown value other than null or "0" selects this branch, which ignores
                // response.
                if (model.is_unknown != null && !model.is_unknown.equalsIgnoreCase("0")) {

                    // skip_questions is comma-separated, and its entries are used as they are,
                    // without trimming.
                    skipQuestionId = model.skip_questions.split(",");

                    for (int i = 0; i < skipQuestionId.length; i++) {
                        // Placeholder "unknown" answers skip the listed questions
                        if (answerKey.equalsIgnoreCase("9999999999999999") || answerKey.equalsIgnoreCase("99-99-9999") ||
                                answerKey.equalsIgnoreCase("99:99") || answerKey.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            DetailScreeningQuestionAnswerTable mQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                            String questionId = mQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionId[i], strStakeHolderId);
                            // Marked only when no question owns the skip yet; the 1 and
                            // model.question_id record the new owner.
                            if (questionId == null || questionId.equalsIgnoreCase(""))
                                mQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionId[i], strFldId, strSectionId, batchId, 1, model.question_id);
                        } else {

                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            DetailScreeningQuestionAnswerTable mQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                            String questionId = mQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionId[i], strStakeHolderId);

                            // Cleared only when this pattern's question owns the skip, by passing
                            // 0 and an empty owner.
                            if (model.question_id.equalsIgnoreCase(questionId))
                                mQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionId[i], strFldId, strSectionId, batchId, 0, "");

                        }
                    }
                } else {

                    for (int j = 0; j < model.response.size(); j++) {
                        if (answerKey.trim().equalsIgnoreCase(model.response.get(j))) {
                            // isFind is set on the first match and is reset for each
                            // pattern.
                            if (!isFind)
                                isFind = true;

                            skipQuestionId = model.skip_questions.split(",");
                            for (int i = 0; i < skipQuestionId.length; i++) {
                                if (isSkip) {

                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    DetailScreeningQuestionAnswerTable mQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                                    String questionId = mQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionId[i], strStakeHolderId);
                                    if (questionId == null || questionId.equalsIgnoreCase(""))
                                        mQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionId[i], strFldId,
                                                strSectionId, batchId, 1, model.question_id);
                                } else {

                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    DetailScreeningQuestionAnswerTable mQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                                    String questionId = mQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionId[i], strStakeHolderId);

                                    if (model.question_id.equalsIgnoreCase(questionId))
                                        mQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionId[i], strFldId,
                                                strSectionId, batchId, 0, "");
                                }
                            }
                        }
                    }

                    if (!isFind) {
                        skipQuestionId = model.skip_questions.split(",");
                        for (int i = 0; i < skipQuestionId.length; i++) {

                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            DetailScreeningQuestionAnswerTable mQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                            String questionId = mQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionId[i], strStakeHolderId);
                            if (model.question_id.equalsIgnoreCase(questionId))
                                mQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionId[i], strFldId,
                                        strSectionId, batchId, 0, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks or clears whole forms in StakeHolderFormListTable: every form id in skip_forms of a
     * pattern whose response contains one of the answer's keys gets 1 or 0, chosen by isSkipForm.
     * A pattern that does not match changes nothing, so a form skipped by an earlier answer stays
     * skipped. Callers pass strStakeHolderId as strSectionId.
     */
    private void skipForm(String field, List<FormSkipPatternModel> pFormSkipPatternModelList,
                          String strSectionId, List<OptionsModel> mOptionsModelsList, boolean isSkipForm) {
        for (FormSkipPatternModel model : pFormSkipPatternModelList) {
            List<String> answer = model.response;
            List<String> answerFieldList = getFormattedAnswerKey(field, mOptionsModelsList, model.question_type);
            for (String fieldString : answerFieldList) {
                for (int i = 0; i < answer.size(); i++) {
                    // Keys and responses are both trimmed and compared ignoring case.
                    if (fieldString.trim().equalsIgnoreCase(answer.get(i).trim())) {
                        String[] skipForms = model.skip_forms.split(",");
                        for (int j = 0; j < skipForms.length; j++) {

                            if (isSkipForm) {

                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable mStakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                mStakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], strSectionId, 1);

                            } else {

                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable mStakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);

                                mStakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], strSectionId, 0);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Submission needs location permission and the GPS or the network location provider. Without the
     * permission it only asks for it. Without the provider it only offers the settings screen.
     */
    private void submitData() {
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // Either provider is enough. With both off, the user is offered the location settings
            // screen, which is started with AppConstant.REQUEST_CODE_LOCATION.
            boolean isNetworkEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isNetworkEnable) {

                // The coordinates are read from LocationSession after the update request,
                // replacing any values that gotLocation stored.
                locationTracker.onUpdateLocation();
                LocationSession mLocationSession = new LocationSession(mContext);
                latitude = mLocationSession.getLatitude();
                longitude = mLocationSession.getLongitude();

                boolean isWantToSkip = false;
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                    // A non-zero isPreview result sends the user to the preview screen instead of
                    // saving. A lookup that throws counts as no preview.
                    int isPreviewID = detailScreeningQuestionAnswerTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
                    if (isPreviewID != 0) {
                        isWantToSkip = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isWantToSkip) {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setCancelable(true);
                    String sMessage = getString(R.string.msg_preview);
                    alertDialogBuilder.setMessage(sMessage);
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // The preview screen gets the same stakeholder, form, QC type
                                    // and batch extras, with is_synced set to 1 or 0 from
                                    // isFromQC. This activity then finishes.
                                    Intent mIntent = new Intent(mContext, PreviewQuestionStudyFormActivity.class);
                                    mIntent.putExtra("stakeholder_id", strStakeHolderId);
                                    mIntent.putExtra("form_id", strFormId);
                                    mIntent.putExtra("qc_type", strQcType);
                                    mIntent.putExtra("btach_id", strBatchId);
                                    mIntent.putExtra("is_synced", isFromQC ? 1 : 0);
                                    mContext.startActivity(mIntent);
                                    finish();
                                }
                            });

                    alertDialogBuilder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    binding.tvNext.setEnabled(true);
                                    dialog.dismiss();
                                }
                            });

                    alertDialogBuilder.show();
                } else {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setCancelable(true);
                    String sMessage = getString(R.string.msg_submition);
                    alertDialogBuilder.setMessage(sMessage);
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Confirming reads every answer back from the database, so
                                    // only what onClick stored before it called submitData is
                                    // submitted.
                                    List totalQueList = new ArrayList<>();
                                    totalQueList.addAll(getAllDataFromDatabase());
                                    setOfflineData(totalQueList);
                                }
                            });

                    alertDialogBuilder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    binding.tvNext.setEnabled(true);
                                    dialog.dismiss();
                                }
                            });

                    alertDialogBuilder.show();
                }
            } else {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, AppConstant.REQUEST_CODE_LOCATION);
                    }
                });
            }
        } else {
            // Without permission, only the request is made. On a grant, onRequestPermissionsResult
            // rebuilds the form, and the user has to press Submit again.
            CommonUtils.requestPermission(mContext);
        }
    }

    /**
     * Sets this form's status for the stakeholder in StakeHolderFormListTable, with flag 1. A
     * failure is printed and ignored, so the save made before it stands.
     */
    private void updateFormList(String status) {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeHolderFormListTable mStakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
            mStakeHolderFormListTable.updateStatus(appSession.getUserId(),
                    strFormId, status, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a system broadcast with action "interact_user". The EventBus subscriber for the same
     * string receives events through EventBus, not through this broadcast.
     */
    @Override
    public void doLogout() {
        Intent intent = new Intent("interact_user");
        this.sendBroadcast(intent);
    }

    /**
     * Stores the fix as decimal strings; submitData may later replace them with the
     * LocationSession values.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Only RESULT_OK results are handled. Codes 1, 2 and 3 go to PictureView, ACTION_TAKE_VIDEO to
     * VideoView, ACTION_TAKE_FILE to FileImportView and REQUEST_CAMERA to BarCodeScanner, each
     * with the view group that getViewOnType reports as currently selected. Any other code passes
     * a common_result of 1 or 2 back to the caller and finishes; other common_result values are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == ACTION_TAKE_FILE) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == REQUEST_CAMERA) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {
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
    /**
     * Back finishes the screen. tvNext validates and stores every answer, then submits when the
     * button reads Submit. Partial submit stores every answer without validating and saves an
     * incomplete submission.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tvNext) {
            // With no questions loaded, the click does nothing.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                return;
            }
            isValidList = new ArrayList<>();

            // Validation stops at the first failing question. isValid starts true for each
            // question, and a question is checked only when it is required and its view is shown,
            // so hidden questions pass.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                isValid = true;
                // arlDBAnswerList.get(i) supplies the view for arlDBQuestionsList.get(i), because
                // setView built both lists in the same order.
                viewAnswer = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                try {
                    if (arlDBQuestionsList.get(i).required != null)
                        if (arlDBQuestionsList.get(i).required.equalsIgnoreCase("1") && viewAnswer.isShown()) {
                            isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType, arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                        }
                    if (isValid) {
                        // For MultipleFields, every sub-field view whose multiFieldId equals the
                        // question id is validated, whether required or shown or not, stopping at
                        // the first failure.
                        if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                            if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                                    if (arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBAnswerList.get(i).questionId)) {
                                        ViewGroup viewMultiAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                        isValid = validationOfAllView.doValidationOnView(viewMultiAnswer, arlDBMultiAnswerList.get(j).questionData.questionType, arlDBMultiAnswerList.get(j).questionData.matrixType, arlDBMultiAnswerList.get(j).questionData);
                                        if (!isValid) {
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                    }

                    // A non-empty answer on a shown view is validated again even when the question
                    // is optional, so the format rules still apply to answered optional questions.
                    if (isValid) {
                        /*Fetch Data Of View*/
                        String pre_answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                        /*End Of Fetch Code*/
                        if (pre_answer.length() > 0 && viewAnswer.isShown()) {
                            isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType, arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                        }

                        // Date questions are also compared with another question's date through
                        // validation conditions. Their expression holds a JSON array under the key
                        // "1", with the slots named in the numbered comment below.
                        if (arlDBQuestionsList.get(i).questionType.toString().equalsIgnoreCase("Date")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);

                            List<ValidationConditionModel> arlValidationCondition = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                            if (arlValidationCondition != null && arlValidationCondition.size() > 0) {
                                for (int k = 0; k < arlValidationCondition.size(); k++) {

                                    // Only conditions whose ID equals this question's id apply.
                                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(arlValidationCondition.get(k).ID)) {
                                        JSONObject jsExpression = new JSONObject(arlValidationCondition.get(k).expression);
                                        JSONArray expressionArray = (JSONArray) jsExpression.get("1");
                                        String operator = "", skipFormId = "", formType = "", skipQuestionId = "", message = "";
                                        /*
                                         * 1->Operator
                                         * 2->Form ID
                                         * 3->Form Type
                                         * 4->Question ID
                                         * 5->Error Message*/
                                        if (expressionArray != null && expressionArray.length() > 0) {
                                            operator = (String) expressionArray.get(1);
                                            skipFormId = (String) expressionArray.get(2);
                                            formType = (String) expressionArray.get(3);
                                            skipQuestionId = (String) expressionArray.get(4);
                                            message = (String) expressionArray.get(5);
                                        }
                                        String skipAnswer = "";
                                        // A condition that names another form reads that form's
                                        // answer for this stakeholder, chosen by formType. One
                                        // that names this form, or has no form id, takes the
                                        // answer from this screen's view of skipQuestionId, and
                                        // uses it only when that view is shown.
                                        if (skipFormId != null && !skipFormId.equalsIgnoreCase(strFormId)) {
                                            if (formType != null && formType.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), skipQuestionId, skipFormId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    skipAnswer = "";
                                                }
                                                // Fall back to the stakeholder creation data when the detail has no answer
                                                if (skipAnswer.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        skipAnswer = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), skipQuestionId, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), skipQuestionId, skipFormId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Potential Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), skipQuestionId, skipFormId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Tracking Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), skipQuestionId, skipFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Medical Report Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new MedicalFormQuestionAnswerTable(myDataBase, mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), skipQuestionId, skipFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Follow Up Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), skipQuestionId, skipFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Contact Us Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new ContactInfoFormQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), skipQuestionId, skipFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Study Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), skipQuestionId, skipFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            if (arlDBAnswerList.size() > 0) {
                                                for (int j = 0; j < arlDBAnswerList.size(); j++) {

                                                    if (arlDBAnswerList.get(j).questionId.equalsIgnoreCase(skipQuestionId)) {
                                                        viewAnswer = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(j).viewId));
                                                        if (viewAnswer.isShown()) {
                                                            skipAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(j).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        SimpleDateFormat simpleDateFormat;
                                        Date dateOfCur = null, dateOfSkipQ = null;
                                        // Empty answers and placeholder values are not parsed as dates
                                        if (pre_answer != null && !pre_answer.equalsIgnoreCase("") && !pre_answer.equalsIgnoreCase("99-99-9999") && !pre_answer.equalsIgnoreCase("99-99-9999 99:99") && !pre_answer.equalsIgnoreCase("99:99") && !pre_answer.equalsIgnoreCase("9999999999999999")) {
                                            // The format is chosen by the length of the part
                                            // before the first dash: four digits select yyyy-MM-dd
                                            // and two digits select dd-MM-yyyy. A value without a
                                            // dash goes to the Date(String) constructor. A value
                                            // that cannot be parsed throws; the outer catch prints
                                            // it, and the loop moves on to the next question.
                                            if (pre_answer.contains("-")) {
                                                int length = pre_answer.split("-")[0].length();
                                                if (length > 2) {
                                                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                } else {
                                                    simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                }
                                                dateOfCur = simpleDateFormat.parse(pre_answer);
                                            } else {
                                                dateOfCur = new Date(pre_answer);
                                            }

                                        }
                                        if (skipAnswer != null && !skipAnswer.equalsIgnoreCase("") && !skipAnswer.equalsIgnoreCase("99-99-9999") && !skipAnswer.equalsIgnoreCase("99-99-9999 99:99") && !skipAnswer.equalsIgnoreCase("99:99") && !skipAnswer.equalsIgnoreCase("9999999999999999")) {
                                            if (skipAnswer.contains("-")) {
                                                int length = skipAnswer.split("-")[0].length();
                                                if (length > 2) {
                                                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                } else {
                                                    simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                }
                                                dateOfSkipQ = simpleDateFormat.parse(skipAnswer);
                                            } else {
                                                dateOfSkipQ = new Date(skipAnswer);
                                            }
                                        }
                                        // continue skips this condition when either date is
                                        // missing or no target question is set, so the comparison
                                        // counts as passed.
                                        if (skipQuestionId == null || skipQuestionId.equalsIgnoreCase("") || skipQuestionId.equalsIgnoreCase("none") || dateOfCur == null || dateOfSkipQ == null) {
                                            continue;
                                        }
                                        // Each operator sets isValid and, on failure, shows the
                                        // condition's message. > needs the current date to be
                                        // after the other date, < before it, = equal and !=
                                        // different, while >= and <= also accept equality. Each
                                        // condition overwrites isValid, so the last applicable
                                        // condition decides, and any other operator leaves isValid
                                        // as it was.
                                        switch (operator) {
                                            case ">":
                                                if (dateOfCur.after(dateOfSkipQ)) {
                                                    isValid = true;
                                                } else {
                                                    CommonUtils.showToast(mContext, message, true);
                                                    isValid = false;
                                                }
                                                break;
                                            case "<":
                                                if (dateOfCur.before(dateOfSkipQ)) {
                                                    isValid = true;
                                                } else {
                                                    CommonUtils.showToast(mContext, message, true);
                                                    isValid = false;
                                                }
                                                break;
                                            case "=":
                                                if (dateOfCur.equals(dateOfSkipQ)) {
                                                    isValid = true;
                                                } else {
                                                    CommonUtils.showToast(mContext, message, true);
                                                    isValid = false;
                                                }

                                                break;
                                            case "!=":
                                                isValid = true;
                                                if (dateOfCur.equals(dateOfSkipQ)) {
                                                    CommonUtils.showToast(mContext, message, true);
                                                    isValid = false;
                                                }

                                                break;
                                            case ">=":
                                                if (dateOfCur.equals(dateOfSkipQ) || dateOfCur.after(dateOfSkipQ)) {
                                                    isValid = true;
                                                } else {
                                                    CommonUtils.showToast(mContext, message, true);
                                                    isValid = false;
                                                }

                                                break;

                                            case "<=":
                                                if (dateOfCur.equals(dateOfSkipQ) || dateOfCur.before(dateOfSkipQ)) {
                                                    isValid = true;
                                                } else {
                                                    CommonUtils.showToast(mContext, message, true);
                                                    isValid = false;
                                                }

                                                break;
                                        }

                                    }
                                }
                            }
                        }
                    }

                    // Stops at the first invalid question. An exception is printed and the loop
                    // continues with isValid as it stood.
                    if (!isValid) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            // Because the loop breaks on false, true here means every question passed, or the last
            // one processed was cut short by an exception.
            if (isValid) {

                // Storing pass: for every question, field and form skip patterns are applied from
                // the current view answer, choice flags are collected, sub-field answers are
                // saved, and then the question's answer is saved.
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    viewAnswer = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                    String pre_answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                    // skipFields receives the question's formId, the user language id and the
                    // question's stakeHolderId in its strSectionId, strFldId and batchId slots,
                    // with isSkip true.
                    skipFields(pre_answer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                    // Passed true, so matching forms are marked skipped. This call never clears a
                    // form skip.
                    skipForm(pre_answer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);


                    String answerType = arlDBQuestionsList.get(i).questionType.toLowerCase();
                    // For checkbox, radio and dropdown, one flag is added for each option that has
                    // a value. The flag is true only for an option whose value equals the whole
                    // answer and that has a follow-up form id. Options Yes, No and Maybe with
                    // answer "No" and a follow-up form on No give false, true, false.
                    if (answerType.equals("checkbox") || answerType.equals("radio") || answerType.equals("dropdown")) {
                        for (OptionsModel model : arlDBQuestionsList.get(i).options) {
                            if (model != null && model.value != null) {
                                if (model.value.equalsIgnoreCase(pre_answer)) {
                                    if (model.followup_form_id != null && model.followup_form_id.trim().length() > 0) {
                                        listOut.add(true);
                                    } else {
                                        listOut.add(false);
                                    }
                                } else {
                                    listOut.add(false);
                                }
                            }
                        }


                    }
                    if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                                if (!arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBAnswerList.get(i).questionId)) {
                                    continue;
                                }
                                ViewGroup viewMulti = llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));

                                String pre_answer_multi = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, viewMulti, arlDBMultiAnswerList.get(j).questionData);
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(myDataBase);

                                    // flag is "1" for a non-blank sub-field answer. The parent
                                    // question id, sub-field id, "1", 0, the loop index i, the
                                    // stakeholder and startDate go with it.
                                    String flag = "0";

                                    if (pre_answer_multi.trim().length() != 0) {

                                        flag = "1";

                                    }
                                    multiFieldTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, pre_answer_multi, flag, "1", strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId, startDate);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    }
                    try {
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), pre_answer, "1", i);
                        if (arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                try {
                    // Compares the button text with the literal "Submit", ignoring case. Any other
                    // label stores the answers without submitting.
                    if (binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                        if (listOut.size() > 0) {
                            for (int k = 0; k < listOut.size(); k++) {
                                if (listOut.get(k)) {
                                }


                            }
                        }
                        submitData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (id == R.id.tv_partially_submit) {
            // Applies skip patterns and saves every answer without validating, then writes an
            // incomplete submission.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                viewAnswer = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                String pre_answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                skipFields(pre_answer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                skipForm(pre_answer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);
                if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                            if (!arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBAnswerList.get(i).questionId)) {
                                continue;
                            }
                            ViewGroup viewMulti = llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));

                            String pre_answer_multi = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, viewMulti, arlDBMultiAnswerList.get(j).questionData);
                            try {

                                // Here the sub-field table is built from mContext rather than from
                                // the shared handle.
                                MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(mContext);

                                String flag = "0";

                                if (pre_answer_multi.trim().length() != 0) {

                                    flag = "1";

                                }
                                multiFieldTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, pre_answer_multi, flag, "1", strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId, startDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                }
                try {
                    saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), pre_answer, "1", i);
                    if (arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            List<AnswerFormData> arlAnswer = new ArrayList<>();
            // This local list shadows the field, so the loaded questions stay untouched; it holds
            // a fresh read from the database.
            List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
            arlDBQuestionsList.addAll(getAllDataFromDatabase());
            if (arlDBQuestionsList.size() > 0) {
                AnswerFormData answerData;
                // Answers are stored as read. MultipleFields answers stay JSON arrays, and media
                // answers are not size-checked, unlike in setOfflineData.
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    answerData = new AnswerFormData();

                    answerData.question_id = arlDBQuestionsList.get(i).questionId;
                    answerData.question_answer = arlDBQuestionsList.get(i).answer != null ? arlDBQuestionsList.get(i).answer : "";
                    answerData.question_key = arlDBQuestionsList.get(i).questionKey;
                    answerData.question_title = arlDBQuestionsList.get(i).questionTitle;
                    answerData.question_type = arlDBQuestionsList.get(i).questionType;
                    arlAnswer.add(answerData);
                }
            }
            SyncDetailScreeningTable detailTable = new SyncDetailScreeningTable(mContext);

            // Status "incomplete"; updateFormList then marks the form list entry the same way
            // before the activity finishes.
            detailTable.insertToTable(arlAnswer, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            updateFormList("incomplete");
            mContext.finish();
        }
    }

    /**
     * The order matters. appSession and the database must exist before getIntentValues and getIds,
     * and llMain must be bound before AsyncLoadDataFirst builds the screen. The EventBus
     * registration pairs with the unregister in onDestroy, and the progress bar stays visible
     * until loading is done.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_question_wise_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        locationTracker = LocationTracker.getInstance(mContext, this);
        if(binding.pbAllQuestion != null){
            binding.pbAllQuestion.setVisibility(View.VISIBLE);
        }
        new AsyncLoadDataFirst().execute();
    }

    /**
     * Reacts to an answer change posted on EventBus or forwarded by skipQuestion, finding the
     * question by the event's QuestionKey. If the question has a dynamic eligibility status other
     * than empty or "0", its eligibility equations decide which forms or questions are skipped or
     * shown. Otherwise every question named in its field skip patterns is shown and reset, and
     * those matching the event's AnswerValue placeholder or AnswerKey are reset and hidden again.
     * Values are read with JsonElement.toString and stripped of quotes, so "\"12\"" becomes 12.
     */
    @Subscribe
    public void onEventMainThread(JsonObject jsonObject){

        Log.e("fdsfsdfs","12");

        if (jsonObject != null) {
            Log.e("fdsfsdfs","13");

            FormQuestionDbModel singleQuestion;
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            singleQuestion = new DetailScreeningQuestionAnswerTable(myDataBase).getSingleQuestion(appSession.getUserId(), appSession.getProjectId(),
                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId, jsonObject.get("QuestionKey").toString().replace("\"", ""));

            if(singleQuestion!=null && singleQuestion.dynamic_eligibility_status!=null && !singleQuestion.dynamic_eligibility_status.equalsIgnoreCase("") && !singleQuestion.dynamic_eligibility_status.equalsIgnoreCase("0")){

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(),appSession.getProjectId(),appSession.getActivityId(),appSession.getSubjectId(),strFormId,singleQuestion.questionId);

                if(dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0){

                    for (DynamicEligibilitySettingModel model:dynamicEligibilitySettingModelList) {

                        int viewId = 0;

                        // the first stored answer of this question gives the view id
                        for (FormAnswerDbModel singleModel : arlDBAnswerList) {
                            if (singleModel.questionId.equalsIgnoreCase(singleQuestion.questionId)) {
                                viewId = Integer.parseInt(singleModel.viewId);
                                break;
                            }
                        }

                        // A question without a recorded view (viewId 0) skips the equation
                        // entirely.
                        if(viewId > 0){

                            ViewGroup multipleQues = llMain.findViewById(viewId);

                                    String questionType = singleQuestion.questionType;
                                    // The selected answer keys arrive joined by "§", and each
                                    // non-empty key is replaced by true wherever it stands as a
                                    // whole word.
                                    String strRequest = getViewOnType.getAnswerKeyByView(questionType, multipleQues, singleQuestion);
                                    String[] selectednew = strRequest.split("§");

                                    // selected answer keys become true in the equation
                                    for (int g = 0; g < selectednew.length; g++) {
                                        if (selectednew[g] != null && !selectednew[g].equalsIgnoreCase("")) {

                                            model.equation = model.equation.replaceAll("\\b" + selectednew[g] + "\\b","true");

                                        }
                                    }

                                    // Any remaining token that starts with a digit is taken as an
                                    // unselected key and becomes false. For an equation "12 && 13"
                                    // with key 12 selected, the first pass gives "true && 13" and
                                    // this pass gives "true && false".
                                    List<Integer> ids = new ArrayList<Integer>();
                                    String[] array = model.equation.split(" ");
                                    for (String s : array) {

                                        if(s!=null && !s.equalsIgnoreCase(""))
                                        {
                                            if(Character.isDigit(s.charAt(0)))
                                            {
                                                ids.add(Integer.parseInt(s));
                                            }
                                        }
                                    }

                                    // remaining (unselected) answer keys become false
                                    for (Integer s : ids) {

                                        if (model.equation.contains(String.valueOf(s))) {
                                            model.equation = model.equation.replaceAll("\\b" + String.valueOf(s) + "\\b", "false");
                                        }
                                    }

                                    // A true result applies the action: skip_form marks each
                                    // listed form skipped (1), and skip_question resets and hides
                                    // each listed question. A false result reverses it: the forms
                                    // get 0, and the questions are reset and shown.
                                    if (CommonUtils.getResultFinal(model.equation)) {

                                        if(model.action_type.equalsIgnoreCase("skip_form")){
                                            String[] skipForm = model.skiped_form.split(",");

                                            for (int i = 0; i < skipForm.length; i++) {

                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(),skipForm[i],strStakeHolderId,1);
                                            }
                                        }else if(model.action_type.equalsIgnoreCase("skip_question")){
                                            String[] skipque = model.skiped_question.split(",");

                                            for (int i = 0; i < skipque.length; i++) {

                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                String questionType1 = new DetailScreeningQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                   appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId, skipque[i]);

                                                // Question ids double as container ids, and child 2
                                                // then child 0 reach the answer view, as laid out in
                                                // setView.
                                                ViewGroup multipleQues1 = llMain.findViewById(Integer.parseInt(skipque[i]));
                                                if (multipleQues1 != null){
                                                    LinearLayout answerLayout = (LinearLayout) multipleQues1.getChildAt(2);
                                                    if (answerLayout != null) {
                                                        ViewGroup mLayout = (ViewGroup) answerLayout.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(questionType1, mLayout);
                                                    }

                                                    multipleQues1.setVisibility(View.GONE);
                                                }

                                            }

                                        }
                                    }
                                    else{

                                        if(model.action_type.equalsIgnoreCase("skip_form")){
                                            String[] skipForm = model.skiped_form.split(",");

                                            for (int i = 0; i < skipForm.length; i++) {

                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(),skipForm[i],strStakeHolderId,0);
                                            }

                                        }else if(model.action_type.equalsIgnoreCase("skip_question")){
                                            String[] skipque = model.skiped_question.split(",");

                                            for (int i = 0; i < skipque.length; i++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                String questionType1 = new DetailScreeningQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                        appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId, skipque[i]);

                                                ViewGroup multipleQues1 = llMain.findViewById(Integer.parseInt(skipque[i]));
                                                if (multipleQues1 != null){
                                                    LinearLayout answerLayout = (LinearLayout) multipleQues1.getChildAt(2);
                                                    if (answerLayout != null) {
                                                        ViewGroup mLayout = (ViewGroup) answerLayout.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(questionType1, mLayout);
                                                    }

                                                    multipleQues1.setVisibility(View.VISIBLE);
                                                }
                                            }

                                        }
                                    }
                        }

                    }
                }



            }else{

                // Default path, for questions without dynamic eligibility.
                if(singleQuestion != null){

                    LogicModel obj = new LogicModel();

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    // form_skip_pattern is loaded here, but only field_skip_pattern is used below.
                    obj.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId,singleQuestion.questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    List<FieldSkipPatternModel> fieldSkipPattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId,singleQuestion.questionId);
                    obj.field_skip_pattern = fieldSkipPattern;

                    singleQuestion.logic = obj;
                    List<String> skipQuestionIds = new ArrayList<>();

                    boolean possibleItem=false;

                    // show and reset every question that a skip pattern of this question may hide
                    for(FieldSkipPatternModel innermodel : singleQuestion.logic.field_skip_pattern){

                        // possibleItem turns true when the loop reaches the element whose first
                        // index is the last position. For a non-empty list without equal entries
                        // that is the last element, so the hide pass below runs whenever there are
                        // patterns.
                        int i = singleQuestion.logic.field_skip_pattern.indexOf(innermodel);
                        int size = singleQuestion.logic.field_skip_pattern.size();
                        if(i == (size-1)){
                            possibleItem=true;
                        }


                        String skipQuestions[] = innermodel.skip_questions.split(",");

                        for (String ids : skipQuestions) {
                            if (ids.trim().length() == 0) {
                                continue;
                            }

                            ViewGroup multipleQues = llMain.findViewById(Integer.parseInt(ids.trim()));
                            if (multipleQues != null){
                                multipleQues.setVisibility(View.VISIBLE);

                                LinearLayout answerLayout = (LinearLayout) multipleQues.getChildAt(2);
                                if (answerLayout != null) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    String targetType = new DetailScreeningQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, ids.trim());
                                    ViewGroup mLayout = (ViewGroup) answerLayout.getChildAt(0);
                                    getViewOnType.resetAnswerByView(targetType, mLayout);
                                }
                            }
                        }
                    }

                    if(possibleItem){

                        for(int j=0 ; j<singleQuestion.logic.field_skip_pattern.size() ; j++){

                            // Patterns are checked in order. An unknown-answer pattern hides its
                            // questions only for a placeholder AnswerValue, then stops the pattern
                            // loop. A response pattern hides them when AnswerKey equals one of its
                            // responses, leaving the response loop but not the pattern loop.
                            if(singleQuestion.logic.field_skip_pattern.get(j).is_unknown!=null && singleQuestion.logic.field_skip_pattern.get(j).is_unknown.equalsIgnoreCase("1")){

                                if(jsonObject.get("AnswerValue") != null && !jsonObject.get("AnswerValue").toString().replace("\"","").equalsIgnoreCase("")){
                                    String answerKey = jsonObject.get("AnswerValue").toString().replace("\"","");

                                    // placeholder values that mark an unknown answer
                                    if(answerKey != null && (answerKey.equalsIgnoreCase("99-99-9999") || answerKey.equalsIgnoreCase("99:99") ||  answerKey.equalsIgnoreCase("99-99-9999 99:99") || answerKey.equalsIgnoreCase("9999999999999999"))){

                                        String skipQuestions[] = singleQuestion.logic.field_skip_pattern.get(j).skip_questions.split(",");

                                        for (String ids : skipQuestions) {
                                            if (ids.trim().length() == 0) {
                                                continue;
                                            }
                                            skipQuestionIds.add(ids);

                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }

                                            String questionType = new DetailScreeningQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId, ids.trim());

                                            ViewGroup multipleQues1 = llMain.findViewById(Integer.parseInt(ids.trim()));
                                            if (multipleQues1 != null){
                                                LinearLayout answerLayout = (LinearLayout) multipleQues1.getChildAt(2);
                                                if (answerLayout != null) {
                                                    ViewGroup mLayout = (ViewGroup) answerLayout.getChildAt(0);
                                                    getViewOnType.resetAnswerByView(questionType, mLayout);
                                                }

                                                multipleQues1.setVisibility(View.GONE);
                                            }

                                        }
                                        break;

                                    }
                                }

                            }else if(singleQuestion.logic.field_skip_pattern.get(j).response.size() > 0 && singleQuestion.logic.field_skip_pattern.get(j).response.get(0) != null){

                                for(int k=0 ; k<singleQuestion.logic.field_skip_pattern.get(j).response.size() ; k++){

                                    String answerKey = jsonObject.get("AnswerKey").toString().replace("\"","");

                                    if(answerKey.equalsIgnoreCase(singleQuestion.logic.field_skip_pattern.get(j).response.get(k))){

                                        String skipQuestions[] = singleQuestion.logic.field_skip_pattern.get(j).skip_questions.split(",");

                                        for (String ids : skipQuestions) {
                                            if (ids.trim().length() == 0) {
                                                continue;
                                            }
                                            skipQuestionIds.add(ids);

                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }

                                            String questionType = new DetailScreeningQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId, ids.trim());

                                            ViewGroup multipleQues1 = llMain.findViewById(Integer.parseInt(ids.trim()));
                                            if (multipleQues1 != null){
                                                LinearLayout answerLayout = (LinearLayout) multipleQues1.getChildAt(2);
                                                if (answerLayout != null) {
                                                    ViewGroup mLayout = (ViewGroup) answerLayout.getChildAt(0);
                                                    getViewOnType.resetAnswerByView(questionType, mLayout);
                                                }

                                                multipleQues1.setVisibility(View.GONE);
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
     * Opens the re-enter-password dialog when the string event "interact_user" arrives; other
     * strings are ignored.
     */
    @Subscribe
    public void onEventMainThread(String strEvent) {
        if(strEvent != null){

            if(strEvent.equalsIgnoreCase("interact_user")){
                CommonUtils.openDialogToReEnterPass(DetailScreeningAllQuestionActivity.this,this);
            }

        }
    }

    /**
     * Unregisters from EventBus before the activity is torn down, matching the register in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clears the session cookie and stops the logout timer while the screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }


    /**
     * Any request code other than REQUEST_CAMERA is handled as a location permission result. On a
     * grant, every list is cleared, which keeps arlDBAnswerList aligned with arlDBQuestionsList,
     * and checkValueOfInsertions rebuilds the screen from the database, so only answers already
     * stored reappear. The camera result goes to BarCodeScanner.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
                arlDBQuestionsList.clear();
                arlDBAnswerList.clear();
                arlDBMultiAnswerList.clear();
                questionIdList.clear();
                listForm.clear();
                checkValueOfInsertions();
            } else {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
            }
        } else {

            Log.i(TAG, "Received response for Camera permission request.");

            // The camera grant counts only when exactly one result came back and it is
            // PERMISSION_GRANTED.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted, preview can be displayed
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

        }
    }

    /**
     * Stamps the session cookie with the current time and restarts the logout timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);

    }

    /**
     * Every user interaction restarts the logout timer, so only idle time counts toward logout.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Handled by the EventBus subscriber method, running on the caller's thread.
     */
    @Override
    public void skipQuestion(JsonObject jsonObject) {

        onEventMainThread(jsonObject);

    }

    /**
     * Defers loading. doInBackground only sleeps 100 ms, and onPostExecute, which AsyncTask runs
     * on the main thread, builds the form and then hides the progress bar 2000 ms later, whether
     * or not anything loaded.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            checkValueOfInsertions();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if(binding.pbAllQuestion != null){
                        binding.pbAllQuestion.setVisibility(View.GONE);
                    }

                }
            },2000);
        }
    }
}
