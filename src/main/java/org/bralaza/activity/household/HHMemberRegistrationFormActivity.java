/*
 * Drives a one-question-at-a-time registration form for a new household member, backed by local
 * SQLite tables. onCreate reads the project, site, village and household ids from the intent,
 * picks the first form id and draws a random individual id. After a short AsyncTask delay,
 * checkValueOfInsertions copies the form template into per-member answer rows and shows the first
 * question that is not skipped. The Next and Back tasks save or re-read the answer at
 * questionPointer, mark or clear skipped questions in the table, and move the pointer to the next
 * or previous question that is not skipped. After the last question, submitData asks for location
 * and confirmation, and setOfflineData writes the answers into sync, listing and view-detail rows
 * and resets the working rows; state is shared through fields such as questionPointer,
 * maxQuestions, arlDBQuestionsList and formQuestionDbModel.
 */
package org.bralaza.activity.household;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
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
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHMemberIdsTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHMemberRegistrationTable;
import org.bralaza.database.household.HHMemberViewDetailsTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.HHUserDefineMemberIdTable;
import org.bralaza.database.household.MultiFieldMemberRegistrationTable;
import org.bralaza.database.household.SyncHHMemberRegistrationTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.fragment.collector.PreviewQuestionDialog;
import org.bralaza.fragment.household.HHMemberConsentFormFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.DynamicQueryModel;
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
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import org.bralaza.utils.EvaluateString;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

// Activity for the household member registration form: loads the form questions and answers
// from the database, attaches replacement, autofill and skip logic to each question, and
// steps through the questions to show the current one.
public class HHMemberRegistrationFormActivity extends AppCompatActivity implements LocationResult, View.OnClickListener, LogOutTimerUtil.LogOutListener {
    private static final char CHAR_NEXT_LINE = '\n';
    /**
     * Request code for barcode scanner results; onActivityResult passes a result with this code to
     * BarCodeScanner together with the view group currently selected in GetViewOnType.
     */
    private static final int REQUEST_CAMERA = 0;
    private static String TAG = HHMemberRegistrationFormActivity.class.getSimpleName();
    /**
     * Request code for recorded video results, handed to VideoView in onActivityResult so the file
     * lands in the view that started the capture.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    /**
     * Request code for imported file results, handed to FileImportView in onActivityResult.
     */
    private static final int ACTION_TAKE_FILE = 201;
    private ActivityFormBinding binding;
    private AppSession appSession;
    /**
     * Ids that scope every table query. Project, site, village and household come from the intent,
     * strFormId is the first form id found for the project (or "-1"), and strBatchId is written
     * into the sync row in setOfflineData.
     */
    private String strProjectId, strSiteId, strVillageId, individualId, strHHId,
            strFormId, startDate, strQcType, strBatchId, strIsFrom;
    /**
     * Template questions read with placeholder ids when the member has no rows yet;
     * checkValueOfInsertions inserts them as this member's rows and then reloads those rows into
     * arlDBQuestionsList.
     */
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private HBNCApplication hbncApplication;
    private SQLiteDatabase myDataBase;
    private Context mContext;
    /**
     * Count of this member's question rows; questionPointer equal to maxQuestions means the
     * pointer has moved past the last question, which is the point where submission is triggered.
     */
    private int maxQuestions;
    /**
     * Ordered question rows for this member with their replacement, autofill and logic settings
     * attached; questionPointer indexes into this list and every navigation step reads the
     * question id from it.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-questions of the MultipleFields question being shown; setView clears and refills it from
     * the multi-field table each time it draws such a question.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * The question row currently on screen, re-read from the table by getNextQuestionById on each
     * move; settingFormQuestion rewrites its title, options and answer in place, and the add-more
     * handlers read its limits.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * One entry per sub-question view drawn by setView, tying the numeric view id to the
     * sub-question and to the parent question id; the Next task uses it to validate and save each
     * sub-answer.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Index of the shown question in arlDBQuestionsList; it is also stored with each saved answer
     * through submitAnswerByQuestion.
     */
    private int questionPointer = 0;
    private String outputFile = null;
    /**
     * Entries are only removed from this list in the code here, by the Back task when option or
     * eligibility rules apply.
     */
    private List<Boolean> listOut = new ArrayList<Boolean>();
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;
    /**
     * Extra answer views appended by the add-more button for the current question; the Next task
     * reads their answers, stores them and then clears the list.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private MediaRecorder myAudioRecorder;
    /**
     * Set the first time add-more is pressed, after the original answer view has been kept in
     * firstAddMoreAnswer, so that later presses do not overwrite it.
     */
    private boolean isFirsTimeAdd = false, isFromQC;
    private String firstString, secondString;
    /**
     * Question ids whose add-more answers have been saved; a key's presence makes the add and
     * remove buttons count against addMoreResponse rather than countMoreResponse.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Saved add-more answers per question id, replayed one view per value when navigation returns
     * to that question.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Number of extra answer views added to a question that has no saved add-more answers; bounded
     * by multiple_number_answer minus one.
     */
    private int countMoreResponse = 0;
    /**
     * The answer view that was on screen before the first add-more press; its answer is stored
     * first, ahead of the appended views.
     */
    private ViewGroup firstAddMoreAnswer;
    private HHMemberConsentFormFragment hhMemberConsentFormFragment;
    /**
     * Sub-answer entries gathered while add-more builds MultipleFields views; used to refill
     * EditTexts with stored JSON-list answers when such a question is shown again.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * When true, onActivityResult forwards every result to the consent fragment instead of the
     * answer views.
     */
    private boolean isShow = false;
    /**
     * Progress dialog shared by the Next and Back tasks; each task shows a new one in onPreExecute
     * and dismisses the field in onPostExecute.
     */
    private ProgressDialog progressDialogBack;
    private LocationTracker locationTracker;
    /**
     * Coordinates stored with the submitted sync row; set by gotLocation and again from
     * LocationSession just before the submit dialog, whichever runs last wins.
     */
    private String latitude, longitude;


    /**
     * GetViewOnType must exist before checkValueOfInsertions, because showing the first question
     * calls setView, which builds the answer widget through it; runs from
     * AsyncLoadDataFirst.onPostExecute, so on the main thread.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(this);
        checkValueOfInsertions();
    }

    /**
     * Builds the member's question list and shows the starting question. If the member already has
     * rows they are loaded; otherwise the template questions, with sub-fields for MultipleFields,
     * are inserted under the QC1 tag and then loaded. Each loaded row gets its title replacement,
     * autofill and logic settings attached before the pointer is positioned.
     */
    private void checkValueOfInsertions() {
        // The pointer is reset here and later overwritten by the stored last question number, so a
        // resumed form continues where it stopped.
        questionPointer = 0;
        try {
            // Table helpers are built on myDataBase, so it is reopened from the DbHelper instance
            // whenever something closed it; the same guard precedes most database steps in this
            // activity.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
            // First read: rows already stored for this user, form, household and individual; empty
            // for a member that has just been created.
            arlDBQuestionsList.addAll(hhMemberRegistrationTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId
                    , strVillageId, strFormId, appSession.getUserLanguageId(), strHHId, individualId));

            // For each row, the title replacement list, the autofill list and a LogicModel with
            // form skip, validation and field skip rules are fetched by question id and attached
            // to the row.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(i).replacement_setting_data
                        .addAll(questionTitleReplacementTable
                                .getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data
                        .addAll(autoFillQuestionTable
                                .getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));


                // LogicModel groups the three rule lists of one question; field_skip_pattern is
                // the one the Next and Back tasks pass to skipFields.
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
            if (arlDBQuestionsList != null) {
                // No stored rows for this member yet: load the form template questions
                if (arlDBQuestionsList.size() == 0) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHMemberRegistrationTable hhMemberRegistrationTable1 = new HHMemberRegistrationTable(myDataBase);
                    listForm.addAll(hhMemberRegistrationTable1.getAllQuestion(appSession.getUserId(), strProjectId
                            , "-1", "-1", strFormId, appSession.getUserLanguageId(), "-1", "-1"));
                    for (int i = 0; i < listForm.size(); i++) {
                        // MultipleFields questions need their sub-questions read now, because
                        // insertToTable below stores the parent row and the sub-field insert needs
                        // multifield_option.
                        if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultiFieldMemberRegistrationTable multiFieldTable = new MultiFieldMemberRegistrationTable(myDataBase);
                                List<QuestionDetailsModel> multiFieldOptions = multiFieldTable.getAllQuestion
                                        (appSession.getUserId(), listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1", "-1");

                                // A new list replaces whatever multifield_option held, so the
                                // sub-fields come only from this read.
                                listForm.get(i).multifield_option = new ArrayList<>();
                                listForm.get(i).multifield_option.addAll(multiFieldOptions);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                        listForm.get(i).basic.replacement_setting_data
                                .addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                        listForm.get(i).basic.autofill_setting_data
                                .addAll(autoFillQuestionTable
                                        .getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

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
                // listForm is only filled by the template branch above, so this block runs only
                // when the member had no stored rows.
                if (listForm != null && listForm.size() > 0) {

                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // This helper is built from the context rather than from myDataBase.
                        HHMemberRegistrationTable hhMemberRegistrationTable1 = new HHMemberRegistrationTable(mContext);
                        // All template rows are inserted under this member's ids with the QC1 tag;
                        // the form_preview value of the first template question is the one stored
                        // for the whole form.
                        hhMemberRegistrationTable1.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(),
                                strProjectId, strSiteId, strVillageId, strHHId, individualId, appSession.getUserLanguageId(), "QC1", listForm.get(0).basic.form_preview);
                        for (int i = 0; i < listForm.size(); i++) {
                            if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldMemberRegistrationTable multiFieldTable = new MultiFieldMemberRegistrationTable(myDataBase);
                                    // Sub-field rows are inserted per MultipleFields parent, keyed
                                    // by the parent question id, so the multi-field table can
                                    // later be queried by parent.
                                    multiFieldTable.insertToTable(listForm.get(i).multifield_option, appSession.getUserId(),
                                            listForm.get(i).basic.question_id, appSession.getRoleId(), strProjectId, strSiteId,
                                            strVillageId, individualId, appSession.getUserLanguageId(), "QC1",
                                            strHHId);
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
                        HHMemberRegistrationTable hhMemberRegistrationTable1 = new HHMemberRegistrationTable(myDataBase);
                        // Second read of the same query, now that the rows exist;
                        // arlDBQuestionsList was empty before, so it ends up holding just the new
                        // rows, which get the same settings attached below.
                        arlDBQuestionsList.addAll(hhMemberRegistrationTable1.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId
                                , strVillageId, strFormId, appSession.getUserLanguageId(), strHHId, individualId));


                        for (int i = 0; i < arlDBQuestionsList.size(); i++) {


                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                            arlDBQuestionsList.get(i).replacement_setting_data
                                    .addAll(questionTitleReplacementTable
                                            .getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                            arlDBQuestionsList.get(i).autofill_setting_data
                                    .addAll(autoFillQuestionTable
                                            .getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));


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


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(mContext);
        // Stored position of the last answered question; answers are saved with the current
        // questionPointer, so this brings a resumed member back to that index.
        questionPointer = hhMemberRegistrationTable.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strHHId, individualId);

        // With no rows maxQuestions is not set here and the loop below ends at its first pass
        // through the else branch.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }
        // Advance past skipped questions and show the first one that is not skipped
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHMemberRegistrationTable hhMemberRegistrationTable1 = new HHMemberRegistrationTable(myDataBase);
                try {
                    // getNextQuestionById reads the stored row for the question id, with the
                    // member's answer, start date and skip flag.
                    formQuestionDbModel = hhMemberRegistrationTable1.getNextQuestionById(appSession.getUserId(),
                            arlDBQuestionsList.get(questionPointer).questionId, strFormId
                            , appSession.getUserLanguageId(), "QC1", strHHId, individualId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: with a stored pointer of 0 and rows 0 and 1 flagged skipQuestion 1, the
                // loop steps to 2 and shows that row. If the read throws, formQuestionDbModel
                // keeps the object it held before.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer++;
                    continue;
                }

                // A form started at the first question gets a new start timestamp; a resumed one
                // reuses the start date stored on its row, and this value is saved with every
                // answer.
                startDate = (questionPointer == 0) ? SomaarthUtils.getCTimeStamp() : formQuestionDbModel.startDate;
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                } else {
                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                }
                // The Next label becomes the submit text on the last question; the Next task later
                // compares the label with "Submit" before submitting.
                if (questionPointer == maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.submit));
                }
                // settingFormQuestion has to run first, because it rewrites the title, options and
                // answer that setValueToScreen then draws.
                settingFormQuestion(formQuestionDbModel);

                setValueToScreen(formQuestionDbModel, true);
                // The skip flag and its owner are cleared for the shown question and every later
                // one, so skips are rebuilt from the answers saved from here on.
                for (int j = questionPointer; j < arlDBQuestionsList.size(); j++) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHMemberRegistrationTable hhMemberRegistrationTable11 = new HHMemberRegistrationTable(myDataBase);
                    hhMemberRegistrationTable11.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(j).questionId, strFormId, appSession.getUserLanguageId(), strHHId, individualId,
                            0, "");
                }
                break;
            } else {
                break;
            }


        }


    }

    /**
     * Applies fonts and fills header and footer text from the session. tvPartiallySubmit is made
     * visible here, but setListeners runs after this in onCreate and hides it again.
     */
    private void getIds() {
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
        // Shows the household and site ids on two lines.
        binding.tvId.setText("HHID: " + strHHId + "\n" + "SID: " + strSiteId);
    }

    // Getting Intent Values Form Activity
    private void getIntentValues() {
        if (getIntent() != null) {
            strProjectId = getIntent().getStringExtra("project_id");
            strSiteId = getIntent().getStringExtra("hh_site_id");
            strVillageId = getIntent().getStringExtra("hh_village_id");
            strHHId = getIntent().getStringExtra("hh_id");
            // myDataBase is opened in onCreate before this method runs, and the form id lookup
            // below needs it.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Form ids are looked up for the project with "-1" for site and village; the first one
            // is used, and "-1" is kept when none exist, which then matches no question rows.
            List<String> formIdList = new HHMemberRegistrationTable(myDataBase).getAllFormId(strProjectId, "-1", "-1", appSession.getUserId());
            if (formIdList != null && formIdList.size() > 0) {
                strFormId = formIdList.get(0);
            } else {
                strFormId = "-1";
            }
        }
    }

    // This Method used for set header Views
    private void setHeader() {
        // The header title is the form_name extra when present, otherwise the generic form string.
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_green));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
    }

    // Setting Listeners on Views
    private void setListeners() {
        // tvPartiallySubmit is hidden but still gets a click listener; onClick has no case for it,
        // so a click does nothing.
        binding.llHeader.tvPartiallySubmit.setVisibility(View.GONE);
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.ivAddMore.setOnClickListener(this);
        binding.ivSubMore.setOnClickListener(this);
        binding.ivView.setOnClickListener(this);
    }

    // Loads all questions of the form with their answers, title replacements, autofill settings and logic
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        // Reads every question of the member with its answer for submission and attaches the same
        // settings as checkValueOfInsertions. MultipleFields answers are rebuilt from the
        // multi-field table in one of two shapes, chosen by the Next label; the caller, the submit
        // dialog in submitData, passes the list to setOfflineData.
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHMemberRegistrationTable registrationTable = new HHMemberRegistrationTable(myDataBase);
        List<FormQuestionDbModel> formAllQuestionAnswerList = new ArrayList<>();
        // The label test picks the shape: with the submit text, the ...ListTwo query is used and
        // sub-answers are joined with commas; otherwise the full list is used and sub-answers are
        // stored as a JSON array.
        if (binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit))) {
            try {
                formAllQuestionAnswerList.addAll(registrationTable.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), strHHId, individualId));
                for (int i = 0; i < formAllQuestionAnswerList.size(); i++) {
                    if (formAllQuestionAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<FormQuestionDbModel> formAllQuestionAnswerList1 = new MultiFieldMemberRegistrationTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), formAllQuestionAnswerList.get(i).questionId, strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), individualId, strHHId);
                            String answer = "";
                            for (int j = 0; j < formAllQuestionAnswerList1.size(); j++) {
                                // Empty and null sub-answers are left out of the join. Example:
                                // sub-answers "A", "" and "B" give "A,B".
                                if (formAllQuestionAnswerList1.get(j).answer != null && !formAllQuestionAnswerList1.get(j).answer.equalsIgnoreCase("")) {
                                    if (answer.equals("")) {
                                        answer = formAllQuestionAnswerList1.get(j).answer;
                                    } else {
                                        answer = answer + "," + formAllQuestionAnswerList1.get(j).answer;
                                    }
                                }
                            }
                            // The joined text replaces the parent's own stored answer.
                            formAllQuestionAnswerList.get(i).answer = answer;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    formAllQuestionAnswerList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId));
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    formAllQuestionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId);
                    formAllQuestionAnswerList.get(i).logic = logicModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                formAllQuestionAnswerList.addAll(registrationTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), strHHId, individualId));
                for (int i = 0; i < formAllQuestionAnswerList.size(); i++) {
                    if (formAllQuestionAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<FormQuestionDbModel> formAllQuestionAnswerList1 = new MultiFieldMemberRegistrationTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), formAllQuestionAnswerList.get(i).questionId, strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), individualId, strHHId);
                            // Every sub-answer is kept in order, including empty ones. Example:
                            // "A", "" and "B" give the JSON text ["A","","B"], which
                            // setOfflineData later parses back with Gson.
                            List<String> getAllAnswer = new ArrayList<>();
                            for (int j = 0; j < formAllQuestionAnswerList1.size(); j++) {
                                getAllAnswer.add(formAllQuestionAnswerList1.get(j).getAnswer());
                            }
                            // A failure reading sub-answers leaves the parent's stored answer
                            // untouched.
                            formAllQuestionAnswerList.get(i).answer = new Gson().toJson(getAllAnswer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    formAllQuestionAnswerList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId));
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    formAllQuestionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId);
                    formAllQuestionAnswerList.get(i).logic = logicModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formAllQuestionAnswerList;
    }

    // Maps an answer to the keys of its matching options, or to a placeholder mask for date, time and number types
    private List<String> getFormattedAnswerKey(final String answer, final List<OptionsModel> optionsModels, String questionType) {
        // Turns an answer into the keys that field skip rules compare against. Choice types map
        // each §-separated answer part to the key of every option whose value matches, ignoring
        // case and surrounding spaces; date, time and number types return a fixed mask whatever
        // the answer. Example: radio answer "Yes§No" with options 1=Yes and 2=No gives ["1","2"].
        // No match gives an empty list, and skipFields then does nothing.
        String replaceString;
        String[] splitString;
        List<String> result = new ArrayList<>();
        switch (questionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                if (answer.length() > 0) {
                    splitString = answer.split("\u00a7");
                    for (int i = 0; i < splitString.length; i++) {
                        for (int j = 0; j < optionsModels.size(); j++) {
                            if (splitString[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                                result.add(optionsModels.get(j).key);
                            }
                        }
                    }
                    break;
                }
                // An empty answer is matched as a single value, like dropdown and boolean answers
            case "boolean":
            case "dropdown":
                // Boolean and dropdown answers are matched as one whole value; the null guards let
                // a null answer or option value match nothing instead of throwing.
                splitString = new String[]{answer};
                for (int i = 0; i < splitString.length; i++) {
                    for (int j = 0; j < optionsModels.size(); j++) {
                        if (splitString[i] != null && optionsModels.get(j).value != null
                                && splitString[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                            result.add(optionsModels.get(j).key);
                        }
                    }
                }
                break;
            case "date":
                // Date, time and number types always yield one mask key whatever the answer;
                // skipFields compares these masks in its is_unknown branch.
                replaceString = "99-99-9999";
                result.add(replaceString);
                break;
            case "time":
                replaceString = "99:99";
                result.add(replaceString);
                break;
            case "dateandtime":
            case "date_and_time":
                replaceString = "99-99-9999 99:99";
                result.add(replaceString);
                break;
            case "decimal":
            case "float":
            case "numericid":
            case "integer":
                replaceString = "9999999999999999";
                result.add(replaceString);
                break;
            default:
                // Any other type is matched as a whole value, like dropdown, but without the null
                // guards.
                splitString = new String[]{answer};
                for (int i = 0; i < splitString.length; i++) {
                    for (int j = 0; j < optionsModels.size(); j++) {
                        if (splitString[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                            result.add(optionsModels.get(j).key);
                        }
                    }
                }
                break;
        }
        return result;
    }

    // Saves single question answer in database
    private void saveValueOfAnswerInDatabase(String question_key, String question_id, String value, String question_type) {
        // The answer flag is "0" for blank or whitespace-only values and "1" otherwise. Example: "
        // " stores flag "0". The current questionPointer and startDate are stored with the answer,
        // and getLastQuesNo later reads the position back.
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        // The first two arguments go to submitAnswerByQuestion as question_id and then
        // question_key, in the reverse of this method's parameter order.
        new HHMemberRegistrationTable(myDataBase).submitAnswerByQuestion(question_id, question_key, value, "" + ((value.trim().length() == 0) ? "0" : "1"), question_type, strFormId, appSession.getUserLanguageId(), 0, questionPointer, strHHId, individualId, startDate);
    }

    // Converts the answers into answer rows, stores them for sync and in the member details,
    // resets the form answers and finishes.
    private void setOfflineData(List<FormQuestionDbModel> dbModels) {
        // Each question row becomes an AnswerFormData entry; media answers are also recorded in
        // AllAnswerImagesTable, and MultipleFields answers are expanded into multifield_answer.
        // With an empty list only the sync, listing and detail inserts, the reset and the finish
        // run.
        List<AnswerFormData> answerData = new ArrayList<>();
        if (dbModels.size() > 0) {
            for (int i = 0; i < dbModels.size(); i++) {
                AnswerFormData formData = new AnswerFormData();
                formData.question_id = dbModels.get(i).questionId;
                formData.question_answer = dbModels.get(i).answer != null ? dbModels.get(i).answer : "";
                formData.question_key = dbModels.get(i).questionKey;
                formData.question_title = dbModels.get(i).questionTitle;
                formData.question_type = dbModels.get(i).questionType;
                // Image, audio and signature answers keep their raw value, null included, and a
                // non-empty value is also recorded in AllAnswerImagesTable with the project,
                // village, household, form and question ids.
                if (dbModels.get(i).questionType.equalsIgnoreCase("image") ||
                        dbModels.get(i).questionType.equalsIgnoreCase("audio") ||
                        dbModels.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        formData.question_answer = dbModels.get(i).answer;
                        if (dbModels.get(i).answer != null && !dbModels.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId, strVillageId, strHHId, strFormId, dbModels.get(i).questionId, dbModels.get(i).answer, null, null);
                        }
                    } catch (Exception e) {
                        // If recording the image fails the answer is blanked, so the submitted
                        // entry carries no path.
                        formData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (dbModels.get(i).questionType.equalsIgnoreCase("video") || dbModels.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        formData.question_answer = dbModels.get(i).answer;
                        if (dbModels.get(i).answer != null && !dbModels.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId, strVillageId, strHHId, strFormId, dbModels.get(i).questionId, dbModels.get(i).answer, null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (dbModels.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    List<AnswerForm> answerForms = new MultiFieldMemberRegistrationTable(myDataBase).getAllAnswer(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, individualId, dbModels.get(i).questionId, strHHId);
                    if (answerForms != null) {
                        for (AnswerForm item : answerForms) {
                            formData.multifield_answer.add(item);
                        }
                        // question_answer is set here from the stored rows only, before the parsed
                        // items below are appended.
                        String answerStr = new Gson().toJsonTree(formData.multifield_answer).toString();
                        formData.question_answer = answerStr;
                    }
                    try {
                        // The answer is expected to be a JSON array whose items are JSON-object
                        // strings with question_id, question_key, question_title, question_type
                        // and question_answer. If it does not parse, the exception is caught and
                        // no parsed entries are added.
                        List<String> answerListStringList = new Gson().fromJson(dbModels.get(i).answer, ArrayList.class);
                        if (answerListStringList != null) {
                            for (int j = 0; j < answerListStringList.size(); j++) {
                                String answerJson = answerListStringList.get(j);
                                JsonObject answer = new Gson().fromJson(answerJson, JsonObject.class);
                                AnswerForm answerFormData = new AnswerForm();
                                answerFormData.question_id = answer.get("question_id").getAsString();
                                answerFormData.question_key = answer.get("question_key").getAsString();
                                answerFormData.question_title = answer.get("question_title").getAsString();
                                answerFormData.question_type = answer.get("question_type").getAsString();
                                // For image, audio and signature items a missing answer becomes
                                // "", for video and file it stays unset, and for other types the
                                // exception leaves the item loop, so later items are dropped.
                                if (answerFormData.question_type.equalsIgnoreCase("image") ||
                                        answerFormData.question_type.equalsIgnoreCase("audio") ||
                                        answerFormData.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        answerFormData.question_answer = answer.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        answerFormData.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerFormData.question_type.equalsIgnoreCase("video") || answerFormData.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerFormData.question_answer = answer.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answerFormData.question_answer = answer.get("question_answer").getAsString();
                                }
                                formData.multifield_answer.add(answerFormData);
                            }
                        }
                        Log.e("Data", dbModels.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    formData.question_answer = dbModels.get(i).answer != null ? dbModels.get(i).answer : "";
                }
                answerData.add(formData);
            }
        }
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        // The sync row is written with status "completed", flag 0, the current time as both
        // creation and end time, startDate as the start, and the latitude and longitude read at
        // submit.
        new SyncHHMemberRegistrationTable(myDataBase).insertToTable(answerData, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, individualId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, strSiteId, strVillageId, startDate, SomaarthUtils.getCTimeStamp(), strHHId);
        // updateFormList runs after the sync insert and rewrites question_answer of multi-field
        // entries among the first three, so the sync row keeps the original text while the
        // view-details insert below gets the flattened "key:answer" text.
        updateFormList(answerData);
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        // View details are written through a helper built from the context, with "0" as the fourth
        // argument.
        new HHMemberViewDetailsTable(mContext).insertToTable(answerData, appSession.getUserId(), "0", strHHId, strFormId, strProjectId, strSiteId, strVillageId, appSession.getRoleId(), individualId);
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // The member's working answers for this form are reset after submission; a failure is
            // only logged and the toast and finish still follow.
            new HHMemberRegistrationTable(myDataBase).getResetAnswer(appSession.getUserId(), strFormId, strHHId, individualId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(mContext, R.string.your_data_has_been_saved, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Draws the question's title, image, instruction text and image, background, and add-more
     * buttons. With addMoreResponseStatus true it also replaces the answer area with a fresh
     * widget via setView; with false the caller builds the answer views, as the add-more replay
     * does.
     */
    private void setValueToScreen(FormQuestionDbModel arlDBQuestionsList, boolean addMoreResponseStatus) {
        binding.tvQuesKey.setVisibility(View.GONE);
        // Label questions get a different background from answerable ones.
        if (arlDBQuestionsList.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        // When CommonUtils.getDrawable finds an inline image in the title it returns a drawable
        // and fills the static CommonUtils.firstString and secondString, which are joined here.
        // The span goes over the last character of firstString, or over the first character when
        // firstString is empty.
        if (CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, arlDBQuestionsList.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, arlDBQuestionsList.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            String replace = spannableString.toString().trim();
            binding.tvQuestionTitle.setText(replace);
        } else {
            // Without an inline image the title is turned from HTML into text and blank lines from
            // paragraph breaks are removed.
            String replace = String.valueOf(Html.fromHtml(arlDBQuestionsList.questionTitle)).replaceAll("\n\n", "");
            binding.tvQuestionTitle.setText(replace);
        }

        binding.tvQuestionTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        if (arlDBQuestionsList.questionImage != null && arlDBQuestionsList.questionImage.length() > 0) {
            AllDownloadedImageTable allDownloadedImageTable;
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                String imagePath = allDownloadedImageTable.getLocalImage(arlDBQuestionsList.questionImage);
                Picasso.with(mContext)
                        .load("file://" + imagePath)
                        .into(binding.ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            binding.ivQuestionImage.setImageResource(0);
        }

        if (arlDBQuestionsList.helptext != null) {
            if (arlDBQuestionsList.helptext.instruction != null && arlDBQuestionsList.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, arlDBQuestionsList.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, arlDBQuestionsList.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    String replace = spannableString.toString();
                    binding.tvInstruction.setText(replace.trim());
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(arlDBQuestionsList.helptext.instruction).toString().trim());
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // The instruction file is resolved and loaded the same way as the question image.
            if (arlDBQuestionsList.helptext.instruction_file != null && arlDBQuestionsList.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                AllDownloadedImageTable allDownloadedImageTable;

                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);

                    String imagePath = allDownloadedImageTable.getLocalImage(arlDBQuestionsList.helptext.instruction_file);

                    Picasso.with(mContext)
                            .load("file://" + imagePath)
                            .into(binding.ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // Add and remove buttons appear only for questions whose multiple_answers flag is "1".
        if (arlDBQuestionsList.multiple_answers != null && arlDBQuestionsList.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        if (addMoreResponseStatus) {
            // false here means the answer area is cleared and the widget replaces it, not
            // appended.
            setView(arlDBQuestionsList, false);
        }
    }

    /**
     * Builds the answer widget for a question through GetViewOnType. In append mode (add-more) the
     * new view gets a top margin and is recorded in addMoreResponse; otherwise llAnswer is cleared
     * first. For MultipleFields it also rebuilds the sub-question block in llMultiField and
     * records each sub view in arlDBMultiAnswerList.
     */
    private void setView(FormQuestionDbModel arlDBQuestionsList, boolean addMoreResponseStatus) {
        try {
            // A new validator is created on each call, and again for each sub-question below, so
            // after a MultipleFields question the field holds the last sub-question's validator,
            // which the Next task then uses.
            validationOfAllView = new ValidationOfAllView(this, getViewOnType, arlDBQuestionsList);

            // getView throws CustomException for a question it cannot render; the catch at the end
            // shows it in an alert, while other exceptions are not caught here.
            viewGroup = getViewOnType.getView(arlDBQuestionsList);
            if (addMoreResponseStatus) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);
                addMoreResponse.add(viewGroup);
            } else
                binding.llAnswer.removeAllViews();
            binding.llAnswer.addView(viewGroup);

            String questionaryType = arlDBQuestionsList.questionType;
            if (questionaryType.equalsIgnoreCase("MultipleFields")) {
                // The sub-question block is emptied first, so each call draws one set of
                // sub-questions from the table.
                binding.llMultiField.removeAllViews();

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                MultiFieldMemberRegistrationTable fieldTable;
                fieldTable = new MultiFieldMemberRegistrationTable(myDataBase);
                if (arlDBMultiQuestionsList.size() > 0) {
                    arlDBMultiQuestionsList.clear();
                }
                // Sub-question rows of this parent with the member's stored answers, ordered as
                // the multi-field table returns them.
                List<FormQuestionDbModel> questionData = fieldTable.getAllQuestionAnswerList(appSession.getUserId(), arlDBQuestionsList.questionId, strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), individualId, strHHId);
                arlDBMultiQuestionsList.addAll(questionData);

                QuestionTitleReplacementTable questionTitleReplacementTable;
                FormSkipPatternTable formSkipPatternTable;
                LogicModel logicModel;
                FieldSkipPatternTable fieldSkipPatternTable;
                AutoFillQuestionTable autoFillQuestionTable;
                // Each sub-question gets the same replacement, autofill and logic settings as a
                // top-level question.
                for (int p = 0; p < arlDBMultiQuestionsList.size(); p++) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    arlDBMultiQuestionsList.get(p).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(p).questionId));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    arlDBMultiQuestionsList.get(p).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(p).questionId));

                    logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(p).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(p).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(p).questionId);

                    arlDBMultiQuestionsList.get(p).logic = logicModel;
                }
                // A new list on each call, so only the views of the latest draw are tracked for
                // validation and saving.
                arlDBMultiAnswerList = new ArrayList<>();
                int i = 0;
                for (FormQuestionDbModel questionsList : arlDBMultiQuestionsList) {
                    // i starts at 1 for the first sub-question, so view ids run 1001, 1002 and so
                    // on; the Next task finds each sub view again by this id.
                    i++;
                    TextView textView = new TextView(mContext);
                    TextView instruction = new TextView(mContext);
                    ImageView instructionImage = new ImageView(mContext);
                    ImageView instructionImageNew = new ImageView(mContext);

                    if (CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, questionsList.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, questionsList.questionTitle));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                        if (CommonUtils.firstString.length() > 0)
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        else
                            spannableString.setSpan(imageSpan, 0, 1, 0);
                        String replace = spannableString.toString().trim();
                        textView.setText(replace);
                    } else {
                        String replace = String.valueOf(Html.fromHtml(questionsList.questionTitle)).replaceAll("\n\n", "");
                        textView.setText(replace);
                    }
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));

                    if (questionsList.questionImage != null && questionsList.questionImage.length() > 0) {
                        AllDownloadedImageTable allDownloadedImageTable = null;
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                            String imagePath = allDownloadedImageTable.getLocalImage(questionsList.questionImage);
                            Picasso.with(mContext)
                                    .load("file://" + imagePath)
                                    .into(instructionImageNew);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (questionsList.helptext != null) {
                        if (questionsList.helptext.instruction != null && questionsList.helptext.instruction.length() > 0) {
                            if (CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, questionsList.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(HHMemberRegistrationFormActivity.this, questionsList.helptext.instruction));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannableString.setSpan(imageSpan, 0, 1, 0);
                                }
                                String instructionText = spannableString.toString().trim();
                                instruction.setText(instructionText);
                            } else {
                                instruction.setText(Html.fromHtml(questionsList.helptext.instruction).toString().trim());
                            }
                        }

                        if (questionsList.helptext.instruction_file != null && questionsList.helptext.instruction_file.length() > 0) {
                            AllDownloadedImageTable allDownloadedImageTable = null;
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDataBase);
                                String imagePath = allDownloadedImageTable.getLocalImage(questionsList.helptext.instruction_file);
                                Picasso.with(mContext)
                                        .load("file://" + imagePath)
                                        .into(instructionImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    validationOfAllView = new ValidationOfAllView(this, getViewOnType, questionsList);
                    viewGroup = getViewOnType.getView(questionsList);
                    viewGroup.setId(i + 1000);

                    textView.setTextSize(15);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 15, 0, 0);
                    textView.setLayoutParams(layoutParams);
                    instruction.setTextSize(15);
                    instruction.setLayoutParams(layoutParams);
                    // Five children are added per sub-question, in this order: title, question
                    // image, instruction, instruction image, answer view. The remove button takes
                    // away the last five children to match.
                    binding.llMultiField.addView(textView);
                    binding.llMultiField.addView(instructionImageNew);
                    binding.llMultiField.addView(instruction);
                    binding.llMultiField.addView(instructionImage);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel answerDbModel = new FormAnswerDbModel();
                    // The id is stored as a string; replace("-", "") only changes negative ids,
                    // and the ids assigned here are positive.
                    answerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    answerDbModel.questionData = questionsList;
                    answerDbModel.multiFieldId = arlDBQuestionsList.questionId;

                    arlDBMultiAnswerList.add(answerDbModel);

                    if (addMoreResponseStatus) {
                        // Skipped when every stored entry already belongs to this multi-field question
                        boolean addMultipleEntryStatus = true;
                        // Example: if the stored entries all have parent id Q5 and the current
                        // parent is Q5, nothing is added; one entry from another parent lets this
                        // entry be added.
                        if (tempDBMultiAnswerList.size() > 0) {
                            for (FormAnswerDbModel answerList : tempDBMultiAnswerList) {
                                if (!answerList.multiFieldId.equalsIgnoreCase(arlDBQuestionsList.questionId)) {
                                    addMultipleEntryStatus = false;
                                }
                            }

                            if (!addMultipleEntryStatus) {
                                tempDBMultiAnswerList.add(answerDbModel);
                            }
                        } else {
                            tempDBMultiAnswerList.add(answerDbModel);
                        }
                    }
                }
            } else {
                binding.llMultiField.removeAllViews();
            }

        } catch (CustomException e) {
            // A view that cannot be built is reported in an alert and the rest of this method is
            // skipped.
            CommonUtils.showAlert(this, e.toString());
        }
    }
    /**
     * Prepares a question row in place before it is drawn. Title and option tokens are replaced by
     * an answer from another form, and an autofill answer may be set. Then at most one
     * computed-answer branch runs, chosen in this order: level type, score type, dynamic query
     * flag, calculated-field type, equation type, relational flag.
     */
    private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {

        // Replacement runs only when the question's replacement_setting flag is "1".
        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {

            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementtb = new QuestionTitleReplacementTable(myDataBase);
                // The replacement settings name the source form type, the source question and form
                // ids, and the token to look for; a failed read leaves the empty model in place.
                replacementAutoFillModel = questionTitleReplacementtb.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (replacementAutoFillModel != null) {

                String strAnswerValue01 = "";
                // Only the listing-form and household-form sources are read; any other type leaves
                // the value empty, and then neither title nor options are changed.
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable hhRegistrationFormtb = new HHRegistrationFormTable(myDataBase);
                    strAnswerValue01 = hhRegistrationFormtb.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strHHId);

                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                    strAnswerValue01 = hhMemberRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strHHId, individualId, appSession.getUserLanguageId());
                }

                if (!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strAnswerValue01)) {
                    // replaceAll treats the token as a regular expression and the answer as a
                    // replacement string, so characters such as $ or \ in the answer are read as
                    // replacement syntax, not literal text.
                    String strUpadatedString = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, strAnswerValue01);
                    formQuestionDbModel.questionTitle = strUpadatedString;

                }
                /*** Replacement */
                if (!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strAnswerValue01)) {

                    List<OptionsModel> arlUpdtedOption = new ArrayList<>();
                    String strUpadatedValue = "";
                    String strUpadatedKey = "";
                    // Keys and values of the option objects are rewritten in place; the list is
                    // cleared and refilled with the same objects in the same order.
                    if (formQuestionDbModel.options.size() > 0) {
                        for (int j = 0; j < formQuestionDbModel.options.size(); j++) {
                            OptionsModel option = formQuestionDbModel.options.get(j);

                            strUpadatedValue = option.value.replaceAll(replacementAutoFillModel.replace_token, strAnswerValue01);
                            strUpadatedKey = option.key.replaceAll(replacementAutoFillModel.replace_token, strAnswerValue01);

                            option.key = strUpadatedKey;
                            option.value = strUpadatedValue;
                            arlUpdtedOption.add(option);

                        }
                        formQuestionDbModel.options.clear();
                        formQuestionDbModel.options.addAll(arlUpdtedOption);
                    }
                }
            }
        }
        /*** AutoFill */
        if (!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {
            // Autofill copies an answer from a referenced question of the listing form or the
            // household form into this question's answer, so the widget starts filled.
            ReplacementAutoFillModel autofillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFilltb = new AutoFillQuestionTable(myDataBase);
                autofillModel = autoFilltb.getAutoFillData(strFormId, formQuestionDbModel.questionId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (autofillModel != null) {
                String strAnswerValue = "";
                if (autofillModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable hhRegistrationFormtb = new HHRegistrationFormTable(myDataBase);
                    strAnswerValue = hhRegistrationFormtb.getAnswerOfQuestionId(appSession.getUserId(), autofillModel.reference_question_id, autofillModel.reference_form_id, appSession.getUserLanguageId(), strHHId);
                } else if (autofillModel.reference_form_type.equalsIgnoreCase("Household Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                    strAnswerValue = hhMemberRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), autofillModel.reference_question_id, autofillModel.reference_form_id, strHHId, individualId, appSession.getUserLanguageId());
                }
                // An empty reference answer falls back to AutofillFormAnswerDetailsTable, looked
                // up by village, reference form, reference question and household; if that is
                // empty too, the answer stays as it was.
                if (!TextUtils.isEmpty(strAnswerValue)) {
                    formQuestionDbModel.answer = strAnswerValue;
                } else {
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutofillFormAnswerDetailsTable objAutofillDetailstb = new AutofillFormAnswerDetailsTable(myDataBase);
                        String str_autofill_answer = objAutofillDetailstb.getAutoFillAnswer(appSession.getUserId(), strVillageId, autofillModel.reference_form_id, autofillModel.reference_question_id, strHHId);

                        if (!TextUtils.isEmpty(str_autofill_answer)) {
                            formQuestionDbModel.answer = str_autofill_answer;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        /*** level */
        if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            // Level questions check each level rule against its referenced answer and build a
            // token list of "true", operator and "false" entries that CommonUtils.getLevelCal
            // evaluates.
            List<LevelModel> arLevels = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingtb = new LevelSettingTable(myDataBase);
                arLevels.addAll(levelSettingtb.getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));

            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> arlAndOrComp = new ArrayList<>();
            if (arLevels.size() > 0) {
                for (LevelModel levelModel : arLevels) {
                    String strAnswerValue = "";
                    // Rules of type "Stack Holder Form" are answered from the listing form table
                    // and "Household Form" rules from the member table; other types give an empty
                    // answer, which adds no token.
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable hhRegistrationFormtb = new HHRegistrationFormTable(myDataBase);
                        strAnswerValue = hhRegistrationFormtb.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strHHId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Household Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                        strAnswerValue = hhMemberRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strHHId, individualId, appSession.getUserLanguageId());
                    }
                    if (!TextUtils.isEmpty(strAnswerValue)) {

                        // Example: rule one matches with operator AND and rule two does not,
                        // giving ["true","AND","false"]. An operator is only appended after a true
                        // match.
                        if (strAnswerValue.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            arlAndOrComp.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                arlAndOrComp.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            arlAndOrComp.add("false");
                        }
                    }
                }
                try {
                    if (arlAndOrComp.size() > 0) {
                        // When the tokens evaluate to true the answer is the name of the first
                        // level rule, whichever rule matched; otherwise it is the text "No
                        // level.". An exception blanks the answer.
                        formQuestionDbModel.answer = CommonUtils.getLevelCal(arlAndOrComp) ? arLevels.get(0).level_name : "No level.";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    formQuestionDbModel.answer = "";
                }
            }

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {
            /**** get the questions the score depends on */
            List<FormQuestionDbModel> arScoreDependentQuestionsList = new ArrayList<>();
            // Score questions add up option scores of the questions listed in score_preference,
            // read with the member's stored answers.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
            arScoreDependentQuestionsList.addAll(hhMemberRegistrationtb.getAllQuestionAnswerListWithIn(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), strHHId, individualId, formQuestionDbModel.score_preference));

            for (int i = 0; i < arScoreDependentQuestionsList.size(); i++) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementtb = new QuestionTitleReplacementTable(myDataBase);
                // These dependent rows look up their settings with their own formId rather than
                // strFormId.
                arScoreDependentQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementtb.getFormTitle(appSession.getUserId(), arScoreDependentQuestionsList.get(i).formId, arScoreDependentQuestionsList.get(i).questionId));

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autofillQuestiontb = new AutoFillQuestionTable(myDataBase);
                arScoreDependentQuestionsList.get(i).autofill_setting_data.addAll(autofillQuestiontb.getFormTitle(appSession.getUserId(), arScoreDependentQuestionsList.get(i).formId, arScoreDependentQuestionsList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatterntb = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatterntb.getFormSkipPattern(appSession.getUserId(), arScoreDependentQuestionsList.get(i).formId, arScoreDependentQuestionsList.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditiontb = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditiontb.getValidationCondition(appSession.getUserId(), arScoreDependentQuestionsList.get(i).formId, arScoreDependentQuestionsList.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatterntb = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatterntb.getFormSkipPattern(appSession.getUserId(), arScoreDependentQuestionsList.get(i).formId, arScoreDependentQuestionsList.get(i).questionId);

                arScoreDependentQuestionsList.get(i).logic = logicModel;
            }

            int score = 0;
            for (FormQuestionDbModel model : arScoreDependentQuestionsList) {
                if (model.options != null && model.options.size() > 0) {
                    if (!TextUtils.isEmpty(model.answer)) {
                        // Each §-separated answer part adds the score of every option whose value
                        // matches it, ignoring case. Example: answer "Yes§Often" with scores 2 for
                        // Yes and 3 for Often gives 5.
                        String[] strAnswerStr = model.answer.split("\u00a7");
                        if (strAnswerStr.length > 0) {
                            for (String aStrAnswerStr : strAnswerStr) {
                                for (OptionsModel option : model.options) {
                                    if (aStrAnswerStr.equalsIgnoreCase(option.value)) {
                                        if (!TextUtils.isEmpty(option.score)) {
                                            // Option scores are parsed with Integer.parseInt, so a
                                            // score that is not a plain integer throws here.
                                            score = score + Integer.parseInt(option.score);
                                        }
                                    }
                                }
                            }
                        } else {
                            for (OptionsModel option : model.options) {
                                if (model.answer.equalsIgnoreCase(option.value)) {
                                    if (!TextUtils.isEmpty(option.score)) {
                                        score = score + Integer.parseInt(option.score);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // With no answered dependent question the score is "0".
            formQuestionDbModel.answer = String.valueOf(score);
        } else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {

            // Dynamic query questions compute a date-derived answer from a "from" and a "to"
            // question, each read from the listing form or the member form. "99-99-9999" is the
            // unknown-date mask, and an unknown date does not feed the calculation.
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable dynamicQuerySettingtb = new DynamicQuerySettingTable(myDataBase);
                dynamicQueryModel = dynamicQuerySettingtb.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            String strFromQuestionAnswer = "", strToQuestionAnswer = "";
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHRegistrationFormTable hhRegistrationFormtb = new HHRegistrationFormTable(myDataBase);
                strFromQuestionAnswer = hhRegistrationFormtb.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strHHId);

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Household Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                strFromQuestionAnswer = hhMemberRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strHHId, individualId, appSession.getUserLanguageId());

            }

            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHRegistrationFormTable hhRegistrationFormtb = new HHRegistrationFormTable(myDataBase);
                strToQuestionAnswer = hhRegistrationFormtb.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strHHId);

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Household Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                strToQuestionAnswer = hhMemberRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strHHId, individualId, appSession.getUserLanguageId());
            }

            // date_diff needs both dates known; otherwise the answer is left as it was.
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (strFromQuestionAnswer != null && strToQuestionAnswer != null) {
                    if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    }
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // age and the three age_in functions use the current time in milliseconds as the
                // second argument when the "to" date is unknown, so the age is measured to now.
                if (strFromQuestionAnswer != null && strToQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date take one part of the "from" date.
                if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getYearFromDate(strFromQuestionAnswer);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(strFromQuestionAnswer);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDayFromDate(strFromQuestionAnswer);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (strToQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (strToQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (strToQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            }

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
            // Calculated fields walk their setting rows in order. Date rows feed calculatedDate
            // through calculateCalendar and other rows feed an integer accumulator through
            // calculateMath, starting from 0. A non-empty date result wins; otherwise the integer
            // is the answer.
            String strAnswerValue = "";
            List<CalculatedModel> calCulatedFieldslist = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldtb = new CalculatedFieldTable(myDataBase);
                calCulatedFieldslist.addAll(calculatedFieldtb.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int mathCalculatedValue = 0;
            String calculatedDate = "";
            for (CalculatedModel calculatedModel : calCulatedFieldslist) {
                // Each row starts with an empty answer, so an unknown source type reads nothing
                // rather than the previous row's value.
                strAnswerValue = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable hhRegistrationtb = new HHRegistrationFormTable(myDataBase);
                    // Source answers are read by question id alone, without a form id, using these
                    // overloads.
                    strAnswerValue = hhRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strHHId);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Household Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                    strAnswerValue = hhMemberRegistrationtb.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strHHId, individualId);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strAnswerValue != null && !strAnswerValue.equalsIgnoreCase("99-99-9999")) {
                        calculatedDate = DynamicCalculationForFormUtil.calculateCalendar(calculatedDate, calculatedModel.operator, strAnswerValue, calculatedModel.value_to_be_added);
                    }
                } else {
                    if (strAnswerValue != null && !strAnswerValue.equalsIgnoreCase("99-99-9999"))
                        mathCalculatedValue = DynamicCalculationForFormUtil.calculateMath(mathCalculatedValue, calculatedModel.operator, strAnswerValue, calculatedModel.value_to_be_added);
                }

            }

            if (!TextUtils.isEmpty(calculatedDate))
                formQuestionDbModel.answer = calculatedDate.trim();
            else
                formQuestionDbModel.answer = String.valueOf(mathCalculatedValue);
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
            String strAnswerValue = "";
            String equation = formQuestionDbModel.equation;
            // Equation questions put each Q_<id> token's stored answer into the equation and
            // evaluate it with EvaluateString. Example: "Q_12 + Q_7" with answers 3 and 4 becomes
            // "3 + 4", which gives 7.
            Pattern myPattern = Pattern.compile("Q_\\w+");
            Matcher myMatcher = myPattern.matcher(equation);
            while (myMatcher.find()) {
                String strQuesId = myMatcher.group().replace("Q_", "");
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                strAnswerValue = hhMemberRegistrationtb.getAnswerOfQuestionIdStake(appSession.getUserId(), strQuesId, strFormId, appSession.getUserLanguageId(), strHHId, individualId);
                // A null or empty answer leaves its token in the equation text.
                if (strAnswerValue != null) {
                    if (!strAnswerValue.equalsIgnoreCase(""))
                        equation = equation.replaceAll(Pattern.quote("Q_" + strQuesId) + "\\b", Matcher.quoteReplacement(strAnswerValue));
                }
            }
            formQuestionDbModel.answer = String.valueOf(EvaluateString.evaluate(equation));
        } else if (formQuestionDbModel.relational_field != null && formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel relationModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                RelationQuestionTable relationQuestiontb = new RelationQuestionTable(myDataBase);
                relationModel = relationQuestiontb.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strAnswerValue = "";
            if (relationModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHRegistrationFormTable hhRegistrationtb = new HHRegistrationFormTable(myDataBase);
                strAnswerValue = hhRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), relationModel.reference_question_id, appSession.getUserLanguageId(), strHHId);
            } else if (relationModel.reference_form_type.equalsIgnoreCase("Household Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                strAnswerValue = hhMemberRegistrationtb.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationModel.reference_question_id, appSession.getUserLanguageId(), strHHId, individualId);
            }

            // Only the first row with the referenced question id is checked, and the first
            // matching option wins.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                FormQuestionDbModel subModel = arlDBQuestionsList.get(i);
                if (subModel.questionId.equalsIgnoreCase(relationModel.reference_question_id)) {
                    if (subModel.options != null && subModel.options.size() > 0) {
                        for (OptionsModel optionModel : subModel.options) {
                            if (strAnswerValue.equalsIgnoreCase(optionModel.value)) {
                                formQuestionDbModel.relationalDummyAnswer = optionModel.key;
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
     * method to update the skip questions on the basis of selected options in the singleSelect, multiselect, dropdown or multiple fields.
     *
     * @param strAnswer          - answer in the string format.
     * @param lstFieldSkipModels - list of field skip pattern model
     **/
    private void skipFields(String strAnswer, List<FieldSkipPatternModel> lstFieldSkipModels, String strColumnName, String strTableName, String strValueColumn, boolean isSkipped, List<OptionsModel> lstOptionsModel) {
        for (FieldSkipPatternModel fieldSkipPatternModel : lstFieldSkipModels) {

            // Keys are derived per rule, because each rule states its own question type.
            List<String> lstAnswerKey = getFormattedAnswerKey(strAnswer, lstOptionsModel, fieldSkipPatternModel.question_type);
            for (String strKey : lstAnswerKey) {
                // Ordinary rules compare the answer keys with the rule's response list; rules with
                // is_unknown set react to the mask keys instead.
                if (fieldSkipPatternModel.is_unknown == null || fieldSkipPatternModel.is_unknown.equalsIgnoreCase("0")) {

                    for (int j = 0; j < fieldSkipPatternModel.response.size(); j++) {
                        // Example: skip_questions "31,32" with responses ["1"] and answer key "1"
                        // flags 31 and 32 when marking, unless another question already owns their
                        // skip.
                        String[] strFields = fieldSkipPatternModel.skip_questions.split(",");
                        if (strKey.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(j))) {
                            for (int k = 0; k < strFields.length; k++) {
                                if (isSkipped) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase =
                                                DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                                    String strQuestionFrom = hhMemberRegistrationTable.getQuestionSkipFrom(appSession.getUserId(), strFields[k], strHHId, individualId);
                                    if (strQuestionFrom == null || strQuestionFrom.equalsIgnoreCase("")) {
                                        hhMemberRegistrationTable.updateSkipQuestion(appSession.getUserId(), strFields[k], strColumnName, strTableName, strHHId, strValueColumn, 1, fieldSkipPatternModel.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase =
                                                DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                                    String strQuestionFrom = hhMemberRegistrationTable.getQuestionSkipFrom(appSession.getUserId(), strFields[k], strHHId, individualId);
                                    if (fieldSkipPatternModel.question_id.equalsIgnoreCase(strQuestionFrom)) {
                                        hhMemberRegistrationTable.updateSkipQuestion(appSession.getUserId(), strFields[k], strColumnName, strTableName, strHHId, strValueColumn, 0, "");
                                    }
                                }
                            }
                        } else if (strFields.length > 0 && !isSkipped) {
                            for (int k = 0; k < strFields.length; k++) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase =
                                            DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                                String strQuestionFrom = hhMemberRegistrationTable.getQuestionSkipFrom(appSession.getUserId(), strFields[k], strHHId, individualId);
                                if (fieldSkipPatternModel.question_id.equalsIgnoreCase(strQuestionFrom)) {
                                    hhMemberRegistrationTable.updateSkipQuestion(appSession.getUserId(), strFields[k], strColumnName, strTableName, strHHId, strValueColumn, 0, "");

                                }
                            }
                        }
                    }
                } else {
                    String[] strFields = fieldSkipPatternModel.skip_questions.split(",");
                    // A mask key means the answer is unknown for its type, so the listed questions
                    // are skipped when they have no owner yet.
                    if (strKey.equalsIgnoreCase("9999999999999999") || strKey.equalsIgnoreCase("99-99-9999") || strKey.equalsIgnoreCase("99:99") || strKey.equalsIgnoreCase("99-99-9999 99:99")) {
                        //skip questions
                        for (String strField : strFields) {

                            if (!myDataBase.isOpen()) {
                                myDataBase =
                                        DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                            String strQuestionFrom = hhMemberRegistrationTable.getQuestionSkipFrom(appSession.getUserId(), strField, strHHId, individualId);
                            if (strQuestionFrom == null || strQuestionFrom.equalsIgnoreCase("")) {
                                hhMemberRegistrationTable.updateSkipQuestion(appSession.getUserId(), strField, strColumnName, strTableName, strHHId, strValueColumn, 1, fieldSkipPatternModel.question_id);
                            }

                        }

                    } else {

                        // Any other key clears the skips this rule owns, in both modes.
                        for (String strField : strFields) {
                            if (!myDataBase.isOpen()) {
                                myDataBase =
                                        DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                            String strQuestionFrom = hhMemberRegistrationTable.getQuestionSkipFrom(appSession.getUserId(), strField, strHHId, individualId);
                            if (fieldSkipPatternModel.question_id.equalsIgnoreCase(strQuestionFrom)) {
                                hhMemberRegistrationTable.updateSkipQuestion(appSession.getUserId(), strField, strColumnName, strTableName, strHHId, strValueColumn, 0, "");
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * method to submit the data in the database
     */
    private void submitData() {
        // Submission needs the permission check from CommonUtils to pass; otherwise permission is
        // requested. With the pointer left at maxQuestions, the Next task then returns without
        // doing anything.
        if (CommonUtils.checkPermission(HHMemberRegistrationFormActivity.this)) {
            LocationManager service = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
            // Submission requires the GPS or the network location provider to be enabled. Otherwise the user
            // is offered the location settings screen.
            boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER) || service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (enabled) {
                // A location update is requested, but the coordinates used are those stored in
                // LocationSession now, which may come from an earlier fix.
                locationTracker.onUpdateLocation();
                LocationSession locationSession = new LocationSession(mContext);
                latitude = locationSession.getLatitude();
                longitude = locationSession.getLongitude();
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.msg_submition));
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.dismiss();
                                // On confirmation every answer is re-read from the database, not
                                // from the views, then written out by setOfflineData, which also
                                // finishes the activity.
                                List<FormQuestionDbModel> lstFormAnswers = new ArrayList<>();
                                lstFormAnswers.addAll(getAllDataFromDatabase());
                                setOfflineData(lstFormAnswers);
                            }
                        });

                builder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                // Cancelling moves the pointer back from maxQuestions to the last
                                // question, so it again indexes a valid row. Example: ten
                                // questions, pointer 10 becomes 9.
                                questionPointer--;
                                binding.tvNext.setEnabled(true);
                                dialog.dismiss();
                            }
                        });
                builder.show();

            } else {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // The location settings screen is opened for a result; onActivityResult
                        // does nothing for a result code other than RESULT_OK.
                        startActivityForResult(myIntent, AppConstant.REQUEST_CODE_LOCATION);
                    }
                });
            }
        } else {
            CommonUtils.requestPermission(HHMemberRegistrationFormActivity.this);
        }
    }

    /**
     * method to save the member listing, member ids and user defined member id of the submitted form.
     */
    private void updateFormList(List<AnswerFormData> lstAllFormsData) {
        // Writes the member's listing entry, a new case id and combination id in the member ids
        // table, and the user-defined member id. It is fed the answer entries built in
        // setOfflineData and may rewrite some of them.
        HHMemberListingModel hhMemberListingModel = new HHMemberListingModel();
        hhMemberListingModel.setHhIndividualId(individualId);
        hhMemberListingModel.setHhId(strHHId);
        hhMemberListingModel.setUserId(appSession.getUserId());
        hhMemberListingModel.setProjectId(strProjectId);
        hhMemberListingModel.setSiteId(strSiteId);
        hhMemberListingModel.setVillageId(strVillageId);
        hhMemberListingModel.setIsOffline("1");
        hhMemberListingModel.setIsConsentCompleted("0");
        hhMemberListingModel.setStatus("0");
        // Creation time in whole seconds since the epoch, not milliseconds.
        String strFormTime = String.valueOf(System.currentTimeMillis() / 1000L);
        hhMemberListingModel.setCreatedAt(strFormTime);
        String strHeaderValue = "";
        String strDefineMemberId = "";
        for (int i = 0; i < lstAllFormsData.size(); i++) {
            // The answer to the question with this fixed id becomes the user-defined member id
            // saved at the end; it stays empty when no entry has that id.
            if (lstAllFormsData.get(i).question_id.equalsIgnoreCase("24719")) {
                strDefineMemberId = lstAllFormsData.get(i).question_answer.trim();
            }
            if (lstAllFormsData.get(i).question_answer != null && lstAllFormsData.get(i).question_answer.length() > 0) {
                // Only the first three entries, by list index, go into the header, one per line.
                // Example: answers "A", "B", "C", "D" give "A\nB\nC\n". A multi-field entry among
                // them is flattened to "key:answer" pairs joined by commas.
                if (i < 3) {
                    if (lstAllFormsData.get(i).multifield_answer != null && lstAllFormsData.get(i).multifield_answer.size() > 0) {
                        lstAllFormsData.get(i).question_answer = "";
                        for (AnswerForm answerForm : lstAllFormsData.get(i).multifield_answer) {
                            if (lstAllFormsData.get(i).question_answer.equalsIgnoreCase("")) {
                                // The flattened text replaces question_answer on the shared entry,
                                // so the view-details insert in setOfflineData sees this text.
                                lstAllFormsData.get(i).question_answer = lstAllFormsData.get(i).question_answer + answerForm.question_key + ":" + answerForm.question_answer;
                            } else {
                                lstAllFormsData.get(i).question_answer = lstAllFormsData.get(i).question_answer + "," + answerForm.question_key + ":" + answerForm.question_answer;
                            }
                        }

                    }
                    strHeaderValue = strHeaderValue + lstAllFormsData.get(i).question_answer + "\n";
                }
            } else {
                strHeaderValue += "";
            }
            hhMemberListingModel.setHeaderValue(strHeaderValue);
        }
        String strId = "";
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHListingTable hhListingTable = new HHListingTable(myDataBase);
            // The last case id stored for this household decides the next member's case number.
            strId = hhListingTable.getCaseId(appSession.getUserId(), strVillageId, strHHId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String strUId = "";
        try {
            if (!myDataBase.isOpen()) {
                // The database is reopened read-only here if it was closed; the later writes run
                // their own writable reopen.
                myDataBase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            HHListingTable hhListingTable = new HHListingTable(myDataBase);
            strUId = hhListingTable.getUid(appSession.getUserId(), strVillageId, strHHId);
            HHMemberListingModel.HHMemberIds hhMemberIds = new HHMemberListingModel.HHMemberIds();
            if (strId != null && !strId.equalsIgnoreCase("")) {
                hhMemberIds.setCreatedOn(SomaarthUtils.getCTimeStamp());
                hhMemberIds.setUserId(appSession.getUserId());
                hhMemberIds.setRoleId(appSession.getRoleId());
                hhMemberIds.setHhId(strHHId);
                hhMemberIds.setIndividualId(individualId);
                hhMemberIds.setVillageId(strVillageId);
                // Example: a stored case id "4" gives case "5" and combination "<uid>-5". A case
                // id that is not an integer throws into the outer catch, so no member id row is
                // written and the listing gets no uid.
                int strCaseId = Integer.parseInt(strId.trim());
                hhMemberIds.setCaseId(String.valueOf(strCaseId + 1));
                hhMemberIds.setCombinationId(strUId + "-" + hhMemberIds.getCaseId());
            } else {
                hhMemberIds.setCreatedOn(SomaarthUtils.getCTimeStamp());
                hhMemberIds.setUserId(appSession.getUserId());
                hhMemberIds.setRoleId(appSession.getRoleId());
                hhMemberIds.setHhId(strHHId);
                hhMemberIds.setIndividualId(individualId);
                hhMemberIds.setVillageId(strVillageId);
                // A household with no stored case id starts at case 1.
                hhMemberIds.setCaseId("1");
                hhMemberIds.setCombinationId(strUId + "-" + 1);
            }

            hhMemberListingModel.setUid(hhMemberIds.getCombinationId());
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                hhListingTable = new HHListingTable(myDataBase);
                // The household's last case id is advanced so the next member gets the following
                // number.
                hhListingTable.updateLastCaseId(appSession.getUserId(), strVillageId, strHHId, hhMemberIds.getCaseId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHMemberIdsTable hhMemberIdsTable = new HHMemberIdsTable(myDataBase);
                hhMemberIdsTable.insertToTable(hhMemberIds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHMemberListingTable hhMemberListingTable = new HHMemberListingTable(myDataBase);
            // The listing row is inserted even if the id steps above failed.
            hhMemberListingTable.insertToTable(hhMemberListingModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHUserDefineMemberIdTable hhUserDefineMemberIdTable = new HHUserDefineMemberIdTable(myDataBase);
            hhUserDefineMemberIdTable.insertToTable(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strDefineMemberId, strHHId, individualId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener callback registered through LogOutTimerUtil.startLogoutTimer; it sends a broadcast
     * with the action "interact_user".
     */
    @Override
    public void doLogout() {
        Intent intent_logout_auto = new Intent("interact_user");
        sendBroadcast(intent_logout_auto);
    }

    /**
     * LocationTracker reports fixes here because onCreate passes this activity as its
     * LocationResult.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }


    /**
     * Routes a result to the answer widget that started it. While isShow is set everything goes to
     * the consent fragment. Otherwise only RESULT_OK results are handled, each with
     * GetViewOnType's currently selected view group.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isShow) {
            hhMemberConsentFormFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    // Request codes 1, 2 and 3 all go to PictureView, which receives the code and
                    // so can tell them apart.
                    case 1:
                    case 2:
                    case 3:
                        new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                        break;
                    case ACTION_TAKE_VIDEO:
                        new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                        break;
                    case ACTION_TAKE_FILE:
                        new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                        break;
                    case REQUEST_CAMERA:
                        //barcode Scanner
                        new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                        break;
                    default:
                        // Other request codes carry a common_result of 1 or 2, which is passed
                        // back to the caller with RESULT_OK before finishing; any other value is
                        // ignored.
                        if (data.getIntExtra("common_result", 0) == 1) {
                            Intent intentLXLPrev = new Intent();
                            intentLXLPrev.putExtra("common_result", 1);
                            setResult(RESULT_OK, intentLXLPrev);
                            finish();
                        } else if (data.getIntExtra("common_result", 0) == 2) {
                            Intent intentLXLNext = new Intent();
                            intentLXLNext.putExtra("common_result", 2);
                            setResult(RESULT_OK, intentLXLNext);
                            finish();
                        }
                        break;
                }
            }
        }

    }

    /**
     * Finishes through the default handling, then deletes this member's QC1 rows so an abandoned
     * form leaves no working answers. The header back icon only calls finish and keeps the rows.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
            hhMemberRegistrationTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), "QC1", strHHId, individualId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ivAddMore:
                // A question with saved add-more answers counts its views in addMoreResponse; a
                // question without them counts in countMoreResponse. Example with a limit of 3: a
                // fresh question allows two extra views plus the original, and a replayed one
                // allows additions while fewer than three views are listed.
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    if ((addMoreResponse.size() - 1) < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        // The original view is kept only on the first press, so its answer is
                        // stored ahead of the appended ones.
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, R.string.no_more_ans_response_required, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        countMoreResponse++;
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, R.string.no_more_ans_response_required, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        // When the multi-field block has more than five children, the last five
                        // are removed, matching the five views setView adds per sub-question.
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int index = binding.llMultiField.indexOfChild(viewGroup);
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(index);
                                index--;
                            }
                        }
                        // For a replayed question at least one answer view is kept, so the last
                        // one cannot be removed.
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
                                index--;
                            }
                        }
                        // For a fresh question only views added in this visit are removed; the
                        // original answer view stays.
                        if (countMoreResponse > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                            countMoreResponse--;
                        }
                    }
                }
                break;


            case R.id.tvNext:
                // The Next flow runs in an AsyncTask whose doInBackground only waits; all work
                // happens in onPostExecute on the main thread.
                new AsyncTaskNextQuestion().execute();
                break;

            case R.id.tvBackQuestion:
                // Back is disabled until the task re-enables it at the end of onPostExecute, so
                // repeated taps do not start overlapping walks.
                binding.tvBackQuestion.setEnabled(false);
                new AsyncTaskBackQuestion().execute();
                break;
            case R.id.iv_view:
                if (questionPointer > 0) {
                    // Preview needs at least one earlier question; it gets the whole row list and
                    // the pointer, with "Individual Listing Form" as both of its form labels.
                    PreviewQuestionDialog.getInstance(myDataBase, strProjectId, strSiteId, strVillageId, strFormId, "Individual Listing Form", "Individual Listing Form", individualId, arlDBQuestionsList, questionPointer, strHHId).show(getSupportFragmentManager(), "dialog");
                } else {
                    CommonUtils.showAlert((Activity) mContext, getString(R.string.no_previous_question));
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityFormBinding) DataBindingUtil.setContentView(this, R.layout.activity_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(mContext);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Registered for the String events handled by onEventMainThread and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

        getIntentValues();
        // A random individual id is drawn for this household each time the activity is created, so
        // each launch works on its own member rows.
        individualId = CommonUtils.getRandomIndividualId(myDataBase, strHHId);

        getIds();
        setListeners();
        setHeader();
        // The tracker reports back to gotLocation; an update is requested right away so a fix may
        // be ready at submit.
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        if (binding.pbStudyForm != null) {
            binding.pbStudyForm.setVisibility(View.VISIBLE);
        }
        new AsyncLoadDataFirst().execute();

    }

    /**
     * Used to call getting value from api or database
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {
        /**
         * doInBackground only waits 100 ms, so the spinner made visible in onCreate can be drawn
         * before callApi blocks the main thread in onPostExecute.
         */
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
            callApi();
            // The spinner is hidden one second after loading has finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbStudyForm != null) {
                        binding.pbStudyForm.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Receives every String posted on the default EventBus; only "interact_user" opens the
     * re-enter password dialog.
     */
    @Subscribe
    public void onEventMainThread(String reEnterPassword) {

        if (reEnterPassword != null && reEnterPassword.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(HHMemberRegistrationFormActivity.this, HHMemberRegistrationFormActivity.this);
        }
    }


    /**
     * Clearing the cookie and stopping the timer while paused, and restarting both in onResume,
     * keeps the inactivity logout to the time this screen is in front.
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

    /**
     * Each touch or key event restarts the logout timer.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Used to check validations,do skip logic,stored answer to database
     * and to set next question to screen or submit data
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        /**
         * Waits 100 ms off the main thread; the progress dialog shown in onPreExecute stays up
         * while onPostExecute does the work.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Validates the shown answer, applies its skip settings, saves it, then moves forward to
         * the next question that is not skipped. When the pointer passes the last question with
         * the Submit label showing, submission starts. The dialog is dismissed on every path.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // isValid starts true, so an optional empty answer passes unless a later check fails
            // it.
            boolean isValid = true;
            String answer ="";
            if( arlDBQuestionsList != null && arlDBQuestionsList.size() == 0){
                if (progressDialogBack != null) {
                    progressDialogBack.dismiss();
                }
                return;
            }

            // At the end of the list this task does nothing; submission is only reached from the
            // forward loop below.
            if (questionPointer == maxQuestions) {
                if (progressDialogBack != null) {
                    progressDialogBack.dismiss();
                }
                return;
            }
            try {
                // Required questions are checked on the current widget, with formQuestionDbModel
                // as the question.
                if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) { // do check for mandatory fields
                     isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                }
                if (isValid) {
                    // For a valid MultipleFields question each required sub-question is validated
                    // on its own view, found again by the id stored in setView; the first failure
                    // stops the loop.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                    if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                        ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                        isValid = validationOfAllView.doValidationOnView(viewGroup, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                        if (!isValid) break;
                                    }

                                }
                            }
                        }
                    }
                }
                if (isValid) {
                    answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    // A non-empty answer is validated again, so an optional field is still checked
                    // for format once filled and a required one is checked twice.
                    if(answer.length() > 0){ // do validations for different type
                        isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    // Date questions also run comparison conditions from the validation table
                    // against a date held by another question.
                    if(arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")){
                        if(!myDataBase.isOpen()){
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<ValidationConditionModel> arlValCondition = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(),strFormId,arlDBQuestionsList.get(questionPointer).questionId);
                       if(arlValCondition != null && arlValCondition.size() > 0){
                           for (int i = 0; i < arlValCondition.size(); i++) { // for generating values from db
                               String comaparisionOperType = "";
                               String comparisionFormName = "";
                               String comparisionQuestion = "";
                               String comparisionAnswer = "";
                               String comparisionFormId = "";
                               String comparisionMessage = "";

                               // Only conditions whose ID equals the question id apply. Each
                               // expression's "1" array holds the operator at index 1, the other
                               // form id at 2, its type name at 3, the question id at 4 and the
                               // message at 5.
                               if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(arlValCondition.get(i).ID)) {
                                   JSONObject expression =  new JSONObject(arlValCondition.get(i).expression);
                                   JSONArray jsonArray = (JSONArray) expression.get("1");
                                   if (jsonArray != null && jsonArray.length() > 0) {

                                       comaparisionOperType = (String) jsonArray.get(1);
                                       comparisionFormId = (String) jsonArray.get(2);
                                       comparisionFormName = (String) jsonArray.get(3);
                                       comparisionQuestion = (String) jsonArray.get(4);
                                       comparisionMessage = (String) jsonArray.get(5);
                                   }
                                   // A question on another form is read only when that form is the
                                   // listing form; a question on this form is read from the
                                   // member's own row.
                                   if(comparisionFormId != null && !comparisionFormId.equalsIgnoreCase(strFormId)){
                                       if(comparisionFormName != null &&  comparisionFormName.equalsIgnoreCase("Household Listing Form")){
                                           try {
                                               if(!myDataBase.isOpen()){
                                                   myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                               }
                                               HHRegistrationFormTable householdRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                               comparisionAnswer = householdRegistrationFormTable.getAnswerOfQuestionId(appSession.getUserId(), comparisionQuestion,comparisionFormId,appSession.getUserLanguageId(),strHHId);
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }

                                   }else {
                                       try {
                                           if(!myDataBase.isOpen()){
                                               myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                           }
                                           HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                                           FormQuestionDbModel referencedQuestion = hhMemberRegistrationTable.getNextQuestionById(appSession.getUserId(), comparisionQuestion,strFormId,appSession.getUserLanguageId(),"QC1",strHHId,individualId);
                                           comparisionAnswer = referencedQuestion.answer;
                                       } catch (Exception e) {
                                           e.printStackTrace() ;
                                       }
                                   }

                                   Date currentDate = null, comparisionDate = null;
                                   // Empty values and the masks are left unparsed. A value with
                                   // dashes is parsed as yyyy-MM-dd when its first dash-separated
                                   // part is longer than two characters, otherwise as dd-MM-yyyy;
                                   // values without dashes go to the Date string constructor.
                                   if (answer != null && !answer.equalsIgnoreCase("") && !answer.equalsIgnoreCase("99-99-9999") && !answer.equalsIgnoreCase("99-99-9999 99:99") && !answer.equalsIgnoreCase("99:99") && !answer.equalsIgnoreCase("9999999999999999")) {
                                       if (answer.contains("-")) {
                                           String[] dateSplit = answer.split("-");
                                           SimpleDateFormat sdf;
                                           if (dateSplit[0].length() > 2) {
                                                sdf = new SimpleDateFormat("yyyy-MM-dd");
                                           } else {
                                               sdf = new SimpleDateFormat("dd-MM-yyyy");
                                           }
                                           // A parse failure jumps to the outer catch, leaving
                                           // isValid at its value so far.
                                           currentDate = sdf.parse(answer);
                                       } else {
                                           currentDate = new Date(answer);
                                       }
                                   }
                                   if (comparisionAnswer != null  && !comparisionAnswer.equalsIgnoreCase("") &&!comparisionAnswer.equalsIgnoreCase("99-99-9999") && !comparisionAnswer.equalsIgnoreCase("99-99-9999 99:99") && !comparisionAnswer.equalsIgnoreCase("99:99") && !comparisionAnswer.equalsIgnoreCase("9999999999999999")) {
                                       if (comparisionAnswer.contains("-")) {
                                           String[] dateSplit = comparisionAnswer.split("-");
                                           SimpleDateFormat sdf;
                                           if (dateSplit[0].length() > 2) {
                                                sdf = new SimpleDateFormat("yyyy-MM-dd");
                                           } else {
                                               sdf = new SimpleDateFormat("dd-MM-yyyy");
                                           }
                                            comparisionDate = sdf.parse(comparisionAnswer);
                                       } else {
                                           comparisionDate = new Date(comparisionAnswer);
                                       }

                                   }
                                   // The comparison runs only when a question is named, it is not
                                   // "none", and both dates parsed; otherwise this condition
                                   // leaves isValid alone.
                                   if(comparisionQuestion != null  && !comparisionQuestion.equalsIgnoreCase("") && !comparisionQuestion.equalsIgnoreCase("none")){
                                       if(currentDate != null && comparisionDate != null){

                                           // Each failing operator shows the condition's message.
                                           // ">=" passes unless the answer is before the other
                                           // date and "<=" unless it is after; an unknown operator
                                           // changes nothing, and with several conditions the last
                                           // one evaluated sets isValid.
                                           switch (comaparisionOperType) {
                                               case "<":
                                                   if (currentDate.before(comparisionDate)) {
                                                       isValid = true;
                                                       break;
                                                   } else {
                                                       isValid = false;
                                                       CommonUtils.showToast(mContext, comparisionMessage, true);
                                                       break;
                                                   }
                                               case ">":
                                                   if (currentDate.after(comparisionDate)) {
                                                       isValid = true;
                                                       break;
                                                   } else {
                                                       isValid = false;
                                                       CommonUtils.showToast(mContext, comparisionMessage, true);
                                                       break;
                                                   }

                                               case "=":
                                                   if (currentDate.equals(comparisionDate)) {
                                                       isValid = true;
                                                       break;
                                                   } else {
                                                       isValid = false;
                                                       CommonUtils.showToast(mContext, comparisionMessage, true);
                                                       break;
                                                   }
                                               case "!=":
                                                   if (currentDate.equals(comparisionDate)) {
                                                       isValid = false;
                                                       CommonUtils.showToast(mContext, comparisionMessage, true);
                                                       break;
                                                   } else {
                                                       isValid = true;
                                                       break;
                                                   }

                                               case ">=":
                                                   if (currentDate.before(comparisionDate)) {
                                                       isValid = false;
                                                       CommonUtils.showToast(mContext, comparisionMessage, true);
                                                       break;
                                                   } else {
                                                       isValid = true;
                                                       break;
                                                   }

                                               case "<=":
                                                   if (currentDate.after(comparisionDate)) {
                                                       isValid = false;
                                                       CommonUtils.showToast(mContext, comparisionMessage, true);
                                                       break;
                                                   } else {
                                                       isValid = true;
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
                e.printStackTrace();
            }
            if (isValid) {
                String analyticType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                // The answer is read again, because the validation branch above may not have read
                // it.
                answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                /* Doing month calculation setting*/
                if (analyticType.equals("decimal") || analyticType.equals("equation_based") || analyticType.equals("float") || analyticType.equals("calculated-field")
                        || analyticType.equals("score") || analyticType.equals("integer") || analyticType.equals("checkbox") || analyticType.equals("radio") || analyticType.equals("dropdown")) {

                    // For numeric and choice types only one rule set applies, tried in this order:
                    // month calculation, dynamic eligibility, skip setting. A question whose
                    // month_calculation_status is set never reaches the other two.
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")
                            && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<MonthCalculationModel> monthCalculationModelArrayList = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(),strProjectId,strSiteId,strVillageId,  strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (monthCalculationModelArrayList != null && monthCalculationModelArrayList.size() > 0) {
                            for (MonthCalculationModel monthCalculationModel : monthCalculationModelArrayList) {
                                if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {

                                    // Answers that do not parse as an integer are passed over.
                                    // The range is inclusive on both ends, so start 3 and end 6
                                    // match 3, 4, 5 and 6.
                                    int answerValue;
                                    try {
                                        answerValue = Integer.parseInt(answer);
                                    } catch (NumberFormatException e) {
                                        continue;
                                    }
                                    if (Integer.parseInt(monthCalculationModel.range_start) <= answerValue && answerValue <= Integer.parseInt(monthCalculationModel.range_end)) {
                                        if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                            // Each listed question is flagged skipped with the
                                            // shown question as owner, unless another question
                                            // already owns its skip.
                                            String[] skipQuestions = monthCalculationModel.skiped_question.split(",");
                                            for (int i = 0; i < skipQuestions.length; i++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHMemberRegistrationTable householdRegistrationFormTable = new HHMemberRegistrationTable(myDataBase);
                                                String strAnswer = householdRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[i],strHHId,individualId);
                                                if (strAnswer == null || strAnswer.equalsIgnoreCase("")) {
                                                    householdRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[i], strFormId, appSession.getUserLanguageId(),strHHId,individualId, 1, formQuestionDbModel.questionId);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("")
                            && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelArrayList = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(),strProjectId,strSiteId,strVillageId,  strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (dynamicEligibilitySettingModelArrayList != null && dynamicEligibilitySettingModelArrayList.size() > 0) {
                            for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModelArrayList) {

                                // The selected keys, joined by §, are read from the current
                                // widget.
                                String[] splited = new String[0];
                                if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                    splited = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("§");
                                }

                               /*Replace equation with true case*/
                                if (splited != null && splited.length > 0) {
                                    for (int i = 0; i < splited.length; i++) {
                                        // Each selected key is matched as a whole word, unquoted.
                                        // Example: equation "(3 && 5)" with key 3 selected becomes
                                        // "(true && 5)" and then "(true && false)" after the next
                                        // step.
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + splited[i] + "\\b", "true");
                                    }
                                }

                                // Every number still left is an unselected key and becomes "false", each
                                // number as a whole word, so 12 is not taken as 1 and 2.
                                dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b\\d+\\b", "false");
                                // The equation is changed on the setting object, but the list is
                                // read fresh from the table on each call, so the change does not
                                // carry over.
                                boolean isEquationSuccess = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                                if (isEquationSuccess) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] skipQuestions = dynamicEligibilitySettingModel.skiped_question.split(",");
                                        for (int i = 0; i < skipQuestions.length; i++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHMemberRegistrationTable householdRegistrationFormTable = new HHMemberRegistrationTable(myDataBase);
                                            String strAnswer = householdRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[i],strHHId,individualId);
                                            if (strAnswer == null || strAnswer.equalsIgnoreCase("")) {
                                                householdRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[i], strFormId, appSession.getUserLanguageId(),strHHId,individualId, 1, formQuestionDbModel.questionId);
                                            }
                                        }

                                    }
                                }

                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("")
                            && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0") && !answer.equalsIgnoreCase("9999999999999999")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<SkipSettingModel> skipLogicSettingModelArrayList = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(),strProjectId,strSiteId,strVillageId,  strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (skipLogicSettingModelArrayList != null && skipLogicSettingModelArrayList.size()>0) {
                            for (SkipSettingModel skipSettingModel : skipLogicSettingModelArrayList) {
                                // Only range_based settings are handled, with the inclusive range
                                // rule used for month calculation; the action here is named
                                // "question_skip".
                                if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                    if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                        int answerValue;
                                        try {
                                            answerValue = Integer.parseInt(answer);
                                        } catch (NumberFormatException e) {
                                            continue;
                                        }
                                        if (Integer.parseInt(skipSettingModel.start_value) <= answerValue && answerValue <= Integer.parseInt(skipSettingModel.end_value)) {
                                            if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] skipQuestions = skipSettingModel.skip_questions.split(",");
                                                for (int i = 0; i < skipQuestions.length; i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                                                    String strAnswer = hhMemberRegistrationTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[i],strHHId,individualId);
                                                    if (strAnswer == null || strAnswer.equalsIgnoreCase("")) {
                                                        hhMemberRegistrationTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[i], strFormId, appSession.getUserLanguageId(),strHHId,individualId, 1, formQuestionDbModel.questionId);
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
                // Missing field skip rules are read from the table here, and kept only when the
                // read returns a list.
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    if (logicModel.field_skip_pattern != null) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                    }
                }

                // skip logic runs only when the question has a field skip pattern
                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                    // Marking mode: the rows' formId, the language id and the row's individualId
                    // go through skipFields as its column, table and value arguments, and the
                    // row's options are used to map the answer to keys.
                    skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).individualId,true,arlDBQuestionsList.get(questionPointer).options);
                }

                // Every sub-answer of a MultipleFields question is saved on its own, read from the
                // view found by its stored id, with flag "1" for non-blank text.
                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                            String strAnswer= getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType,viewGroup,arlDBMultiAnswerList.get(i).questionData);
                            try {
                                if(!myDataBase.isOpen()){
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                String answerFlag = "0";
                                if (strAnswer.trim().length() != 0) {
                                    answerFlag = "1";
                                }
                                MultiFieldMemberRegistrationTable multiFieldHhRegistrationTable = new MultiFieldMemberRegistrationTable(myDataBase);
                                multiFieldHhRegistrationTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, strAnswer, answerFlag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer,individualId,startDate,strHHId);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                }

                try {
                    // With add-more views, the stored answer is the list of the original answer,
                    // when non-empty, followed by every appended view's answer, saved through
                    // List.toString. Example: "a", "b", "c" are saved as "[a, b, c]". The list is
                    // also kept in mapAddMore for replay, and the counters are reset.
                    if (addMoreResponse.size() > 0) {
                        List<String> addMoreValue = new ArrayList<>();
                        String firstAnswer = "";
                        if (firstAddMoreAnswer != null) {
                            firstAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                        }
                        if (!TextUtils.isEmpty(firstAnswer)) {
                            addMoreValue.add(firstAnswer);
                        }
                        for (ViewGroup linearLayout : addMoreResponse) {
                            String strAns = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), linearLayout, arlDBQuestionsList.get(questionPointer));
                            addMoreValue.add(strAns);
                        }
                        mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, addMoreValue);
                        isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                        firstAddMoreAnswer = null;
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), addMoreValue.toString(), "1");
                    } else {
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1");
                    }
                    hbncApplication.resetData();
                    if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Steps forward from the saved question. Rows flagged skipped are passed over, and
                // so are rows that a listing-form skip rule targets; the first remaining row is
                // shown. If the pointer reaches maxQuestions the loop ends, and submission may
                // start.
                try {
                    // move forward until a question that is not skipped is reached
                    while (true) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                        questionPointer += 1;

                        if(questionPointer < maxQuestions) {
                            // Each candidate is re-read from the table, so skip flags set just
                            // above are seen.
                            formQuestionDbModel = hhMemberRegistrationTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1",strHHId,individualId);//here postion+1

                            if (formQuestionDbModel.skipQuestion == 1) {
                                continue;
                            } else {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                                // Skip rules stored for this question id are checked against the
                                // listing form answers, so a question can be skipped by an answer
                                // given in another form.
                                List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);
                                boolean isSkipQuestion = false;
                                for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternModelList) {
                                    FormQuestionDbModel hhAnswerModel = null;
                                    // Only listing-form rules read an answer; rules of other types
                                    // leave hhAnswerModel null and are ignored.
                                    if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHRegistrationFormTable householdRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                            hhAnswerModel = householdRegistrationFormTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(),strHHId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (hhAnswerModel != null && hhAnswerModel.answer != null && !hhAnswerModel.answer.equalsIgnoreCase("")) {
                                        List<String> formattedAnswer = getFormattedAnswerKey(hhAnswerModel.answer,hhAnswerModel.options,fieldSkipPatternModel.question_type);
                                        for (String strFormattedAnswer : formattedAnswer) {
                                            for (int i = 0; i < fieldSkipPatternModel.response.size(); i++) {
                                                String[] splitedQuestion = fieldSkipPatternModel.skip_questions.split(",");
                                                if (strFormattedAnswer.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(i))) {
                                                    for (int j = 0; j < splitedQuestion.length; j++) {
                                                        // isSkipQuestion makes the question be flagged once;
                                                        // the owner recorded is the question itself, so it
                                                        // can be cleared the same way later.
                                                        if (!isSkipQuestion && splitedQuestion[j].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            HHMemberRegistrationTable memberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                                                            String strAnswer = memberRegistrationTable.getQuestionSkipFrom(appSession.getUserId(), splitedQuestion[j],strHHId,individualId);
                                                            if (strAnswer == null || strAnswer.equalsIgnoreCase("")) {
                                                                memberRegistrationTable.updateSkipQuestion(appSession.getUserId(), splitedQuestion[j], strFormId, appSession.getUserLanguageId(),strHHId,individualId, 1, formQuestionDbModel.questionId);
                                                            }
                                                            isSkipQuestion = true;

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                                if (isSkipQuestion) {
                                    continue;
                                } else {
                                    // A question with saved add-more answers is redrawn from the
                                    // saved list, one view per value, without running
                                    // settingFormQuestion; countMoreResponse is set to the number
                                    // of values.
                                    if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                        setValueToScreen(formQuestionDbModel, false);
                                        binding.llAnswer.removeAllViews();
                                        List<String> answerValue = mapAddMore.get(formQuestionDbModel.questionId);
                                        countMoreResponse = answerValue.size();
                                        for (String addMoreValue : answerValue) {
                                            formQuestionDbModel.answer = addMoreValue;
                                            setView(formQuestionDbModel, true);
                                        }
                                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                            if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                                for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                                    if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                        if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                                            if(!myDataBase.isOpen()){
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            MultiFieldMemberRegistrationTable multiFieldHhRegistrationTable = new MultiFieldMemberRegistrationTable(myDataBase);
                                                            String multiFieldAnswer = multiFieldHhRegistrationTable.getAnswer(appSession.getUserId()
                                                                    , strProjectId, strSiteId, strVillageId,strFormId
                                                                    , tempDBMultiAnswerList.get(i).questionData.questionId,strHHId,individualId);

                                                            // Stored multi-field answers that look like a JSON
                                                            // list refill the EditText of each matching child
                                                            // view in order, answerPointer advancing once per
                                                            // matching child.
                                                            if (multiFieldAnswer.contains("[")) {
                                                                List<String> answerList = new Gson().fromJson(multiFieldAnswer, ArrayList.class);
                                                                int answerPointer = 0;
                                                                for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                                    if (binding.llMultiField.getChildAt(j).getId() != 0 && binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                                        if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                            if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                                ((EditText) viewGroup.getChildAt(0)).setText(answerList.get(answerPointer));
                                                                            }
                                                                            answerPointer++;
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
                                        // Other questions are prepared by settingFormQuestion and
                                        // then drawn with a fresh widget.
                                        settingFormQuestion(formQuestionDbModel);
                                        setValueToScreen(formQuestionDbModel, true);
                                    }

                                }
                            }
                            // The scroll view returns to the top for the newly shown question.
                            binding.scrollView.fullScroll(View.FOCUS_UP);
                            // Back is shown after any forward move; the label changes to the
                            // submit text only on the last question.
                            if (questionPointer == maxQuestions - 1) {
                                binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }
                        }

                        if (questionPointer == maxQuestions) {
                            // Submission starts only when the label reads "Submit"; the label was
                            // set from R.string.submit when the last question was shown.
                            if(binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                if (progressDialogBack != null) {
                                    progressDialogBack.dismiss();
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
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the 100 ms wait and dismissed at the end of
            // onPostExecute.
            progressDialogBack = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        }

    }

    /**
     * Moves to the previous question that is not skipped. On the way it clears skips that the
     * previous question had set, using its stored answer, and redraws that question. Its
     * doInBackground only waits 100 ms, like the Next task.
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
      progressDialogBack = ProgressDialog.show(mContext, "",
        "Please wait..");
    }

    /**
     * Walks back from the current pointer. The first row that is not skipped has its skip settings
     * undone, has title replacement redone, and is drawn, with add-more answers replayed when they
     * were saved. settingFormQuestion is not called here, so autofill and computed answers are not
     * recalculated.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);

      // Walk back to the previous question that is not skipped
      int startPointer = questionPointer;
      while (true) {

        questionPointer -= 1;
        // With no earlier question that is not skipped, the pointer goes back to where it started
        // and nothing is redrawn. Example: at pointer 3 with rows 0 to 2 skipped, it returns to 3.
        if (questionPointer < 0) {
          questionPointer = startPointer;
          break;
        }
        if (questionPointer >= maxQuestions) {
          break;
        }
        if (!myDataBase.isOpen()) {
          DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
          myDataBase = databaseHelper.getWritableDatabase();
        }
        formQuestionDbModel = new HHMemberRegistrationTable(myDataBase).getNextQuestionById(appSession.getUserId(),
          arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(),
          "QC1", strHHId, individualId);
        // Skipped rows are passed over without undoing anything.
        if (formQuestionDbModel.skipQuestion == 1) {
          continue;
        }
        String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
        // The stored answer is used, not the widget, because the question being left is no longer
        // on screen.
        String answer = formQuestionDbModel.answer;

        // Only integer, checkbox, radio and dropdown questions undo these settings, a narrower set
        // than the Next task applies.
        if ((questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown"))) {

          if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null &&
            !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")
            && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
            if (!myDataBase.isOpen()) {
              DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
              myDataBase = databaseHelper.getWritableDatabase();
            }
            List<MonthCalculationModel> monthCalculationModels = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(),
              strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
            if (monthCalculationModels != null && monthCalculationModels.size() > 0) {

              for (MonthCalculationModel model : monthCalculationModels) {

                if (model.range_start != null && model.range_end != null) {
                  // A saved answer that is not a decimal integer matches no range.
                  int stringAnswer;
                  try {
                    stringAnswer = Integer.parseInt(answer);
                  } catch (NumberFormatException e) {
                    continue;
                  }

                  if ((Integer.parseInt(model.range_start) <= stringAnswer) && (stringAnswer <= Integer.parseInt(model.range_end))) {
                    if (model.action_type.equalsIgnoreCase("skip_question")) {
                      String[] skiped_question = model.skiped_question.split(",");

                      for (int i = 0; i < skiped_question.length; i++) {
                        if (!myDataBase.isOpen()) {
                          DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                          myDataBase = databaseHelper.getWritableDatabase();
                        }
                        String questionId = new HHMemberRegistrationTable(myDataBase).getQuestionSkipFrom(appSession.getUserId(),
                          skiped_question[i], strHHId, individualId);
                        // A listed question is unflagged only when its recorded owner is the
                        // question being returned to. Example: 21 skipped with owner 20 is cleared
                        // when going back to 20, but stays when its owner is 15.
                        if (questionId != null && !questionId.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                          new HHMemberRegistrationTable(myDataBase).updateSkipQuestion(appSession.getUserId(),
                            skiped_question[i], strFormId, appSession.getUserLanguageId(), strHHId, individualId, 0, "");
                        }
                      }
                    }
                  }
                }
              }
            }
          } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null &&
            !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("")
            && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {

            if (!myDataBase.isOpen()) {
              DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
              myDataBase = databaseHelper.getWritableDatabase();
            }
            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModels = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(),
              strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
            if (dynamicEligibilitySettingModels != null && dynamicEligibilitySettingModels.size() > 0) {

              for (DynamicEligibilitySettingModel model : dynamicEligibilitySettingModels) {

                // A throwaway widget is built from the stored row, so getAnswerKeyByView can read
                // the selected keys.
                ViewGroup view = null;
                try {
                  view = getViewOnType.getView(formQuestionDbModel);
                } catch (CustomException e) {
                  e.printStackTrace();
                }
                String ids[] = null;
                if ((getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)) != null)) {
                  ids = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)).split("§");
                }
                if (ids != null && ids.length > 0) {
                  for (int i = 0; i < ids.length; i++) {
                    model.equation = model.equation.replaceAll("\\b" + ids[i] + "\\b", "true");
                  }
                }
                // Every number still left in the equation is replaced by
                // "false", so only selected keys can count as true. This changes model.equation on
                // the setting object itself.
                model.equation = model.equation.replaceAll("\\b\\d+\\b", "false");
                if (CommonUtils.getResultFinal(model.equation)) {

                  if (model.action_type.equalsIgnoreCase("eligibility")) {
                    if (model.eligibility.equalsIgnoreCase("0") && listOut.size() > 0) {
                      // An eligibility result of 0 drops the last entry of listOut, if it has
                      // one.
                      listOut.remove(listOut.size() - 1);
                    }
                  } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                    String[] skiped_question = model.skiped_question.split(",");

                    for (int i = 0; i < skiped_question.length; i++) {

                      if (!myDataBase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDataBase = databaseHelper.getWritableDatabase();
                      }
                      String questionId = new HHMemberRegistrationTable(myDataBase).getQuestionSkipFrom(appSession.getUserId(),
                        skiped_question[i], strHHId, individualId);
                      // Skip actions are undone under the same owner rule as month calculation.
                      if (questionId != null && !questionId.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                        new HHMemberRegistrationTable(myDataBase).updateSkipQuestion(appSession.getUserId(),
                          skiped_question[i], strFormId, appSession.getUserLanguageId(), strHHId, individualId, 0, "");
                      }
                    }
                  }
                }
              }
            }
          } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("")
            && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
            if (!myDataBase.isOpen()) {
              DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
              myDataBase = databaseHelper.getWritableDatabase();
            }
            List<SkipSettingModel> skipSettingModels = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(),
              strProjectId, strSiteId, strVillageId, strFormId,
              arlDBQuestionsList.get(questionPointer).questionId);
            if (skipSettingModels != null && skipSettingModels.size() > 0) {

              for (SkipSettingModel model : skipSettingModels) {
                if (model.skip_based_on != null && model.skip_based_on.equalsIgnoreCase("range_based")) {
                  if (model.start_value != null && model.end_value != null) {

                    int stringAnswer;
                    try {
                      stringAnswer = Integer.parseInt(answer);
                    } catch (NumberFormatException e) {
                      continue;
                    }

                    if ((Integer.parseInt(model.start_value) <= stringAnswer) &&
                      (stringAnswer <= Integer.parseInt(model.end_value))) {
                      if (model.action_type.equalsIgnoreCase("question_skip")) {
                        String[] skiped_question = model.skip_questions.split(",");

                        for (int i = 0; i < skiped_question.length; i++) {
                          if (!myDataBase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDataBase = databaseHelper.getWritableDatabase();
                          }
                          String questionId = new HHMemberRegistrationTable(myDataBase).getQuestionSkipFrom(appSession.getUserId(),
                            skiped_question[i], strHHId, individualId);
                          if (questionId != null && !questionId.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                            new HHMemberRegistrationTable(myDataBase).updateSkipQuestion(appSession.getUserId(),
                              skiped_question[i], strFormId, appSession.getUserLanguageId(), strHHId, individualId, 0, "");
                          }
                        }
                      }
                    }
                  }
                }
              }

            }
          } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
            // Without any of the three settings, an option whose value equals the stored answer
            // and whose in_out is "0" removes the last listOut entry.
            for (OptionsModel model : arlDBQuestionsList.get(questionPointer).options) {
              if (model != null && model.value != null && model.in_out != null) {
                if (model.value.equalsIgnoreCase(answer)) {
                  if (model.in_out.equals("0") && listOut.size() > 0) {
                    listOut.remove(listOut.size() - 1);
                  }
                }
              }
            }
          }
        }
        // Clearing mode: skips owned by this question are undone for the stored answer.
        skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
          arlDBQuestionsList.get(questionPointer).formId,
          appSession.getUserLanguageId(),
          individualId, false, arlDBQuestionsList.get(questionPointer).options);
        // Title and option replacement is redone here only from the listing form source; other
        // source types leave the text unchanged.
        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
          ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
          String strTempAnswer = "";
          try {
            if (!myDataBase.isOpen()) {
              DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
              myDataBase = databaseHelper.getWritableDatabase();
            }
            replacementAutoFillModel = new QuestionTitleReplacementTable(myDataBase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (replacementAutoFillModel != null) {
            if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Listing Form")) {
              if (!myDataBase.isOpen()) {
                DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                myDataBase = databaseHelper.getWritableDatabase();
              }
              strTempAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(),
                replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strHHId);
            }
            if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strTempAnswer)) {
              String questionTitle = formQuestionDbModel.questionTitle;
              formQuestionDbModel.questionTitle = questionTitle.replaceAll(replacementAutoFillModel.replace_token, strTempAnswer);
            }
            if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strTempAnswer)) {
              List<OptionsModel> optionReplaceArray = new ArrayList<>();
              if (formQuestionDbModel.options.size() > 0) {
                for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                  OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                  optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, strTempAnswer);
                  optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, strTempAnswer);
                  optionReplaceArray.add(optionsModel);
                }
                formQuestionDbModel.options.clear();
                formQuestionDbModel.options.addAll(optionReplaceArray);
              }
            }
          }
        }
        // A question with no saved add-more answers starts with no extra views.
        if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
          countMoreResponse = 0;
          addMoreResponse.clear();
        }
        if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
          setValueToScreen(formQuestionDbModel, false);
          binding.llAnswer.removeAllViews();

          List<String> strings = mapAddMore.get(formQuestionDbModel.questionId);
          countMoreResponse = strings.size();
          for (String strAnswer : strings) {
            formQuestionDbModel.answer = strAnswer;
            setView(formQuestionDbModel, true);
          }
          if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
            if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {

              for (int j = 0; j < tempDBMultiAnswerList.size(); j++) {
                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                  if (tempDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {

                    if (!myDataBase.isOpen()) {
                      DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                      myDataBase = databaseHelper.getWritableDatabase();
                    }
                    String strTempAnswer = new MultiFieldMemberRegistrationTable(myDataBase).getAnswer(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId,
                      tempDBMultiAnswerList.get(j).questionData.questionId, strHHId, individualId);
                    // A value containing "[" is read as a JSON list. Its items fill the EditTexts
                    // of matching child views in order, with ansIndex advancing once per matching child.
                    if (strTempAnswer.contains("[")) {
                      Gson gson = new Gson();
                      List list = gson.fromJson(strTempAnswer, ArrayList.class);
                      int ansIndex = 0;
                      for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                        if (binding.llMultiField.getChildAt(i).getId() != 0 && binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(arlDBMultiAnswerList.get(j).viewId)) {
                          ViewGroup childAt = (ViewGroup) binding.llMultiField.getChildAt(i);
                          if (childAt != null && childAt.getChildCount() > 0) {

                            if (childAt.getChildAt(0) instanceof EditText) {
                              ((EditText) childAt.getChildAt(0)).setText((CharSequence) list.get(ansIndex));
                            }
                            ansIndex = ansIndex + 1;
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
          // Extra views of the question being left are dropped before the normal redraw.
          if (addMoreResponse.size() > 0) {
            addMoreResponse.clear();
          }
          setValueToScreen(formQuestionDbModel, true);
        }
        // For these types one listOut entry is removed per option that has a value and an in_out,
        // or one entry when the question has no options.
        if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("integer") || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("checkbox") || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("radio") || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("dropdown")) {

          if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {

            for (OptionsModel model : arlDBQuestionsList.get(questionPointer).options) {
              if (model != null && model.value != null && model.in_out != null) {
                if (listOut.size() > 0) {
                  listOut.remove(listOut.size() - 1);
                }
              }
            }
          } else {
            if (listOut.size() > 0) {
              listOut.remove(listOut.size() - 1);
            }
          }
        }
        // The first question cannot go back further, so Back is hidden.
        if (questionPointer == 0) {
          binding.tvBackQuestion.setVisibility(View.GONE);
        }
        // Returning from the last question changes the label from the submit text to the next
        // text.
        if (questionPointer != maxQuestions - 1) {
          binding.tvNext.setText(getString(R.string.next));
        }
        // Only one question is shown per press; the loop stops after the first row that is not
        // skipped.
        break;
      }
      if (progressDialogBack != null) {
        progressDialogBack.dismiss();
      }
      // Back is re-enabled after the walk, matching the disable in onClick.
      binding.tvBackQuestion.setEnabled(true);
    }


    }

}
