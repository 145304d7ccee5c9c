/*
 * Runs a household follow-up questionnaire for one household member, one question at a time, and
 * saves each answer to local SQLite tables as the user moves on. On final submit it writes a
 * completed sync record and, for the collector role, schedules or stops later generated
 * follow-ups. onCreate copies the intent extras into the str* fields, then AsyncLoadDataFirst
 * calls callApi. callApi loads the question list (seeding it first if needed), attaches title,
 * autofill and skip logic to each entry, and shows the first unskipped question from the stored
 * resume position. The Next, Back and partial-submit buttons start AsyncTaskNextQuestion,
 * AsyncTaskBackQuestion and AsyncTaskPartiallySubmit; these share questionPointer, maxQuestions,
 * formQuestionDbModel and arlDBQuestionsList, and rewrite skip flags in HHFollowUpFormTable as
 * answers change. Before each table access, myDatabase is reopened if it has been closed.
 */
package org.bralaza.activity.household;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHFollowUpPlanSettingTable;
import org.bralaza.database.household.HHFollowUpSettingTable;
import org.bralaza.database.household.HHFollowupConfigurationTable;
import org.bralaza.database.household.HHFollowupStopTable;
import org.bralaza.database.household.HHGenerateFollowUpTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.database.household.MultifieldHHFollowupTable;
import org.bralaza.database.household.SyncHHFollowupTable;
import org.bralaza.database.household.SyncHHRegistrationFormTable;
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
import org.bralaza.model.household.HHFollowStopModel;
import org.bralaza.model.household.HHFollowUpConfigurationModel;
import org.bralaza.model.household.HHFollowUpFormSettingModel;
import org.bralaza.model.household.HHFollowUpPlanSettingModel;
import org.bralaza.model.household.HHGenerateFollowUpModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.AppMarshMallowPermission;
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

public class HHFollowUpFormActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    /**
     * Log tag for the camera-permission messages written in onRequestPermissionsResult, taken from
     * the class's simple name.
     */
    private static String TAG = HHFollowUpFormActivity.class.getSimpleName();
    /**
     * Generated binding for activity_follow_up. It is set first thing in onCreate, before any
     * other method touches the screen, and every widget read or write in this class goes through
     * it.
     */
    private ActivityFollowUpBinding binding;
    /**
     * The activity itself, assigned in onCreate. It is the context for database helpers, dialogs,
     * toasts, the view factory and the sub-field views built in setView.
     */
    private Activity mContext;
    /**
     * Validator for the answer view most recently built by setView. For a MultipleFields question,
     * setView replaces it once per sub-field, so after rendering it holds the one made for the
     * last sub-field.
     */
    private ValidationOfAllView validationOfAllView;
    /**
     * Builds the answer view for a question and reads answers and option keys back from views; the
     * code also asks it for the current view group and type. It is created in callApi, so any path
     * that renders or reads answers needs callApi to have run first.
     */
    private GetViewOnType getViewOnType;
    private AppSession appSession;
    /**
     * Shared SQLite handle, opened writable in onCreate. Every access first checks isOpen and, if
     * the handle is closed, reopens it through DbHelper.getInstanceDC; getIds is the one place
     * that reopens it readable.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Project, village and site ids start as empty strings, so queries receive "" when the
     * matching intent extra is missing. strIndividualID and strUID stay null in that case.
     */
    private String strProjectId = "", strVillageID = "", strSiteID = "", strIndividualID, strUID;
    /**
     * Id of the follow-up form being filled, taken from the form_id extra; it scopes nearly every
     * table query in this class.
     */
    private String strFormId;
    private HBNCApplication hbncApplication;
    /**
     * viewGroup is the answer view last built by setView. firstAddMoreAnswer is the view captured
     * on the first add-more tap; on Next its answer becomes the first entry of the repeated-answer
     * list, and the field is then set back to null.
     */
    private ViewGroup viewGroup, firstAddMoreAnswer;
    /**
     * Progress dialog shared by AsyncTaskNextQuestion, AsyncTaskBackQuestion and
     * AsyncTaskPartiallySubmit. Each task's onPreExecute replaces it with a new dialog, and its
     * onPostExecute dismisses it.
     */
    private ProgressDialog progressDialogBack;

    /**
     * strHHID is the household id from the hh_id extra; most table calls receive it together with
     * the individual and generate ids. strQcType is set only when the qc_type extra is non-empty.
     */
    private String strQcType, strHHID;
    /**
     * The question on screen. checkValueOfInsertions sets it from the table through
     * getNextQuestionById. The Next and Back tasks set it to the matching entry of
     * arlDBQuestionsList, so on those paths any change to its answer, title or options also
     * changes that list entry.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Index into arlDBQuestionsList of the question on screen. Next moves it past skipped entries.
     * When it reaches maxQuestions the submit dialog appears, and Cancel in that dialog steps it
     * back by one.
     */
    private int questionPointer = 0;
    /**
     * Ordered questions of this form with their stored answers for the current household member
     * and generated follow-up. checkValueOfInsertions attaches replacement, autofill and logic
     * data to every entry.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-questions of the MultipleFields question being rendered; setView clears and refills this
     * list on each call.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per sub-field answer view rendered by setView, holding the view id as text, the
     * sub-question and the parent question id. Next uses these entries to validate and save
     * sub-field answers and to find their views in llMultiField again.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Number of entries in arlDBQuestionsList once loading finishes; it stays 0 when nothing
     * loads.
     */
    private int maxQuestions;
    /**
     * Location source created in onCreate with this activity as its LocationResult callback. It is
     * asked for an update in onCreate and again when the user confirms the final submit.
     */
    private LocationTracker locationTracker;

    /**
     * Coordinates as text, set by gotLocation or read from LocationSession at submit, and written
     * into both the completed and the incomplete sync records. They are null until one of those
     * runs.
     */
    private String latitude, longitude;
    private boolean isAbove;
    private String strActionType;
    /**
     * Recorder created by startRecoding and released by stopRecoding; outputFile is the .3gp path
     * it writes to.
     */
    private MediaRecorder myAudioRecorder;
    private String outputFile = null;
    /**
     * Time stamp taken when question 0 is first shown by checkValueOfInsertions; an empty value
     * means not started yet. It is saved with every answer and with the sync record, and the check
     * keeps it from being retaken for the rest of this activity instance.
     */
    private String startDate = "";
    private boolean isFromQC;

    /**
     * Extra answer views added by add-more for the current question, in screen order. Next reads
     * each one's answer and then clears the list; remove-more drops the last one.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Becomes true on the first add-more tap, when the original answer view is captured into
     * firstAddMoreAnswer; later taps do not capture it again.
     */
    private boolean isFirsTimeAdd = false;
    /**
     * Question ids whose repeated answers have already been saved on Next. While a question id is
     * in this map, add-more and remove-more count views through addMoreResponse instead of
     * countMoreResponse.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Saved repeated answers per question id, in screen order. When Next or Back lands on a
     * question found here, its views are rebuilt from this list instead of from the table.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Number of extra answers added for the current question while it has no entry in
     * isFirstTimeAddMap; add-more keeps it below multiple_number_answer minus one.
     */
    private int countMoreResponse = 0;
    /**
     * Sub-field entries recorded by setView when it rebuilds repeated MultipleFields answers. Next
     * and Back use them to refill the sub-field text boxes from stored JSON arrays.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * strGenerateId identifies the generated follow-up row being completed and goes with most
     * answer queries; strBatchId is written into both sync records.
     */
    private String firstString, secondString, strGenerateId, strBatchId;

    private String strRecordId, strFormName;
    /**
     * Question definitions used to seed the answer table when no stored rows exist yet. It is
     * cleared along with arlDBQuestionsList before callApi runs again after a permission grant.
     */
    private List<QuestionDetailsModel> listForm = new ArrayList<>();

    /**
     * Request code that onActivityResult routes to VideoView.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    /**
     * Request code that onActivityResult routes to FileImportView.
     */
    private static final int ACTION_TAKE_FILE = 201;

    /**
     * Request code used for the barcode scanner in onActivityResult and for the camera branch of
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 0;

    /**
     * Creates the view factory before loading, because checkValueOfInsertions renders the first
     * question through it. It runs from AsyncLoadDataFirst and again after a granted permission,
     * once both lists have been cleared.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertions();
    }

    /**
     * Loads the question list, seeding the table first when it holds no rows for this household
     * member and follow-up, then resumes at the stored question index. From there it steps over
     * questions that are flagged skipped or that a household-listing field skip pattern now skips,
     * and renders the first one left. Example: with 10 questions and a stored index of 3, where
     * question 3 is flagged and question 4 is not, question 4 is shown and the skip flags of
     * questions 4 to 9 are reset to 0.
     */
    private void checkValueOfInsertions() {
        // Starts at the first question; the stored index read further down overwrites this.
        questionPointer = 0;
        try {
            // Reopens the shared handle if an earlier step closed it. The same check comes before
            // every table access in this method and in the rest of the class.
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            HHFollowUpFormTable followUpFormTable = new HHFollowUpFormTable(myDatabase);
            // Appends to the list, so a second run needs the list cleared first, as
            // onRequestPermissionsResult does before it calls callApi again.
            arlDBQuestionsList.addAll(followUpFormTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, appSession.getUserLanguageId(), strIndividualID,strGenerateId, strHHID));
            // Gives each loaded question its title replacements, its autofill settings and a
            // LogicModel holding form skip patterns, validation conditions and field skip
            // patterns. All of these are looked up by user, form and question id.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                // Autofill Data set
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                // A fresh LogicModel per question, so no question shares rule lists with another.
                LogicModel model = new LogicModel();

                // Form Skip List
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                // Validation condition
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable table = new ValidationConditionTable(myDatabase);
                model.validation_conditions = table.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable pattern = new FieldSkipPatternTable(myDatabase);
                model.field_skip_pattern = pattern.getFormSkipPattern(appSession.getUserId(), strFormId,arlDBQuestionsList.get(i).questionId);

                arlDBQuestionsList.get(i).logic = model;

            }

            // Only runs when no stored rows exist. It fetches the form's question definitions,
            // passing "-1" for the site, village, individual and generate ids, and attaches the
            // same metadata to them so they can be inserted as answer rows.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHFollowUpFormTable followUpFormTable1 = new HHFollowUpFormTable(myDatabase);
                listForm.addAll(followUpFormTable1.getAllQuestion(appSession.getUserId(), strProjectId, "-1", "-1", strFormId, appSession.getUserLanguageId(),"-1", "-1"));

                for (int i = 0; i < listForm.size(); i++) {
                    // A MultipleFields question also gets its sub-questions from
                    // MultifieldHHFollowupTable. If that lookup throws, the error is printed and
                    // the question keeps no sub-question list.
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultifieldHHFollowupTable multifieldFormTable = new MultifieldHHFollowupTable(myDatabase);
                            List<QuestionDetailsModel> tempMultiQuestion = multifieldFormTable.getAllQuestion(appSession.getUserId(),
                                    listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1", "-1");

                            // A new list replaces whatever sub-question list the definition held
                            // before the loaded ones are added.
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(tempMultiQuestion);

                        } catch (Exception l) {
                            l.printStackTrace();
                        }
                    }
                    // Replacement Data
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                    listForm.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                    // Autofill Data set
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                    LogicModel model = new LogicModel();
                    // Form Skip List
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                    model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    // Validation condition
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable table = new ValidationConditionTable(myDatabase);
                    model.validation_conditions = table.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable pattern = new FieldSkipPatternTable(myDatabase);
                    model.field_skip_pattern = pattern.getFormSkipPattern(appSession.getUserId(), strFormId,listForm.get(i).basic.question_id);

                    listForm.get(i).logic = model;

                }
            }



            // listForm is non-empty only after the seeding branch above has filled it, so the
            // insert and reload below run only in that case.
            if (listForm != null && listForm.size() > 0) {


                try {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHFollowUpFormTable followUpFormTable2 = new HHFollowUpFormTable(myDatabase);

                    // Inserts one row per definition for this user, role, site, village,
                    // individual, household and generated follow-up, tagged "QC1" and carrying the
                    // first question's form_preview. A failure is printed, and the reload below
                    // then finds no rows.
                    followUpFormTable2.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId, strSiteID, strVillageID,
                            strIndividualID, appSession.getUserLanguageId(), "QC1", listForm.get(0).basic.form_preview, strGenerateId, strHHID);



                } catch (Exception f) {
                    f.printStackTrace();
                }

                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHFollowUpFormTable followUpFormTable1 = new HHFollowUpFormTable(myDatabase);
                    // Reloads from the table so the list holds the rows just inserted, then
                    // attaches the same replacement, autofill and logic data as in the first pass.
                    arlDBQuestionsList.addAll(followUpFormTable1.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, appSession.getUserLanguageId(), strIndividualID,strGenerateId, strHHID));

                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                        // Autofill Data set
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                        LogicModel model = new LogicModel();
                        // Form Skip List
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        // Validation condition
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable table = new ValidationConditionTable(myDatabase);
                        model.validation_conditions = table.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable pattern = new FieldSkipPatternTable(myDatabase);
                        model.field_skip_pattern = pattern.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        arlDBQuestionsList.get(i).logic = model;

                    }
                } catch (Exception k) {
                    k.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // get last question
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHFollowUpFormTable followUpFormTable1 = new HHFollowUpFormTable(myDatabase);
        // Stored index to resume at, looked up by user, form, language, individual, generated
        // follow-up and household.
        questionPointer = followUpFormTable1.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(),strIndividualID,
                strGenerateId, strHHID);
        // maxQuestions is not touched when the list is empty; the loop below then leaves through
        // its else branch.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }

        // Each pass either steps past a skipped question or renders the current one and breaks;
        // reaching maxQuestions ends the loop without rendering anything.
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList !=null && arlDBQuestionsList.size()>0) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHFollowUpFormTable followUpFormTable = new HHFollowUpFormTable(myDatabase);
                try {
                    // Reads the question's current stored state, including its skip flag, instead
                    // of the copy in arlDBQuestionsList. If this throws, formQuestionDbModel keeps
                    // its earlier value.
                    formQuestionDbModel = followUpFormTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1",
                            strIndividualID,strGenerateId, strHHID);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A question already flagged skipped in the table is passed over without checking
                // any pattern.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer++;
                } else {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable formSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    // Field skip patterns fetched by the id of the question about to be shown.
                    // Each is checked against an answer from another form to decide whether this
                    // question is skipped now.
                    List<FieldSkipPatternModel> fieldSkipList = formSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);
                    boolean isSkip = false;
                    // isSkip turns true at the first matching response that lists this question;
                    // after that, no further skip rows are written for it in this pass.
                    if (fieldSkipList != null && fieldSkipList.size() > 0) {
                        for (FieldSkipPatternModel model : fieldSkipList) {
                            FormQuestionDbModel skippedQuestionDbModel = null;
                            // Only patterns that refer to the household listing form are resolved.
                            // For any other reference type skippedQuestionDbModel stays null and
                            // the pattern has no effect here.
                            if (model.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                                String stakeholderAnswer = "";

                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    SyncHHRegistrationFormTable table = new SyncHHRegistrationFormTable(myDatabase);
                                    // The household listing answer comes from the synced
                                    // registration table for this household. An empty result
                                    // leaves nothing to match, and the pattern is ignored.
                                    stakeholderAnswer = table.getAnswerStakeholder(appSession.getUserId(), model.question_id, strHHID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (!stakeholderAnswer.equalsIgnoreCase("")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        HHRegistrationFormTable registrationFormTable1 = new HHRegistrationFormTable(myDatabase);
                                        // The referenced question is loaded for its options so the
                                        // raw answer can be turned into option keys; the synced
                                        // answer text then replaces the definition's answer.
                                        skippedQuestionDbModel = registrationFormTable1.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId(), strHHID);
                                        if (skippedQuestionDbModel != null) {
                                            skippedQuestionDbModel.answer = stakeholderAnswer;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (skippedQuestionDbModel != null) {
                                String answer = skippedQuestionDbModel.answer;
                                if (answer != null && !answer.equalsIgnoreCase("")) {
                                    // Converts the answer into option keys according to the
                                    // pattern's question type, then compares each key with every
                                    // configured response. Only the key is trimmed, and case is
                                    // ignored.
                                    for (String key : getFormattedAnswerKey(skippedQuestionDbModel.answer, skippedQuestionDbModel.options, model.question_type)) {
                                        for (int i = 0; i < model.response.size(); i++) {
                                            // Split inside the response loop, so the same
                                            // comma-separated list is rebuilt for each response.
                                            // The ids are compared as written, without trimming.
                                            String[] questionList = model.skip_questions.split(",");

                                            // Answer matches a skip response: mark the current question as skipped
                                            if (key.trim().equalsIgnoreCase(model.response.get(i))) {
                                                for (int j = 0; j < questionList.length; j++) {
                                                    if (!isSkip) {
                                                        if (questionList[j].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            HHFollowUpFormTable followUpFormTable3 = new HHFollowUpFormTable(myDatabase);
                                                            // getQuestionSkipFrom returns the id of the question
                                                            // that set an existing skip. The skip row is written
                                                            // only when no source is recorded, so the first
                                                            // question to skip a target keeps ownership.
                                                            String skipQuestion = followUpFormTable3.getQuestionSkipFrom(appSession.getUserId(), questionList[j], strIndividualID, strGenerateId, strHHID);
                                                            if (skipQuestion == null || skipQuestion.equalsIgnoreCase("")) {
                                                                // Flags the question as skipped (1), recording the
                                                                // id of the question being checked, which is the
                                                                // same question, as the source.
                                                                followUpFormTable3.updateSkipQuestion(appSession.getUserId(), questionList[j], strFormId, appSession.getUserLanguageId(),
                                                                        strIndividualID,1, strGenerateId, formQuestionDbModel.questionId, strHHID);
                                                            }
                                                            isSkip = true;
                                                        }
                                                    }

                                                }
                                            } else {
                                                // Otherwise clear skips previously set from the current question
                                                if (questionList.length > 0) {
                                                    for (int j = 0; j < questionList.length; j++) {

                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        HHFollowUpFormTable formQuestionTable1 = new HHFollowUpFormTable(myDatabase);
                                                        // Only rows whose recorded source equals the
                                                        // question being checked are cleared, so skips set
                                                        // by other questions stay in place.
                                                        if (formQuestionDbModel.questionId.equalsIgnoreCase(formQuestionTable1.getQuestionSkipFrom(appSession.getUserId(),
                                                                questionList[j], strIndividualID, strGenerateId, strHHID))) {
                                                            formQuestionTable1.updateSkipQuestion(appSession.getUserId(), questionList[j], strFormId,
                                                                    appSession.getUserLanguageId(), strIndividualID,0, strGenerateId, "", strHHID);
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

                    // A skipped question only advances the pointer; the loop then checks the next
                    // one.
                    if (isSkip) {
                        questionPointer += 1;
                    } else {
                        // On the first question, Back is hidden and the start time is taken, but
                        // only if this activity instance has not taken it already.
                        if(questionPointer == 0) {
                            binding.tvBackQuestion.setVisibility(View.GONE);
                            if(startDate.equalsIgnoreCase("")) {
                                startDate = SomaarthUtils.getCTimeStamp();
                            }
                        }else{
                            binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        }

                        // On the last index, Next is relabelled Submit. AsyncTaskNextQuestion
                        // compares this label later to decide whether to open the submit dialog.
                        if(questionPointer ==maxQuestions-1) {
                            binding.tvNext.setText(getString(R.string.submit));
                        }

                        // Replacements and computed answers are applied to the model before
                        // setValueToScreen reads its title, options and answer.
                        settingFormQuestion(formQuestionDbModel);
                        setValueToScreen(formQuestionDbModel, true);

                        // Clears the skip flag and source of this question and of every later one,
                        // so skips past the resume point are worked out again as the user answers
                        // forward.
                        for(int i = questionPointer; i < arlDBQuestionsList.size(); i++) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHFollowUpFormTable formQuestionTable = new HHFollowUpFormTable(myDatabase);
                            formQuestionTable.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strFormId,
                                    appSession.getUserLanguageId(), strIndividualID,0, strGenerateId, "",strHHID);
                        }
                        // Stops after rendering the first question that is not skipped.
                        break;
                    }
                }
            } else {
                // No questions loaded, so there is nothing to show.
                break;
            }
        }
    }

    /**
     * Builds the follow-up that comes after genFollowUpModel: count_no one higher, status "0", a
     * start date chosen by the configuration's setting type, and an end date of start plus
     * allowed_days. The row is inserted only when the start date is known, the date test matching
     * the passed flag holds, and no row exists yet for this household, individual, form and start
     * date. Every caller in this file passes false for isPassedDate, so only start dates that
     * CommonUtils.isPastDate does not report as past are inserted.
     */
    private void generateSingleFollowUp(HHGenerateFollowUpModel genFollowUpModel, HHFollowUpConfigurationModel followUpConfigurationModel, boolean isPeriodCase, int dayNumber, boolean isPassedDate) {

        HHGenerateFollowUpModel hhGenerateFollowUpModel = new HHGenerateFollowUpModel();
        // Example: count_no "2" gives "3". A non-numeric count_no throws NumberFormatException out
        // of this method.
        hhGenerateFollowUpModel.count_no = String.valueOf(Integer.parseInt(genFollowUpModel.count_no) + 1);
        hhGenerateFollowUpModel.status = "0";
        hhGenerateFollowUpModel.generateId = "";
        // Period case: the previous start date moved forward by interval_type days; an interval of
        // "30" gives the previous start plus 30 days.
        if (isPeriodCase && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            hhGenerateFollowUpModel.start_date = CommonUtils.getAddDayDate(genFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.interval_type));
        } else {
            // Date case: the start comes from the stored answer to the configured follow-up date
            // question. An empty answer leaves start_date unset, which blocks the insert below.
            if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                String mAnswerForFollow = getAnswerForFollow(followUpConfigurationModel);
                if (mAnswerForFollow != null && !mAnswerForFollow.equalsIgnoreCase("")) {
                    // An answer without "-" is a day offset rather than a date
                    if (!mAnswerForFollow.contains("-")) {
                        // Example: an answer of "7" gives the previous start date plus 7 days.
                        mAnswerForFollow = CommonUtils.getAddDayDate(genFollowUpModel.start_date, Integer.parseInt(mAnswerForFollow));
                    }
                    hhGenerateFollowUpModel.start_date = mAnswerForFollow;
                }
            } else {
                // Any other type, and Period when isPeriodCase is false, starts today, formatted
                // by CommonUtils.getDateFormate from the current time in milliseconds.
                hhGenerateFollowUpModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
            }
        }
        hhGenerateFollowUpModel.site_id = strSiteID;
        hhGenerateFollowUpModel.village_id = strVillageID;
        hhGenerateFollowUpModel.household_id = genFollowUpModel.household_id;
        hhGenerateFollowUpModel.individual_id = genFollowUpModel.individual_id;
        hhGenerateFollowUpModel.form_id = followUpConfigurationModel.form_id;
        // passed is stored as the text "1" or "0" and decides which date test guards the insert
        // below.
        if (isPassedDate) {
            hhGenerateFollowUpModel.passed = "1";
        } else {
            hhGenerateFollowUpModel.passed = "0";
        }

        // The end date is start plus allowed_days for every type. For Date it is computed only
        // when a start date exists, because the Date branch above may have left the start unset.
        if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            hhGenerateFollowUpModel.end_date = CommonUtils.getAddDayDate(hhGenerateFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
        } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            if (hhGenerateFollowUpModel.start_date != null && !hhGenerateFollowUpModel.start_date.equalsIgnoreCase("")) {
                hhGenerateFollowUpModel.end_date = CommonUtils.getAddDayDate(hhGenerateFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
            }
        } else {
            hhGenerateFollowUpModel.end_date = CommonUtils.getAddDayDate(hhGenerateFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
        }

        // Without a start date nothing is inserted.
        if (hhGenerateFollowUpModel.start_date != null && !hhGenerateFollowUpModel.start_date.equalsIgnoreCase("")) {
            // With passed "1", only a start date that isPastDate reports as past is inserted; with
            // passed "0", only one it does not report as past.
            if (hhGenerateFollowUpModel.passed.equalsIgnoreCase("1") && CommonUtils.isPastDate(System.currentTimeMillis(), hhGenerateFollowUpModel.start_date)) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                    // The existence check is keyed by household, individual, form and start date,
                    // so a repeated call for the same day adds no second row.
                    if (!hhGenerateFollowUpTable.isAlreadyExistByDate(strHHID, strIndividualID, hhGenerateFollowUpModel.form_id, hhGenerateFollowUpModel.start_date)) {
                        hhGenerateFollowUpTable.insertSingleTable(hhGenerateFollowUpModel, appSession.getUserId(), strProjectId, String.valueOf(System.currentTimeMillis()), "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (hhGenerateFollowUpModel.passed.equalsIgnoreCase("0") && !CommonUtils.isPastDate(System.currentTimeMillis(), hhGenerateFollowUpModel.start_date)) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                    if (!hhGenerateFollowUpTable.isAlreadyExistByDate(strHHID, strIndividualID, followUpConfigurationModel.form_id, hhGenerateFollowUpModel.start_date)) {
                        hhGenerateFollowUpTable.insertSingleTable(hhGenerateFollowUpModel, appSession.getUserId(), strProjectId, String.valueOf(System.currentTimeMillis()), "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Schedules the follow-up after an existing generated row, using that row's form
     * configuration. Primary configurations stop once count_no reaches nooffollowup; other
     * hierarchies have no cap here. Period always generates, Date waits until the referenced date
     * is today or earlier, and Plan looks up the plan entry numbered count_no plus one.
     */
    private void generatedPassedSwitch(HHGenerateFollowUpModel genFollowUpModel, HHFollowUpConfigurationModel followUpConfigurationModel) {

        // A null configuration does nothing.
        if (followUpConfigurationModel != null) {
            if (followUpConfigurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                // Example: count_no "2" with nooffollowup "3" schedules one more follow-up; at "3"
                // nothing is scheduled. Both values must parse as integers.
                if (Integer.parseInt(genFollowUpModel.count_no) < Integer.parseInt(followUpConfigurationModel.nooffollowup)) {
                    if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                        generateSingleFollowUp(genFollowUpModel, followUpConfigurationModel, true, 0, false);
                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                        // The answer to the follow-up date question must look like a date (contain
                        // "-") and be today or earlier, compared as calendars from
                        // CommonUtils.getCalendar.
                        String mStrAnsEnd = getAnswerForFollow(followUpConfigurationModel);
                        if (mStrAnsEnd != null && !mStrAnsEnd.equalsIgnoreCase("")) {
                            if (mStrAnsEnd.contains("-") && (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(mStrAnsEnd)) || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(mStrAnsEnd)))) {
                                // isPeriodCase is false, so generateSingleFollowUp takes its Date
                                // branch, which reads the same answer again to get the start date.
                                generateSingleFollowUp(genFollowUpModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                            }
                        }
                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                        // Plan: fetches every plan entry for the form and uses the one whose
                        // follow_up_number equals count_no plus one. Example: count_no "1" matches
                        // entry "2", whose occurance_no_of_days is added to the previous start
                        // date.
                        List<HHFollowUpPlanSettingModel> hhFollowUpPlanSettingModels = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHFollowUpPlanSettingTable hhFollowUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                            // A failed lookup leaves the list empty, and nothing is scheduled.
                            hhFollowUpPlanSettingModels.addAll(hhFollowUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), followUpConfigurationModel.form_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        for (int i = 0; i < hhFollowUpPlanSettingModels.size(); i++) {
                            if (hhFollowUpPlanSettingModels.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(genFollowUpModel.count_no) + 1))) {

                                HHGenerateFollowUpModel hhGenerateFollowUpModel = new HHGenerateFollowUpModel();
                                hhGenerateFollowUpModel.count_no = String.valueOf(Integer.parseInt(genFollowUpModel.count_no) + 1);
                                hhGenerateFollowUpModel.status = "0";
                                hhGenerateFollowUpModel.generateId = "";
                                hhGenerateFollowUpModel.start_date = CommonUtils.getAddDayDate(genFollowUpModel.start_date, Integer.parseInt(hhFollowUpPlanSettingModels.get(i).occurance_no_of_days));
                                hhGenerateFollowUpModel.site_id = strSiteID;
                                hhGenerateFollowUpModel.village_id = strVillageID;
                                hhGenerateFollowUpModel.household_id = strHHID;
                                hhGenerateFollowUpModel.individual_id = genFollowUpModel.individual_id;
                                hhGenerateFollowUpModel.form_id = followUpConfigurationModel.form_id;
                                hhGenerateFollowUpModel.passed = "0";
                                hhGenerateFollowUpModel.end_date = CommonUtils.getAddDayDate(hhGenerateFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

                                // Inserted only when isPastDate does not report the start date as
                                // past and no row exists for that date.
                                if (!CommonUtils.isPastDate(System.currentTimeMillis(), hhGenerateFollowUpModel.start_date)) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                        if (!hhGenerateFollowUpTable.isAlreadyExistByDate(strHHID, strIndividualID, followUpConfigurationModel.form_id, hhGenerateFollowUpModel.start_date)) {
                                            hhGenerateFollowUpTable.insertSingleTable(hhGenerateFollowUpModel, appSession.getUserId(), strProjectId, String.valueOf(System.currentTimeMillis()), "0");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Other hierarchies: the same three setting types, without the nooffollowup cap.
                if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                    generateSingleFollowUp(genFollowUpModel, followUpConfigurationModel, true, 0, false);
                } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                    // The start answer comes from getAnswerForStart, which reads only a household
                    // listing start form; for any other start form type it is an empty string.
                    String mStrAnsStart = getAnswerForStart(followUpConfigurationModel);
                    if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(mStrAnsStart)) || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(mStrAnsStart))) {
                        generateSingleFollowUp(genFollowUpModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                    }
                } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                    List<HHFollowUpPlanSettingModel> hhFollowUpPlanSettingModels = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHFollowUpPlanSettingTable hhFollowUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                        hhFollowUpPlanSettingModels.addAll(hhFollowUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), followUpConfigurationModel.form_id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < hhFollowUpPlanSettingModels.size(); i++) {
                        if (hhFollowUpPlanSettingModels.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(genFollowUpModel.count_no) + 1))) {

                            HHGenerateFollowUpModel hhGenerateFollowUpModel = new HHGenerateFollowUpModel();
                            hhGenerateFollowUpModel.count_no = String.valueOf(Integer.parseInt(genFollowUpModel.count_no) + 1);
                            hhGenerateFollowUpModel.status = "0";
                            hhGenerateFollowUpModel.generateId = "";
                            hhGenerateFollowUpModel.start_date = CommonUtils.getAddDayDate(genFollowUpModel.start_date, Integer.parseInt(hhFollowUpPlanSettingModels.get(i).occurance_no_of_days));
                            hhGenerateFollowUpModel.site_id = strSiteID;
                            hhGenerateFollowUpModel.village_id = strVillageID;
                            hhGenerateFollowUpModel.household_id = genFollowUpModel.household_id;
                            hhGenerateFollowUpModel.individual_id = genFollowUpModel.individual_id;
                            hhGenerateFollowUpModel.form_id = followUpConfigurationModel.form_id;
                            hhGenerateFollowUpModel.passed = "0";
                            hhGenerateFollowUpModel.end_date = CommonUtils.getAddDayDate(hhGenerateFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

                            if (!CommonUtils.isPastDate(System.currentTimeMillis(), hhGenerateFollowUpModel.start_date)) {
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                    if (!hhGenerateFollowUpTable.isAlreadyExistByDate(strHHID, strIndividualID, followUpConfigurationModel.form_id, hhGenerateFollowUpModel.start_date)) {
                                        hhGenerateFollowUpTable.insertSingleTable(hhGenerateFollowUpModel, appSession.getUserId(), strProjectId, String.valueOf(System.currentTimeMillis()), "0");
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
    }

    /**
     * Re-reads every question of this form with its stored answer, for the completed and
     * incomplete records. A MultipleFields answer is replaced by a JSON array of its sub-field
     * answers in sub-field order, empty ones included; sub-answers "a", "" and "b" give
     * ["a","","b"]. If the main query throws, the returned list is empty.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHFollowUpFormTable hhFollowUpFormTable = new HHFollowUpFormTable(myDatabase);
        List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();
        try {
            // Uses getAllQuestionAnswerListTwo rather than the navigation list, so the submitted
            // answers come straight from the table.
            formQuestionDbModels.addAll(hhFollowUpFormTable.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, appSession.getUserLanguageId(), strIndividualID, strGenerateId, strHHID));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < formQuestionDbModels.size(); i++) {
            if (formQuestionDbModels.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MultifieldHHFollowupTable multifieldFollowupTable = new MultifieldHHFollowupTable(myDatabase);
                    List<FormQuestionDbModel> modelMultipleList = multifieldFollowupTable.getAllQuestionAnswerList(appSession.getUserId(), formQuestionDbModels.get(i).questionId, strProjectId, strSiteID, strVillageID, strFormId, appSession.getUserLanguageId(), strIndividualID, strGenerateId);
                    // One element per sub-field row, including rows without an answer, so
                    // positions in the JSON array follow the sub-field order.
                    List<String> opsRowList = new ArrayList();
                    String mStrAnswer = "";
                    for (int j = 0; j < modelMultipleList.size(); j++) {
                        opsRowList.add(modelMultipleList.get(j).getAnswer());
                        if (modelMultipleList.get(j).answer != null && !modelMultipleList.get(j).answer.equalsIgnoreCase("")) {
                            if (j == 0) {
                                mStrAnswer = modelMultipleList.get(j).answer;
                            } else {
                                mStrAnswer = mStrAnswer + "," + modelMultipleList.get(j).answer;
                            }
                        }
                    }
                    // Overwrites the parent answer only in the returned copy. setOfflineData later
                    // parses this array one element at a time.
                    formQuestionDbModels.get(i).answer = new Gson().toJson(opsRowList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return formQuestionDbModels;
    }

    /**
     * Stored answer to the configuration's follow_up_date_question in the configured form for the
     * current individual. Returns "" when no question is configured or the lookup throws.
     */
    private String getAnswerForFollow(HHFollowUpConfigurationModel configurationModel) {
        String mStrAnswer = "";
        if (configurationModel.follow_up_date_question != null && !configurationModel.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHFollowUpFormTable hhFollowUpFormTable = new HHFollowUpFormTable(myDatabase);
                mStrAnswer = hhFollowUpFormTable.getAnswerById(appSession.getUserId(), configurationModel.follow_up_date_question, configurationModel.form_id, strIndividualID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mStrAnswer;
    }

    /**
     * Stored household listing answer to the configuration's question_id in skip_form_id. Returns
     * "" for a null configuration, for an empty or different start_form_type, and when the lookup
     * throws.
     */
    private String getAnswerForStart(HHFollowUpConfigurationModel configurationModel) {
        String mStrAnswer = "";
        if (configurationModel != null) {
            if (configurationModel.start_form_type == null || configurationModel.start_form_type.equalsIgnoreCase("")) {
            } else {
                if (configurationModel.start_form_type != null && configurationModel.start_form_type.equalsIgnoreCase("Household Listing Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDatabase);
                        mStrAnswer = hhRegistrationFormTable.getAnswerOfQuestionId(appSession.getUserId(), configurationModel.question_id, configurationModel.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mStrAnswer;
    }

    /**
     * Shows the logged-in user and the form version from ProjectFormVersionTable in the footer. It
     * is marked OK when it matches the version saved in preferences under the project id, and
     * UPDATE in red otherwise. Any error leaves the footer text that getIds set.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String mStrFormVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            String mStrAppFormVersion = CommonUtils.getPreferencesString(mContext, strProjectId);
            // Case-insensitive comparison of the version saved in preferences with the version in
            // the table.
            if (mStrAppFormVersion.equalsIgnoreCase(mStrFormVersion)) {
                String msg = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + mStrFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(msg);
            } else {
                String msg = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + mStrFormVersion + " (UPDATE)";
                String[] arr = msg.split(" ");
                Spannable span = new SpannableString(msg);
                // Colour the word UPDATE red
                for (int i = 0; i < arr.length; i++) {
                    // The word is split on "(" and then on ")", so "(UPDATE)" yields "UPDATE", and
                    // the span covers the first place that text appears in the message.
                    if (arr[i].equalsIgnoreCase("(UPDATE)")) {
                        String brack[] = arr[i].split("\\(");
                        String s1 = brack[1].split("\\)")[0];
                        span.setSpan(new ForegroundColorSpan(Color.RED), msg.indexOf(s1), msg.indexOf(s1) + s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(span);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a stored answer into the option keys that skip rules compare against. Choice types
     * split on the section sign and map each trimmed part to the keys of options whose trimmed
     * value matches, ignoring case; "Yes§No" with Yes→1 and No→2 gives [1, 2]. Date, time,
     * date-and-time and numeric types ignore the answer and return their fixed placeholder. Every
     * other type maps the whole answer as one value.
     */
    private List<String> getFormattedAnswerKey(String strAnswer, List<OptionsModel> optionsModelList, String questionType) {
        List<String> lstValues = new ArrayList<>();
        String[] arrOfStr = null;
        // Matching uses the lower-cased type, so "Radio" and "radio" behave alike, and a null type
        // throws. Java matches case labels no matter where default sits, so the cases after
        // default are still reached.
        switch (questionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                // An empty answer becomes a one-element array holding "", which matches only an
                // option whose trimmed value is empty.
                if (strAnswer.length() > 0) {
                    arrOfStr = strAnswer.split("\u00a7");
                } else {
                    arrOfStr = new String[]{strAnswer};
                }
                break;
            case "dropdown":
            case "boolean":
            default:
                arrOfStr = new String[]{strAnswer};
                break;
            case "date":
                strAnswer = "99-99-9999";
                lstValues.add(strAnswer);
                return lstValues;
            case "time":
                strAnswer = "99:99";
                lstValues.add(strAnswer);
                return lstValues;
            case "date_and_time":
            case "dateandtime":
                strAnswer = "99-99-9999 99:99";
                lstValues.add(strAnswer);
                return lstValues;
            case "float":
            case "decimal":
            case "integer":
            case "numericid":
                strAnswer = "9999999999999999";
                lstValues.add(strAnswer);
                return lstValues;
        }

        // Every option with a matching value adds its key, so duplicate values give several keys.
        // Parts with no matching option add nothing, and an answer that matches nothing yields an
        // empty list.
        for (int i = 0; i < arrOfStr.length; i++) {
            for (int j = 0; j < optionsModelList.size(); j++) {
                if (arrOfStr[i].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {
                    lstValues.add(optionsModelList.get(j).key);
                }
            }
        }
        return lstValues;
    }

    /**
     * Copies intent extras into fields. Each string extra overwrites its field only when present,
     * so missing extras keep the field defaults ("" or null). The keys are used exactly as
     * spelled, including btach_id and hh_individual_Id.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("form_name") != null) {
            strFormName = getIntent().getStringExtra("form_name");
        }

        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }

        // Boolean extras default to false when missing.
        isAbove = getIntent().getBooleanExtra("is_above", false);

        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("hh_site_id") != null) {
            strSiteID = getIntent().getStringExtra("hh_site_id");
        }
        if (getIntent().getStringExtra("hh_village_id") != null) {
            strVillageID = getIntent().getStringExtra("hh_village_id");
        }
        if (getIntent().getStringExtra("hh_individual_Id") != null) {
            strIndividualID = getIntent().getStringExtra("hh_individual_Id");
        }
        if (getIntent().getStringExtra("hh_id") != null) {
            strHHID = getIntent().getStringExtra("hh_id");
        }
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("record_id") != null) {
            strRecordId = getIntent().getStringExtra("record_id");
        }
        if (getIntent().getStringExtra("generate_id") != null) {
            strGenerateId = getIntent().getStringExtra("generate_id");
        }
        if (getIntent().getStringExtra("action_type") != null) {
            strActionType = getIntent().getStringExtra("action_type");
        }
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
    }

    /**
     * Audio file path inside the folder from SomaarthUtils.getPath(1), named from the project,
     * site, village, individual, form and user ids plus a _yyyyMMdd suffix. The same ids on the
     * same day give the same file name.
     */
    private String getOutputMediaFile() {
        Date date = new Date();
        // here SimpleDateFormat() is used to set the date to a specific format
        SimpleDateFormat mdformat = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault());
        String datetime = mdformat.format(date.getTime());
        File mediaFile;
        String mImageName = "bckgrd_p_id_" + strProjectId + "_a_id_" + strSiteID + "_sub_id_"
                + strVillageID + "_stk_id_" + strIndividualID + "_f_id_" + strFormId + "_u_id_"
                + appSession.getUserId() + datetime + ".3gp";
        mediaFile = new File(SomaarthUtils.getPath(1)
                + File.separator + mImageName);
        return mediaFile.getAbsolutePath();
    }

    /**
     * Saves the answer of the question at questionPointer both in arlDBQuestionsList and in
     * HHFollowUpFormTable, together with the start date, the pointer and the ids. isAnswer is "1"
     * only when the answer has non-space content, so "  " counts as unanswered. questionPointer
     * must point to an existing entry.
     */
    private void saveValueOfAnswerInDatabase(String questionId, String questionKey, String answer, String questionValueType) {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHFollowUpFormTable followUpFormTable = new HHFollowUpFormTable(myDatabase);
        String isAnswer;
        if (answer.trim().length() == 0) {
            isAnswer = "0";
        } else {
            isAnswer = "1";
        }
        // The in-memory copy is updated first, so later reads of arlDBQuestionsList see the new
        // answer without a reload.
        arlDBQuestionsList.get(questionPointer).answer = answer;
        arlDBQuestionsList.get(questionPointer).isAnswer = isAnswer;

        followUpFormTable.submitAnswerByQuestion(questionKey, questionId, answer, isAnswer,
                questionValueType, strFormId, appSession.getUserLanguageId(), 0, questionPointer,
                strIndividualID, startDate, strGenerateId, strHHID);
    }

    /**
     * Sets fonts, header and footer texts, hides unused views, and shows the household's
     * user-defined id from HHUserDefineHouseholdIdTable as "HHID: ...". The form-name header set
     * here is replaced by setHeader, which onCreate calls afterwards.
     */
    private void getIds() {
        binding.tvNextVisitCompleted.setVisibility(View.GONE);
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);

        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

        if (strFormName != null && !strFormName.equalsIgnoreCase("")) {
            binding.llHeader.tvHeader.setText(strFormName);
        }


        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());


        // The only place in this class that reopens the handle readable rather than writable.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }

        HHUserDefineHouseholdIdTable householdIdTable = new HHUserDefineHouseholdIdTable(myDatabase);
        String strHHId = householdIdTable.getUserDefineID(appSession.getUserId(), strVillageID, strHHID);


        binding.tvProjectName.setText("HHID: " + strHHId);
        binding.tvId.setVisibility(View.GONE);
    }

    /**
     * Replaces the header with the follow-up form title and colours the project strip. onCreate
     * calls it after getIds, so this title is the one that stays.
     */
    private void setHeader() {
        binding.llHeader.tvHeader.setText(getString(R.string.followup_form));
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_blue));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));

    }

    /**
     * Every clickable view shares onClick, which switches on the view id.
     */
    private void setListeners() {
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.ivAddMore.setOnClickListener(this);
        binding.ivSubMore.setOnClickListener(this);

        binding.ivView.setOnClickListener(this);
    }

    /**
     * Builds the completed record from every question and stores it in SyncHHFollowupTable; media
     * answers are also listed in AllAnswerImagesTable. For the collector role it then closes the
     * current generated follow-up and may stop further follow-ups or schedule the next ones, using
     * the form configuration and the per-option settings. A progress dialog shows in the meantime;
     * two seconds later a toast appears, the dialog closes and the activity finishes. It runs on
     * the main thread, called from the submit dialog.
     */
    private void setOfflineData(List<FormQuestionDbModel> questionModelList)
    {
        String stopFollowUp = "";
        List<AnswerFormData> answerFormDataList = new ArrayList<>();
        // An empty list still inserts a record, just without answers.
        if (questionModelList.size() > 0)
        {
            for (int i = 0; i < questionModelList.size(); i++)
            {
                // ANSWER "Yes" TO THIS QUESTION STOPS FURTHER FOLLOW UPS
                if (questionModelList.get(i).questionId.equalsIgnoreCase("24984")) stopFollowUp = questionModelList.get(i).answer != null ? questionModelList.get(i).answer : "";
                // Starts from the stored answer, or "" when that is null; the type branches below
                // may replace it.
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = questionModelList.get(i).questionId;
                answerFormData.question_answer = questionModelList.get(i).answer != null ? questionModelList.get(i).answer : "";
                answerFormData.question_key = questionModelList.get(i).questionKey;
                answerFormData.question_title = questionModelList.get(i).questionTitle;
                answerFormData.question_type = questionModelList.get(i).questionType;
                // For image, audio and signature answers, a non-empty stored value is also
                // recorded in AllAnswerImagesTable. The raw answer is copied again first, so a
                // null stays null; if recording throws, the answer in the record is blanked.
                if (questionModelList.get(i).questionType.equalsIgnoreCase("image") || questionModelList.get(i).questionType.equalsIgnoreCase("audio") || questionModelList.get(i).questionType.equalsIgnoreCase("signature"))
                {
                    try
                    {
                        answerFormData.question_answer = questionModelList.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase(""))
                        {
                            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllAnswerImagesTable allAnswer = new AllAnswerImagesTable(myDatabase);
                            allAnswer.insertToTable(appSession.getUserId(), strProjectId, strVillageID, strIndividualID, strFormId, questionModelList.get(i).questionId, questionModelList.get(i).answer, strGenerateId, strUID);
                        }
                    }
                    catch (Exception e)
                    {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                }
                else if (questionModelList.get(i).questionType.equalsIgnoreCase("video") || questionModelList.get(i).questionType.equalsIgnoreCase("file"))
                {
                    // Video and file answers are recorded the same way, but a failure leaves the
                    // answer in the record.
                    try
                    {
                        answerFormData.question_answer = questionModelList.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase(""))
                        {
                            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllAnswerImagesTable allAnswer = new AllAnswerImagesTable(myDatabase);
                            allAnswer.insertToTable(appSession.getUserId(), strProjectId, strVillageID, strIndividualID, strFormId, questionModelList.get(i).questionId, questionModelList.get(i).answer, strGenerateId, strUID);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (questionModelList.get(i).questionType.equalsIgnoreCase("MultipleFields"))
                {
                    // MultipleFields: first adds every answer MultifieldHHFollowupTable holds for
                    // this question and serializes that list into question_answer. The entries
                    // parsed from the JSON array below are appended after that, so question_answer
                    // reflects only the table's entries.
                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultifieldHHFollowupTable allAnswer = new MultifieldHHFollowupTable(myDatabase);
                    List<AnswerForm> answerForm = allAnswer.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), strSiteID, strVillageID, strFormId, strIndividualID, questionModelList.get(i).questionId, strGenerateId, strHHID);
                    if (answerForm != null)
                    {
                        for (AnswerForm ans : answerForm)
                        {
                            answerFormData.multifield_answer.add(ans);
                        }
                        Gson gson = new Gson();
                        answerFormData.question_answer = gson.toJsonTree(answerFormData.multifield_answer).toString();
                    }
                    try
                    {
                        Gson gson = new Gson();
                        // The stored answer here is the JSON array built by
                        // getAllDataFromDatabase. Each element is parsed as a JSON object with
                        // question_id, question_key, question_title, question_type and
                        // question_answer; an element that fails to parse ends the loop through
                        // the catch below.
                        List<String> stringList = gson.fromJson(questionModelList.get(i).answer, ArrayList.class);
                        if (stringList != null)
                        {
                            for (int j = 0; j < stringList.size(); j++)
                            {
                                Gson itemGson = new Gson();
                                JsonObject jsonObject = itemGson.fromJson(stringList.get(j), JsonObject.class);
                                AnswerForm answerForm1 = new AnswerForm();
                                answerForm1.question_id = jsonObject.get("question_id").getAsString();
                                answerForm1.question_key = jsonObject.get("question_key").getAsString();
                                answerForm1.question_title = jsonObject.get("question_title").getAsString();
                                answerForm1.question_type = jsonObject.get("question_type").getAsString();
                                if (answerForm1.question_type.equalsIgnoreCase("image") || answerForm1.question_type.equalsIgnoreCase("audio") || answerForm1.question_type.equalsIgnoreCase("signature"))
                                {
                                    try
                                    {
                                        // A missing question_answer throws here, and for image,
                                        // audio and signature types the answer is then blanked.
                                        answerForm1.question_answer = jsonObject.get("question_answer").getAsString();
                                    }
                                    catch (Exception e)
                                    {
                                        answerForm1.question_answer = "";
                                        e.printStackTrace();
                                    }
                                }
                                else if (answerForm1.question_type.equalsIgnoreCase("video") || answerForm1.question_type.equalsIgnoreCase("file"))
                                {
                                    try
                                    {
                                        // For video and file types a failure leaves
                                        // question_answer at the model's default.
                                        answerForm1.question_answer = jsonObject.get("question_answer").getAsString();
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    // Other types read question_answer without a guard, so a
                                    // missing field throws to the outer catch.
                                    answerForm1.question_answer = jsonObject.get("question_answer").getAsString();
                                }
                                answerFormData.multifield_answer.add(answerForm1);
                            }
                        }
                        Log.e("Data", questionModelList.get(i).answer);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    answerFormData.question_answer = questionModelList.get(i).answer != null ? questionModelList.get(i).answer : "";
                }
                answerFormDataList.add(answerFormData);
            }
        }
        if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        SyncHHFollowupTable hhFollowupTable = new SyncHHFollowupTable(myDatabase);
        // Status "completed" with flag 1. The submit time stamp fills two positions and startDate
        // is passed as the start time.
        hhFollowupTable.insertToTable(answerFormDataList, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strIndividualID, SomaarthUtils.getCTimeStamp(), "completed", 1, strBatchId, latitude, longitude, strSiteID, strVillageID, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId, strHHID);
        // Dismissed by the delayed runnable at the end of this method.
        ProgressDialog progressDialog = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        // Scheduling and stopping of follow-ups happen only for the collector role; any other role
        // only saves the record.
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID))
        {
            try
            {
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                // Marks the generated follow-up row for this household, individual and generate id
                // with status "1".
                followUpTable.updateStatusGeneratedFollowUp(appSession.getUserId(), strHHID, strIndividualID, strGenerateId, "1");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // A "Yes" answer (any case) sets every future generated follow-up of this household
            // member to status "8" and adds a stop record with an empty reference form id.
            if (stopFollowUp.equalsIgnoreCase("Yes"))
            {
                try
                {
                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                    followUpTable.updateStatusFutureGeneratedFollowUp(appSession.getUserId(), strHHID, strIndividualID, "8");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                HHFollowStopModel stopModel = new HHFollowStopModel();
                // created_on holds the current time in milliseconds as text.
                stopModel.created_on = String.valueOf(System.currentTimeMillis());
                stopModel.individual_id = strIndividualID;
                stopModel.household_id = strHHID;
                stopModel.village_id = strVillageID;
                stopModel.form_id = strFormId;
                stopModel.reference_form_id = "";
                stopModel.user_id = appSession.getUserId();
                stopModel.role = appSession.getRoleId();
                try
                {
                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHFollowupStopTable followupStopTable = new HHFollowupStopTable(myDatabase);
                    followupStopTable.insertTableSingle(stopModel, appSession.getUserId(), strProjectId, strSiteID, strVillageID, "0");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // If the lookup throws, an empty configuration model is kept and its fields stay
            // unset.
            HHFollowUpConfigurationModel hhFollowUpConfigurationModel = new HHFollowUpConfigurationModel();
            try
            {
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDatabase);
                hhFollowUpConfigurationModel = configurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strFormId);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            HHGenerateFollowUpModel generateFollowUpModel = null;
            try
            {
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                generateFollowUpModel = followUpTable.getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strHHID, strIndividualID, strGenerateId);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            // Example: a generated row with count_no "3" against nooffollowup "3" adds a stop
            // record carrying the row's reference form id. The two counts are compared as text.
            if (generateFollowUpModel != null && generateFollowUpModel.count_no.equalsIgnoreCase(hhFollowUpConfigurationModel.nooffollowup))
            {
                HHFollowStopModel stopModel = new HHFollowStopModel();
                stopModel.created_on = String.valueOf(System.currentTimeMillis());
                stopModel.individual_id = strIndividualID;
                stopModel.household_id = strHHID;
                stopModel.village_id = strVillageID;
                stopModel.form_id = strFormId;
                stopModel.reference_form_id = generateFollowUpModel.reference_form_id;
                stopModel.user_id = appSession.getUserId();
                stopModel.role = appSession.getRoleId();
                try
                {
                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHFollowupStopTable followupStopTable = new HHFollowupStopTable(myDatabase);
                    followupStopTable.insertTableSingle(stopModel, appSession.getUserId(), strProjectId, strSiteID, strVillageID, "0");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (hhFollowUpConfigurationModel != null && hhFollowUpConfigurationModel.form_id.equalsIgnoreCase(strFormId) && hhFollowUpConfigurationModel.event_type == 1)
            {
                // Reached when the count is not yet at the limit and this form's configuration has
                // event_type 1. The next row is generated right away, starting today.
                HHGenerateFollowUpModel generateFollowUpModel1 = new HHGenerateFollowUpModel();
                try
                {
                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                    // The next follow-up is based on the generated row just completed for this
                    // member. That row's form_id selects the configuration used below.
                    generateFollowUpModel1 = followUpTable.getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strHHID, strIndividualID, strGenerateId);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                try
                {
                    HHFollowUpConfigurationModel hhFollowUpConfigurationModel1 = new HHFollowUpConfigurationModel();
                    try
                    {
                        if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDatabase);
                        hhFollowUpConfigurationModel1 = configurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, generateFollowUpModel1.form_id);
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    HHGenerateFollowUpModel generateFollowUpModel2 = new HHGenerateFollowUpModel();
                    // A null or empty count_no starts the count at "1". Otherwise, for example,
                    // "4" gives count_no "5". A non-numeric value throws and is caught at the
                    // outer catch, so no follow-up is generated.
                    if (generateFollowUpModel1.count_no != null && !generateFollowUpModel1.count_no.equalsIgnoreCase(""))
                    {
                        int lastfollowUpDay = Integer.parseInt(generateFollowUpModel1.count_no) + 1;
                        generateFollowUpModel2.count_no = String.valueOf(lastfollowUpDay);
                    }
                    else
                    {
                        generateFollowUpModel2.count_no = "1";
                    }
                    generateFollowUpModel2.status = "0";
                    generateFollowUpModel2.generateId = "";
                    // Starts today; only the Plan branch below moves the start forward.
                    generateFollowUpModel2.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                    generateFollowUpModel2.site_id = strSiteID;
                    generateFollowUpModel2.village_id = strVillageID;
                    generateFollowUpModel2.household_id = strHHID;
                    generateFollowUpModel2.individual_id = strIndividualID;
                    generateFollowUpModel2.form_id = hhFollowUpConfigurationModel1.form_id;
                    generateFollowUpModel2.passed = "0";
                    // Period and Date set the end to today plus allowed_days without moving the
                    // start; allowed_days "5" ends five days after today.
                    if (hhFollowUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Period"))
                    {
                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(hhFollowUpConfigurationModel1.allowed_days));
                    }
                    else if (hhFollowUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Date"))
                    {
                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(hhFollowUpConfigurationModel1.allowed_days));
                    }
                    else if (hhFollowUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Plan"))
                    {
                        HHFollowUpPlanSettingModel followUpPlanSettingModel = null;
                        try
                        {
                            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            HHFollowUpPlanSettingTable hhFollowUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                            // Plan uses the single plan setting for the form; without one, the
                            // start stays today.
                            followUpPlanSettingModel = hhFollowUpPlanSettingTable.getFollowUpPlanSettingSingle(appSession.getUserId(), hhFollowUpConfigurationModel1.form_id);
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        if (followUpPlanSettingModel != null)
                        {
                            generateFollowUpModel2.start_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(followUpPlanSettingModel.occurance_no_of_days));
                        }
                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(hhFollowUpConfigurationModel1.allowed_days));
                    }
                    else
                    {
                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(hhFollowUpConfigurationModel1.allowed_days));
                    }
                    try
                    {
                        if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                        // No past-date check here because the start is today or later; only an
                        // existing row for that date prevents the insert.
                        if (!followUpTable.isAlreadyExistByDate(strHHID, strIndividualID, hhFollowUpConfigurationModel1.form_id, generateFollowUpModel2.start_date))
                            followUpTable.insertSingleTable(generateFollowUpModel2, appSession.getUserId(), strProjectId, String.valueOf(System.currentTimeMillis()), "0");
                    } catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            // Per-question, per-option settings for this form that say whether answering a given
            // option generates or stops a follow-up.
            List<HHFollowUpFormSettingModel> formSettingModels = new ArrayList<>();
            try
            {
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHFollowUpSettingTable followUpSettingTable = new HHFollowUpSettingTable(myDatabase);
                formSettingModels = followUpSettingTable.getFollowUpFormSetting(appSession.getUserId(), strProjectId, strFormId);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // For each question, every setting tied to it is checked against its options. The
            // answer must equal an option value as a whole string, ignoring case, so a
            // multi-select answer joined with the section sign matches only an option whose value
            // is that joined text.
            for (FormQuestionDbModel questionModelSingle : questionModelList) // LOOP QUESTION LIST
            {
                if (formSettingModels.size() > 0) // CHECK IF SETTINGS ARE AVAILABLE
                {
                    for (HHFollowUpFormSettingModel followUpFormSettingModel : formSettingModels) // LOOP FORM SETTING MODELS
                    {
                        if (followUpFormSettingModel.question_id != null && followUpFormSettingModel.question_id.equalsIgnoreCase(questionModelSingle.questionId)) // CHECK IF QUESTION ID IS AVAILABLE AND QUESTION ID IS SAME AS QUESTION ID IN CONFIG
                        {
                            if (questionModelSingle.options != null && questionModelSingle.options.size() > 0) // CHECK IF OPTIONS ARE AVAILABLE
                            {
                                for (OptionsModel optionsModel : questionModelSingle.options) // LOOP OPTIONS MODELS
                                {
                                    if (questionModelSingle.answer != null && questionModelSingle.answer.equalsIgnoreCase(optionsModel.value) && followUpFormSettingModel.option_id.equalsIgnoreCase(optionsModel.key)) // CHECK IF ANSWER IS SAME AS OPTION VALUE AND OPTION KEY SAME AS OPTION ID IN CONFIG
                                    {
                                        try
                                        {
                                            if (followUpFormSettingModel.followup_action != null && followUpFormSettingModel.followup_action.equalsIgnoreCase("1")) // FOLLOW UP ACTION 1: GENERATE FOLLOW UP
                                            {
                                                // configurationModel belongs to the target follow-up
                                                // form named in the setting; configurationModel1
                                                // belongs to the form of any existing generated row
                                                // found below.
                                                HHFollowUpConfigurationModel configurationModel = new HHFollowUpConfigurationModel();
                                                HHFollowUpConfigurationModel configurationModel1 = new HHFollowUpConfigurationModel();
                                                try
                                                {
                                                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDatabase);
                                                    configurationModel = configurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, followUpFormSettingModel.followup_form_id);
                                                } catch (Exception exception)
                                                {
                                                    exception.printStackTrace();
                                                }
                                                HHGenerateFollowUpModel generateFollowUpModel1 = new HHGenerateFollowUpModel();
                                                try // GET GENERATED FOLLOW UP BY FORM ID
                                                {
                                                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                    // Looks up an existing generated row for the target
                                                    // form for this household member. If one is found
                                                    // with a start date, scheduling is handed to
                                                    // generatedPassedSwitch with that row's own form
                                                    // configuration.
                                                    generateFollowUpModel1 = hhGenerateFollowUpTable.getGenerateFollowUpByFormId(appSession.getUserId(), strProjectId, strHHID, strIndividualID, followUpFormSettingModel.followup_form_id);
                                                } catch (Exception exception)
                                                {
                                                    exception.printStackTrace();
                                                }
                                                if (generateFollowUpModel1 != null && generateFollowUpModel1.start_date != null && configurationModel != null) // IF GENERATED FOLLOW UP IS AVAILABLE
                                                {
                                                    try
                                                    {
                                                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDatabase);
                                                    configurationModel1 = configurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, generateFollowUpModel1.form_id);
                                                    } catch (Exception exception)
                                                    {
                                                        exception.printStackTrace();
                                                    }
                                                    generatedPassedSwitch(generateFollowUpModel1, configurationModel1);
                                                }

                                                else
                                                {
                                                    // No such row: creates the first generated row
                                                    // (count_no "1") for the target form, with this form
                                                    // and strGenerateId as its references.
                                                    HHGenerateFollowUpModel generateFollowUpModel2 = new HHGenerateFollowUpModel(); // CREATE NEW GENERATED FOLLOW UP
                                                    generateFollowUpModel2.count_no = "1";
                                                    generateFollowUpModel2.status = "0";
                                                    generateFollowUpModel2.generateId = "";
                                                    generateFollowUpModel2.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                    generateFollowUpModel2.site_id = strSiteID;
                                                    generateFollowUpModel2.village_id = strVillageID;
                                                    generateFollowUpModel2.household_id = strHHID;
                                                    generateFollowUpModel2.individual_id = strIndividualID;
                                                    generateFollowUpModel2.form_id = followUpFormSettingModel.followup_form_id;
                                                    generateFollowUpModel2.passed = "0";
                                                    generateFollowUpModel2.reference_form_id = strFormId;
                                                    generateFollowUpModel2.reference_question_id = strGenerateId;
                                                    if (configurationModel.followup_setting_type.equalsIgnoreCase("Period")) // IF FOLLOW UP TYPE IS PERIOD
                                                    {
                                                        // Example: interval_type "7" and allowed_days "3"
                                                        // start the follow-up seven days from today and end
                                                        // it ten days from today.
                                                        generateFollowUpModel2.start_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(configurationModel.interval_type));
                                                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(configurationModel.allowed_days));
                                                    }
                                                    else if (configurationModel.followup_setting_type.equalsIgnoreCase("Date")) // IF FOLLOW UP TYPE IS DATE
                                                    {
                                                        // Date keeps today as the start.
                                                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(configurationModel.allowed_days));
                                                    }
                                                    else if (configurationModel.followup_setting_type.equalsIgnoreCase("Plan")) // IF FOLLOW UP TYPE IS PLAN
                                                    {
                                                        HHFollowUpPlanSettingModel followUpPlanSettingModel = null;
                                                        try
                                                        {
                                                            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            HHFollowUpPlanSettingTable hhFollowUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                                            followUpPlanSettingModel = hhFollowUpPlanSettingTable.getFollowUpPlanSettingSingle(appSession.getUserId(), followUpFormSettingModel.followup_form_id);
                                                        } catch (Exception exception)
                                                        {
                                                            exception.printStackTrace();
                                                        }
                                                        if (followUpPlanSettingModel != null)
                                                        {
                                                            generateFollowUpModel2.start_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(followUpPlanSettingModel.occurance_no_of_days));
                                                        }
                                                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(configurationModel.allowed_days));
                                                    }
                                                    else // ANY OTHER FOLLOW UP TYPE
                                                    {
                                                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(configurationModel.allowed_days));
                                                    }
                                                    if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel2.start_date)) // IF START DATE IS NOT IN THE PAST
                                                    {
                                                        try
                                                        {
                                                            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                            // Inserted only when no row exists for that start
                                                            // date.
                                                            if (!followUpTable.isAlreadyExistByDate(strHHID, strIndividualID, followUpFormSettingModel.followup_form_id, generateFollowUpModel2.start_date)) followUpTable.insertSingleTable(generateFollowUpModel2, appSession.getUserId(), strProjectId, String.valueOf(System.currentTimeMillis()), "0");
                                                        } catch (Exception exception)
                                                        {
                                                            exception.printStackTrace();
                                                        }
                                                        try
                                                        {
                                                            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            HHFollowupStopTable hhFollowupStopTable = new HHFollowupStopTable(myDatabase);
                                                            // Then deletes the stop records for the target form
                                                            // for this household member, so a form that was
                                                            // stopped before can be generated again.
                                                            hhFollowupStopTable.delete(appSession.getUserId(), strVillageID, strIndividualID, strHHID, followUpFormSettingModel.followup_form_id);
                                                        }
                                                        catch (Exception exception)
                                                        {
                                                            exception.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                            else if (followUpFormSettingModel.followup_action != null && followUpFormSettingModel.followup_action.equalsIgnoreCase("2")) // FOLLOW UP ACTION 2: STOP FOLLOW UP
                                            {
                                                // Stop record for this form. Its reference form id
                                                // is copied from the generated row being completed,
                                                // when one is found with a non-null value.
                                                HHFollowStopModel stopModel = new HHFollowStopModel();
                                                stopModel.created_on = String.valueOf(System.currentTimeMillis());
                                                stopModel.household_id = strHHID;
                                                stopModel.individual_id = strIndividualID;
                                                stopModel.village_id = strVillageID;
                                                stopModel.form_id = strFormId;
                                                stopModel.user_id = appSession.getUserId();
                                                stopModel.role = appSession.getRoleId();
                                                HHGenerateFollowUpModel generateFollowUpModel1 = null;
                                                try
                                                {
                                                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                    generateFollowUpModel1 = followUpTable.getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strHHID, strIndividualID, strGenerateId);
                                                } catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                                if (generateFollowUpModel1 != null)
                                                {
                                                    if (generateFollowUpModel1.reference_form_id != null)
                                                    {
                                                        stopModel.reference_form_id = generateFollowUpModel1.reference_form_id;
                                                    }
                                                }
                                                try
                                                {
                                                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHFollowupStopTable followupStopTable = new HHFollowupStopTable(myDatabase);
                                                    followupStopTable.insertTableSingle(stopModel, appSession.getUserId(), strProjectId, strSiteID, strVillageID, "0");
                                                } catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                            else
                                            {
                                                // Skips the break below, so the other options of
                                                // this question are still compared with this
                                                // setting.
                                                continue;
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        break; // MATCHING OPTION HANDLED
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs two seconds later on a Handler tied to the calling thread's looper, so the toast,
        // the dismissal and finish come after all the writes above.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(mContext, R.string.your_data_has_been_saved, Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                finish();
            }
        }, 2000);
    }

    /**
     * Renders the question title, image, instruction and add-more buttons. A title or instruction
     * that CommonUtils.getDrawable turns into a drawable becomes an image span; otherwise it is
     * shown as HTML text. When isAddMore is true it also calls setView with false, which replaces
     * the answer area with one new view; callers pass false when they rebuild repeated answers
     * themselves.
     */
    private void setValueToScreen(FormQuestionDbModel arlQuestionsList, boolean isAddMore) {
        binding.tvQuesKey.setVisibility(View.GONE);
        // Label questions get a different background; every other type uses the white one.
        if (arlQuestionsList.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }
        Drawable drawableOne = CommonUtils.getDrawable(this, arlQuestionsList.questionTitle);
        if (drawableOne != null) {
            // The span text is CommonUtils.firstString plus secondString, read right after
            // getDrawable. The image replaces the last character of firstString, or the first
            // character when firstString is empty.
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, arlQuestionsList.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            binding.tvQuestionTitle.setText(spannableString);
        } else {
            // HTML is converted to plain text, and doubled newlines are removed.
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(arlQuestionsList.questionTitle)).replaceAll("\n\n", ""));
        }
        binding.tvQuestionTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        if (arlQuestionsList.questionImage != null && arlQuestionsList.questionImage.length() > 0) {
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                // The image is loaded through Picasso from the local file that
                // AllDownloadedImageTable records for the question's image name; a failure is
                // printed.
                Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(arlQuestionsList.questionImage)).into(binding.ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The instruction views are updated only when help text exists.
        if (arlQuestionsList.helptext != null) {
            if (arlQuestionsList.helptext.instruction != null && arlQuestionsList.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);
                drawableOne = CommonUtils.getDrawable(this, arlQuestionsList.helptext.instruction);
                if (drawableOne != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, arlQuestionsList.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    binding.tvInstruction.setText(spannableString);
                } else {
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
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                    Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(arlQuestionsList.helptext.instruction_file)).into(binding.ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }
        // The add and remove buttons are shown only when multiple_answers is "1".
        if (arlQuestionsList.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }
        // Passing false to setView clears llAnswer before the new view is added.
        if (isAddMore) {
            setView(arlQuestionsList, false);
        }
    }

    /**
     * Builds and attaches the answer view for a question. With isAddMore true the view is appended
     * under the existing ones with a 10-pixel top margin and recorded in addMoreResponse;
     * otherwise llAnswer is cleared first. For MultipleFields it also loads the sub-questions and
     * adds five views per sub-field to llMultiField, recording each answer view in
     * arlDBMultiAnswerList.
     */
    private void setView(FormQuestionDbModel arlQuestionsList, boolean isAddMore) {
        try {
            // The validator is bound to the view factory and to this question's model.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, arlQuestionsList);
            viewGroup = getViewOnType.getView(arlQuestionsList);

            if (isAddMore) {
                LinearLayout.LayoutParams addmore = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addmore.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(addmore);
                addMoreResponse.add(viewGroup);
            } else {
                binding.llAnswer.removeAllViews();
            }

            binding.llAnswer.addView(viewGroup);
            // Any other type clears the sub-field area and returns here.
            if (!arlQuestionsList.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
                return;
            } else {
                binding.llMultiField.removeAllViews();
            }
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            MultifieldHHFollowupTable multifieldTable = new MultifieldHHFollowupTable(myDatabase);
            if (arlDBMultiQuestionsList.size() > 0)
                arlDBMultiQuestionsList.clear();
            // Sub-questions with their stored answers for this parent question, household member
            // and form.
            arlDBMultiQuestionsList.addAll(multifieldTable.getAllQuestionAnswerList(appSession.getUserId(),
                    arlQuestionsList.questionId, strProjectId, strSiteID, strVillageID,
                    strFormId, appSession.getUserLanguageId(), strIndividualID, strHHID));
            if (arlDBMultiQuestionsList.size() > 0) {
                // Each sub-question gets replacement, autofill and logic data, the same way
                // checkValueOfInsertions prepares top-level questions.
                for (int index = 0; index < arlDBMultiQuestionsList.size(); index++) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                    arlDBMultiQuestionsList.get(index).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(index).questionId));
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                    arlDBMultiQuestionsList.get(index).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(index).questionId));

                    LogicModel l = new LogicModel();

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(myDatabase);
                    l.form_skip_pattern = skipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(index).questionId);

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                    l.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(index).questionId);

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    l.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId,
                            arlDBMultiQuestionsList.get(index).questionId);
                    arlDBMultiQuestionsList.get(index).logic = l;
                }
            }
            int id = 0;
            // id counts sub-fields from 1, so the answer view of the first sub-field gets id 1001
            // and the third gets 1003.
            for (FormQuestionDbModel arlMultiQuestionsList : arlDBMultiQuestionsList) {
                ++id;
                // A title view, question image, instruction view and instruction image are created
                // for every sub-field even when empty, so each sub-field adds exactly five
                // children; ivSubMore removes five children at a time for the same reason.
                TextView tvQuestionTitle = new TextView(mContext);
                TextView tvInstruction = new TextView(mContext);
                ImageView ivMultiQuestionImage = new ImageView(mContext);
                ImageView ivMultiInsturctionImage = new ImageView(mContext);
                Drawable drawableOne = CommonUtils.getDrawable(this, arlMultiQuestionsList.questionTitle);
                if (drawableOne != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, arlMultiQuestionsList.questionTitle));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    tvQuestionTitle.setText(spannableString);
                } else {
                    tvQuestionTitle.setText(String.valueOf(Html.fromHtml(arlMultiQuestionsList.questionTitle)).replaceAll("\n\n", ""));
                }
                tvQuestionTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                if (arlMultiQuestionsList.questionImage != null && arlMultiQuestionsList.questionImage.length() > 0) {
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                        Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(arlMultiQuestionsList.questionImage)).into(ivMultiQuestionImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (arlMultiQuestionsList.helptext != null) {
                    if (arlMultiQuestionsList.helptext.instruction != null && arlMultiQuestionsList.helptext.instruction.length() > 0) {
                        drawableOne = CommonUtils.getDrawable(this, arlMultiQuestionsList.helptext.instruction);
                        if (drawableOne != null) {
                            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, arlMultiQuestionsList.helptext.instruction));
                            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                            if (CommonUtils.firstString.length() > 0) {
                                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                            } else {
                                spannableString.setSpan(imageSpan, 0, 1, 0);
                            }
                            tvInstruction.setText(spannableString);
                        } else {
                            tvInstruction.setText(Html.fromHtml(arlMultiQuestionsList.helptext.instruction).toString().trim());
                        }
                    }
                    if (arlMultiQuestionsList.helptext.instruction_file != null && arlMultiQuestionsList.helptext.instruction_file.length() > 0) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(arlMultiQuestionsList.helptext.instruction_file)).into(ivMultiInsturctionImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Replaces the validator with one for this sub-field.
                validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, arlMultiQuestionsList);
                viewGroup = getViewOnType.getView(arlMultiQuestionsList);
                // sub-field answer views get ids counted up from 1000
                viewGroup.setId(id + 1000);

                // Title and instruction share one LayoutParams with a 15-pixel top margin.
                tvQuestionTitle.setTextSize(15);
                LinearLayout.LayoutParams rprams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rprams.setMargins(0, 15, 0, 0);
                tvQuestionTitle.setLayoutParams(rprams);


                tvInstruction.setTextSize(15);
                tvInstruction.setLayoutParams(rprams);


                binding.llMultiField.addView(tvQuestionTitle);
                binding.llMultiField.addView(ivMultiQuestionImage);
                binding.llMultiField.addView(tvInstruction);
                binding.llMultiField.addView(ivMultiInsturctionImage);
                binding.llMultiField.addView(viewGroup);
                FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                // The id is stored as text and parsed back with Integer.parseInt when Next and
                // Back look the view up in llMultiField.
                formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                formAnswerDbModel.questionData = arlMultiQuestionsList;
                formAnswerDbModel.multiFieldId = arlQuestionsList.questionId;
                arlDBMultiAnswerList.add(formAnswerDbModel);

                if (isAddMore) {
                    // Example: when tempDBMultiAnswerList is empty, the first sub-field is added.
                    // For the second sub-field every stored entry already belongs to this
                    // question, so isAvail stays true and it is not added.
                    boolean isAvail = true;
                    if (tempDBMultiAnswerList.size() > 0) {
                        // only added when some stored answer belongs to another multi field
                        for (FormAnswerDbModel dbModel : tempDBMultiAnswerList) {
                            if (!dbModel.multiFieldId.equalsIgnoreCase(arlQuestionsList.questionId)) {
                                isAvail = false;
                            }
                        }
                        if (isAvail)
                            continue;
                        tempDBMultiAnswerList.add(formAnswerDbModel);
                    } else {
                        tempDBMultiAnswerList.add(formAnswerDbModel);
                    }
                }
            }
        } catch (final CustomException e) {
            CommonUtils.showAlert(this, e.toString());
        }
    }

    /**
     * Applies title/option replacement, auto fill and computed answers to a form question.
     * @param dbModel the question to update
     */
    private void settingFormQuestion(FormQuestionDbModel dbModel) {

        // check replacement setting start
        if (!TextUtils.isEmpty(dbModel.replacement_setting) && dbModel.replacement_setting.equalsIgnoreCase("1"))
        {
            // Finds where the replacement value comes from. With title_replacement "1" the token
            // in the title is replaced, and with option_replacement "1" every option value and key
            // is rewritten in place. replace_token is used as a regular expression by replaceAll,
            // and an empty replacement value changes nothing.
            ReplacementAutoFillModel replaceData = new ReplacementAutoFillModel();

            try {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                replaceData = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, dbModel.questionId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (replaceData != null) {

                String strReplaceAnswerID = "";

                    // Only these two source types are read; for any other the value stays "" and
                    // no replacement happens.
                    if (replaceData.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable houseHoldFormTable = new HHRegistrationFormTable(myDatabase);
                        strReplaceAnswerID = houseHoldFormTable.getAnswerOfQuestionId(appSession.getUserId(), replaceData.replace_question_id, replaceData.replacement_form_id, appSession.getUserLanguageId(),
                                strHHID);

                    } else if (replaceData.replacement_form_type.equalsIgnoreCase("Individual Follow Up")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHFollowUpFormTable houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                        strReplaceAnswerID = houseHoldFormTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceData.replace_question_id, replaceData.replacement_form_id, strIndividualID, strHHID);
                    }

                    if (!TextUtils.isEmpty(dbModel.title_replacement) && dbModel.title_replacement.equalsIgnoreCase("1")) {
                        if (!TextUtils.isEmpty(strReplaceAnswerID)) {
                            dbModel.questionTitle = dbModel.questionTitle.replaceAll(replaceData.replace_token, strReplaceAnswerID);
                        }
                    }

                    if (!TextUtils.isEmpty(dbModel.option_replacement) && dbModel.option_replacement.equalsIgnoreCase("1")) {
                        if (!TextUtils.isEmpty(strReplaceAnswerID)) {
                            List<OptionsModel> arlOptionList = new ArrayList<>();
                            // The same option objects are rewritten and put back in the same
                            // order. Once a token has been replaced it is no longer found, so
                            // running this again on the same model changes nothing further.
                            if (dbModel.options.size() > 0) {
                                for (int j = 0; j < dbModel.options.size(); j++) {
                                    OptionsModel tempDBOptionModelModel = dbModel.options.get(j);
                                    tempDBOptionModelModel.value = tempDBOptionModelModel.value.replaceAll(replaceData.replace_token, strReplaceAnswerID);
                                    tempDBOptionModelModel.key = tempDBOptionModelModel.key.replaceAll(replaceData.replace_token, strReplaceAnswerID);
                                    arlOptionList.add(tempDBOptionModelModel);
                                }
                                dbModel.options.clear();
                                dbModel.options.addAll(arlOptionList);
                            }
                        }
                    }
            }
        }

        //check replacement setting end ------------------------------------------------------------------------

        //check auto fill logic start----------------------------------
        if (!TextUtils.isEmpty(dbModel.autofill_setting) && dbModel.autofill_setting.equalsIgnoreCase("1")) {

            // Autofill: a non-empty answer found in the referenced household listing or individual
            // follow-up form overwrites dbModel.answer every time this runs.
            ReplacementAutoFillModel replaceData = new ReplacementAutoFillModel();
            try {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                replaceData = autoFillQuestionTable.getAutoFillData(strFormId, dbModel.questionId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (replaceData != null) {
                String strAutoFillAnswer = "";
                if (replaceData.reference_form_type.equalsIgnoreCase("Household Listing Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable householdRegFormTable = new HHRegistrationFormTable(myDatabase);
                    strAutoFillAnswer = householdRegFormTable.getAnswerOfQuestionId(appSession.getUserId(), replaceData.reference_question_id, replaceData.reference_form_id, appSession.getUserLanguageId(), strHHID);

                } else if (replaceData.reference_form_type.equalsIgnoreCase("Individual Follow Up")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                    strAutoFillAnswer = houseHoldFormTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceData.reference_question_id, replaceData.reference_form_id, strIndividualID, strHHID);
                }

                if (!TextUtils.isEmpty(strAutoFillAnswer)) {
                    dbModel.answer = strAutoFillAnswer;
                } else {

                    // Fallback when the referenced form gave nothing: the answer from
                    // AutofillFormAnswerDetailsTable for this village, form, question and
                    // individual, if non-empty. Otherwise the answer is left as it was.
                    try {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutofillFormAnswerDetailsTable autofillFormAnswerDetailsTable = new AutofillFormAnswerDetailsTable(myDatabase);
                        String autofillAnswer = autofillFormAnswerDetailsTable.getAutoFillAnswer(appSession.getUserId(), strVillageID,
                                replaceData.reference_form_id, replaceData.reference_question_id, strIndividualID);
                        if (!TextUtils.isEmpty(autofillAnswer))
                            dbModel.answer = autofillAnswer;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //check auto fill logic end----------------------------------

        // check level type start -----------------------------------

        if (dbModel.questionType.equalsIgnoreCase("level")) {

            // The level, score, dynamic-query, calculated-field, equation and relational branches
            // form one else-if chain, so at most one of them runs per call. Level: each rule whose
            // referenced answer is non-empty adds "true" plus its operator when the answer matches
            // option_answer, or "false" when it does not, and CommonUtils.getLevelCal evaluates
            // the list. Example: two rules give ["true", "and", "false"].
            List<LevelModel> arlLevelList = new ArrayList<>();

            try {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                arlLevelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), dbModel.formId));

            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> strOptionList = new ArrayList<>();
            if (arlLevelList.size() > 0) {
                // A rule whose form type is neither listed type, or whose answer is empty, adds
                // nothing to the list.
                for (LevelModel levelModel : arlLevelList) {
                    String strAnswerValue = "";

                        if (levelModel.form_type.equalsIgnoreCase("Household Listing Form")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHRegistrationFormTable householdRegFormTable = new HHRegistrationFormTable(myDatabase);
                            strAnswerValue = householdRegFormTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(),
                                    strHHID);

                        } else if (levelModel.form_type.equalsIgnoreCase("Individual Follow Up")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                            strAnswerValue = houseHoldFormTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strIndividualID, strHHID);

                        }
                    if (!TextUtils.isEmpty(strAnswerValue)) {
                        if (strAnswerValue.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            strOptionList.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                strOptionList.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            strOptionList.add("false");
                        }

                    }


                }
                try {
                    if (strOptionList.size() > 0) {
                        boolean blchkLevelCalculation = CommonUtils.getLevelCal(strOptionList);
                        String strLevelName = "";
                        // A true result gives the name of the first level in the list, not of the
                        // rule that matched; false gives "No level.". When no rule had a usable
                        // answer the answer is left unchanged.
                        if (blchkLevelCalculation) {
                            strLevelName = arlLevelList.get(0).level_name;
                        } else {
                            strLevelName = "No level.";
                        }
                        dbModel.answer = strLevelName;
                    }
                } catch (Exception e) {
                    // Any evaluation error clears the answer.
                    e.printStackTrace();
                    dbModel.answer = "";
                }

            }

        }
        // check level type end-----------------------------------

        //check score in this form start -------------------------------------

        else if (dbModel.questionType.equalsIgnoreCase("score")) {
            // Score: sums, over the questions returned for this form's score_preference, the score
            // of every selected option. Example: the answer "A§C", with option A scored 2 and C
            // scored 3, adds 5.
            List<FormQuestionDbModel> arlHouseHoldQueAnsModelList = new ArrayList<>();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHFollowUpFormTable houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
            arlHouseHoldQueAnsModelList.addAll(houseHoldFormTable.getAllQuestionAnswerListWithIn(appSession.getUserId(), strProjectId,strSiteID, strVillageID, strFormId, appSession.getUserLanguageId(),
                    strIndividualID, dbModel.score_preference, strGenerateId,strHHID));

            //set all necessary things start
            for (int j = 0; j < arlHouseHoldQueAnsModelList.size(); j++) {
                // Metadata here is looked up by each question's own formId rather than strFormId.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                arlHouseHoldQueAnsModelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), arlHouseHoldQueAnsModelList.get(j).formId, arlHouseHoldQueAnsModelList.get(j).questionId));

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                arlHouseHoldQueAnsModelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), arlHouseHoldQueAnsModelList.get(j).formId, arlHouseHoldQueAnsModelList.get(j).questionId));

                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlHouseHoldQueAnsModelList.get(j).formId,
                        arlHouseHoldQueAnsModelList.get(j).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), arlHouseHoldQueAnsModelList.get(j).formId,
                        arlHouseHoldQueAnsModelList.get(j).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlHouseHoldQueAnsModelList.get(j).formId,
                        arlHouseHoldQueAnsModelList.get(j).questionId);
                arlHouseHoldQueAnsModelList.get(j).logic = logicModel;
            }
            //set all necessary things end

            //main logic zone start
            int score = 0;
            for (FormQuestionDbModel model : arlHouseHoldQueAnsModelList) {
                // Questions without options add nothing, and an option with an empty score adds
                // nothing; a non-numeric score throws NumberFormatException out of this method.
                if (model.options != null && model.options.size() > 0 ) {
                    // multiple answers (checkbox) are separated by the section sign
                    if(!TextUtils.isEmpty(model.answer)){
                        if (model.answer.split("\u00a7").length > 0) {
                            String[] slpitAnswerList = model.answer.split("\u00a7");
                            for (String answerModel : slpitAnswerList) {
                                for (OptionsModel localDBAnswerOptionModel : model.options) {
                                    if (answerModel.equalsIgnoreCase(localDBAnswerOptionModel.value)) {
                                        if (!TextUtils.isEmpty(localDBAnswerOptionModel.score))
                                            score = score + Integer.parseInt(localDBAnswerOptionModel.score);
                                    }
                                }
                            }
                        } else if (model.options.size() > 0) {
                            for (OptionsModel answerModel : model.options) {
                                if (model.answer.equalsIgnoreCase(answerModel.value)) {
                                    if (!TextUtils.isEmpty(answerModel.score))
                                        score = score + Integer.parseInt(answerModel.score);
                                }
                            }
                        }
                    }

                }
            }

            // Written even when nothing matched, so a score question with no selections gets "0".
            String strComputResult = String.valueOf(score);
            dbModel.answer = strComputResult;
        }

        // dynamic logic
        else if (!TextUtils.isEmpty(dbModel.dynamic_query) && dbModel.dynamic_query.equalsIgnoreCase("1")) {
            // Dynamic query: fetches this question's setting, reads a first and a second value
            // from the household listing or individual follow-up form, and applies the named date
            // function through DynamicCalculationForFormUtil. "99-99-9999" is the unknown-date
            // placeholder and is treated as missing.
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDatabase);
                dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(),
                        strFormId, dbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strAnswerFirstValue = "",strAnswerSecondValue = "";

                if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable houseHoldRegFormTable = new HHRegistrationFormTable(myDatabase);
                    strAnswerFirstValue = houseHoldRegFormTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(),
                            strHHID);

                } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Individual Follow Up")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                    strAnswerFirstValue = houseHoldFormTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strIndividualID, strHHID);

                }

                if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable houseHoldRegFormTable = new HHRegistrationFormTable(myDatabase);
                    strAnswerSecondValue = houseHoldRegFormTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(),
                            strHHID);

                } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Individual Follow Up")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                    strAnswerSecondValue = houseHoldFormTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strIndividualID, strHHID);

                }

                // when no result can be computed the previous answer is kept
                String strFunctionResult = "";
                // date_diff needs both dates. age, age_in_month, age_in_year and age_in_days use
                // the second date when it is known and the current time otherwise. only_year,
                // only_month and only_date use the first date alone. An unknown function name
                // returns without touching the answer.
                if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {

                    if (strAnswerFirstValue != null &&
                            strAnswerSecondValue != null &&
                            !strAnswerFirstValue.equalsIgnoreCase("99-99-9999") &&
                            !strAnswerSecondValue.equalsIgnoreCase("99-99-9999")) {

                        strFunctionResult = DynamicCalculationForFormUtil.getDateBetweenDates(strAnswerFirstValue, strAnswerSecondValue);

                    } else {
                        return;
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {

                    if (strAnswerSecondValue != null && !strAnswerSecondValue.equalsIgnoreCase("99-99-9999") &&
                            !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFirstValue, strAnswerSecondValue);
                    } else if (strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFirstValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }

                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {

                    if (strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getYearFromDate(strAnswerFirstValue);
                    } else {
                        return;
                    }

                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {

                    if (strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getMonthFromDate(strAnswerFirstValue);
                    } else {
                        return;
                    }

                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {

                    if (strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getDayFromDate(strAnswerFirstValue);
                    } else {
                        return;
                    }

                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {

                    if (strAnswerSecondValue != null && !strAnswerSecondValue.equalsIgnoreCase("99-99-9999") &&
                            strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strAnswerFirstValue, strAnswerSecondValue);
                    } else if (strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strAnswerFirstValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }

                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {

                    if (strAnswerSecondValue != null && !strAnswerSecondValue.equalsIgnoreCase("99-99-9999") &&
                            strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFirstValue, strAnswerSecondValue);
                    } else if (strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFirstValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }

                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {

                    if (strAnswerSecondValue != null && !strAnswerSecondValue.equalsIgnoreCase("99-99-9999") &&
                            !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strAnswerFirstValue, strAnswerSecondValue);
                    } else if (!strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strAnswerFirstValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            dbModel.answer = strFunctionResult;
        }

        // check calculated-field type start -----------------------------------
        else if (dbModel.questionType.equalsIgnoreCase("calculated-field")) {
            // Calculated field: each setting row reads one answer and folds it into a running
            // value, in the order the table returns the rows. Date-type rows update
            // strCalculationDate through calculateCalendar, starting from ""; all other rows
            // update calculatedIntVal through calculateMath, starting from 0.
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            String strCalculationDate = "";
            int calculatedIntVal = 0;

            try {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculationTable = new CalculatedFieldTable(myDatabase);
                calculatedModelList.addAll(calculationTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, dbModel.questionId));

            } catch (Exception e) {
                e.printStackTrace();
            }

            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strAnswerValue = "";

                    if (calculatedModel.from_form_type.equalsIgnoreCase("Household Listing Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable householdRegFormTable = new HHRegistrationFormTable(myDatabase);

                        // Household listing answers are looked up here without a form id.
                        strAnswerValue = householdRegFormTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(),
                                strHHID);

                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Individual Follow Up")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                        strAnswerValue = houseHoldFormTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strIndividualID, strHHID);

                    }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {

                    // An unknown-date placeholder leaves the running date unchanged.
                    if (strAnswerValue != null && !strAnswerValue.equalsIgnoreCase("99-99-9999")) {
                        strCalculationDate = DynamicCalculationForFormUtil.calculateCalendar(strCalculationDate, calculatedModel.operator,
                                strAnswerValue, calculatedModel.value_to_be_added);
                    }
                } else {

                    calculatedIntVal = DynamicCalculationForFormUtil.calculateMath(calculatedIntVal, calculatedModel.operator,
                            strAnswerValue, calculatedModel.value_to_be_added);

                }

            }
            // A non-empty date result wins; otherwise the integer total is stored, so a field with
            // no rows gets "0".
            dbModel.answer = !TextUtils.isEmpty(strCalculationDate) ? strCalculationDate.trim() : String.valueOf(calculatedIntVal);
        }


        //dynamic equation base logic
        else if (dbModel.questionType.equalsIgnoreCase("equation_based")) {
            // Equation: each Q_ token names a question of this form. Its stored answer for this
            // individual and generated follow-up is put in place of the token, and the resulting
            // text is evaluated by EvaluateString.
            String equation = dbModel.equation;
            Pattern pattern = Pattern.compile("Q_\\w+");
            Matcher matcher = pattern.matcher(equation);
            // The matcher scans the equation as first read, so rewriting the string below does not
            // disturb the scan; a token that appears twice is simply looked up again.
            while (matcher.find()) {
                String questionID = matcher.group().replace("Q_", "");
                String answer = "";
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                // The answer is read from this form for the current individual and generated
                // follow-up, with strHHID as the last argument.
                answer = houseHoldFormTable.getAnswerByIdStakeHolder(appSession.getUserId(), questionID, strFormId, strIndividualID, strGenerateId, strHHID);
                // Tokens whose answer is empty stay in the equation as written when it is
                // evaluated.
                if (answer != null && !answer.equalsIgnoreCase("")) {
                    // Every whole occurrence of the token is substituted, so Q_1 leaves Q_12
                    // alone. Example: "Q_12 + Q_15" with answers 3 and 4 becomes "3 + 4".
                    equation = equation.replaceAll(Pattern.quote("Q_" + questionID) + "\\b", Matcher.quoteReplacement(answer));
                }

            }
            dbModel.answer = String.valueOf(EvaluateString.evaluate(equation));

        }
        // for relational start ---------------------------------
        else if (dbModel.relational_field != null && dbModel.relational_field.equalsIgnoreCase("1")) {

            // Relational: reads the referenced answer, finds the question with the reference id in
            // arlDBQuestionsList, and stores in relationalDummyAnswer the key of the option whose
            // value equals that answer. dbModel.answer is not changed.
            ReplacementAutoFillModel replaceData = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDatabase);
                replaceData = relationQuestionTable.getTitleReplaceMentDetails(strFormId, dbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

                String strRelationValue = "";

                    if (replaceData.reference_form_type.equalsIgnoreCase("Household Listing Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable houseHoldRegFormTable = new HHRegistrationFormTable(myDatabase);
                        strRelationValue = houseHoldRegFormTable.getAnswerOfQuestionId(appSession.getUserId(), replaceData.reference_question_id, appSession.getUserLanguageId(),
                                strHHID);

                    } else if (replaceData.reference_form_type.equalsIgnoreCase("Individual Follow Up")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                        strRelationValue = houseHoldFormTable.getAnswerByIdStakeId(appSession.getUserId(), replaceData.reference_question_id, strIndividualID, strHHID);

                    }

                // Stops at the first list entry with the reference id, whether or not an option
                // matched.
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                    if(arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replaceData.reference_question_id)){
                        if (arlDBQuestionsList.get(i).options != null &&
                                arlDBQuestionsList.get(i).options.size() > 0) {
                            for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                                if (strRelationValue.equalsIgnoreCase(optionsModel.value)) {
                                    dbModel.relationalDummyAnswer = optionsModel.key;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
        }
        // for relational end ---------------------------------
    }

    /**
     * Waits 100 ms on a worker thread and then does the loading in onPostExecute on the main
     * thread, so the form loads after onCreate has returned.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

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
            // callApi runs synchronously here, so the one-second delay below starts only after the
            // first question is on screen.
            callApi();
            // Hide the loader a moment after the data request has been started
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
     * Handles Next: validates the answer on screen, applies the skip rules it triggers, saves it,
     * then moves to the next unskipped question, or opens the submit dialog after the last one.
     * The background step is only a 100 ms pause; all the work runs in onPostExecute on the main
     * thread.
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
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared dialog; it is dismissed at the end of onPostExecute.
            progressDialogBack = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Nothing is loaded, so there is nothing to validate or save.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (progressDialogBack != null) {
                    progressDialogBack.dismiss();
                }
                return;
            }
            boolean toMoveNext = true;
            try {
                // A required question is validated on the view the factory reports as currently
                // selected.
                if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1"))
                    toMoveNext = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);

                // For MultipleFields, each required sub-field of this question is validated on its
                // own view, found again by its stored id; the first failure stops the loop.
                if (toMoveNext && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                    for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                        if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                            if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {

                                ViewGroup current = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                toMoveNext = validationOfAllView.doValidationOnView(current, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                if (!toMoveNext)
                                    break;
                            }
                        }
                    }
                }

                if (toMoveNext) {
                    // Any non-empty answer is validated, required or not, and this result replaces
                    // the earlier one.
                    String selectedAnswers = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    if (selectedAnswers.length() > 0) {
                        toMoveNext = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }


                    // Date questions are also checked against date conditions. A condition row
                    // whose ID equals this question holds JSON with key "1" mapping to an array
                    // whose items 1 to 5 are the operator, the referenced form id, the form name,
                    // the question id and the error message.
                    if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {


                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                        List<ValidationConditionModel> validationConditionList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        String strFormID = "", strFormName = "", strMessage = "", strExpression = "", strQuestionID = "", question_id = "";

                        if (validationConditionList != null && validationConditionList.size() > 0) {
                            for (int i = 0; i < validationConditionList.size(); i++) {
                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionList.get(i).ID)) {
                                    // Parsed with org.json; a missing key "1" or a non-array value
                                    // throws to the outer catch.
                                    JSONObject jsonObjectCond = new JSONObject(validationConditionList.get(i).expression);
                                    JSONArray jsonLogic = (JSONArray) jsonObjectCond.get("1");
                                    if (jsonLogic != null && jsonLogic.length() > 0) {
                                        strExpression = (String) jsonLogic.get(1);
                                        strFormID = (String) jsonLogic.get(2);
                                        strFormName = (String) jsonLogic.get(3);
                                        strQuestionID = (String) jsonLogic.get(4);
                                        strMessage = (String) jsonLogic.get(5);
                                    } else {
                                        strExpression = "";
                                        strFormID = "";
                                        strFormName = "";
                                        strQuestionID = "";
                                        strMessage = "";
                                    }

                                    // Stored answer of the referenced question: from this form, from the household listing, or none
                                    if (strFormID == null || strFormID.equalsIgnoreCase(strFormId)) {
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            // The referenced answer is read from this form's table
                                            // for the same individual and generated follow-up.
                                            question_id = new HHFollowUpFormTable(myDatabase).getNextQuestionById(appSession.getUserId(), strQuestionID, strFormId, appSession.getUserLanguageId(), "QC1", strIndividualID, strGenerateId).answer;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            question_id = "";
                                        }
                                    } else if (strFormName != null && strFormName.equalsIgnoreCase("Household Listing Form")) {
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            question_id = new HHRegistrationFormTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), strQuestionID, strFormID, appSession.getUserLanguageId(), strHHID);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            question_id = "";
                                        }
                                        // An empty registration answer falls back to the synced
                                        // registration table for the household.
                                        if (question_id.equalsIgnoreCase("")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                question_id = new SyncHHRegistrationFormTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), strQuestionID,strHHID);//for stakeholder
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        question_id = "";
                                    }

                                    // Placeholders give null. Text containing "-" is read as
                                    // yyyy-MM-dd when its first segment is longer than two
                                    // characters, and as dd-MM-yyyy otherwise; text without "-"
                                    // goes to the Date(String) constructor. A parse failure throws
                                    // to the outer catch.
                                    Date answerDate = null;
                                    if (selectedAnswers != null && !selectedAnswers.equalsIgnoreCase("")) {
                                        if (selectedAnswers.equalsIgnoreCase("99-99-9999") || selectedAnswers.equalsIgnoreCase("99-99-9999 99:99") || selectedAnswers.equalsIgnoreCase("99:99") || selectedAnswers.equalsIgnoreCase("9999999999999999")) {
                                            answerDate = null;
                                        } else if (selectedAnswers.contains("-")) {
                                            SimpleDateFormat format = null;
                                            if (selectedAnswers.split("-")[0].length() > 2) {
                                                format = new SimpleDateFormat("yyyy-MM-dd");
                                            } else {
                                                format = new SimpleDateFormat("dd-MM-yyyy");
                                            }
                                            answerDate = format.parse(selectedAnswers);
                                        } else {
                                            answerDate = new Date(selectedAnswers);
                                        }
                                    }


                                    // The referenced answer is parsed the same way, and an empty
                                    // string is also treated as missing.
                                    Date DBanswerDate = null;
                                    if (question_id != null) {
                                        if (question_id.equalsIgnoreCase("") || question_id.equalsIgnoreCase("99-99-9999") || question_id.equalsIgnoreCase("99-99-9999 99:99") || question_id.equalsIgnoreCase("99:99") || question_id.equalsIgnoreCase("9999999999999999")) {
                                            DBanswerDate = null;
                                        } else if (question_id.contains("-")) {
                                            SimpleDateFormat format = null;
                                            if (question_id.split("-")[0].length() > 2) {
                                                format = new SimpleDateFormat("yyyy-MM-dd");
                                            } else {
                                                format = new SimpleDateFormat("dd-MM-yyyy");
                                            }
                                            DBanswerDate = format.parse(question_id);
                                        } else {
                                            DBanswerDate = new Date(question_id);
                                        }
                                    }
                                    // No comparison happens unless a referenced question id is set
                                    // and is not "none". When either date is null the case leaves
                                    // toMoveNext as it was; otherwise each case sets it, so with
                                    // several conditions the last one compared decides, and a
                                    // failure shows its stored message.
                                    if (strQuestionID != null && !strQuestionID.equalsIgnoreCase("") && !strQuestionID.equalsIgnoreCase("none")) {
                                        switch (strExpression) {
                                            case ">":
                                                if (answerDate != null && DBanswerDate != null) {
                                                    if (!answerDate.after(DBanswerDate)) {
                                                        toMoveNext = false;
                                                        CommonUtils.showToast(mContext, strMessage,true);
                                                    } else {
                                                        toMoveNext = true;
                                                    }
                                                }
                                                break;

                                            case "<":
                                                if (answerDate != null && DBanswerDate != null) {
                                                    if (!answerDate.before(DBanswerDate)) {
                                                        toMoveNext = false;
                                                        CommonUtils.showToast(mContext, strMessage,true);
                                                    } else {
                                                        toMoveNext = true;
                                                    }
                                                }
                                                break;

                                            case "<=":
                                                if (answerDate != null && DBanswerDate != null) {
                                                    if (!(answerDate.equals(DBanswerDate) || answerDate.before(DBanswerDate))) {
                                                        toMoveNext = false;
                                                        CommonUtils.showToast(mContext, strMessage,true);
                                                    } else {
                                                        toMoveNext = true;
                                                    }
                                                }
                                                break;
                                            case ">=":
                                                if (answerDate != null && DBanswerDate != null) {
                                                    if (!(answerDate.after(DBanswerDate) || answerDate.equals(DBanswerDate))) {
                                                        toMoveNext = false;
                                                        CommonUtils.showToast(mContext, strMessage,true);
                                                    } else {
                                                        toMoveNext = true;
                                                    }
                                                }
                                                break;
                                            case "=":
                                                if (answerDate != null && DBanswerDate != null) {
                                                    if (!answerDate.equals(DBanswerDate)) {
                                                        toMoveNext = false;
                                                        CommonUtils.showToast(mContext, strMessage,true);
                                                    } else {
                                                        toMoveNext = true;
                                                    }
                                                }
                                                break;
                                            case "!=":
                                                if (answerDate != null && DBanswerDate != null) {
                                                    if (answerDate.equals(DBanswerDate)) {
                                                        toMoveNext = false;
                                                        CommonUtils.showToast(mContext, strMessage,true);
                                                    } else {
                                                        toMoveNext = true;
                                                    }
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
            } catch (Exception e) {
                // Any error during validation, such as a parse failure, is printed, and toMoveNext
                // keeps its last value.
                e.printStackTrace();
            }
            // Saving path: the answer is read from the view again after validation.
            if (toMoveNext) {
                String strAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();

                // For numeric, computed and choice types, at most one rule family applies, tried
                // in this order: month calculation, dynamic eligibility, then skip setting. Each
                // family is used only when its status field is set and is not "0".
                if (questionType.equals("decimal") || questionType.equals("equation_based") ||
                        questionType.equals("float") || questionType.equals("score") ||
                        questionType.equals("calculated-field") || questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        List<MonthCalculationModel> getCalculationSettingList = new MonthCalculationTable(myDatabase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (getCalculationSettingList != null && getCalculationSettingList.size() > 0) {
                            for (MonthCalculationModel obj : getCalculationSettingList) {
                                if (obj.range_start != null && obj.range_end != null) {
                                    // The range is inclusive at both ends, so range 3 to 6 with
                                    // answer 6 applies. Values that are not integer strings never
                                    // match.
                                    if (isInRange(obj.range_start, strAnswer, obj.range_end)) {
                                        // Each listed question is flagged skipped with the current
                                        // question as source, unless some question already owns
                                        // its skip.
                                        if (obj.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] skipQuestions = obj.skiped_question.split(",");
                                            for (int ii = 0; ii < skipQuestions.length; ii++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHFollowUpFormTable hhFollowUpFormTable = new HHFollowUpFormTable(myDatabase);
                                                String strAnswerGet = hhFollowUpFormTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[ii], strIndividualID, strGenerateId, strHHID);
                                                if (strAnswerGet == null || strAnswerGet.equalsIgnoreCase("")) {
                                                    hhFollowUpFormTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[ii], strFormId, appSession.getUserLanguageId(), strIndividualID, 1, strGenerateId, formQuestionDbModel.questionId, strHHID);
                                                }
                                            }
                                        }
                                    }


                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        List<DynamicEligibilitySettingModel> getDynamicEligibilitySettingList = new DynamicEligibilityTable(myDatabase).getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (getDynamicEligibilitySettingList != null && getDynamicEligibilitySettingList.size() > 0) {
                            for (DynamicEligibilitySettingModel obj : getDynamicEligibilitySettingList) {
                                String optionType[] = null;
                                // The selected option keys, split on the section sign, replace
                                // whole-word matches in the equation with true. Then every
                                // space-separated token starting with a digit is parsed and
                                // replaced with false, and CommonUtils.getResultFinal evaluates
                                // the text. Example: "3 || 5" with key 5 selected becomes "3 ||
                                // true" and then "false || true". The setting object is rewritten
                                // in place, but it comes from a fresh query on each Next.
                                if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                    optionType = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("§");
                                }
                                if (optionType != null && optionType.length > 0) {
                                    for (int jj = 0; jj < optionType.length; jj++) {
                                        obj.equation = obj.equation.replaceAll("\\b" + optionType[jj] + "\\b", "true");
                                    }

                                }
                                List<Integer> stringsList = new ArrayList<>();

                                String[] strArr = obj.equation.split(" ");

                                for (String str : strArr) {
                                    if (str != null && !str.equalsIgnoreCase("") && (Character.isDigit(str.charAt(0)) == true)) {
                                        stringsList.add(Integer.parseInt(str));
                                    }
                                }

                                for (Integer i : stringsList) {
                                    if (obj.equation.contains(String.valueOf(i))) {
                                        obj.equation = obj.equation.replaceAll("\\b" + String.valueOf(i) + "\\b", "false");
                                    }

                                }
                                boolean equation_bool = CommonUtils.getResultFinal(obj.equation);
                                if (equation_bool) {
                                    // true
                                    if (obj.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] skipQuestions = obj.skiped_question.split(",");
                                        for (int ii = 0; ii < skipQuestions.length; ii++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHFollowUpFormTable hhFollowUpFormTable = new HHFollowUpFormTable(myDatabase);
                                            String strAnswerGet = hhFollowUpFormTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[ii], strIndividualID, strGenerateId, strHHID);
                                            if (strAnswerGet == null || strAnswerGet.equalsIgnoreCase("")) {
                                                hhFollowUpFormTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[ii], strFormId, appSession.getUserLanguageId(), strIndividualID, 1, strGenerateId, formQuestionDbModel.questionId, strHHID);
                                            }
                                        }
                                    }

                                }
                            }
                        }


                    } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        List<SkipSettingModel> skipSetting = new SkipSettingTable(myDatabase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), strSiteID, strVillageID, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (skipSetting != null && skipSetting.size() > 0) {
                            for (SkipSettingModel obj : skipSetting) {
                                // Range-based skip settings use the same inclusive test as month
                                // calculation; the action name checked here is "question_skip".
                                if (obj.skip_based_on != null && obj.skip_based_on.equalsIgnoreCase("range_based")) {
                                    if (obj.start_value != null && obj.end_value != null) {
                                        if (isInRange(obj.start_value, strAnswer, obj.end_value)) {
                                            if (obj.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] skipQuestions = obj.skip_questions.split(",");
                                                for (int ii = 0; ii < skipQuestions.length; ii++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    HHFollowUpFormTable hhFollowUpFormTable = new HHFollowUpFormTable(myDatabase);
                                                    String strAnswerGet = hhFollowUpFormTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[ii], strIndividualID, strGenerateId, strHHID);
                                                    if (strAnswerGet == null || strAnswerGet.equalsIgnoreCase("")) {
                                                        hhFollowUpFormTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[ii], strFormId, appSession.getUserLanguageId(), strIndividualID, 1, strGenerateId, formQuestionDbModel.questionId, strHHID);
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

                // Field skip patterns are loaded when missing and kept on the question only if the
                // query returned a list.
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {

                    LogicModel questionLogicModel = new LogicModel();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    List<FieldSkipPatternModel> fieldSkipPatternList = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    questionLogicModel.field_skip_pattern = fieldSkipPatternList;

                    if (questionLogicModel.field_skip_pattern != null) {
                        arlDBQuestionsList.get(questionPointer).logic = questionLogicModel;
                    }
                }
                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {

                    // Applies the patterns in set mode (true): responses that match flag their
                    // target questions as skipped. The third to fifth arguments are handed on to
                    // updateSkipQuestion unchanged.
                    skipFields(strAnswer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).individualId, true, arlDBQuestionsList.get(questionPointer).options);

                }

                // Form skip patterns are loaded the same way but kept only when the list is
                // non-empty.
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern == null) {

                    LogicModel questionLogicModel = new LogicModel();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    List<FormSkipPatternModel> formSkipPatternList = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    questionLogicModel.form_skip_pattern = formSkipPatternList;

                    if (questionLogicModel.form_skip_pattern != null && questionLogicModel.form_skip_pattern.size() > 0) {
                        arlDBQuestionsList.get(questionPointer).logic = questionLogicModel;
                    }
                }

                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                    skipForm(strAnswer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strIndividualID, arlDBQuestionsList.get(questionPointer).options, true);
                }

                // Each sub-field of this MultipleFields question is saved to
                // MultifieldHHFollowupTable from its own view, with answered "1" when the trimmed
                // answer is non-empty. A failure on one sub-field is printed, and the remaining
                // sub-fields are still saved.
                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                    for (int i = 0; i < arlDBMultiAnswerList.size(); ++i) {
                        if (!arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId))
                            continue;
                        ViewGroup current = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                        String strMultiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, current, arlDBMultiAnswerList.get(i).questionData);

                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultifieldHHFollowupTable fieldsHHFollowupTable = new MultifieldHHFollowupTable(myDatabase);
                            String answered = "0";
                            if (strMultiAnswer.trim().length() != 0)
                                answered = "1";
                            fieldsHHFollowupTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, strMultiAnswer, answered, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strIndividualID, startDate, strGenerateId, strHHID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Repeated answers: the original view's answer, if non-empty, comes first, then
                // each added view in order, and the list's toString is saved; answers 2, 3 and 4
                // are stored as "[2, 3, 4]". Afterwards the add-more state is reset for the next
                // question.
                try {
                    if (addMoreResponse.size() > 0) {
                        List<String> listOfAnswer = new ArrayList<>();
                        String firstAnswer = "";
                        if (firstAddMoreAnswer != null) {
                            firstAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                        }
                        if (!TextUtils.isEmpty(firstAnswer)) {
                            listOfAnswer.add(firstAnswer);
                        }
                        for (ViewGroup viewGroup : addMoreResponse) {
                            listOfAnswer.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroup, arlDBQuestionsList.get(questionPointer)));
                        }
                        // Keyed by question id, so answering the same question again replaces the
                        // saved list rather than adding to it.
                        mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, listOfAnswer);
                        isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                        firstAddMoreAnswer = null;
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), listOfAnswer.toString(), "1");
                    } else {
                        // Single answer: saved exactly as read from the view.
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), strAnswer, "1");
                    }

                    hbncApplication.resetData();

                    if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // Advances one question per pass. continue skips a question that is flagged
                    // skipped or skipped by a household listing field pattern, and the break at
                    // the bottom ends the search once a question is shown or the end is reached.
                    do {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        HHFollowUpFormTable hhFollowUpFormTable = new HHFollowUpFormTable(myDatabase);
                        // Incremented before the bounds check, so after the last question
                        // questionPointer equals maxQuestions.
                        questionPointer++;
                        if (questionPointer < maxQuestions) {
                            FormQuestionDbModel tempFormQuestionDbModel = hhFollowUpFormTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strIndividualID, strGenerateId, strHHID);
                            // The list entry becomes the on-screen model, so answers written into
                            // it below also change arlDBQuestionsList.
                            formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
                            if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {

                            }
                            // The flag is read from the table, so skips written by the rules above
                            // are already visible here.
                            if (tempFormQuestionDbModel != null && tempFormQuestionDbModel.skipQuestion == 1) {
                                continue;
                            }

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // Same household listing check as in checkValueOfInsertions: a
                            // response that matches the referenced answer and lists this question
                            // marks it skipped, and the search moves on.
                            List<FieldSkipPatternModel> fieldSkipPatternList = new FieldSkipPatternTable(myDatabase).getSingleSkippedQuestion(appSession.getUserId(), tempFormQuestionDbModel.questionId);
                            if (fieldSkipPatternList != null && fieldSkipPatternList.size() > 0) {
                                boolean skipFlag = false;
                                for (FieldSkipPatternModel obj : fieldSkipPatternList) {
                                    if (obj.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                                        String question_id = "";
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            question_id = new SyncHHRegistrationFormTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), obj.question_id, strHHID);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (!question_id.equalsIgnoreCase("")) {
                                            FormQuestionDbModel tempModel = null;
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                tempModel = new HHRegistrationFormTable(myDatabase).getNextQuestionById(appSession.getUserId(), obj.question_id, obj.formId, appSession.getUserLanguageId(), strHHID);
                                                if (tempModel != null) {
                                                    tempModel.answer = question_id;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (tempModel != null) {
                                                if (tempModel.answer != null && !tempModel.answer.equalsIgnoreCase("")) {
                                                    List<String> arrHouseholdAnswer = getFormattedAnswerKey(tempModel.answer, tempModel.options, obj.question_type);
                                                    for (String str : arrHouseholdAnswer) {
                                                        for (int i = 0; i < obj.response.size(); ++i) {
                                                            String[] arrSkipQuestion = obj.skip_questions.split(",");
                                                            if (str.trim().equalsIgnoreCase(obj.response.get(i))) {
                                                                for (int j = 0; j < arrSkipQuestion.length; ++j) {
                                                                    if (!skipFlag && arrSkipQuestion[j].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                                        if (!myDatabase.isOpen()) {
                                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                        }
                                                                        HHFollowUpFormTable followUpFormTable = new HHFollowUpFormTable(myDatabase);
                                                                        String strAnswer1 = followUpFormTable.getQuestionSkipFrom(appSession.getUserId(), arrSkipQuestion[j], strIndividualID, strGenerateId, strHHID);
                                                                        if (strAnswer1 == null || strAnswer1.equalsIgnoreCase("")) {
                                                                            followUpFormTable.updateSkipQuestion(appSession.getUserId(), arrSkipQuestion[j], strFormId, appSession.getUserLanguageId(), strIndividualID, 1, strGenerateId, tempFormQuestionDbModel.questionId, strHHID);
                                                                        }
                                                                        skipFlag = true;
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
                                if (skipFlag) {
                                    continue;
                                }
                            }

                            // A question with saved repeated answers is rebuilt from mapAddMore,
                            // one view per saved answer, with the model's answer set before each
                            // view is built; settingFormQuestion is not run for it.
                            if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                setValueToScreen(formQuestionDbModel, false);
                                binding.llAnswer.removeAllViews();
                                List<String> listAnswers = mapAddMore.get(formQuestionDbModel.questionId);
                                countMoreResponse = listAnswers.size();
                                for (String str : listAnswers) {
                                    formQuestionDbModel.answer = str;
                                    setView(formQuestionDbModel, true);
                                }

                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int i = 0; i < tempDBMultiAnswerList.size(); ++i) {
                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MultifieldHHFollowupTable multifieldHHFollowupTable = new MultifieldHHFollowupTable(myDatabase);
                                            String strStoredAnswer = multifieldHHFollowupTable.getAnswer(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId, strGenerateId);
                                            // A stored sub-field answer holding a JSON array fills
                                            // the EditText answer views in llMultiField in order,
                                            // one element per matching view.
                                            if (strStoredAnswer.contains("[")) {
                                                List<String> arrAnswers = new Gson().fromJson(strStoredAnswer, ArrayList.class);
                                                int m = 0;
                                                for (int j = 0; j < binding.llMultiField.getChildCount(); ++j) {
                                                    if (binding.llMultiField.getChildAt(j).getId() != 0 && binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                        ViewGroup current = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                        if (current != null) {
                                                            if (current.getChildCount() > 0) {
                                                                View child = current.getChildAt(0);
                                                                if (child instanceof EditText) {
                                                                    ((EditText) child).setText(arrAnswers.get(m));
                                                                }
                                                                ++m;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Otherwise the model gets its replacements and computed answers
                                // and a new single answer view.
                                settingFormQuestion(formQuestionDbModel);
                                setValueToScreen(formQuestionDbModel, true);
                            }


                            // Scrolls back to the top for the new question.
                            binding.scrollView.fullScroll(View.FOCUS_UP);

                            if (questionPointer == maxQuestions - 1) {
                                binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }

                        }

                        // Reached only after stepping past the last index. The label is compared
                        // with the literal text "Submit", ignoring case.
                        if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                            if (progressDialogBack != null) {
                                progressDialogBack.dismiss();
                            }

                            // The dialog cannot be dismissed without a choice. OK gathers every
                            // answer from the table, refreshes the location when permission is
                            // granted and a GPS or network provider is on, and then saves the
                            // completed record, even when the location prompt or the permission
                            // request was shown instead.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setMessage(getString(R.string.msg_submition));
                            alertDialogBuilder.setPositiveButton(getString(R.string.ok), new
                                    DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            List<FormQuestionDbModel> arlSubmitList = new ArrayList<>();
                                            arlSubmitList.addAll(getAllDataFromDatabase());
                                            if (CommonUtils.checkPermission(mContext)) {
                                                final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                                // Latitude and longitude are read from the saved
                                                // location session only when the GPS or the network provider is
                                                // on. Otherwise the user is offered the location
                                                // settings screen, with request code 100.
                                                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                                    // An update is requested, and the last saved
                                                    // location is then read from LocationSession
                                                    // straight away.
                                                    locationTracker.onUpdateLocation();
                                                    LocationSession locationSession = new LocationSession(mContext);
                                                    latitude = locationSession.getLatitude();
                                                    longitude = locationSession.getLongitude();
                                                } else {
                                                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            final Intent enableGPSIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                            startActivityForResult(enableGPSIntent, AppConstant.REQUEST_CODE_LOCATION);
                                                        }
                                                    });
                                                }
                                            } else {
                                                CommonUtils.requestPermission(mContext);
                                            }
                                            setOfflineData(arlSubmitList);
                                        }
                                    });

                            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new
                                    DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            binding.tvNext.setEnabled(true);
                                            dialog.dismiss();
                                            // Steps back to the last index, so the next tap on
                                            // Next moves to the end again and reopens this dialog.
                                            questionPointer--;
                                        }
                                    });
                            alertDialogBuilder.show();
                        }
                        // Ends the search after one question is shown or the end is reached.
                        break;
                    } while (true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Dismissed here both after a move and after a failed validation.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }

    /**
     * Applies field skip patterns for an answer. In set mode (isWasSkipChange true), a response
     * that matches an answer key flags each listed question as skipped, owned by the pattern's
     * question, unless another question already owns that skip. In clear mode (false), skips owned
     * by the pattern's question are cleared for matching and non-matching responses alike. The
     * third to fifth parameters are handed on to updateSkipQuestion.
     */
    private void skipFields(String condition, List<FieldSkipPatternModel> arlSkipFieldPattern, String userID, String strFormId, String wasSkip, boolean isWasSkipChange, List<OptionsModel> optionsModelList) {
        for (FieldSkipPatternModel q : arlSkipFieldPattern) {
            List<String> arlAnswerKey = getFormattedAnswerKey(condition, optionsModelList, q.question_type);
            for (String strAnswerKey : arlAnswerKey) {
                // With is_unknown null or "0", ordinary response matching applies.
                if (q.is_unknown == null || q.is_unknown.equalsIgnoreCase("0")) {
                    for (int i = 0; i < q.response.size(); i++) {
                        // split skip questions
                        String skipQuestions[] = q.skip_questions.split(",");
                        String skipQuestionIdFrom = "";
                        // Keys are trimmed, responses are compared as stored, and case is ignored.
                        if (strAnswerKey.trim().equalsIgnoreCase(q.response.get(i))) {
                            for (int k = 0; k < skipQuestions.length; k++) {
                                if (isWasSkipChange) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHFollowUpFormTable formTable = new HHFollowUpFormTable(myDatabase);
                                    skipQuestionIdFrom = formTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[k], strIndividualID, strGenerateId, strHHID);
                                    if (skipQuestionIdFrom == null || skipQuestionIdFrom.equalsIgnoreCase("")) {
                                        formTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[k], userID, strFormId, wasSkip, 1, strGenerateId, q.question_id, strHHID);
                                    }
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHFollowUpFormTable formTable = new HHFollowUpFormTable(myDatabase);
                                    skipQuestionIdFrom = formTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[k], strIndividualID, strGenerateId, strHHID);
                                    if (q.question_id.equalsIgnoreCase(skipQuestionIdFrom)) {
                                        formTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[k], userID, strFormId, wasSkip, 0, strGenerateId, "", strHHID);
                                    }
                                }
                            }
                        } else {
                            if (skipQuestions.length > 0 && !isWasSkipChange) {
                                for (int k = 0; k < skipQuestions.length; k++) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHFollowUpFormTable formTable = new HHFollowUpFormTable(myDatabase);
                                    skipQuestionIdFrom = formTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[k], strIndividualID, strGenerateId, strHHID);
                                    if (q.question_id.equalsIgnoreCase(skipQuestionIdFrom)) {
                                        formTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[k], userID, strFormId, wasSkip, 0, strGenerateId, "", strHHID);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Answers other than the "unknown" placeholder values clear the skip set by this question
                    if(!strAnswerKey.equalsIgnoreCase("9999999999999999") && !strAnswerKey.equalsIgnoreCase("99-99-9999") && !strAnswerKey.equalsIgnoreCase("99:99") && !strAnswerKey.equalsIgnoreCase("99-99-9999 99:99")) {
                        String skipQuestions[] = q.skip_questions.split(",");
                        for (int k = 0; k < skipQuestions.length; k++) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHFollowUpFormTable formTable = new HHFollowUpFormTable(myDatabase);
                            if (q.question_id.equalsIgnoreCase(formTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[k],
                                    strIndividualID, strGenerateId, strHHID))) {
                                formTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[k], userID, strFormId, wasSkip,
                                        0, strGenerateId, "", strHHID);
                            }
                        }
                    } else {
                        // Placeholder answers flag the listed questions as skipped, owned by the
                        // pattern's question, in either mode.
                        String skipQuestions[] = q.skip_questions.split(",");
                        for (int k = 0; k < skipQuestions.length; k++) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHFollowUpFormTable formTable = new HHFollowUpFormTable(myDatabase);
                            String skipQuestionIdFrom = formTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[k], strIndividualID, strGenerateId, strHHID);
                            if (skipQuestionIdFrom == null || skipQuestionIdFrom.equalsIgnoreCase("")) {
                                formTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[k], userID, strFormId, wasSkip, 1, strGenerateId, q.question_id, strHHID);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Goes through the form skip patterns, comparing each formatted answer key with each response,
     * both trimmed and ignoring case; skip_forms is split on commas for every match.
     */
    private void skipForm(String condition, List<FormSkipPatternModel> arlSkipFormPattern, String userID, List<OptionsModel> optionsModelList, boolean isWasSkipChange) {
        for (FormSkipPatternModel q : arlSkipFormPattern) {
            List<String> response = q.response;
            List<String> arlAnswerKey = getFormattedAnswerKey(condition, optionsModelList, q.question_type);
            for (String strAnswerKey : arlAnswerKey) {
                for (int i = 0; i < response.size(); i++) {
                    if (strAnswerKey.trim().equalsIgnoreCase(response.get(i).trim())) {
                        // split skip forms
                        String skipForms[] = q.skip_forms.split(",");
                        for (int k = 0; k < skipForms.length; k++) {
                            if (q.action_type.equalsIgnoreCase("0")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                            } else {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs the record-audio permission; without it, the permission is requested and nothing is
     * recorded this time. The recorder is set up in the order MediaRecorder requires: source,
     * output format, output file, then encoder.
     */
    private void startRecoding() {
        if (AppMarshMallowPermission.checkPermission(mContext, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE))) {
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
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
     * prepare must come before start; any failure is printed and the recorder is left unstarted.
     */
    private void startRecord() {
        try {
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops, resets and releases the recorder, then nulls the field so a second call does nothing.
     * An exception from stop is printed and skips the release.
     */
    private void stopRecoding() {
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
     * Inclusive integer range test: start "3", value "6", end "6" gives true. A null or
     * non-integer value, start or end makes parseInt throw NumberFormatException, which returns
     * false.
     */
    private boolean isInRange(String start, String value, String end) {
        try {
            return Integer.parseInt(start) <= Integer.parseInt(value) && Integer.parseInt(value) <= Integer.parseInt(end);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * LogOutTimerUtil listener callback; it sends a broadcast with the action "interact_user".
     */
    @Override
    public void doLogout() {
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

    /**
     * Location callback; the coordinates are stored as text for the sync records.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Only RESULT_OK results are handled. Codes 1 to 3 go to PictureView, ACTION_TAKE_VIDEO to
     * VideoView, ACTION_TAKE_FILE to FileImportView and REQUEST_CAMERA to BarCodeScanner, each
     * with the currently selected answer view. Any other code finishes this activity when the
     * result carries common_result 1 or 2, passing that value back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                case 3:
                    new PictureView(this).onActivityResult(requestCode, resultCode, data,
                            getViewOnType.getCurrentSelectedViewGroup());
                    break;
                case ACTION_TAKE_VIDEO:
                    new VideoView(this).onActivityResult(requestCode, resultCode, data,
                            getViewOnType.getCurrentSelectedViewGroup());
                    break;
                case ACTION_TAKE_FILE:
                    new FileImportView(this).onActivityResult(requestCode, resultCode, data,
                            getViewOnType.getCurrentSelectedViewGroup());
                    break;
                case REQUEST_CAMERA:
                    new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data,
                            getViewOnType.getCurrentSelectedViewGroup());
                    break;
                default:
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
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles taps from the views registered in setListeners.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_view:
                // The preview needs at least one earlier question.
                if (questionPointer > 0) {
                    PreviewQuestionDialog.getInstance(myDatabase, strProjectId, strSiteID, strVillageID, strFormId,
                            "Individual Follow Up", "Individual Follow Up", strIndividualID, arlDBQuestionsList, questionPointer,
                            strGenerateId, strHHID).show(getSupportFragmentManager(),"dialog");
                } else
                    CommonUtils.showAlert(mContext, getString(R.string.no_previous_question));
                break;
            case R.id.tvNext:
                // Each tap starts a new task; the submit dialog and the skip logic run in its
                // onPostExecute.
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tvBackQuestion:
                // Back stays disabled until AsyncTaskBackQuestion finishes and re-enables it.
                binding.tvBackQuestion.setEnabled(false);
                new AsyncTaskBackQuestion().execute();
                break;


            case R.id.ivAddMore:
                // The total number of answers is capped at multiple_number_answer. For a question
                // whose repeated answers were already saved, the cap counts addMoreResponse;
                // otherwise it counts countMoreResponse. Example: with a cap of "3", a new
                // question allows two taps (count 0 to 1 to 2) before the toast appears.
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    if (addMoreResponse.size() - 1 < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        if (!isFirsTimeAdd) {
                            // The first tap captures the original answer view so that Next can
                            // read it as the first answer.
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        // A MultipleFields question with more than five sub-field children loses
                        // its last five, which is the last group setView added.
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int removeAt = binding.llMultiField.indexOfChild(viewGroup);
                            for (int a = 0; a <= 4; a++) {
                                binding.llMultiField.removeViewAt(removeAt);
                                removeAt--;
                            }
                        }

                        // On this path at least one added view always remains.
                        if (addMoreResponse.size() - 1 > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0)
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                        }
                    } else {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int removeAt = binding.llMultiField.indexOfChild(viewGroup);
                            for (int a = 0; a <= 4; a++) {
                                binding.llMultiField.removeViewAt(removeAt);
                                removeAt--;
                            }
                        }
                        // The last added view is removed only while countMoreResponse is above
                        // zero.
                        if (countMoreResponse > 0) {

                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0)
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            countMoreResponse--;
                        }
                    }
                }
                break;
            case R.id.tv_partially_submit:
                // Saves what has been answered so far as an incomplete record and closes the
                // screen.
                new AsyncTaskPartiallySubmit().execute();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the intent fields are read before getIds and the load use them, setHeader
        // runs after getIds so its title replaces the form name, and the asynchronous load starts
        // last.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_follow_up);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        // Writable handle shared by every table helper in this activity.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        ProgressBar pbFollowUpForm = binding.pbFollowUpForm;
        if (pbFollowUpForm != null) {
            pbFollowUpForm.setVisibility(View.VISIBLE);
        }
        new AsyncLoadDataFirst().execute();
        // Stores the individual id in the session.
        appSession.setStake(strIndividualID);
    }

    /**
     * EventBus subscriber: a string event equal to "interact_user" (any case) opens the dialog
     * that asks the user to re-enter the password.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    /**
     * Clears the session cookie and stops the logout timer while the screen is not in front;
     * onResume restores both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A camera permission result is passed to BarCodeScanner when granted; otherwise a toast
        // is shown.
        if (requestCode == REQUEST_CAMERA) {
            Log.i(TAG, "Received response for Camera permission request.");
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Any other granted request reloads the form. Both lists are cleared first because
            // checkValueOfInsertions appends to them.
            Snackbar.make(binding.llHeader.tvHeader, R.string.permission_granted, Snackbar.LENGTH_LONG).show();
            arlDBQuestionsList.clear();
            listForm.clear();
            callApi();
        } else {
            Snackbar.make(binding.llHeader.tvHeader, R.string.permission_denied, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the resume time in the session and restarts the logout timer.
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
        // Every user interaction restarts the logout timer.
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Handles Back: steps to the previous question that is not flagged skipped, undoes the skips
     * that question's answer had set so Next works them out again, and redraws it. As in the other
     * tasks, the background step is only a 100 ms pause.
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

            // step back to the previous question that is not skipped
            int startPointer = questionPointer;
            while (true) {
                questionPointer--;
                // Stepping back past the first question restores the current question and leaves
                // the loop, so the cleanup at the end of this method still runs.
                if (questionPointer < 0) {
                    questionPointer = startPointer;
                    break;
                }
                // Guard for a pointer left beyond the list; it leaves the loop without redrawing.
                if (questionPointer >= maxQuestions) {
                    break;
                }

                // The list entry becomes the on-screen model, so the edits below also change
                // arlDBQuestionsList.
                formQuestionDbModel = arlDBQuestionsList.get(questionPointer);

                formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio");

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                HHFollowUpFormTable followUpFormTable = new HHFollowUpFormTable(myDatabase);
                // Current stored state of the question, including its skip flag and answer.
                FormQuestionDbModel dbModel = followUpFormTable.getNextQuestionById(
                        appSession.getUserId(),
                        arlDBQuestionsList.get(questionPointer).questionId,
                        strFormId, appSession.getUserLanguageId()
                        , "QC1", strIndividualID, strGenerateId, strHHID
                );

                // A skipped question is passed over, and the loop steps back again.
                if (dbModel.skipQuestion == 1) {
                    continue;
                }

                String strAnswer = dbModel.answer;
                String type = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                boolean isIntegerOrCheckbox = type.equals("integer")
                        || type.equals("checkbox")
                        || type.equals("radio")
                        || type.equals("dropdown");

                // Only integer, checkbox, radio and dropdown questions undo their rule-based skips
                // here. As on Next, month calculation, dynamic eligibility and skip setting are
                // tried in that order.
                if (isIntegerOrCheckbox) {
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")
                            && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);

                        List<MonthCalculationModel> monthCalculationModels = monthCalculationTable.getMonthCalculationSetting
                                (appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (monthCalculationModels != null && monthCalculationModels.size() > 0) {


                            for (MonthCalculationModel monthCalculationSettingModel : monthCalculationModels) {
                                if (monthCalculationSettingModel.range_start != null && monthCalculationSettingModel.range_end != null) {
                                    // An answer that is not a plain integer, including null or
                                    // empty, matches no range. The range is inclusive at both
                                    // ends: start 3 and end 6 match answers 3 through 6.
                                    if (isInRange(monthCalculationSettingModel.range_start, strAnswer, monthCalculationSettingModel.range_end)) {
                                        if (monthCalculationSettingModel.action_type.equalsIgnoreCase("skip_question")) {

                                            String[] questionIds = monthCalculationSettingModel.skiped_question.split(",");
                                            for (int j = 0; j < questionIds.length; j++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHFollowUpFormTable table = new HHFollowUpFormTable(myDatabase);

                                                String strQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strIndividualID, strGenerateId, strHHID);

                                                // A listed question is unskipped only when its
                                                // recorded source is this question, so skips set by
                                                // other questions stay.
                                                if (strQuestionId != null && !strQuestionId.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(strQuestionId)) {
                                                        table.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(),
                                                                strIndividualID, 0, strGenerateId, "", strHHID
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("")
                            && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);

                        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModels = dynamicEligibilityTable.getDynamicEligibilitySetting
                                (appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (dynamicEligibilitySettingModels != null && dynamicEligibilitySettingModels.size() > 0) {

                            for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModels) {

                                String[] strViewIDs = null;
                                ViewGroup viewGroupCriteria = null;
                                // The answer key is read from a new view built for the question,
                                // not from the one on screen; a CustomException leaves
                                // viewGroupCriteria null.
                                try {
                                    viewGroupCriteria = getViewOnType.getView(formQuestionDbModel);
                                } catch (CustomException e) {
                                    e.printStackTrace();
                                }

                                if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroupCriteria, arlDBQuestionsList.get(questionPointer)) != null)
                                    strViewIDs = getViewOnType.getAnswerKeyByView(
                                            formQuestionDbModel.questionType, viewGroupCriteria, arlDBQuestionsList.get(questionPointer)).split("§");

                                if (strViewIDs != null && strViewIDs.length > 0) {
                                    for (int j = 0; j < strViewIDs.length; j++) {
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + strViewIDs[j] + "\\b", "true");
                                    }
                                }

                                // numbers left in the equation are unmatched answer keys
                                dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b\\d+\\b", "false");

                                if (CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation)) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {

                                        String[] questionIds = dynamicEligibilitySettingModel.skiped_question.split(",");
                                        for (int k = 0; k < questionIds.length; k++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHFollowUpFormTable table = new HHFollowUpFormTable(myDatabase);

                                            String strQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), questionIds[k], strIndividualID, strGenerateId, strHHID);

                                            if (strQuestionId != null && !strQuestionId.equalsIgnoreCase("")) {
                                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(strQuestionId)) {
                                                    table.updateSkipQuestion(appSession.getUserId(), questionIds[k], strFormId, appSession.getUserLanguageId(),
                                                            strIndividualID, 0, strGenerateId, "", strHHID
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("")
                            && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SkipSettingTable skipSettingTable = new SkipSettingTable(myDatabase);

                        List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting
                                (appSession.getUserId(), appSession.getProjectId(), strSiteID, strVillageID, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (skipSettingModelList != null && skipSettingModelList.size() > 0) {

                            for (SkipSettingModel skipSettingModel : skipSettingModelList) {
                                String skipBasedOn = skipSettingModel.skip_based_on;
                                if (skipBasedOn != null && skipBasedOn.equalsIgnoreCase("range_based")) {
                                    if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                        if (isInRange(skipSettingModel.start_value, strAnswer, skipSettingModel.end_value)) {
                                            if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {

                                                String[] questionIds = skipSettingModel.skip_questions.split(",");
                                                for (int l = 0; l < questionIds.length; l++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    HHFollowUpFormTable table = new HHFollowUpFormTable(myDatabase);

                                                    String strQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), questionIds[l], strIndividualID, strGenerateId, strHHID);

                                                    if (strQuestionId != null && !strQuestionId.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(strQuestionId)) {
                                                            table.updateSkipQuestion(appSession.getUserId(), questionIds[l], strFormId, appSession.getUserLanguageId(),
                                                                    strIndividualID, 0, strGenerateId, "", strHHID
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
                // hasFieldSkip stays true when the question already carries patterns. A fresh
                // query is kept only when it is non-empty; otherwise no field skip is applied.
                boolean hasFieldSkip = true;
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                    LogicModel logicModel = new LogicModel();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                    // without a stored pattern the field skip is not applied
                    if (logicModel.field_skip_pattern != null && logicModel.field_skip_pattern.size() > 0) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                    } else {
                        hasFieldSkip = false;
                    }
                }

                if (hasFieldSkip) {
                    // Clear mode (false): skips owned by this question's patterns are reset, using
                    // the answer held in the list entry.
                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId()
                            , arlDBQuestionsList.get(questionPointer).individualId, false, arlDBQuestionsList.get(questionPointer).options);
                }

                boolean hasFormSkip = true;
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern == null) {
                    LogicModel logicModel = new LogicModel();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                    // without a stored pattern the form skip is not applied
                    if (logicModel.form_skip_pattern != null && logicModel.form_skip_pattern.size() > 0) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                    } else {
                        hasFormSkip = false;
                    }
                }

                if (hasFormSkip) {
                    skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strIndividualID,
                            arlDBQuestionsList.get(questionPointer).options, false);
                }

                // Only title and option replacement from the household registration form is
                // reapplied here; the autofill and computed answers of settingFormQuestion are not
                // rerun on Back.
                if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {

                    ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                    String question_replacement_with_answer = "";

                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(myDatabase);
                        replacementAutoFillModel = table.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (replacementAutoFillModel != null) {
                        if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDatabase);

                            question_replacement_with_answer = hhRegistrationFormTable.
                                    getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id,
                                            appSession.getUserLanguageId(), strHHID);
                        }

                        if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(question_replacement_with_answer)) {
                            formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, question_replacement_with_answer);
                        }

                        if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(question_replacement_with_answer)) {

                            List<OptionsModel> optionsModels1 = new ArrayList<>();

                            if (formQuestionDbModel.options.size() > 0) {

                                for (int i1 = 0; i1 < formQuestionDbModel.options.size(); i1++) {

                                    OptionsModel op = formQuestionDbModel.options.get(i1);
                                    op.value = op.value.replaceAll(replacementAutoFillModel.replace_token, question_replacement_with_answer);
                                    op.key = op.key.replaceAll(replacementAutoFillModel.replace_token, question_replacement_with_answer);
                                    optionsModels1.add(op);
                                }
                                formQuestionDbModel.options.clear();
                                formQuestionDbModel.options.addAll(optionsModels1);
                            }
                        }
                    }
                }

                // A question without saved repeated answers resets the add-more state.
                if (isFirstTimeAddMap != null) {
                    if (!isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                    }
                }

                // Same rebuild from mapAddMore as on Next, including refilling the sub-field text
                // boxes.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> list = mapAddMore.get(formQuestionDbModel.questionId);
                    countMoreResponse = list.size();
                    for (String dbAnswer : list) {
                        formQuestionDbModel.answer = dbAnswer;
                        setView(formQuestionDbModel, true);
                    }

                    // for multiple_answers check for multiAnswer in tempDBMultiAnswerList
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                            for (int j = 0; j < tempDBMultiAnswerList.size(); j++) {
                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                    if (tempDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MultifieldHHFollowupTable multifieldHHFollowupTable = new MultifieldHHFollowupTable(myDatabase);
                                        String storedValue = multifieldHHFollowupTable.getAnswer(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId,
                                                tempDBMultiAnswerList.get(j).questionData.questionId, strGenerateId);

                                        if (storedValue.contains("[")) {
                                            List jsonElement = new Gson().fromJson(storedValue, ArrayList.class);

                                            int intPos = 0;
                                            for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                                if (binding.llMultiField.getChildAt(k).getId() != 0) {
                                                    if (binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(arlDBMultiAnswerList.get(j).viewId)) {
                                                        ViewGroup vg = (ViewGroup) binding.llMultiField.getChildAt(k);
                                                        if (vg != null && vg.getChildCount() > 0) {
                                                            if (vg.getChildAt(0) instanceof EditText) {
                                                                ((EditText) vg.getChildAt(0)).setText((CharSequence) jsonElement.get(intPos));
                                                            }
                                                            intPos++;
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
                    // Otherwise the stored answer is shown in a single new view.
                    setValueToScreen(formQuestionDbModel, true);
                }

                // Back is hidden on the first question, and every question before the last gets
                // the Next label back.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.next));
                }
                // Stops after redrawing one question.
                break;
            }
            // This is reached on every exit from the loop.
            if (progressDialogBack != null) {
                // Reached on every exit from the loop, so the dialog closes and Back is enabled
                // again.
                progressDialogBack.dismiss();
            }
            binding.tvBackQuestion.setEnabled(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

    }

    /**
     * Saves the current answers as an incomplete record and closes the activity, without the
     * follow-up scheduling done on final submit.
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
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Save the answers given so far as an incomplete record
            List<AnswerFormData> answerFormData = new ArrayList<>();
            List<FormQuestionDbModel> queryDataList = new ArrayList<>();
            // Reads every answer from the table, so MultipleFields answers arrive as their JSON
            // arrays.
            queryDataList.addAll(getAllDataFromDatabase());
            if (queryDataList.size() > 0) {
                for (int i = 0; i < queryDataList.size(); i++) {
                    AnswerFormData an = new AnswerFormData();
                    an.question_id = queryDataList.get(i).questionId;
                    an.question_answer = queryDataList.get(i).answer != null ?
                            queryDataList.get(i).answer : "";
                    an.question_key = queryDataList.get(i).questionKey;
                    an.question_title = queryDataList.get(i).questionTitle;
                    an.question_type = queryDataList.get(i).questionType;
                    answerFormData.add(an);
                    // Signature, image, audio and video answers are also recorded in
                    // AllAnswerImagesTable when non-empty; file answers are not.
                    if (queryDataList.get(i).questionType.equalsIgnoreCase("signature")
                            || queryDataList.get(i).questionType.equalsIgnoreCase("image")
                            || queryDataList.get(i).questionType.equalsIgnoreCase("audio")
                            || queryDataList.get(i).questionType.equalsIgnoreCase("video")) {
                        if (an.question_answer != null && !an.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDatabase).insertToTable(appSession.getUserId(), strProjectId, strVillageID, strIndividualID,
                                    strFormId, queryDataList.get(i).questionId, queryDataList.get(i).answer, strGenerateId, strUID);
                        }
                    }
                }
            }
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            // Status "incomplete" with flag 0, unlike the completed record that setOfflineData
            // writes.
            new SyncHHFollowupTable(myDatabase).insertToTable(answerFormData, appSession.getUserId(), strProjectId,
                    appSession.getRoleId(), strFormId, strIndividualID, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId,
                    latitude, longitude, strSiteID, strVillageID, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId, strHHID);

            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
            // Finishes right after the toast, with no delay.
            finish();
        }
    }

}
